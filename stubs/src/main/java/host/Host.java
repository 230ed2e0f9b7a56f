// Stand-in host: what the game does around CropXP, and no more. It starts the mod the way Fabric,
// Forge or NeoForge does, keeps a one-level world with one player and that player's client, and
// plays the player's actions from commands typed one a line.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class Host {
    protected final boolean dedicated;
    protected final boolean clientHasMod;
    protected final MinecraftServer server;
    protected final ServerLevel level;
    protected final ServerPlayer player;
    protected final Minecraft client;
    protected final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    protected Host(boolean dedicated, boolean clientHasMod) {
        this.dedicated = dedicated;
        this.clientHasMod = clientHasMod;
        Objects.requireNonNull(Blocks.AIR, "the blocks register when Blocks loads");
        server = new MinecraftServer(dedicated);
        level = server.overworld();
        player = new ServerPlayer(level);
        Connection[] link = Connection.pair(clientHasMod);
        player.connection = new ServerGamePacketListenerImpl(link[0], player);
        client = new Minecraft(new Player(null), new ClientPacketListener(link[1]));
    }

    /** Arguments: fabric|forge|neoforge [--dedicated] [--client-without-mod] [--game-dir DIR]. */
    public static Host start(String... args) throws Exception {
        List<String> options = List.of(args);
        int gameDir = options.indexOf("--game-dir");
        System.setProperty("gameDir", gameDir >= 0 ? options.get(gameDir + 1) : System.getProperty("gameDir", "mod/target/run"));
        boolean dedicated = options.contains("--dedicated");
        boolean clientHasMod = !options.contains("--client-without-mod");
        Host host = switch (args.length == 0 ? "" : args[0]) {
            case "fabric" -> new FabricHost(dedicated, clientHasMod);
            case "forge" -> new ForgeHost(dedicated, clientHasMod);
            case "neoforge" -> new NeoForgeHost(dedicated, clientHasMod);
            default -> throw new IllegalArgumentException("usage: fabric|forge|neoforge [--dedicated] [--client-without-mod] [--game-dir DIR]");
        };
        System.out.println("CropXP under " + args[0] + ": " + (dedicated ? "dedicated server" : "single-player world")
                + ", client " + (clientHasMod ? "with" : "without") + " CropXP, game directory "
                + Path.of(System.getProperty("gameDir")).toAbsolutePath());
        System.out.println("Blocks: " + BuiltInRegistries.BLOCK.stream().map(block -> BuiltInRegistries.BLOCK.getKey(block).path()).collect(Collectors.joining(" ")));
        host.load();
        host.startServer();
        host.server.getPlayerList().players.add(host.player);
        Connection.deliverAll();
        return host;
    }

    public static void main(String[] args) throws Exception {
        Host host = start(args);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            host.run(line);
        }
        host.stopServer();
    }

    protected abstract void load() throws Exception;

    protected abstract void startServer();

    /** The loader's end-of-tick event. */
    protected abstract void endTick();

    /** The loader's break event; the block goes unless it is cancelled. */
    protected abstract void breakBlock(BlockPos pos, BlockState state);

    /** The loader's right-click event; false when it is cancelled. */
    protected abstract boolean useBlock(BlockPos pos);

    /** What the mod list's config button opens, or null. */
    protected abstract Screen configScreen(Screen modList);

    public abstract void stopServer();

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        Screen shown = client.gui.screen();
        try {
            switch (words[0]) {
                case "set" -> {
                    BlockState state = withProperties(BuiltInRegistries.BLOCK.getOptional(Identifier.tryParse(words[4]))
                            .orElseThrow(() -> new IllegalArgumentException("unknown block " + words[4])).defaultBlockState(), words, 5);
                    level.setBlockAndUpdate(pos(words), state);
                    System.out.println(state + " at " + pos(words));
                }
                case "break" -> {
                    System.out.println("the player breaks " + level.getBlockState(pos(words)) + " at " + pos(words));
                    // Breaking an empty spot still fires the break event here, which the game
                    // never does for air.
                    breakBlock(pos(words), level.getBlockState(pos(words)));
                }
                case "use" -> {
                    // The state after the click comes from the typed properties, not from the
                    // block's own right-click behaviour as in the game.
                    BlockState after = withProperties(level.getBlockState(pos(words)), words, 4);
                    System.out.println("the player right-clicks " + level.getBlockState(pos(words)) + " at " + pos(words));
                    if (useBlock(pos(words))) {
                        level.setBlockAndUpdate(pos(words), after);
                        System.out.println("the game leaves " + after);
                    }
                }
                case "tick" -> {
                    for (int count = words.length > 1 ? Integer.parseInt(words[1]) : 1; count > 0; count--) {
                        level.tickTime();
                        endTick();
                    }
                    System.out.println("game time " + level.getGameTime());
                }
                case "mode" -> System.out.println("the player is in " + (player.gameMode = words[1]) + " mode");
                case "owner" -> System.out.println("the player's permission level is " + (player.permissionLevel = words[1].equals("yes") ? 4 : 0));
                case "run", "console" -> {
                    String command = line.trim().split("\\s+", 2)[1].replaceFirst("^/", "");
                    try {
                        System.out.println("/" + command + " returned " + commands.execute(command, new CommandSourceStack(words[0].equals("run") ? player : null)));
                    } catch (CommandSyntaxException exception) {
                        System.out.println("[command failure] " + exception.getMessage());
                    }
                }
                case "modlist" -> {
                    Screen screen = configScreen(client.gui.screen());
                    if (screen == null) {
                        System.out.println("CropXP has no config screen in this client's mod list");
                    } else {
                        client.gui.setScreen(screen);
                    }
                }
                case "screen" -> printScreen();
                case "type" -> {
                    AbstractWidget widget = widget(words[1]);
                    widget.type(line.trim().split("\\s+", 3).length > 2 ? line.trim().split("\\s+", 3)[2] : "");
                    System.out.println(widget);
                }
                case "click" -> {
                    AbstractWidget widget = widget(words[1]);
                    widget.click();
                    System.out.println("clicked " + widget);
                }
                case "close" -> client.gui.screen().onClose();
                case "orbs" -> {
                    level.orbs.forEach(orb -> System.out.println("orb: " + orb));
                    System.out.println(level.orbs.size() + " orbs, " + level.orbs.stream().mapToInt(orb -> Integer.parseInt(orb.split(" ")[0])).sum() + " XP in all");
                }
                default -> System.out.println("commands: set X Y Z BLOCK [property=value ...], break X Y Z, use X Y Z [property=value ...],"
                        + " tick [N], mode survival|creative|spectator, owner yes|no, run COMMAND, console COMMAND,"
                        + " modlist, screen, type N TEXT, click N, close, orbs, quit");
            }
        } catch (RuntimeException exception) {
            System.out.println("error: " + exception);
        }
        Connection.deliverAll();
        if (client.gui.screen() != shown) {
            printScreen();
        }
    }

    private void printScreen() {
        Screen screen = client.gui.screen();
        if (screen == null) {
            System.out.println("[screen] none: the player is in the game");
            return;
        }
        System.out.println("[screen] " + screen.getTitle().getString() + " (" + screen.getClass().getSimpleName() + ")");
        List<AbstractWidget> widgets = screen.children();
        for (int index = 0; index < widgets.size(); index++) {
            System.out.println("  " + index + ": " + widgets.get(index));
        }
    }

    private AbstractWidget widget(String index) {
        return client.gui.screen().children().get(Integer.parseInt(index));
    }

    private static BlockPos pos(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private static BlockState withProperties(BlockState state, String[] words, int from) {
        for (String word : Arrays.copyOfRange(words, from, words.length)) {
            String[] pair = word.split("=", 2);
            Property<?> property = state.getBlock().getStateDefinition().getProperty(pair[0]);
            if (property == null || pair.length < 2) {
                throw new IllegalArgumentException(state + " has no property " + pair[0]);
            }
            state = withValue(state, property, pair[1]);
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withValue(BlockState state, Property<T> property, String value) {
        return state.setValue(property, property.getValue(value)
                .orElseThrow(() -> new IllegalArgumentException(value + " is not a value of " + property.getName())));
    }

    /** Whether a class marked for these sides loads here; none named means every side. */
    protected boolean loadsOn(Enum<?>[] sides) {
        return sides.length == 0 || Arrays.stream(sides).anyMatch(side -> side.name().equals("CLIENT") ? clientHasMod : dedicated);
    }

    protected static String resource(String name) throws IOException {
        try (InputStream input = Objects.requireNonNull(Host.class.getClassLoader().getResourceAsStream(name), "no " + name + " on the class path")) {
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The mod id that a mods.toml declares. */
    protected static String modId(String metadata) throws IOException {
        Matcher matcher = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(resource(metadata));
        if (!matcher.find()) {
            throw new IllegalStateException(metadata + " declares no modId");
        }
        return matcher.group(1);
    }

    /** Every class in the jar or folder that holds the metadata file under META-INF. */
    protected static List<Class<?>> modClasses(String metadata) throws Exception {
        URI uri = Host.class.getClassLoader().getResource(metadata).toURI();
        Path root = uri.getScheme().equals("jar")
                ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                : Path.of(uri).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            List<String> names = files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class"))
                    .map(name -> name.substring(0, name.length() - 6).replace('/', '.').replace('\\', '.'))
                    .toList();
            List<Class<?>> classes = new ArrayList<>();
            for (String name : names) {
                classes.add(Class.forName(name, false, Host.class.getClassLoader()));
            }
            return classes;
        }
    }

    /** Calls the entry class's constructor with the arguments of the types it asks for. */
    protected static Object construct(Class<?> type, Object... available) throws Exception {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> Arrays.stream(available).filter(parameter::isInstance).findFirst()
                        .orElseThrow(() -> new IllegalStateException(type + " asks for a " + parameter)))
                .toArray();
        return constructor.newInstance(arguments);
    }
}
