// Stand-in for Minecraft's block state properties (integer, boolean and enum ones in one class).
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.IntStream;

public final class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    private Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public static Property<Integer> integer(String name, int min, int max) {
        // There is no bounds check here, unlike Minecraft, which throws for a negative min or a
        // max not above min.
        return new Property<>(name, IntStream.rangeClosed(min, max).boxed().toList());
    }

    public static Property<Boolean> bool(String name) {
        return new Property<>(name, List.of(false, true));
    }

    public static <E extends Enum<E>> Property<E> enumeration(String name, Class<E> type) {
        return new Property<>(name, List.of(type.getEnumConstants()));
    }

    public String getName() {
        return name;
    }

    /** The serialized name of a value: "3", "true" or "upper". */
    public String getName(T value) {
        return value instanceof Enum<?> constant ? constant.name().toLowerCase(Locale.ROOT) : value.toString();
    }

    public List<T> getPossibleValues() {
        return values;
    }

    public Optional<T> getValue(String valueName) {
        return values.stream().filter(value -> getName(value).equals(valueName)).findFirst();
    }
}
