// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The loader and the game loop of the stand-in: does Forge's part of loading the mod (construct it, join
 * its @Mod.EventBusSubscriber classes, fill the registries, run the setup events) and drives one
 * single-player world (server + client in this JVM).
 */
public final class Host {
    /** The package the loader scans for the mod's classes. */
    public static final String MOD_PACKAGE = "com.brilalor";
    public static final long DEFAULT_SEED = 12345L;

    private static boolean loaded;
    private static Object modInstance;
    private static final List<Class<?>> SUBSCRIBERS = new ArrayList<>();
    private static World world;

    private Host() {}

    // ------------------------------------------------------------------ loading

    /** Loads the mod once per JVM; later calls do nothing. */
    public static synchronized void loadMod() {
        if (loaded) return;
        loaded = true;
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();

        List<String> classNames = scanModClasses();
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : classNames) {
            Class<?> c = load(name);
            if (c.isAnnotationPresent(Mod.class)) modClass = c;
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }
        if (modClass == null) throw new IllegalStateException("No @Mod class under " + MOD_PACKAGE);
        String modId = modClass.getAnnotation(Mod.class).value();
        ModList.get().addMod(modId, readDisplayName(modId));

        // Construction: the mod's constructor attaches its registers and listeners.
        try {
            modInstance = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Constructing " + modClass.getName() + " failed", e.getCause() != null ? e.getCause() : e);
        }
        // @Mod.EventBusSubscriber classes of this mod and this dist go onto their bus.
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
            if (!Arrays.asList(sub.value()).contains(DistExecutor.hostDist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            SUBSCRIBERS.add(c);
        }

        // Registration: blocks, items, then every other store.
        List<ForgeRegistry<?>> order = new ArrayList<>();
        order.add((ForgeRegistry<?>) ForgeRegistries.BLOCKS);
        order.add((ForgeRegistry<?>) ForgeRegistries.ITEMS);
        for (ForgeRegistry<?> r : ForgeRegistry.all()) if (!order.contains(r)) order.add(r);
        for (ForgeRegistry<?> r : order) modBus.post(new RegisterEvent(r));

        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runEnqueuedWork();
        modBus.post(new EntityAttributeCreationEvent());

        if (DistExecutor.hostDist == Dist.CLIENT) loadClient(modBus);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadClient(IEventBus modBus) {
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runEnqueuedWork();
        modBus.post(new RegisterKeyMappingsEvent());

        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        EntityRenderDispatcher dispatcher = Minecraft.m_91087_().m_91290_();
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> e : EntityRenderersEvent.RegisterRenderers.PROVIDERS.entrySet()) {
            dispatcher.register((EntityType) e.getKey(), (EntityRendererProvider) e.getValue());
        }
        Map<String, EntityRenderer<? extends Player>> skins = new LinkedHashMap<>();
        dispatcher.playerRenderers.forEach(skins::put);
        modBus.post(new EntityRenderersEvent.AddLayers(skins));

        modBus.post(new RegisterParticleProvidersEvent());
        modBus.post(new RegisterItemDecorationsEvent());
    }

    /** The @Mod.EventBusSubscriber classes the loader registered. */
    public static List<Class<?>> subscribers() { return Collections.unmodifiableList(SUBSCRIBERS); }

    public static IEventBus modBus() { return FMLJavaModLoadingContext.get().getModEventBus(); }

    // ------------------------------------------------------------------ world

    /** A fresh world with the default seed. */
    public static World newWorld() { return newWorld(DEFAULT_SEED); }

    public static World newWorld(long seed) { return newWorld(seed, List.of()); }

