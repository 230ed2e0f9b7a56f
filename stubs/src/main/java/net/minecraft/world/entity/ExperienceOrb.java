// Stand-in for Minecraft's ExperienceOrb: award spawns an orb worth the amount in the level.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class ExperienceOrb {
    private ExperienceOrb() {
    }

    public static void award(ServerLevel level, Vec3 pos, int amount) {
        if (amount > 0) {
            String orb = amount + " XP at " + pos.x() + " " + pos.y() + " " + pos.z();
            level.orbs.add(orb);
            System.out.println("[world] XP orb: " + orb);
        }
    }
}
