// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

/**
 * The one client of the JVM. Host methods: {@link #hostJoinWorld}, {@link #hostLogin}, {@link #tickClient},
 * {@link #renderFrame}, {@link #pauseGame}.
 */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** Host: gui-scaled window size. */
    public int guiWidth = 427;
    public int guiHeight = 240;

    /** level */
    public ClientLevel f_91073_;
    /** player */
    public LocalPlayer f_91074_;
    /** options */
    public final Options f_91066_ = new Options();
    /** screen */
    public Screen f_91080_;
    /** font */
    public final Font f_91062_ = new Font();
    /** gameMode */
    public MultiPlayerGameMode f_91072_;
    /** hitResult (host-set) */
    public HitResult f_91077_;
    /** particleEngine */
    public final ParticleEngine f_91061_ = new ParticleEngine();

    private Entity cameraEntity;
    private ClientPacketListener connection;
    private final SoundManager soundManager = new SoundManager();
    private final LanguageManager languageManager = new LanguageManager();
    private final ResourceManager resourceManager = ResourceManager.classpath("assets");
    private final Camera camera = new Camera();
    private TextureManager textureManager;
    private RenderBuffers renderBuffers;
    private EntityRenderDispatcher entityRenderDispatcher;
    private ItemRenderer itemRenderer;
    private RenderTarget mainRenderTarget;
    private EntityModelSet entityModels;
    private BlockEntityRenderDispatcher blockEntityRenderDispatcher;

    /** Host: partial tick returned by getFrameTime. */
    public float partialTick;
    /** Host: the fov and camera angles of the last renderFrame. */
    public double lastFov;
    public float lastYaw, lastPitch, lastRoll;
    /** Host: what a not-cancelled attack / use key click does (default nothing). */
    public Runnable attackAction = () -> {};
    public Runnable useAction = () -> {};

    private Minecraft() {
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    // ---------------------------------------------------------------- accessors the mod calls

    /** getTextureManager */
    public TextureManager m_91097_() {
        if (textureManager == null) textureManager = new TextureManager();
        return textureManager;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** getLanguageManager */
    public LanguageManager m_91102_() {
        return languageManager;
    }

    /** isPaused: single player, a pause screen is open. */
    public boolean m_91104_() {
        return f_91080_ != null && f_91080_.m_7043_();
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }

    /** setCameraEntity */
    public void m_91118_(Entity entity) {
        this.cameraEntity = entity;
    }

    /** getCameraEntity */
    public Entity m_91288_() {
        return cameraEntity;
    }

    /** renderBuffers */
    public RenderBuffers m_91269_() {
        if (renderBuffers == null) renderBuffers = new RenderBuffers();
        return renderBuffers;
    }

    /** getEntityRenderDispatcher */
    public EntityRenderDispatcher m_91290_() {
        if (entityRenderDispatcher == null) entityRenderDispatcher = new EntityRenderDispatcher(m_91291_(), m_167973_());
        return entityRenderDispatcher;
    }

    /** getEntityModels */
    public EntityModelSet m_167973_() {
        if (entityModels == null) entityModels = new EntityModelSet();
        return entityModels;
    }

    /** getBlockEntityRenderDispatcher */
    public BlockEntityRenderDispatcher m_167982_() {
        if (blockEntityRenderDispatcher == null) blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
        return blockEntityRenderDispatcher;
    }

    /** getItemRenderer */
    public ItemRenderer m_91291_() {
        if (itemRenderer == null) itemRenderer = new ItemRenderer();
        return itemRenderer;
    }

    /** getFrameTime (partial tick) */
    public float m_91296_() {
        return partialTick;
    }

    /** getMainRenderTarget */
    public RenderTarget m_91385_() {
        if (mainRenderTarget == null) mainRenderTarget = new RenderTarget(guiWidth, guiHeight);
        return mainRenderTarget;
    }

    /** getConnection: non-null while logged in. */
    public ClientPacketListener m_91403_() {
        return connection;
    }

    /** getFps */
    public int m_260875_() {
        return 60;
    }

    /** Host: the camera of the last renderFrame. */
    public Camera camera() {
        return camera;
    }

    /**
     * setScreen: posts ScreenEvent.Opening (may cancel or replace), removes the old screen, then inits the
     * new one at the gui size.
     */
    public void m_91152_(Screen screen) {
        Screen old = this.f_91080_;
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(old, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            screen = event.getNewScreen();
        }
        if (old != null && screen != old) {
            old.m_7861_();
        }
        this.f_91080_ = screen;
        if (screen != null) {
            KeyMapping.releaseDown();
            screen.m_6575_(this, guiWidth, guiHeight);
        }
    }

    // ---------------------------------------------------------------- host hooks

    /** Host: a fresh client world sharing the server level's storage; no player yet. */
    public void hostJoinWorld(ServerLevel serverLevel) {
        soundManager.stopAll();
        this.f_91080_ = null;
        this.f_91074_ = null;
        this.cameraEntity = null;
        this.connection = null;
        this.f_91077_ = null;
        this.partialTick = 0;
        KeyMapping.releaseAll();
        this.f_91073_ = serverLevel == null ? null : new ClientLevel(serverLevel);
    }

    /** Host: the local player for a logged-in server player; posts ClientPlayerNetworkEvent.LoggingIn. */
    public LocalPlayer hostLogin(ServerPlayer serverPlayer) {
        this.f_91074_ = new LocalPlayer(f_91073_, serverPlayer);
        this.cameraEntity = f_91074_;
        this.f_91072_ = new MultiPlayerGameMode(this);
        this.connection = new ClientPacketListener(this);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(f_91072_, f_91074_, connection));
        return f_91074_;
    }

    /**
     * Host: one client tick. ClientTickEvent START, player sync from the server, vanilla key handling,
     * movement input event, screen tick, open menu sync, sound tick, particle tick, ClientTickEvent END.
     */
    public void tickClient() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) f_91074_.hostSync();
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        if (f_91080_ == null && f_91074_ != null) handleKeybinds();
        if (f_91074_ != null) {
            MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(f_91074_, f_91074_.f_108618_));
            f_91074_.hostSyncMenu();
            f_91074_.hostSync();
        }
        soundManager.tick();
        if (f_91073_ != null) f_91061_.m_107388_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void handleKeybinds() {
        while (f_91066_.f_92092_.m_90859_()) {
            m_91152_(new InventoryScreen(f_91074_));
        }
        while (f_91066_.f_92096_.m_90859_()) {
            InputEvent.InteractionKeyMappingTriggered e =
                    new InputEvent.InteractionKeyMappingTriggered(0, f_91066_.f_92096_, InteractionHand.MAIN_HAND);
            if (!MinecraftForge.EVENT_BUS.post(e)) attackAction.run();
        }
        while (f_91066_.f_92095_.m_90859_()) {
            InputEvent.InteractionKeyMappingTriggered e =
                    new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, InteractionHand.MAIN_HAND);
            if (!MinecraftForge.EVENT_BUS.post(e)) useAction.run();
        }
    }

    /** Host: the escape key in game: opens the pause screen, or lets the open screen handle ESC. */
    public void pauseGame() {
        if (f_91080_ == null) m_91152_(new PauseScreen(true));
        else f_91080_.m_7933_(256, 0, 0);
    }

    /**
     * Host: a mouse wheel turn. With a screen open it goes to the screen; in game it posts MouseScrollingEvent
     * and, unless cancelled, moves the hotbar selection. Returns true if a handler cancelled it.
     */
    public boolean scroll(double delta) {
        if (f_91080_ != null) {
            return f_91080_.m_6050_(guiWidth / 2.0, guiHeight / 2.0, delta);
        }
        boolean cancelled = MinecraftForge.EVENT_BUS.post(
                new InputEvent.MouseScrollingEvent(delta, false, false, false, guiWidth / 2.0, guiHeight / 2.0));
        if (!cancelled && f_91074_ != null && delta != 0) {
            Inventory inv = f_91074_.m_150109_();
            inv.f_35977_ = Math.floorMod(inv.f_35977_ - (int) Math.signum(delta), 9);
        }
        return cancelled;
    }

    /**
     * Host: each entity of the level through its renderer (the client player in place of its server player),
     * except the camera entity in first person.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntities(float partial) {
        for (Entity e : f_91073_.getAllEntities()) {
            Entity shown = f_91074_ != null && e == f_91074_.serverPlayer() ? f_91074_ : e;
            if (shown == cameraEntity && f_91066_.m_92176_().m_90612_()) continue;
            EntityRenderer renderer = m_91290_().m_114382_(shown);
            if (renderer != null) {
                renderer.m_7392_(shown, shown.m_146908_(), partial, new PoseStack(), m_91269_().m_110104_(), 0xF000F0);
            }
        }
    }

    /**
     * Host: one frame. Camera angles and fov events, the entities, the level stages, the hand (and the held
     * item in first person), every vanilla overlay's
     * Pre event and RenderGuiEvent.Post, then the open screen. Returns the GuiGraphics that recorded the text.
     */
    public GuiGraphics renderFrame(float partial, int mouseX, int mouseY) {
        this.partialTick = partial;
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partial));
        GuiGraphics g = new GuiGraphics(this);
        if (f_91073_ != null && cameraEntity != null) {
            camera.setup(cameraEntity, partial);
            ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, partial,
                    camera.yaw, camera.pitch, 0f);
            MinecraftForge.EVENT_BUS.post(angles);
            lastYaw = angles.getYaw();
            lastPitch = angles.getPitch();
            lastRoll = angles.getRoll();
            ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, partial,
                    f_91066_.m_231837_().m_231551_(), true);
            MinecraftForge.EVENT_BUS.post(fov);
            lastFov = fov.getFOV();
            renderEntities(partial);
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.ALL) {
                MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), partial, camera));
            }
            boolean handCancelled = MinecraftForge.EVENT_BUS.post(
                    new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), partial));
            if (!handCancelled && f_91074_ != null && cameraEntity == f_91074_ && f_91066_.m_92176_().m_90612_()
                    && !f_91074_.m_21205_().m_41619_()) {
                m_91291_().m_269491_(f_91074_, f_91074_.m_21205_(), ItemDisplayContext.FIRST_PERSON_RIGHT_HAND, false,
                        new PoseStack(), m_91269_().m_110104_(), f_91073_, 0xF000F0, OverlayTexture.f_118083_,
                        f_91074_.m_19879_());
            }
            if (!f_91066_.f_92062_) {
                for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(g, partial, overlay.type()));
                }
                MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, partial));
            }
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(g, mouseX, mouseY, partial);
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partial));
        return g;
    }
}