    /**
     * Ends the current world (ServerStoppedEvent), then a fresh server with one level;
     * the ids its save names and the registries lack are handled while it loads, then commands are registered
     * and the client joins.
     */
    public static synchronized World newWorld(long seed, List<MissingMappingsEvent.Mapping<?>> missing) {
        loadMod();
        if (world != null) MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = new ServerLevel(server, seed);
        ServerLifecycleHooks.setCurrentServer(server);
        SimpleChannel.clientPlayer = () -> null;
        MissingMappingsEvent missingIds = new MissingMappingsEvent(missing);
        MinecraftForge.EVENT_BUS.post(missingIds);
        missingIds.applyRemaps(); // each remap becomes an alias in its store

        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));

        Minecraft mc = Minecraft.m_91087_();
        mc.hostJoinWorld(level);
        world = new World(seed, server, level, mc, commands);
        return world;
    }

    /** The current world (null before newWorld). */
    public static World world() { return world; }

    /**
     * Logs a player in: the server player joins the level and the player list, PlayerLoggedInEvent, then the
     * client's LocalPlayer (sharing the inventory) and ClientPlayerNetworkEvent.LoggingIn.
     */
    public static synchronized ServerPlayer login(String name) {
        if (world == null) newWorld();
        ServerPlayer player = new ServerPlayer(world.level, name);
        world.level.m_7967_(player);
        world.server.m_6846_().hostAdd(player);
        world.players.add(player);
        SimpleChannel.clientPlayer = () -> player;
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        world.client.hostLogin(player);
        return player;
    }

    /** n times: one server tick, then one client tick. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            world.server.tickServer();
            world.client.tickClient();
        }
    }

    /**
     * Runs a command as the player (its permission level) through the world's command tree; the source records
     * the feedback (messages) and failures, a syntax error included.
     */
    public static CommandSourceStack runCommand(ServerPlayer player, String command) {
        CommandSourceStack source = new CommandSourceStack(world.server, player, player.permissionLevel);
        try {
            world.commands.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
        return source;
    }

    // ------------------------------------------------------------------ Forge hooks the game fires

    /** A player left-clicks a block: PlayerInteractEvent.LeftClickBlock. Returns true when a listener cancelled it. */
    public static boolean leftClickBlock(Player player, BlockPos pos, Direction face) {
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, pos, face));
    }

    /**
     * A player right-clicks a block face with the item in hand (the server's useItemOn): the block's use
     * first, unless the player sneaks holding something; if that does not consume the click, the item's useOn.
     */
    public static InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockPos pos, Direction face) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), face, pos, false);
        BlockState state = player.m_9236_().m_8055_(pos);
        if (!(player.m_6144_() && !stack.m_41619_())) {
            InteractionResult r = state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, hand, hit);
            if (r.m_19077_()) return r;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new UseOnContext(player.m_9236_(), player, hand, stack, hit));
    }

    /** The anvil's inputs changed: AnvilUpdateEvent (vanilla cost 0); read the output and costs off the result. */
    public static AnvilUpdateEvent anvilUpdate(ItemStack left, ItemStack right, String name, Player player) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, name, 0, player);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    // ------------------------------------------------------------------ classpath scan

    private static Class<?> load(String name) {
        try {
            return Class.forName(name, false, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final byte[] MARK_MOD = "Lnet/minecraftforge/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] MARK_SUB = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);

    /** Names of the classes under MOD_PACKAGE (folder or jar) whose class file names @Mod or @Mod.EventBusSubscriber. */
    static List<String> scanModClasses() {
        String dir = MOD_PACKAGE.replace('.', '/');
        List<String> out = new ArrayList<>();
        try {
            Enumeration<URL> roots = Host.class.getClassLoader().getResources(dir);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path base = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                            if (marked(Files.readAllBytes(p))) {
                                String rel = base.relativize(p).toString().replace(java.io.File.separatorChar, '/');
                                out.add(MOD_PACKAGE + "." + rel.substring(0, rel.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    try (JarFile jar = new JarFile(Path.of(conn.getJarFileURL().toURI()).toFile())) {
                        for (JarEntry e : Collections.list(jar.entries())) {
                            String n = e.getName();
                            if (!n.startsWith(dir + "/") || !n.endsWith(".class")) continue;
                            try (InputStream in = jar.getInputStream(e)) {
                                if (marked(in.readAllBytes())) out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(out);
        return out;
    }

    private static boolean marked(byte[] classFile) {
        return contains(classFile, MARK_MOD) || contains(classFile, MARK_SUB);
    }

    private static boolean contains(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }

    /** displayName of the mod in META-INF/mods.toml, else the mod id. */
    private static String readDisplayName(String modId) {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) return modId;
            Matcher m = Pattern.compile("(?m)^\\s*displayName\\s*=\\s*\"([^\"]*)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return m.find() ? m.group(1) : modId;
        } catch (IOException e) {
            return modId;
        }
    }
}
