package com.brilalor.entity;

import com.brilalor.client.DroneClientConfig;
import com.brilalor.item.AICardItem;
import com.brilalor.item.AntennaItem;
import com.brilalor.item.BagItem;
import com.brilalor.item.BagKind;
import com.brilalor.item.BatteryItem;
import com.brilalor.item.BombItem;
import com.brilalor.item.COCardItem;
import com.brilalor.item.ControllerItem;
import com.brilalor.item.DroneFrameItem;
import com.brilalor.item.DroneItem;
import com.brilalor.item.FPVCameraItem;
import com.brilalor.item.HandgunAmmoItem;
import com.brilalor.item.HandgunItem;
import com.brilalor.item.LogisticsCardItem;
import com.brilalor.item.MinigunAmmoItem;
import com.brilalor.item.MotorItem;
import com.brilalor.item.TargetModuleItem;
import com.brilalor.item.WeaponItem;
import com.brilalor.item.WrenchItem;
import com.brilalor.network.DroneConnectionLostPacket;
import com.brilalor.network.FPVTogglePacket;
import com.brilalor.network.NetworkHandler;
import com.brilalor.network.OpenDroneHubPacket;
import com.brilalor.registry.ModItems;
import com.brilalor.screen.BagMenu;
import com.brilalor.screen.UpgradesMenu;
import com.brilalor.screen.WeaponSlotMenu;
import com.brilalor.util.BrokenParts;
import com.brilalor.util.COCardData;
import com.brilalor.util.ComponentWeight;
import com.brilalor.util.DataSafety;
import com.brilalor.util.DroneCollisionHelper;
import com.brilalor.util.PlayerWeaponHelper;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.items.wrapper.RangedWrapper;
import net.minecraftforge.network.PacketDistributor;

import org.slf4j.Logger;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The drone itself - a flying, modular, GeckoLib-animated Mob.
 */
public class DroneEntity extends Mob implements GeoEntity {

    private static final Logger LOGGER = LogUtils.getLogger();

    // === Component slot indices in the internal inventory ===
    public static final int SLOT_FRAME = 0;
    /**
     * Slot numbers are not grouped by kind: bag slots are 13, 15 and 16, with the Logistics Card
     * at 14 between them. Use MOTOR_SLOTS and BAG_SLOTS rather than ranges.
     */
    public static final int SLOT_MOTOR_1 = 1, SLOT_MOTOR_2 = 2, SLOT_MOTOR_3 = 3, SLOT_MOTOR_4 = 4;
    /** All four motor slots, in install order. */
    public static final int[] MOTOR_SLOTS = {SLOT_MOTOR_1, SLOT_MOTOR_2, SLOT_MOTOR_3, SLOT_MOTOR_4};
    public static final int SLOT_BATTERY = 5;
    public static final int SLOT_CAMERA = 6;
    public static final int SLOT_ANTENNA = 7;
    public static final int SLOT_BOMB = 8;
    public static final int SLOT_WEAPON = 9;
    public static final int SLOT_AI_CARD = 10;
    public static final int SLOT_CO_CARD = 11;
    public static final int SLOT_TARGET_MODULE = 12;
    /** First of the three Bag tool slots. */
    public static final int SLOT_BAG_1 = 13;
    public static final int SLOT_LOGISTICS_CARD = 14;
    /** Second Bag tool slot. */
    public static final int SLOT_BAG_2 = 15;
    /** Third Bag tool slot. */
    public static final int SLOT_BAG_3 = 16;
    /** The three Bag tool slots, in display order. */
    public static final int[] BAG_SLOTS = {SLOT_BAG_1, SLOT_BAG_2, SLOT_BAG_3};
    /** Hopper slot. */
    public static final int SLOT_HOPPER = 17;

    /**
     * Must equal the highest slot index + 1. loadComponentsCompat resizes saved handlers to this.
     */
    public static final int COMPONENT_SLOT_COUNT = 18;
    /** Size of each bag's inner contents handler. */
    public static final int MAX_BAG_CAPACITY = 48;

    /** Number of drone-upgrade slots. */
    public static final int UPGRADE_SLOT_COUNT = 5;

    /** Handgun magazine size. */
    public static final int HANDGUN_RELOAD_CAPACITY = 12;
    /** Minigun drum size */
    public static final int MINIGUN_RELOAD_CAPACITY = 100;

    /**
     * Round budget for the minigun's steady shots, driven by {@link DroneClientConfig#minigunRpm()}.
     */
    private float minigunShotBudget = 1.0F;

    /** Speed cap in blocks/tick. */
    private static final double MAX_SPEED = 0.80D;

    /**
     * How quickly the drone's actual velocity converges on the target velocity.
     */
    private static final double ACCEL_FACTOR = 0.15D;

    /** Ticks between battery drain steps (one percent) when the battery gives no lifetime of its own. */
    private static final int BATTERY_DRAIN_INTERVAL_TICKS = 200;

    /**
     * Per-axis maximum rotation rate (degrees per tick) in FPV-Pro mode, and how fast the rate
     * converges on the stick command.
     */
    private static final float MAX_PITCH_RATE = 2.5F, MAX_YAW_RATE = 3.0F;
    public static final float MAX_ROLL_RATE = 5.0F;
    public static final float ROTATION_ACCEL = 0.2F;

    // === Synced data ===
    private static final EntityDataAccessor<Boolean> HAS_FRAME = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HAS_MOTOR = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HAS_BATTERY = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HAS_CAMERA = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HAS_ANTENNA = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HAS_BOMB = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HAS_WEAPON = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<ItemStack> WEAPON_STACK = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Boolean> HAS_AI_CARD = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HAS_CO_CARD = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> HAS_TARGET_MODULE = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    /** Whether any Bag is installed. */
    private static final EntityDataAccessor<Boolean> HAS_BAG = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Per-bag kind ordinal + 1 (0 = empty slot) and capacity, indexed by bag slot (0..2).
     */
    @SuppressWarnings("unchecked")
    private static final EntityDataAccessor<Integer>[] BAG_KIND = new EntityDataAccessor[]{
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_)};
    /**
     * Both arrays are indexed by bag index 0..2, not by component slot.
     */
    @SuppressWarnings("unchecked")
    private static final EntityDataAccessor<Integer>[] BAG_CAP = new EntityDataAccessor[]{
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_),
            SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_)};
    private static final EntityDataAccessor<Integer> LOADED_AMMO = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> BATTERY_LEVEL = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> AUTONOMOUS_MODE = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> OBSTACLE_WARNING = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Whether the Target Module's lock is currently active.
     */
    private static final EntityDataAccessor<Boolean> TARGET_LOCK = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Float> ROLL = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135029_);

    /**
     * True while a player is controlling this drone.
     */
    private static final EntityDataAccessor<Boolean> PILOTED = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Flight handling mode: normal vs FPV-Pro (rate-mode rotation, thrust along the nose).
     * Toggled with the Wrench or the flight-mode action; synced for the client.
     */
    private static final EntityDataAccessor<Boolean> FPV_PRO_MODE = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Server-synced weight and range snapshot for client-side displays.
     */
    private static final EntityDataAccessor<Float> DISPLAY_TOTAL_WEIGHT = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DISPLAY_TOTAL_CAPACITY = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DISPLAY_PAYLOAD_WEIGHT = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DISPLAY_PAYLOAD_CAPACITY = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DISPLAY_HOME_DISTANCE = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DISPLAY_MAX_RANGE = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Selected bomb type for the HUD (index into BOMB_TYPES, -1 = none) and how many of it the
     * Bomb Bags hold.
     */
    private static final EntityDataAccessor<Integer> SELECTED_BOMB = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> SELECTED_BOMB_COUNT = SynchedEntityData.m_135353_(DroneEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    // === Server state ===
    /**
     * One handler holding frame + 4 motors + battery + camera + antenna + bomb + weapon +
     * ai_card + co_card + target_module + logistics_card + 3 bag tools + hopper.
     */
    private final ItemStackHandler components = new ItemStackHandler(COMPONENT_SLOT_COUNT) {
        @Override
        protected void onContentsChanged(int slot) {
            // Flags are refreshed first, so the bag kind is current before contents are unpacked
            // against it.
            refreshComponentFlags();
            // Installing a bag that carries packed contents unpacks them into its handler.
            for (int i = 0; i < BAG_SLOTS.length; i++) {
                // Only a bag slot triggers unpacking. With force false, packed contents never
                // overwrite a handler that already holds items.
                if (BAG_SLOTS[i] == slot) DroneEntity.this.unpackBagContents(i, false);
            }
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Passes this handler itself, so the Logistics Card rule checks the CO-Card currently
            // in these slots.
            return isValidComponentForSlot(slot, stack, this);
        }
    };
    /**
     * Contents of the three bags; what a slot accepts follows the installed bag
     * (see {@link #isBagSlotValid}).
     */
    private final ItemStackHandler bagContents1 = new ItemStackHandler(MAX_BAG_CAPACITY) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // Items may be refused when no bag is installed, when the slot is beyond the bag's own
            // size, or when the bag's kind rejects the item.
            return isBagSlotValid(0, slot, stack);
        }
    };
    private final ItemStackHandler bagContents2 = new ItemStackHandler(MAX_BAG_CAPACITY) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return isBagSlotValid(1, slot, stack);
        }
    };
    private final ItemStackHandler bagContents3 = new ItemStackHandler(MAX_BAG_CAPACITY) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return isBagSlotValid(2, slot, stack);
        }
    };
    public static final String TAG_BAG_CONTENTS = "BagContents";

    /**
     * Whether an item may be placed into bag {@code bagIndex}'s slot: a bag must be installed,
     * the slot must be within its size and the bag must accept the item.
     */
    private boolean isBagSlotValid(int bagIndex, int slot, ItemStack stack) {
        BagItem bagItem = getInstalledBag(bagIndex);
        // The handler always has 48 slots. A smaller bag exposes only its first getSlots() of
        // them.
        return bagItem != null && slot < bagItem.getSlots() && bagItem.accepts(stack);
    }

    /**
     * The bag installed at bag index {@code bagIndex} (0..2), or null.
     */
    @Nullable
    private BagItem getInstalledBag(int bagIndex) {
        ItemStack stack = components.getStackInSlot(BAG_SLOTS[bagIndex]);
        return stack.m_41720_() instanceof BagItem bag ? bag : null;
    }

    /**
     * A copy of the components with the live health stored on the frame and each non-empty
     * bag's contents packed into its bag item.
     */
    public ItemStackHandler componentsWithPackedBags() {
        ItemStackHandler copy = new ItemStackHandler(COMPONENT_SLOT_COUNT);
        // Stacks are copied, so writing health and packed contents never touches the live slots.
        for (int i = 0; i < COMPONENT_SLOT_COUNT; i++) copy.setStackInSlot(i, components.getStackInSlot(i).m_41777_());
        storeHealthInFrame(copy.getStackInSlot(SLOT_FRAME));
        for (int b = 0; b < BAG_SLOTS.length; b++) {
            ItemStack in = copy.getStackInSlot(BAG_SLOTS[b]);
            ItemStackHandler contents = getBagContents(b);
            // Empty bags are not packed.
            boolean allEmpty = true;
            // An empty handler is not written onto the bag item, so an empty bag folds into a
            // plain item.
            for (int i = 0; i < contents.getSlots(); i++) allEmpty &= contents.getStackInSlot(i).m_41619_();
            if (in.m_41720_() instanceof BagItem && !allEmpty) {
                // The live handler keeps its items. Callers that keep the drone alive must not
                // hand out both this copy and the live contents.
                in.m_41784_().m_128365_(TAG_BAG_CONTENTS, contents.serializeNBT());
            }
        }
        return copy;
    }

    /**
     * Load the contents packed on the bag item at {@code bagIndex} into its handler and remove
     * them from the item.
     */
    public void unpackBagContents(int bagIndex, boolean force) {
        ItemStack stack = components.getStackInSlot(BAG_SLOTS[bagIndex]);
        if (!(stack.m_41720_() instanceof BagItem) || !stack.m_41782_()
                || !stack.m_41783_().m_128441_(TAG_BAG_CONTENTS)) return;
        ItemStackHandler contents = getBagContents(bagIndex);
        // Installing a bag next to leftover items in the handler leaves both as they are.
        if (!force) {
            // Unless forced, a handler that already holds items is left alone.
            for (int i = 0; i < contents.getSlots(); i++) if (!contents.getStackInSlot(i).m_41619_()) return;
        }
        loadBagCompat(contents, stack.m_41783_().m_128469_(TAG_BAG_CONTENTS), safetyOwner(m_20148_(), "bag " + (bagIndex + 1)));
        // The tag is removed after loading, so the same contents can't be unpacked twice from this
        // stack.
        stack.m_41749_(TAG_BAG_CONTENTS);
    }

    /**
     * The inner contents of bag {@code bagIndex} (0=bag 1, 1=bag 2, 2=bag 3).
     */
    public ItemStackHandler getBagContents(int bagIndex) {
        // Any index other than 0 or 1 returns bag 3.
        return bagIndex == 0 ? bagContents1 : bagIndex == 1 ? bagContents2 : bagContents3;
    }

    /**
     * Whether any installed bag is of {@code kind}. Client-side reads use the synced per-slot
     * kinds.
     */
    private boolean hasBagOfKind(BagKind kind) {
        // On the client the component slots are not read. The synced kind ordinals answer instead.
        if (m_9236_().f_46443_) {
            for (int i = 0; i < BAG_SLOTS.length; i++) {
                if (getBagKindOrdinal(i) == kind.ordinal() + 1) return true;
            }
            return false;
        }
        for (int i = 0; i < BAG_SLOTS.length; i++) {
            BagItem bag = getInstalledBag(i);
            if (bag != null && bag.getKind() == kind) return true;
        }
        return false;
    }

    /**
     * Whether any installed bag is an Ammo Bag - required for firing and reloading.
     */
    public boolean hasAmmoBag() {
        return hasBagOfKind(BagKind.AMMO);
    }

    /**
     * Whether any installed bag is a Bomb Bag - required for dropping bombs.
     */
    public boolean hasBombBag() {
        return hasBagOfKind(BagKind.BOMB);
    }

    /**
     * Drone upgrades.
     */
    private final ItemStackHandler upgrades = new ItemStackHandler(UPGRADE_SLOT_COUNT) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return false;
        }
    };
    @Nullable
    private UUID controllingPlayer;
    /** Where the pilot is held in place while flying. */
    @Nullable
    private Vec3 frozenPlayerPos;
    @Nullable
    private ChunkPos forcedChunkPos;
    private int forcedChunkRadius;

    public ItemStackHandler getUpgrades() {
        return upgrades;
    }

    /**
     * First {bag index, slot} holding a stack matching {@code predicate} across all bags whose
     * kind matches {@code kindFilter} (null = any bag).
     */
    @Nullable
    private int[] findInBags(@Nullable BagKind kindFilter, Predicate<ItemStack> predicate) {
        for (int b = 0; b < BAG_SLOTS.length; b++) {
            BagItem bagItem = getInstalledBag(b);
            if (bagItem == null || kindFilter != null && bagItem.getKind() != kindFilter) continue;
            ItemStackHandler bag = getBagContents(b);
            // The scan is limited to the smaller of the bag's size and the handler's size, so
            // slots beyond a smaller bag are never used.
            int bagSize = Math.min(bagItem.getSlots(), bag.getSlots());
            for (int s = 0; s < bagSize; s++) {
                if (predicate.test(bag.getStackInSlot(s))) return new int[]{b, s};
            }
        }
        return null;
    }

    /**
     * Load a components snapshot, resizing the handler to the current slot count first.
     */
    public static void loadComponentsCompat(ItemStackHandler handler, CompoundTag tag) {
        loadComponentsCompat(handler, tag, null);
    }

    public static void loadComponentsCompat(ItemStackHandler handler, CompoundTag tag, @Nullable DataSafety.Owner owner) {
        // Older saves with fewer slots are grown to 18 before loading, so the newer slots exist
        // and start empty.
        if (handler.getSlots() != COMPONENT_SLOT_COUNT)
            handler.setSize(COMPONENT_SLOT_COUNT);
        DataSafety.load(handler, tag, owner);
    }

    /**
     * The per-drone data-safety owner (stable key + readable label).
     */
    public static DataSafety.Owner safetyOwner(@Nullable UUID droneId, String partLabel) {
        // A null id becomes "unknown". The readable label keeps the first 8 characters of the id,
        // and the key keeps it whole.
        String id = droneId == null ? "unknown" : droneId.toString();
        return new DataSafety.Owner("drone:" + id + ":" + partLabel,
                "Drone " + id.substring(0, Math.min(8, id.length())) + " (" + partLabel + ")");
    }

    private static void loadBagCompat(ItemStackHandler handler, CompoundTag tag, @Nullable DataSafety.Owner owner) {
        // Bag handlers are always resized to 48 before loading, whatever size was saved.
        if (handler.getSlots() != MAX_BAG_CAPACITY)
            handler.setSize(MAX_BAG_CAPACITY);
        DataSafety.load(handler, tag, owner);
    }

    /**
     * Shared validity rule for {@link #components} slots.
     */
    public static boolean isValidComponentForSlot(int slot, ItemStack stack, IItemHandler siblingComponents) {
        // Broken parts can't be installed.
        if (BrokenParts.isBroken(stack)) return false;
        return switch (slot) {
            case SLOT_FRAME -> // a frame with no health left can't be installed
            stack.m_41720_() instanceof DroneFrameItem && DroneFrameItem.getHealth(stack) > 0f;
            case SLOT_MOTOR_1, SLOT_MOTOR_2, SLOT_MOTOR_3, SLOT_MOTOR_4 -> stack.m_41720_() instanceof MotorItem;
            case SLOT_BATTERY -> stack.m_41720_() instanceof BatteryItem;
            case SLOT_CAMERA -> stack.m_41720_() instanceof FPVCameraItem;
            case SLOT_ANTENNA -> stack.m_41720_() instanceof AntennaItem;
            case SLOT_BOMB -> stack.m_41720_() instanceof BombItem;
            case SLOT_WEAPON ->
                    stack.m_41720_() instanceof WeaponItem || stack.m_41720_() instanceof HandgunItem;
            case SLOT_AI_CARD -> stack.m_41720_() instanceof AICardItem;
            case SLOT_CO_CARD -> stack.m_41720_() instanceof COCardItem;
            case SLOT_TARGET_MODULE -> stack.m_41720_() instanceof TargetModuleItem;
            case SLOT_BAG_1, SLOT_BAG_2, SLOT_BAG_3 -> stack.m_41720_() instanceof BagItem;
            // A Logistics Card requires a CO-Card to be installed.
            case SLOT_LOGISTICS_CARD ->
                    stack.m_41720_() instanceof LogisticsCardItem && siblingComponents.getStackInSlot(SLOT_CO_CARD).m_41720_() instanceof COCardItem;
            case SLOT_HOPPER -> stack.m_150930_(Items.f_42155_);
            default -> false;
        };
    }

    /**
     * Chunk ticket keeping the drone's surroundings loaded while piloted and shortly after.
     */
    private static final TicketType<ChunkPos> RANGE_TICKET =
            TicketType.m_9462_("brilalor_antenna_range", Comparator.comparingLong(ChunkPos::m_45588_));
    /**
     * Radius of the chunk ticket around the drone.
     */
    private static final int KEEPALIVE_CHUNK_RADIUS = 3;
    /**
     * Ticks the chunk ticket stays after the pilot disconnects (600 = 30s).
     */
    private static final int POST_FLIGHT_KEEPALIVE_TICKS = 600;
    /**
     * Remaining keepalive ticks (piloted drones always get the full budget).
     */
    private int postFlightTicketTicks;

    // Latest pilot inputs, clamped to -1..1.
    private float inputKeyForward, inputKeyStrafe, inputKeyVertical;
    /**
     * Roll stick input (-1..1).
     */
    private float inputKeyRoll;
    /**
     * Raw mouse-look deltas (degrees), NORMAL-flight mode only - accumulated from the client and
     * applied on the next server tick. FPV-Pro mode uses the rate inputs above instead.
     */
    private float mouseYawDelta, mousePitchDelta;
    // Rate-mode rotation state.
    private float pitchVelocity, yawVelocity, rollVelocity;
    /**
     * Last applied action bitmask - one-shot edges are computed against it.
     */
    private int lastActionMask;
    /**
     * Firing cooldown in ticks.
     */
    private int weaponCooldown;
    /**
     * Ticks the fire input has been held - the minigun starts shooting after 10.
     */
    private int minigunSpinUpTicks;

    /**
     * Ticks since the last control input; the inputs reset after 10.
     */
    private int ticksSinceInput;

    // Autonomous-mode movement state.
    private BlockPos autonomousStart = BlockPos.f_121853_;
    private boolean autonomousReturning;
    /**
     * Where the drone was when a pilot took control - the low-battery return target.
     */
    private BlockPos homePosition = BlockPos.f_121853_;
    /**
     * Battery percentage at or below which a flying drone returns home.
     */
    private static final int LOW_BATTERY_RETURN_PERCENT = 5;
    private int batteryDrainTimer;
    /**
     * Ticks left in which an EMP hit keeps the drone from flying.
     */
    private int empTicks;

    /**
     * Defense and follow settings, set through the defense and follow packets and saved with the drone.
     */
    private boolean defenseMode;
    private boolean defenseTargetMobs = true;
    private boolean defenseTargetPlayers;
    private List<String> defenseWhitelist = new ArrayList<>();
    @Nullable
    private UUID followTarget;

    // === Client-side visual state ===
    /**
     * Rendered bank angle - a 1:1 replica of roll
     */
    private float clientRollO, clientRoll;
    /**
     * Client-side, visual-only airframe tilt driven by {@link #tickPhysicsTilt}.
     */
    private float tiltPitch, tiltRoll, tiltPitchO, tiltRollO;
    /**
     * Spring-damper state for the physics tilt.
     */
    private float tiltPitchVel, tiltRollVel;
    /**
     * Previous tick's horizontal velocity (forward/side axes) for the acceleration term.
     */
    private double lastVelForward, lastVelSide;
    /**
     * Frame item whose stored health we last mirrored - swap detector for the sync below.
     */
    @Nullable
    private ItemStack healthFrame;

    public DroneEntity(EntityType<? extends DroneEntity> type, Level level) {
        super(type, level);
        this.f_19850_ = true;
        m_21530_();
        // Drones have no head turn - the default LookControl would rotate the body.
        this.f_21365_ = new LookControl(this) {
            @Override
            protected boolean m_8106_() {
                return false;
            }
        };
    }

    /**
     * The 10 health here is only a starting value. Installing a frame replaces both max and
     * current health.
     */
    public static AttributeSupplier.Builder createAttributes() {
        // Health comes from the installed frame (see syncHealthWithFrame).
        return Mob.m_21183_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22284_, 2.0D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    @Override
    protected void m_8099_() {
        // No AI goals.
    }

    /**
     * Vanilla travel is disabled; the drone moves only through serverTick.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
    }

    /**
     * No fall damage.
     */
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Drones never despawn.
     */
    @Override
    public boolean m_6785_(double distanceSquared) {
        return false;
    }

    // === Silent ===
    // A drone plays no ambient, hurt or death sounds.
    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return null;
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return null;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(HAS_FRAME, false);
        this.f_19804_.m_135372_(HAS_MOTOR, false);
        this.f_19804_.m_135372_(HAS_BATTERY, false);
        this.f_19804_.m_135372_(HAS_CAMERA, false);
        this.f_19804_.m_135372_(HAS_ANTENNA, false);
        this.f_19804_.m_135372_(HAS_BOMB, false);
        this.f_19804_.m_135372_(HAS_WEAPON, false);
        this.f_19804_.m_135372_(WEAPON_STACK, ItemStack.f_41583_);
        this.f_19804_.m_135372_(HAS_AI_CARD, false);
        this.f_19804_.m_135372_(HAS_CO_CARD, false);
        this.f_19804_.m_135372_(HAS_TARGET_MODULE, false);
        this.f_19804_.m_135372_(HAS_BAG, false);
        // 0 in both synced bag arrays means the slot holds no bag.
        for (int i = 0; i < BAG_SLOTS.length; i++) {
            this.f_19804_.m_135372_(BAG_KIND[i], 0);
            this.f_19804_.m_135372_(BAG_CAP[i], 0);
        }
        this.f_19804_.m_135372_(LOADED_AMMO, 0);
        this.f_19804_.m_135372_(BATTERY_LEVEL, 100);
        this.f_19804_.m_135372_(AUTONOMOUS_MODE, false);
        this.f_19804_.m_135372_(OBSTACLE_WARNING, false);
        this.f_19804_.m_135372_(TARGET_LOCK, false);
        this.f_19804_.m_135372_(ROLL, 0f);
        this.f_19804_.m_135372_(PILOTED, false);
        this.f_19804_.m_135372_(FPV_PRO_MODE, false);
        this.f_19804_.m_135372_(DISPLAY_TOTAL_WEIGHT, 0f);
        this.f_19804_.m_135372_(DISPLAY_TOTAL_CAPACITY, 0f);
        this.f_19804_.m_135372_(DISPLAY_PAYLOAD_WEIGHT, 0f);
        this.f_19804_.m_135372_(DISPLAY_PAYLOAD_CAPACITY, 0f);
        this.f_19804_.m_135372_(DISPLAY_HOME_DISTANCE, 0f);
        this.f_19804_.m_135372_(DISPLAY_MAX_RANGE, 0f);
        // -1 means no bomb type selected, and the count starts at 0 with it.
        this.f_19804_.m_135372_(SELECTED_BOMB, -1);
        this.f_19804_.m_135372_(SELECTED_BOMB_COUNT, 0);
    }

    /**
     * Advance the visual spring-damper tilt from this tick's actual movement (see
     * tiltPitch/tiltRoll).
     */
    private void tickPhysicsTilt() {
        this.tiltPitchO = this.tiltPitch;
        this.tiltRollO = this.tiltRoll;
        // Measure the actual movement since last tick.
        double dx = m_20185_() - this.f_19854_, dz = m_20189_() - this.f_19856_;
        double yawRad = java.lang.Math.toRadians(m_146908_());
        // Uses the same yaw convention as normalForwardVector: forward is (-sin yaw, cos yaw), so
        // positive fwd means movement along the nose.
        double fwd = -dx * java.lang.Math.sin(yawRad) + dz * java.lang.Math.cos(yawRad);
        double side = dx * java.lang.Math.cos(yawRad) + dz * java.lang.Math.sin(yawRad);
        // A powered, piloted FPV-Pro drone shows its real attitude, so the visual tilt settles to zero.
        boolean attitudeIsReal = isFpvProMode() && getBatteryLevel() > 0 && this.f_19804_.m_135370_(PILOTED);
        // The resting lean is proportional to speed. 0.2 blocks/tick forward gives a 4.5° lean,
        // and 0.4 or more hits the 9° cap.
        float targetPitch = attitudeIsReal ? 0f : (float) Mth.m_14008_(-fwd * 22.5D, -9D, 9D);
        float targetRoll = attitudeIsReal ? 0f : (float) Mth.m_14008_(-side * 22.5D, -9D, 9D);
        // Acceleration: the per-tick velocity change kicks the tilt.
        this.tiltPitchVel += (float) (-(fwd - this.lastVelForward) * 60D);
        this.tiltRollVel += (float) (-(side - this.lastVelSide) * 60D);
        this.lastVelForward = fwd;
        this.lastVelSide = side;
        // This is a spring toward the target tilt (stiffness 0.14) with 26% damping per tick.
        // Kicks overshoot briefly and then settle.
        this.tiltPitchVel = (this.tiltPitchVel + (targetPitch - this.tiltPitch) * 0.14f) * 0.74f;
        this.tiltRollVel = (this.tiltRollVel + (targetRoll - this.tiltRoll) * 0.14f) * 0.74f;
        // The animated tilt is hard-limited to ±15°, which is wider than the ±9° resting target,
        // so kicks can overshoot it.
        this.tiltPitch = Mth.m_14036_(this.tiltPitch + this.tiltPitchVel, -15f, 15f);
        this.tiltRoll = Mth.m_14036_(this.tiltRoll + this.tiltRollVel, -15f, 15f);
    }

    /**
     * Server-side self-leveling: stop the rotation rates and ease pitch and roll back to level.
     */
    private void selfLevel() {
        this.pitchVelocity = 0f;
        this.rollVelocity = 0f;
        // Pitch decays by 20% per tick and snaps to 0 under 0.3°. From 10° it runs 8, 6.4, 5.12
        // and so on.
        float pitch = m_146909_() * 0.8f;
        m_146926_(java.lang.Math.abs(pitch) < 0.3f ? 0f : pitch);
        easeRollToLevel();
    }

    /**
     * Ease the bank back to level without touching pitch.
     */
    private void easeRollToLevel() {
        float r = this.f_19804_.m_135370_(ROLL);
        if (r == 0f) return;
        // Roll is wrapped before scaling, so a roll near 360 eases back through 0 rather than
        // unwinding the long way.
        r = Mth.m_14177_(r) * 0.8f;
        this.f_19804_.m_135381_(ROLL, java.lang.Math.abs(r) < 0.3f ? 0f : r);
    }

    /**
     * Interpolated visual tilt for the model renderer (driven by {@link #tickPhysicsTilt}).
     */
    public float getPhysicsTiltPitch(float partialTick) {
        return this.tiltPitchO + (this.tiltPitch - this.tiltPitchO) * partialTick;
    }

    public float getPhysicsTiltRoll(float partialTick) {
        return this.tiltRollO + (this.tiltRoll - this.tiltRollO) * partialTick;
    }

    /**
     * Snapshot the current roll as the start of the client's smoothing window.
     */
    private void tickClientRoll() {
        this.clientRollO = this.clientRoll;
        this.clientRoll = this.f_19804_.m_135370_(ROLL);
    }

    /**
     * Client-side interpolated roll.
     */
    public float getRoll(float partialTick) {
        // The difference is wrapped, so interpolating across the ±180 seam takes the short way
        // instead of spinning the model.
        float r = Mth.m_14177_(this.clientRoll - this.clientRollO);
        return this.clientRollO + r * partialTick;
    }

    public boolean isFpvProMode() {
        return this.f_19804_.m_135370_(FPV_PRO_MODE);
    }

    /**
     * Toggle Normal <-> FPV-Pro flight handling, reset the rotation rates and tell the player.
     */
    public void toggleFlightMode(@Nullable Player player) {
        boolean next = !isFpvProMode();
        this.f_19804_.m_135381_(FPV_PRO_MODE, next);
        this.pitchVelocity = 0f;
        this.yawVelocity = 0f;
        this.rollVelocity = 0f;
        if (player != null) {
            player.m_5661_(Component.m_237113_("Flight mode: " + (next ? "FPV-Pro" : "Normal"))
                    .m_130940_(ChatFormatting.AQUA), true);
        }
    }

    /**
     * Server side: when the installed frame changes, take its max health and stored health
     * onto the entity.
     */
    private void syncHealthWithFrame() {
        if (m_9236_().f_46443_) return;
        ItemStack frame = this.components.getStackInSlot(SLOT_FRAME);
        // This compares object identity. The entity re-reads health only when a different stack
        // instance sits in the slot, not when the same frame's stored value changes.
        if (frame == this.healthFrame) return;
        this.healthFrame = frame;
        if (frame.m_41720_() instanceof DroneFrameItem frameItem) {
            AttributeInstance maxHealth = m_21051_(Attributes.f_22276_);
            if (maxHealth != null) maxHealth.m_22100_(frameItem.getMaxHealth());
            // A frame's stored health below 1 is raised to 1, so taking over a frame never gives a
            // drone with no health.
            m_21153_(java.lang.Math.max(1f, DroneFrameItem.getHealth(frame)));
        }
    }

    /**
     * Write the live health onto the given frame item - called from
     * {@link #componentsWithPackedBags}, so a removed frame keeps its wear.
     */
    private void storeHealthInFrame(ItemStack frame) {
        if (frame.m_41720_() instanceof DroneFrameItem) {
            DroneFrameItem.setHealth(frame, m_21223_());
        }
    }

    /**
     * Server side: derive the HAS_* flags from the component slots.
     */
    public void refreshComponentFlags() {
        this.f_19804_.m_135381_(HAS_FRAME, !this.components.getStackInSlot(SLOT_FRAME).m_41619_());
        syncHealthWithFrame();
        boolean allMotors = true;
        // HAS_MOTOR is set only when all four motor slots are filled. Three motors count as no
        // motors.
        for (int slot : MOTOR_SLOTS) allMotors &= !this.components.getStackInSlot(slot).m_41619_();
        this.f_19804_.m_135381_(HAS_MOTOR, allMotors);
        this.f_19804_.m_135381_(HAS_BATTERY, !this.components.getStackInSlot(SLOT_BATTERY).m_41619_());
        // The level is read back from the installed battery, which carries its charge.
        ItemStack battery = this.components.getStackInSlot(SLOT_BATTERY);
        if (battery.m_41720_() instanceof BatteryItem) this.f_19804_.m_135381_(BATTERY_LEVEL, BatteryItem.getChargePercent(battery));
        this.f_19804_.m_135381_(HAS_CAMERA, !this.components.getStackInSlot(SLOT_CAMERA).m_41619_());
        this.f_19804_.m_135381_(HAS_ANTENNA, !this.components.getStackInSlot(SLOT_ANTENNA).m_41619_());
        this.f_19804_.m_135381_(HAS_BOMB, !this.components.getStackInSlot(SLOT_BOMB).m_41619_());
        this.f_19804_.m_135381_(HAS_WEAPON, !this.components.getStackInSlot(SLOT_WEAPON).m_41619_());
        syncWeaponStack();
        this.f_19804_.m_135381_(HAS_AI_CARD, !this.components.getStackInSlot(SLOT_AI_CARD).m_41619_());
        this.f_19804_.m_135381_(HAS_CO_CARD, !this.components.getStackInSlot(SLOT_CO_CARD).m_41619_());
        this.f_19804_.m_135381_(HAS_TARGET_MODULE, !this.components.getStackInSlot(SLOT_TARGET_MODULE).m_41619_());
        boolean anyBag = false;
        for (int b = 0; b < BAG_SLOTS.length; b++) {
            BagItem bagItem = getInstalledBag(b);
            anyBag |= bagItem != null;
            // The kind ordinal is stored +1 so that 0 can mean an empty slot.
            this.f_19804_.m_135381_(BAG_KIND[b], bagItem != null ? bagItem.getKind().ordinal() + 1 : 0);
            this.f_19804_.m_135381_(BAG_CAP[b], bagItem != null ? bagItem.getSlots() : 0);
        }
        this.f_19804_.m_135381_(HAS_BAG, anyBag);
    }

    public ItemStackHandler getComponents() {
        return this.components;
    }

    /**
     * Does {@code ammoStack} match the installed weapon's caliber?
     */
    private boolean isValidAmmoFor(ItemStack ammoStack) {
        ItemStack weapon = this.components.getStackInSlot(SLOT_WEAPON);
        if (weapon.m_41720_() instanceof WeaponItem)
            return ammoStack.m_41720_() instanceof MinigunAmmoItem;
        if (weapon.m_41720_() instanceof HandgunItem)
            return ammoStack.m_41720_() instanceof HandgunAmmoItem;
        return false;
    }

    public boolean hasFrame() {
        return this.f_19804_.m_135370_(HAS_FRAME);
    }

    public boolean hasMotor() {
        return this.f_19804_.m_135370_(HAS_MOTOR);
    }

    public boolean hasBattery() {
        return this.f_19804_.m_135370_(HAS_BATTERY);
    }

    public boolean hasCamera() {
        return this.f_19804_.m_135370_(HAS_CAMERA);
    }

    public boolean hasAntenna() {
        return this.f_19804_.m_135370_(HAS_ANTENNA);
    }

    public boolean hasBomb() {
        return this.f_19804_.m_135370_(HAS_BOMB);
    }

    public boolean hasWeapon() {
        return this.f_19804_.m_135370_(HAS_WEAPON);
    }

    /**
     * The installed weapon (empty when none).
     */
    public ItemStack getWeaponStack() {
        // Clients read the synced copy. The server returns the live slot stack, which callers must
        // not modify by accident.
        return this.m_9236_().f_46443_
                ? this.f_19804_.m_135370_(WEAPON_STACK)
                : this.components.getStackInSlot(SLOT_WEAPON);
    }

    /**
     * Server side: mirror the weapon slot into the synced stack, but only when it changed
     * (this runs every tick).
     */
    private void syncWeaponStack() {
        if (this.m_9236_().f_46443_) return;
        ItemStack stack = this.components.getStackInSlot(SLOT_WEAPON);
        // A copy is stored, so later changes to the slot stack show up as a difference on the next
        // tick instead of being shared.
        if (!ItemStack.m_41728_(this.f_19804_.m_135370_(WEAPON_STACK), stack))
            this.f_19804_.m_135381_(WEAPON_STACK, stack.m_41777_());
    }

    public boolean hasAICard() {
        return this.f_19804_.m_135370_(HAS_AI_CARD);
    }

    public boolean hasCOCard() {
        return this.f_19804_.m_135370_(HAS_CO_CARD);
    }

    /**
     * Whether a Target Module is installed.
     */
    public boolean hasTargetModule() {
        return this.f_19804_.m_135370_(HAS_TARGET_MODULE);
    }

    /**
     * Whether any Bag tool slot holds a Bag.
     */
    public boolean hasBag() {
        return this.f_19804_.m_135370_(HAS_BAG);
    }

    /**
     * Ordinal + 1 of bag {@code bagIndex}'s kind, 0 = empty slot.
     */
    public int getBagKindOrdinal(int bagIndex) {
        return this.f_19804_.m_135370_(BAG_KIND[bagIndex]);
    }

    /**
     * Slot count of bag {@code bagIndex}, 0 = empty.
     */
    public int getBagCapacity(int bagIndex) {
        return this.f_19804_.m_135370_(BAG_CAP[bagIndex]);
    }

    /**
     * Carrying capacity of the installed frame and motors.
     */
    public float getTotalCapacityKg() {
        float total = 0f;
        ItemStack frame = this.components.getStackInSlot(SLOT_FRAME);
        if (frame.m_41720_() instanceof DroneFrameItem frameItem)
            total += frameItem.getCapacityKg();
        for (int slot : MOTOR_SLOTS) {
            ItemStack motor = this.components.getStackInSlot(slot);
            if (motor.m_41720_() instanceof MotorItem motorItem)
                total += motorItem.getCapacityKg();
        }
        return total;
    }

    /**
     * Weight of all installed components, the bag contents and the loaded ammo.
     */
    public float getTotalWeightKg() {
        float total = 0f;
        for (int slot = 0; slot < COMPONENT_SLOT_COUNT; slot++)
            total += ComponentWeight.getWeightKg(this.components.getStackInSlot(slot));
        total += getBagWeightKg();
        // Loaded rounds add weight per round of the installed caliber. Ammo still in bags is
        // counted by getBagWeightKg.
        total += ComponentWeight.getAmmoUnitWeightKg(this.components.getStackInSlot(SLOT_WEAPON).m_41720_()) * getLoadedAmmo();
        return total;
    }

    /**
     * More weight than frame and motors can carry - an overweight drone can't fly.
     */
    public boolean isOverweight() {
        // A weight exactly equal to capacity is not overweight, and the drone still flies.
        return getTotalWeightKg() > getTotalCapacityKg();
    }

    /**
     * Weight of all bag contents.
     */
    public float getBagWeightKg() {
        float total = 0f;
        for (int b = 0; b < BAG_SLOTS.length; b++) {
            ItemStackHandler handler = getBagContents(b);
            for (int s = 0; s < handler.getSlots(); s++)
                total += ComponentWeight.getWeightKg(handler.getStackInSlot(s));
        }
        return total;
    }

    /**
     * Weight of the loaded weapon ammo only.
     */
    public float getLoadedAmmoWeightKg() {
        return ComponentWeight.getAmmoUnitWeightKg(this.components.getStackInSlot(SLOT_WEAPON).m_41720_()) * getLoadedAmmo();
    }

    /**
     * Weight of the payload - bag contents plus loaded ammo. Payload capacity is the total
     * capacity minus the weight of everything else.
     */
    public float getPayloadWeightKg() {
        return getBagWeightKg() + getLoadedAmmoWeightKg();
    }

    public float getPayloadCapacityKg() {
        // Example: capacity 10 kg, total 7 kg, payload 2 kg. The rest weighs 5 kg, so payload
        // capacity is 5 kg. It never goes below 0.
        float other = getTotalWeightKg() - getPayloadWeightKg();
        return java.lang.Math.max(0f, getTotalCapacityKg() - other);
    }

    /**
     * Client-mirrored (server-synced) weight snapshot.
     */
    public float getDisplayTotalWeightKg() {
        return this.f_19804_.m_135370_(DISPLAY_TOTAL_WEIGHT);
    }

    public float getDisplayTotalCapacityKg() {
        return this.f_19804_.m_135370_(DISPLAY_TOTAL_CAPACITY);
    }

    public float getDisplayPayloadWeightKg() {
        return this.f_19804_.m_135370_(DISPLAY_PAYLOAD_WEIGHT);
    }

    public float getDisplayPayloadCapacityKg() {
        return this.f_19804_.m_135370_(DISPLAY_PAYLOAD_CAPACITY);
    }

    /**
     * Client-mirrored overweight flag (display side of {@link #isOverweight()}).
     */
    public boolean isDisplayOverweight() {
        return getDisplayTotalWeightKg() > getDisplayTotalCapacityKg();
    }

    /**
     * Client-mirrored distance (blocks) from the pilot's position and the antenna's max range -
     * 0 while unpiloted.
     */
    public float getDisplayHomeDistance() {
        return this.f_19804_.m_135370_(DISPLAY_HOME_DISTANCE);
    }

    public float getDisplayMaxRange() {
        return this.f_19804_.m_135370_(DISPLAY_MAX_RANGE);
    }

    // === Bomb selection ===

    // The three bomb items, indexed by the SELECTED_BOMB value.
    private static final List<Supplier<Item>> BOMB_TYPES =
            List.of(ModItems.BOMB_V1, ModItems.BOMB_V2, ModItems.BOMB_V3);

    /**
     * The currently selected bomb type (empty when none).
     */
    public ItemStack getSelectedBombStack() {
        int selected = this.f_19804_.m_135370_(SELECTED_BOMB);
        // Out-of-range values, including -1, give an empty stack.
        return selected >= 0 && selected < BOMB_TYPES.size() ? new ItemStack(BOMB_TYPES.get(selected).get()) : ItemStack.f_41583_;
    }

    /**
     * Number of bombs of the selected type in the Bomb Bags.
     */
    public int getSelectedBombCount() {
        return this.f_19804_.m_135370_(SELECTED_BOMB_COUNT);
    }

    /**
     * Number of bombs of {@code type} across all installed Bomb Bags.
     */
    private int countBombs(int type) {
        int count = 0;
        // type must be 0..2. Every caller bounds it against BOMB_TYPES first.
        Item item = BOMB_TYPES.get(type).get();
        for (int b = 0; b < BAG_SLOTS.length; b++) {
            BagItem bagItem = getInstalledBag(b);
            if (bagItem == null || bagItem.getKind() != BagKind.BOMB) continue;
            ItemStackHandler bag = getBagContents(b);
            int bagSize = Math.min(bagItem.getSlots(), bag.getSlots());
            for (int s = 0; s < bagSize; s++) {
                ItemStack stack = bag.getStackInSlot(s);
                if (stack.m_150930_(item)) count += stack.m_41613_();
            }
        }
        return count;
    }

    /**
     * Server side: keep the selection on a type that is in stock - falling back to the first
     * type with any stock, or none.
     */
    private void updateBombSelection() {
        int selected = this.f_19804_.m_135370_(SELECTED_BOMB);
        int stock = selected >= 0 && selected < BOMB_TYPES.size() ? countBombs(selected) : 0;
        // The selection stays on the current type while it has stock. Otherwise it falls to the
        // first stocked type in list order, or to -1 with a count of 0.
        if (stock == 0) {
            selected = -1;
            for (int i = 0; i < BOMB_TYPES.size() && selected < 0; i++) {
                int count = countBombs(i);
                if (count > 0) {
                    selected = i;
                    stock = count;
                }
            }
        }
        this.f_19804_.m_135381_(SELECTED_BOMB, selected);
        this.f_19804_.m_135381_(SELECTED_BOMB_COUNT, stock);
    }

    /**
     * Server side: advance to the next type that has stock.
     */
    private void cycleBomb() {
        int current = this.f_19804_.m_135370_(SELECTED_BOMB);
        for (int step = 1; step <= BOMB_TYPES.size(); step++) {
            // floorMod lets "none" (-1) step to type 0. The current type is checked last, so it
            // stays selected if it is the only one in stock. With no stock anywhere the selection
            // is left unchanged.
            int type = Math.floorMod(current + step, BOMB_TYPES.size());
            int count = countBombs(type);
            if (count > 0) {
                this.f_19804_.m_135381_(SELECTED_BOMB, type);
                this.f_19804_.m_135381_(SELECTED_BOMB_COUNT, count);
                return;
            }
        }
    }

    public int getLoadedAmmo() {
        return this.f_19804_.m_135370_(LOADED_AMMO);
    }

    /**
     * Restore the loaded ammo from a deployed drone item (clamped to the current magazine size).
     */
    public void restoreLoadedAmmo(int rounds) {
        // Saved rounds are clamped to 0..magazine size of the current weapon, and with no weapon
        // installed the count is 0.
        this.f_19804_.m_135381_(LOADED_AMMO, hasWeapon() ? Math.max(0, Math.min(rounds, getReloadCapacity())) : 0);
    }

    public int getBatteryLevel() {
        return this.f_19804_.m_135370_(BATTERY_LEVEL);
    }

    public boolean isAutonomousMode() {
        return this.f_19804_.m_135370_(AUTONOMOUS_MODE);
    }

    public boolean isObstacleWarning() {
        return this.f_19804_.m_135370_(OBSTACLE_WARNING);
    }

    /**
     * Is the Target Module's lock-on active (the synced TARGET_LOCK flag)?
     */
    public boolean isTargetLockActive() {
        return this.f_19804_.m_135370_(TARGET_LOCK);
    }

    public void setObstacleWarning(boolean warning) {
        this.f_19804_.m_135381_(OBSTACLE_WARNING, warning);
    }

    // === Controlling-pilot relationship ===

    /**
     * The controlling player's UUID (null = no controlling pilot). Server side.
     */
    @Nullable
    public UUID getControllingPlayer() {
        return this.controllingPlayer;
    }

    /**
     * Players currently piloting a drone.
     */
    private static final Set<UUID> ACTIVE_PILOTS = ConcurrentHashMap.newKeySet();

    /**
     * Squared distance, compared without a square root, so 64 stands for 8 blocks.
     */
    private static final double HUB_MENU_MAX_DISTANCE_SQ = 8.0D * 8.0D;

    /**
     * Ticks since the last flight-diagnostic line (one every 5s at 20tps while piloted).
     */
    private int diagnosticLogTimer;
    /**
     * Normal-mode diagnostic throttle - one line per half second.
     */
    private int normalModeDiagTimer;

    /**
     * Chunks subtracted from the server view distance to get the antenna range.
     */
    private static final int RANGE_MARGIN_CHUNKS = 2;

    /**
     * Steering zone width in blocks - the velocity component pointing AWAY from the player is
     * scaled linearly to zero over the last 24 blocks of range.
     */
    private static final float RANGE_STEERING_ZONE = 24f;

    /**
     * Overshoot over max range above which the drone loses its connection.
     */
    private static final float RANGE_BREACH_THRESHOLD = 4f;

    /**
     * Ticks between propeller-hit damage pulses.
     */
    private static final int PROPELLER_DAMAGE_INTERVAL = 20;
    private static final float PROPELLER_DAMAGE = 2f;
    /**
     * Counter towards the next hit pulse.
     */
    private int propellerDamageTimer;

    /**
     * Whether {@code playerId} is currently piloting any drone.
     */
    public static boolean isPiloting(UUID playerId) {
        return ACTIVE_PILOTS.contains(playerId);
    }

    /**
     * Set or clear the piloting player; the pilot is held at {@code position} while flying.
     */
    public void setControllingPlayer(@Nullable UUID uuid, @Nullable Vec3 position) {
        // The previous pilot is released from the shared set first, so reassigning never leaves a
        // stale entry.
        if (this.controllingPlayer != null) ACTIVE_PILOTS.remove(this.controllingPlayer);
        this.controllingPlayer = uuid;
        // Clearing the pilot also clears the held position, which switches off range steering and
        // enforcement.
        this.frozenPlayerPos = uuid != null ? position : null;
        this.f_19804_.m_135381_(PILOTED, uuid != null);
        if (uuid != null) {
            ACTIVE_PILOTS.add(uuid);
            // Home is where the drone was when this pilot took over, and it is the low-battery
            // return target.
            this.homePosition = m_20183_();
        }
        if (uuid == null) {
            // Losing control zeroes the raw input: stale inputs would otherwise keep driving the
            // drone until ticksSinceInput passes 10.
            this.inputKeyForward = 0f;
            this.inputKeyStrafe = 0f;
            this.inputKeyVertical = 0f;
            this.inputKeyRoll = 0f;
            // Start the post-flight chunk keepalive.
            this.postFlightTicketTicks = POST_FLIGHT_KEEPALIVE_TICKS;
        }
    }

    /**
     * Server side: store the pilot's stick inputs (clamped to -1..1) and accumulate the
     * mouse-look deltas.
     */
    public void applyControlInput(float keyForward, float keyStrafe, float keyVertical, float keyRoll,
            float mouseYawDelta, float mousePitchDelta) {
        // Sticks are clamped to -1..1 whatever the client sends.
        this.inputKeyForward = Math.max(-1f, Math.min(1f, keyForward));
        this.inputKeyStrafe = Math.max(-1f, Math.min(1f, keyStrafe));
        this.inputKeyVertical = Math.max(-1f, Math.min(1f, keyVertical));
        this.inputKeyRoll = Math.max(-1f, Math.min(1f, keyRoll));
        // Mouse deltas add up across packets until the next server tick applies and clears them.
        this.mouseYawDelta += mouseYawDelta;
        this.mousePitchDelta += mousePitchDelta;
        this.ticksSinceInput = 0;
    }

    private void tickRotation() {
        // FPV-Pro rate mode: each axis' rate converges on its stick command.
        float targetPitch = -this.inputKeyForward * MAX_PITCH_RATE;
        // In FPV-Pro the strafe stick drives the yaw rate, not sideways motion. tickManual uses
        // only the vertical input for thrust.
        float targetYaw = this.inputKeyStrafe * MAX_YAW_RATE;
        float targetRoll = this.inputKeyRoll * MAX_ROLL_RATE;

        // Each rate closes 20% of the gap to its stick command per tick. A full stick starting
        // from rest gives 0.5, 0.9, 1.22 and so on toward 2.5 degrees/tick.
        this.pitchVelocity += (targetPitch - this.pitchVelocity) * ROTATION_ACCEL;
        this.yawVelocity += (targetYaw - this.yawVelocity) * ROTATION_ACCEL;
        this.rollVelocity += (targetRoll - this.rollVelocity) * ROTATION_ACCEL;

        setDroneYaw(Mth.m_14177_(m_146908_() + this.yawVelocity));
        // Pitch is not clamped - it wraps like yaw.
        m_146926_(Mth.m_14177_(m_146909_() + this.pitchVelocity));
        // Roll wraps like yaw, so continuous rolling keeps turning instead of stopping at a limit.
        this.f_19804_.m_135381_(ROLL, Mth.m_14177_(this.f_19804_.m_135370_(ROLL) + this.rollVelocity));
    }

    /**
     * Normal flight mode: apply the accumulated mouse deltas directly to yaw and pitch
     * (pitch clamped to +-90) and reset them.
     */
    private void tickNormalRotation() {
        setDroneYaw(Mth.m_14177_(m_146908_() + this.mouseYawDelta));
        // Normal mode clamps pitch to ±90 because its thrust ignores pitch. FPV-Pro wraps pitch,
        // so the nose can go past vertical.
        m_146926_(Mth.m_14036_(m_146909_() + this.mousePitchDelta, -90f, 90f));
        this.mouseYawDelta = 0f;
        this.mousePitchDelta = 0f;
    }

    /**
     * Set all yaw channels (entity, head, body and their previous values) at once.
     */
    private void setDroneYaw(float yaw) {
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.f_20886_ = yaw;
        this.f_20884_ = yaw;
    }

    public void applyActionMask(int mask, ServerPlayer sender) {
        // One-shot actions fire on the rising edge against the previous mask.
        if (DroneAction.DROP_BOMB.isSet(mask) && !DroneAction.DROP_BOMB.isSet(this.lastActionMask))
            dropBomb(sender);
        if (DroneAction.FIRE_WEAPON.isSet(mask)) {
            boolean minigun = getComponents().getStackInSlot(SLOT_WEAPON).m_41720_() instanceof WeaponItem;
            if (minigun) {
                // A fresh press of fire (rising edge) restarts the 10-tick spin-up. Holding the
                // button keeps counting.
                if (!DroneAction.FIRE_WEAPON.isSet(this.lastActionMask)) this.minigunSpinUpTicks = 0;
                this.minigunSpinUpTicks++;
                // The minigun spins up for 10 ticks, then fires at the configured rate.
                if (minigunSpinUpTicks >= 10) {
                    // Rounds per tick are rpm / 1200, because a minute has 60 × 20 = 1200 ticks at
                    // 20 tps. At 600 rpm the budget grows by 0.5 and fires every other tick. At
                    // 1200 rpm it fires once per tick. At 3000 rpm it grows by 2.5, so two or
                    // three shots go out in one tick and the fractional remainder carries over.
                    this.minigunShotBudget += DroneClientConfig.minigunRpm() / 1200f;
                    while (this.minigunShotBudget >= 1f) {
                        this.minigunShotBudget -= 1f;
                        fireWeapon(sender);
                    }
                } else {
                    // During spin-up the budget is held at 1. The first tick after spin-up then
                    // reaches at least 1 and fires immediately, however low the configured rate.
                    this.minigunShotBudget = 1f;
                }
            } else if (!DroneAction.FIRE_WEAPON.isSet(this.lastActionMask)) {
                fireWeapon(sender);
            }
        } else {
            this.minigunSpinUpTicks = 0;
        }
        // Runs on every call, pressed or not, so the barrel spin can wind down when fire is
        // released.
        updateMinigunSpin(DroneAction.FIRE_WEAPON.isSet(mask));
        if (DroneAction.TOGGLE_TARGET_MODULE.isSet(mask) && !DroneAction.TOGGLE_TARGET_MODULE.isSet(this.lastActionMask))
            toggleTargetModule();
        if (DroneAction.TOGGLE_AUTONOMOUS.isSet(mask) && !DroneAction.TOGGLE_AUTONOMOUS.isSet(this.lastActionMask))
            toggleAutonomous(sender);
        if (DroneAction.RELOAD.isSet(mask) && !DroneAction.RELOAD.isSet(this.lastActionMask)) reload(sender);
        if (DroneAction.TOGGLE_FLIGHT_MODE.isSet(mask) && !DroneAction.TOGGLE_FLIGHT_MODE.isSet(this.lastActionMask))
            toggleFlightMode(sender);
        if (DroneAction.CYCLE_BOMB.isSet(mask) && !DroneAction.CYCLE_BOMB.isSet(this.lastActionMask)) cycleBomb();
        // This must stay last. Every rising-edge test above compares against the mask from the
        // previous call, so updating it earlier would swallow one-shot actions.
        this.lastActionMask = mask;
    }

    /**
     * Server side: take one bomb of the selected type from a Bomb Bag and drop it.
     */
    private void dropBomb(ServerPlayer sender) {
        if (this.m_9236_().f_46443_) return;

        if (!hasBombBag()) {
            sender.m_5661_(Component.m_237113_("No Bomb Bag installed.").m_130940_(ChatFormatting.RED), true);
            return;
        }
        // Re-evaluated here so a bag change since the last tick can't drop a type that has run
        // out.
        updateBombSelection();
        ItemStack selected = getSelectedBombStack();
        // With no selection, any bomb in a Bomb Bag is taken.
        int[] holder = findInBags(BagKind.BOMB,
                s -> s.m_41720_() instanceof BombItem && (selected.m_41619_() || s.m_150930_(selected.m_41720_())));
        if (holder == null) {
            sender.m_5661_(Component.m_237113_("No bombs left in the bag.").m_130940_(ChatFormatting.RED), true);
            return;
        }
        ItemStackHandler bay = getBagContents(holder[0]);
        int slot = holder[1];
        // Some bombs need a minimum altitude above ground to be dropped.
        BombItem bombItem = (BombItem) bay.getStackInSlot(slot).m_41720_();
        // A value of 0 or less skips the altitude check entirely.
        int minAlt = bombItem.getMinSafeDropHeight();
        if (minAlt > 0) {
            double groundDist = DroneCollisionHelper.distanceToGround(this);
            if (groundDist < minAlt) {
                sender.m_5661_(Component.m_237113_("Too low to drop safely - needs at least " + minAlt
                        + " blocks of altitude (" + (int) groundDist + " now).")
                        .m_130940_(ChatFormatting.RED), true);
                m_9236_().m_6263_(null, m_20185_(), m_20186_(), m_20189_(),
                        SoundEvents.f_12507_, SoundSource.PLAYERS, 1f, 1f);
                return;
            }
        }
        // The bomb is taken out only after the altitude check, so a refused drop costs nothing.
        bay.extractItem(slot, 1, false);
        DroneProjectileEntity projectile =
                DroneProjectileEntity.createBomb(this.m_9236_(), this, bombItem);
        this.m_9236_().m_7967_(projectile);
        triggerAnim("action_controller", "bomb_drop");
    }

    /**
     * Server side: drive the installed minigun's barrel spin from the fire input.
     */
    private void updateMinigunSpin(boolean firing) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) return;
        ItemStack weapon = getComponents().getStackInSlot(SLOT_WEAPON);
        if (weapon.m_41720_() instanceof WeaponItem minigun) {
            // The item instance gets an id so the barrel spin targets this installed minigun.
            long id = GeoItem.getOrAssignId(weapon, serverLevel);
            WeaponItem.tickBarrelSpin(minigun, this, id, firing);
        }
    }

    /**
     * Server side: consume one loaded round and spawn a {@link DroneProjectileEntity}. Requires
     * a weapon, an Ammo Bag and loaded ammo.
     */
    private void fireWeapon(ServerPlayer sender) {
        if (!hasWeapon() || this.m_9236_().f_46443_) {
            LOGGER.debug("[brilalor] fireWeapon aborted: hasWeapon={} clientSide={}", hasWeapon(), this.m_9236_().f_46443_);
            return;
        }
        if (!hasAmmoBag() || getLoadedAmmo() <= 0) {
            LOGGER.debug("[brilalor] fireWeapon aborted: hasAmmoBag={} loadedAmmo={}", hasAmmoBag(), getLoadedAmmo());
            sender.m_5661_(Component.m_237113_("Out of ammo - reload first.").m_130940_(ChatFormatting.RED), true);
            return;
        }
        // The round is taken before the projectile spawns. A failure afterwards, such as the
        // handgun animation below, does not refund it.
        this.f_19804_.m_135381_(LOADED_AMMO, getLoadedAmmo() - 1);
        DroneProjectileEntity projectile = DroneProjectileEntity.createWeaponRound(this.m_9236_(), this);
        this.m_9236_().m_7967_(projectile);
        triggerAnim("action_controller", "weapon_fire");
        LOGGER.debug("[brilalor] fireWeapon: remainingAmmo={} projectileId={}", getLoadedAmmo(), projectile.m_19879_());
        // The minigun ejects a casing per shot.
        ItemStack weapon = getComponents().getStackInSlot(SLOT_WEAPON);
        // The casing is ejected just above the drone, facing the drone's yaw.
        if (weapon.m_41720_() instanceof WeaponItem && m_9236_() instanceof ServerLevel casingLevel) {
            PlayerWeaponHelper.ejectCasing(casingLevel, m_20182_().m_82520_(0.0, 0.05, 0.0), m_146908_(), 1);
        }
        if (weapon.m_41720_() instanceof HandgunItem handgun
                && m_9236_() instanceof ServerLevel serverLevel) {
            // Handgun fire animation, triggered on the item's GeckoLib instance.
            try {
                long instanceId = GeoItem.getOrAssignId(weapon, serverLevel);
                handgun.triggerAnim(this, instanceId, "shoot_controller", "shoot");
                LOGGER.debug("[brilalor] triggered handgun shoot animation: instanceId={}", instanceId);
            } catch (Exception e) {
                LOGGER.warn("[brilalor] failed to trigger handgun shoot animation", e);
            }
        }
    }

    /**
     * Caliber-dependent magazine size.
     */
    public int getReloadCapacity() {
        // Anything that is not a handgun, including an empty weapon slot, gets the minigun size.
        return getWeaponStack().m_41720_() instanceof HandgunItem ? HANDGUN_RELOAD_CAPACITY : MINIGUN_RELOAD_CAPACITY;
    }

    /**
     * Fill the magazine with matching ammo from the installed Ammo Bags.
     */
    private void reload(ServerPlayer sender) {
        if (!hasWeapon() || !hasAmmoBag()) {
            sender.m_5661_(Component.m_237113_("Reloading requires a weapon and an Ammo Bag.")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        int capacity = getReloadCapacity();
        // Example: a handgun with 5 loaded needs 7. Stacks of 4 and 10 give 4, then 3, and leave 7
        // behind.
        int deficit = capacity - getLoadedAmmo();
        // A full magazine returns quietly, without a message.
        if (deficit <= 0) return;
        int refilled = 0;
        // Only Ammo Bags are searched, in bag order, and rounds of the wrong caliber are skipped.
        for (int b = 0; b < BAG_SLOTS.length && refilled < deficit; b++) {
            BagItem bagItem = getInstalledBag(b);
            if (bagItem == null || bagItem.getKind() != BagKind.AMMO) continue;
            ItemStackHandler bag = getBagContents(b);
            int bagSize = Math.min(bagItem.getSlots(), bag.getSlots());
            for (int s = 0; s < bagSize && refilled < deficit; s++) {
                ItemStack stack = bag.getStackInSlot(s);
                if (!isValidAmmoFor(stack)) continue;
                int take = Math.min(deficit - refilled, stack.m_41613_());
                bag.extractItem(s, take, false);
                refilled += take;
            }
        }
        if (refilled == 0) {
            sender.m_5661_(Component.m_237113_("No matching ammo in the bag.").m_130940_(ChatFormatting.RED), true);
            return;
        }
        // The load count rises only by what was actually pulled from the bags, so a partial refill
        // is allowed.
        this.f_19804_.m_135381_(LOADED_AMMO, getLoadedAmmo() + refilled);
        sender.m_5661_(Component.m_237113_("Reloaded (" + getLoadedAmmo() + "/" + capacity + ").")
                .m_130940_(ChatFormatting.AQUA), true);
    }

    /**
     * Server side: toggle the Target Module's lock-on.
     */
    private void toggleTargetModule() {
        if (!hasTargetModule()) return;
        // Without a module the toggle is ignored silently, and an existing lock is left as it is.
        this.f_19804_.m_135381_(TARGET_LOCK, !isTargetLockActive());
    }

    /**
     * Server side: toggle autonomous mode - requires both an AI-Card and a CO-Card.
     */
    private void toggleAutonomous(ServerPlayer sender) {
        if (!hasAICard() || !hasCOCard()) {
            sender.m_5661_(Component.m_237113_("Autonomous mode requires an AI-Card and a GPS Card."), true);
            return;
        }
        boolean next = !isAutonomousMode();
        this.f_19804_.m_135381_(AUTONOMOUS_MODE, next);
        if (next) {
            // Enabling records the start point and always begins with the outbound leg toward the
            // CO-Card target.
            this.autonomousStart = m_20183_();
            this.autonomousReturning = false;
        }
    }

    // === Navigation ===

    /**
     * Server side: set the CO-Card's target to the drone's current position.
     */
    public void setWaypointToCurrentPosition() {
        ItemStack coCard = this.components.getStackInSlot(SLOT_CO_CARD);
        if (!coCard.m_41619_()) COCardData.setTarget(coCard, m_20183_());
    }

    // === Interaction ===

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (this.m_9236_().f_46443_) return InteractionResult.SUCCESS;
        ItemStack held = player.m_21120_(hand);
        if (held.m_41720_() instanceof ControllerItem) {
            ControllerItem.link(held, m_20148_());
            player.m_5661_(Component.m_237113_("Controller linked to drone."), true);
            return InteractionResult.CONSUME;
        }
        // Wrench toggles flight mode.
        if (held.m_41720_() instanceof WrenchItem) {
            toggleFlightMode(player);
            return InteractionResult.CONSUME;
        }
        // Sneak-click folds the drone into its item, keeping bag contents and loaded ammo.
        if (player.m_6144_()) {
            ItemStack stored = DroneItem.fromComponents(
                    componentsWithPackedBags(), m_20148_(), getFoldedItem());
            // Loaded rounds travel on the folded item and go back through restoreLoadedAmmo on
            // redeploy.
            stored.m_41784_().m_128405_("LoadedAmmo", getLoadedAmmo());
            if (!player.m_150109_().m_36054_(stored)) player.m_36176_(stored, false);
            // The drone is removed only after its folded item has been handed over, and after a
            // pilot is released, as on the drone's death.
            disconnectPilotOnDeath();
            m_146870_();
            return InteractionResult.CONSUME;
        }
        // Empty hand, not sneaking: open the Drone Hub screen.
        if (held.m_41619_() && !player.m_6144_() && player instanceof ServerPlayer serverPlayer) {
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> serverPlayer),
                    new OpenDroneHubPacket(this.m_19879_()));
            return InteractionResult.CONSUME;
        }
        return super.m_6071_(player, hand);
    }

    // === Menu opening ===

    /**
     * Open the contents view of one of the three installed bags.
     */
    public void openBagMenu(int bagIndex, ServerPlayer player) {
        LOGGER.debug("[brilalor] openBagMenu requested: droneId={} bagIndex={} distanceSq={}",
                this.m_19879_(), bagIndex, m_20280_(player));
        // Beyond 8 blocks the player gets a message. openUpgradesMenu refuses at the same distance
        // without one.
        if (m_20280_(player) > HUB_MENU_MAX_DISTANCE_SQ) {
            player.m_5661_(Component.m_237113_("Too far from the drone.")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        BagItem bagItem = getInstalledBag(bagIndex);
        if (bagItem == null) {
            LOGGER.warn("[brilalor] openBagMenu: no bag installed at index {} (slot {})", bagIndex, BAG_SLOTS[bagIndex]);
            player.m_5661_(Component.m_237113_("No bag installed there anymore.")
                    .m_130940_(ChatFormatting.RED), true);
            return;
        }
        // Report a failure while opening to the player instead of losing it.
        try {
            // The menu gets the bag item found at open time and the live contents handler, not a
            // copy.
            player.m_5893_(new SimpleMenuProvider(
                    (windowId, inv, p) -> new BagMenu(windowId, inv, getBagContents(bagIndex), bagItem, this),
                    Component.m_237113_(bagItem.getKind().getLabel())));
            LOGGER.debug("[brilalor] openBagMenu: openMenu() returned normally, containerMenu={}", player.f_36096_);
        } catch (Exception e) {
            LOGGER.error("[brilalor] openBagMenu: exception while opening bag menu", e);
            player.m_5661_(Component.m_237113_("Error opening bag: " + e).m_130940_(ChatFormatting.RED), false);
        }
    }

    /**
     * Open the drone-upgrade view.
     */
    public void openUpgradesMenu(ServerPlayer player) {
        if (m_20280_(player) > HUB_MENU_MAX_DISTANCE_SQ) return;
        player.m_5893_(new SimpleMenuProvider(
                (windowId, inv, p) -> new UpgradesMenu(windowId, inv, this.upgrades, this),
                Component.m_237113_("Upgrades")));
    }

    /**
     * Open the view of the weapon component slot alone.
     */
    public void openWeaponSlotMenu(ServerPlayer player) {
        if (m_20280_(player) > HUB_MENU_MAX_DISTANCE_SQ) return;
        player.m_5893_(new SimpleMenuProvider(
                (windowId, inv, p) -> new WeaponSlotMenu(windowId, inv,
                        new RangedWrapper(this.components, SLOT_WEAPON, SLOT_WEAPON + 1), this),
                Component.m_237113_("Weapon")));
    }

    /**
     * A player may change this drone's settings unless someone else is piloting it.
     */
    public boolean mayUse(Player player) {
        return m_6084_() && (this.controllingPlayer == null || this.controllingPlayer.equals(player.m_20148_()));
    }

    public boolean isDefenseMode() {
        return this.defenseMode;
    }

    public void setDefenseMode(boolean enabled) {
        this.defenseMode = enabled;
    }

    public boolean isDefenseTargetMobs() {
        return this.defenseTargetMobs;
    }

    public boolean isDefenseTargetPlayers() {
        return this.defenseTargetPlayers;
    }

    public void setDefenseTargets(boolean mobs, boolean players) {
        this.defenseTargetMobs = mobs;
        this.defenseTargetPlayers = players;
    }

    public List<String> getDefenseWhitelist() {
        return this.defenseWhitelist;
    }

    public void setDefenseWhitelist(List<String> names) {
        this.defenseWhitelist = new ArrayList<>(names);
    }

    public void setFollowTarget(@Nullable UUID target) {
        this.followTarget = target;
    }

    /**
     * An EMP hit: the pilot loses the connection and the drone cannot fly for {@code ticks}.
     */
    public void applyEmp(int ticks) {
        this.empTicks = Math.max(this.empTicks, ticks);
        disconnectPilotWithConnectionLost(false);
    }

    /**
     * Rotors turn with a frame, motors and charge, when airborne or when grounded under a pilot.
     * Uses the synced flags, so it holds on the client too.
     */
    public boolean areRotorsTurning() {
        return hasFrame() && hasMotor() && getBatteryLevel() > 0
                && (!m_20096_() || this.f_19804_.m_135370_(PILOTED));
    }

    // === Server tick ===

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Flight, weapons and battery run only on the server. The client keeps only visual roll
        // and tilt state.
        if (!this.m_9236_().f_46443_) {
            serverTick();
        } else {
            tickClientRoll();
            tickPhysicsTilt();
        }
    }

    /**
     * Log the flight state every 100 ticks while a player is piloting this drone.
     */
    private void logDiagnostics() {
        if (this.controllingPlayer == null || !(m_9236_() instanceof ServerLevel)) return;
        // One line every 100 ticks, which is 5 seconds at 20 tps.
        if (++this.diagnosticLogTimer < 100) return;
        this.diagnosticLogTimer = 0;
        float maxRange = currentMaxRangeBlocks();
        // The distance is -1 while no pilot position is held.
        double dist = this.frozenPlayerPos != null ? m_20182_().m_82546_(this.frozenPlayerPos).m_82553_() : -1.0D;

        ChunkPos droneChunk = new ChunkPos(m_20183_());
        boolean ticketMatches = Objects.equals(this.forcedChunkPos, droneChunk);
        LOGGER.debug("[brilalor] flight diag: pos={} vel={} distanceFromHome={} maxRange={} canFly={} battery={} ticksSinceInput={} inputFwd={} inputStrafe={} inputVert={} ticketChunk={} droneChunk={} ticketMatches={} isAlive={} removalReason={}",
                m_20182_(), m_20184_(), dist, maxRange, hasFrame() && hasMotor() && hasBattery() && getBatteryLevel() > 0 && !isOverweight() && this.empTicks <= 0, getBatteryLevel(), ticksSinceInput, this.inputKeyForward, this.inputKeyStrafe, this.inputKeyVertical, this.forcedChunkPos, droneChunk, ticketMatches, m_6084_(), m_146911_());
    }

    private void serverTick() {
        logDiagnostics();
        // Runs before movement, so the pilot is reset to the frozen spot on every tick the drone
        // flies.
        freezeControllingPlayer(); // the pilot is held in place while flying
        tickPostFlightKeepalive();

        // Publish the weight snapshot for client displays.
        this.f_19804_.m_135381_(DISPLAY_TOTAL_WEIGHT, getTotalWeightKg());
        // Published every tick, because bag contents and ammo change the weight without touching
        // component slots.
        this.f_19804_.m_135381_(DISPLAY_TOTAL_CAPACITY, getTotalCapacityKg());
        this.f_19804_.m_135381_(DISPLAY_PAYLOAD_WEIGHT, getPayloadWeightKg());
        this.f_19804_.m_135381_(DISPLAY_PAYLOAD_CAPACITY, getPayloadCapacityKg());
        tickPropellerDamage();

        // Also corrects the selection when the bags change, so the HUD never shows a type that is
        // out of stock.
        updateBombSelection(); // keeps the HUD's bomb type/count in sync with the bags

        syncWeaponStack();

        if (this.empTicks > 0) this.empTicks--;
        // A running automation job moves the drone itself this tick; it waits while an EMP lasts.
        if (this.empTicks <= 0 && tickAutomationJob()) return;

        if (this.weaponCooldown > 0) this.weaponCooldown--;

        // Nothing from here down runs on ticks the automation job claims, including the input
        // timeout, rotation, range checks and battery drain.
        this.ticksSinceInput++;
        // After 10 ticks (half a second at 20 tps) with no input packet, the sticks read as
        // centred and the drone stops being driven.
        if (this.ticksSinceInput > 10) {
            this.inputKeyForward = 0f;
            this.inputKeyStrafe = 0f;
            this.inputKeyVertical = 0f;
            this.inputKeyRoll = 0f;
        }

        // Flying needs frame, motors, a charged battery, no overweight and no EMP.
        boolean canFly = hasFrame() && hasMotor() && hasBattery() && getBatteryLevel() > 0 && !isOverweight() && this.empTicks <= 0;

        // Low battery => return home, overriding both autonomous and manual flight.
        boolean emergencyReturn = canFly && (getBatteryLevel() <= LOW_BATTERY_RETURN_PERCENT);

        // Emergency return counts as autonomous, so it also suppresses manual rotation and mouse
        // look below.
        boolean autonomous = emergencyReturn || (isAutonomousMode() && hasAICard() && hasCOCard() && canFly);

        boolean proMode = isFpvProMode();
        // Mouse look only applies in normal manual flight.
        if (!canFly || autonomous || proMode) {
            // Mouse deltas are thrown away rather than kept. Otherwise they would pile up and be
            // applied in one jump when normal manual flight resumes.
            this.mouseYawDelta = 0f;
            this.mousePitchDelta = 0f;
        }
        // Mode-specific rotation: FPV-Pro integrates the stick rates; Normal mode applies the
        // mouse-look deltas.
        if (canFly && !autonomous) {
            if (proMode) {
                tickRotation();
            } else {
                float startYaw = m_146908_(), startPitch = m_146909_();
                Vec3 startPos = this.m_20182_();
                tickNormalRotation();
                // One normal-mode line every 10 ticks, half a second at 20 tps.
                if (++this.normalModeDiagTimer >= 10) {
                    this.normalModeDiagTimer = 0;
                    LOGGER.debug("[brilalor] normal-mode diag: mouseYawDelta={} mousePitchDelta={} "
                                    + "yaw {}->{} pitch {}->{} pos={} vel={}",
                            this.mouseYawDelta, this.mousePitchDelta,
                            startYaw, m_146908_(), startPitch, m_146909_(), startPos, this.m_20184_());
                }
            }
        }
        // An unpiloted drone, or one that can't fly, always self-levels. A piloted normal-mode
        // drone only levels its roll. FPV-Pro keeps its attitude.
        if (this.controllingPlayer != null && canFly) {
            // While piloted, Normal mode eases only the roll back to level; FPV-Pro keeps its attitude.
            if (!proMode) easeRollToLevel();
        } else {
            selfLevel();
        }

        // Target velocity.
        Vec3 target;
        // A complete drone with an empty battery sinks slowly at 0.08 and stops once grounded. Any
        // other drone that cannot fly (missing parts or overweight) falls at 0.3.
        boolean batteryDead = hasFrame() && hasMotor() && hasBattery() && getBatteryLevel() <= 0;
        if (batteryDead) {
            target = new Vec3(0, this.m_20096_() ? 0 : -0.08D, 0);
        } else if (!canFly) {
            target = new Vec3(0, -0.3D, 0);
        } else if (emergencyReturn) {
            target = tickReturnHome();
        } else if (autonomous) {
            target = tickAutonomous();
        } else if (proMode) {
            target = tickManual();
        } else {
            target = tickManualNormal();
        }

        // Collision avoidance adjusts the target velocity while flying.
        if (canFly) target = DroneCollisionHelper.process(this, target, autonomous);

        // Slow outward movement near the edge of the antenna range.
        target = applyAntennaRangeSteering(target);

        // Acceleration ramp.
        Vec3 cur = this.m_20184_();
        // Each tick velocity moves 15% of the way toward the target. From rest toward 0.8 it goes
        // 0.12, 0.222, 0.309 and so on, reaching about 80% of the target after 10 ticks (0.85^10 ≈
        // 0.2).
        Vec3 next = cur.m_82549_(target.m_82546_(cur).m_82490_(ACCEL_FACTOR));
        double speed = next.m_82553_();
        // The whole vector is rescaled, keeping its direction, so no speed exceeds 0.8 blocks/tick
        // (16 blocks/s). Full horizontal thrust plus full climb, about 1.13, is cut to 0.8.
        if (speed > MAX_SPEED) next = next.m_82490_(MAX_SPEED / speed);
        this.m_20256_(next);

        // Movement uses the capped velocity. The range watchdog below runs afterwards, on the
        // position just reached.
        this.m_6478_(MoverType.SELF, this.m_20184_());

        enforceAntennaRange();

        // Keep its chunks loaded while a pilot is controlling it.
        if (this.controllingPlayer != null && this.m_9236_() instanceof ServerLevel sl) {
            // Called on every piloted tick as well as from freezeControllingPlayer. This is cheap
            // because the ticket is only moved when its chunk or radius changes.
            updateForcedChunkTicket(sl, new ChunkPos(m_20183_()), KEEPALIVE_CHUNK_RADIUS);
        }

        // Battery drain only while moving.
        if (canFly && (Math.abs(next.f_82479_) > 0.01 || Math.abs(next.f_82480_) > 0.01 || Math.abs(next.f_82481_) > 0.01)) {
            // Hovering in place does not drain. A drain step is only counted when some axis of the
            // new velocity exceeds 0.01 blocks/tick.
            drainBattery();
        }
    }

    /**
     * Maximum antenna range in blocks (server view distance minus RANGE_MARGIN_CHUNKS, in
     * blocks); -1 without an antenna.
     */
    private float currentMaxRangeBlocks() {
        ItemStack antenna = this.components.getStackInSlot(SLOT_ANTENNA);
        if (antenna.m_41720_() instanceof AntennaItem && this.m_9236_() instanceof ServerLevel server) {
            // The range follows the server's view distance. At 10 chunks it is (10 - 2) × 16 = 128
            // blocks. At a view distance of 2 or less it is 0.
            int viewDistanceChunks = server.m_7654_().m_6846_().m_11312_();
            int rangeChunks = java.lang.Math.max(0, viewDistanceChunks - RANGE_MARGIN_CHUNKS);
            // Returns -1 without an antenna, or when the level is not a server level. Callers
            // treat a negative range as "no limit".
            return rangeChunks * 16f;
        }
        return -1f;
    }

    /**
     * Within the last RANGE_STEERING_ZONE blocks of antenna range, scale down the velocity
     * component pointing away from the pilot; the clamp in {@link #enforceAntennaRange} is the
     * fallback.
     */
    private Vec3 applyAntennaRangeSteering(Vec3 requestedDelta) {
        if (this.frozenPlayerPos == null) return requestedDelta;

        float maxRange = currentMaxRangeBlocks();
        if (maxRange < 0f) return requestedDelta;

        Vec3 toPlayer = m_20182_().m_82546_(this.frozenPlayerPos);
        double distance = toPlayer.m_82553_();
        // With a 128-block range the zone starts at 104 blocks. Ranges under 24 blocks start the
        // zone at the pilot.
        double zoneStart = java.lang.Math.max(0D, maxRange - RANGE_STEERING_ZONE);
        // The tiny-distance guard prevents the division by distance below.
        if (distance < zoneStart || distance < 1.0E-4D) return requestedDelta;

        Vec3 outward = toPlayer.m_82490_(1D / distance);
        double outwardDelta = requestedDelta.m_82526_(outward);
        // Inward and purely sideways motion pass through unchanged. Only motion heading away from
        // the pilot is scaled.
        if (outwardDelta <= 0D) return requestedDelta;

        // Outward speed falls linearly to zero at the range limit.
        double progress = Mth.m_14008_((distance - zoneStart) / RANGE_STEERING_ZONE, 0D, 1D);
        // Example with a 128-block range: at 116 blocks progress is (116 - 104) / 24 = 0.5, so
        // half the outward speed remains. At 128 blocks none remains.
        double allowedOutward = outwardDelta * (1D - progress);
        // The sideways part is kept whole, so the drone can still circle the pilot at the range
        // edge.
        Vec3 tangential = requestedDelta.m_82546_(outward.m_82490_(outwardDelta));
        return tangential.m_82549_(outward.m_82490_(allowedOutward));
    }

    /**
     * Radio-range watchdog, run after movement: publishes distance and range, drops the
     * connection beyond range + RANGE_BREACH_THRESHOLD and otherwise clamps the drone back
     * inside the range.
     */
    private void enforceAntennaRange() {
        // A drone with no pilot position has no range limit, and both display values read 0.
        if (this.frozenPlayerPos == null) {
            this.f_19804_.m_135381_(DISPLAY_HOME_DISTANCE, 0f);
            this.f_19804_.m_135381_(DISPLAY_MAX_RANGE, 0f);
            return;
        }

        float maxRange = currentMaxRangeBlocks();
        Vec3 toPlayer = m_20182_().m_82546_(this.frozenPlayerPos);
        float distance = (float) toPlayer.m_82553_();
        this.f_19804_.m_135381_(DISPLAY_HOME_DISTANCE, distance);
        // A range of -1 (no antenna) shows as 0 on the client.
        this.f_19804_.m_135381_(DISPLAY_MAX_RANGE, java.lang.Math.max(0f, maxRange));
        // Distance is still published without an antenna, but no range is enforced.
        if (maxRange < 0f) return;

        // With a 128-block range, going past 132 blocks drops the connection. Between 128 and 132
        // the drone is clamped back onto the 128-block sphere instead.
        if (distance > maxRange + RANGE_BREACH_THRESHOLD) {
            disconnectPilotWithConnectionLost(true);
            return;
        }

        if (distance > maxRange) {
            // Pull the drone back onto the range sphere and remove its outward velocity.
            Vec3 outward = toPlayer.m_82490_(1.0D / distance);
            // This places the drone exactly maxRange from the pilot along its current bearing.
            Vec3 contained = this.frozenPlayerPos.m_82549_(outward.m_82490_(maxRange));
            this.m_6034_(contained.f_82479_, contained.f_82480_, contained.f_82481_);

            Vec3 velocity = this.m_20184_();
            double outwardSpeed = velocity.m_82526_(outward);
            // Only the outward part of velocity is removed. Sideways and inward motion survive the
            // clamp.
            if (outwardSpeed > 0) {
                this.m_20256_(velocity.m_82546_(outward.m_82490_(outwardSpeed)));
            }
        }
    }

    // === Ticking ===

    protected void drainBattery() {
        ItemStack battery = this.components.getStackInSlot(SLOT_BATTERY);
        // One percent drains every lifetime/100 moving ticks. A battery with 24000 lifetime ticks
        // loses a percent every 240 ticks. The floor of 1 means a lifetime under 100 ticks still
        // drains one percent per tick instead of dividing down to zero.
        int interval = battery.m_41720_() instanceof BatteryItem b ? Math.max(1, b.getLifetimeTicks() / 100) : BATTERY_DRAIN_INTERVAL_TICKS;
        this.batteryDrainTimer++;
        if (this.batteryDrainTimer >= interval) {
            this.batteryDrainTimer = 0;
            // The level never drops below 0. The battery item keeps the same percentage, so a
            // removed battery carries its charge.
            int next = Math.max(0, getBatteryLevel() - 1);
            this.f_19804_.m_135381_(BATTERY_LEVEL, next);
            // Mirror the level onto the battery item.
            if (battery.m_41720_() instanceof BatteryItem) BatteryItem.setChargePercent(battery, next);
        }
    }

    private void freezeControllingPlayer() {
        if (this.controllingPlayer == null || this.frozenPlayerPos == null
                || !(m_9236_() instanceof ServerLevel sl)) return;
        Entity player = sl.m_8791_(this.controllingPlayer);
        if (player instanceof ServerPlayer sp) {
            // The pilot is put back at the held spot with zero velocity on every tick.
            // disconnectPilotWithConnectionLost undoes the extra state set here.
            sp.m_20256_(Vec3.f_82478_);
            sp.m_6034_(this.frozenPlayerPos.f_82479_, this.frozenPlayerPos.f_82480_, this.frozenPlayerPos.f_82481_);
            sp.f_19789_ = 0f;
            sp.m_20242_(true);
            // Keep the drone's chunks loaded.
            updateForcedChunkTicket(sl, new ChunkPos(m_20183_()), KEEPALIVE_CHUNK_RADIUS);
        }
    }

    /**
     * While piloted, keep the keepalive budget full; once unpiloted, count it down, keep the
     * chunk ticket on the drone meanwhile and drop it when the budget runs out.
     */
    private void tickPostFlightKeepalive() {
        if (this.controllingPlayer != null) {
            // While piloted the budget is held at 600, so the countdown always starts full when
            // control ends.
            this.postFlightTicketTicks = POST_FLIGHT_KEEPALIVE_TICKS;
            return;
        }
        if (this.postFlightTicketTicks <= 0 || !(m_9236_() instanceof ServerLevel sl)) return;
        this.postFlightTicketTicks--;
        // During the countdown the ticket follows the drone. When it reaches 0 the ticket is
        // released, 600 ticks (30 s) after control ends.
        if (this.postFlightTicketTicks > 0) {
            updateForcedChunkTicket(sl, new ChunkPos(m_20183_()), KEEPALIVE_CHUNK_RADIUS);
        } else {
            updateForcedChunkTicket(sl, null, 0);
        }
    }

    /**
     * Move the chunk ticket (RANGE_TICKET) to a new center/radius, releasing the old one first.
     */
    private void updateForcedChunkTicket(ServerLevel sl, @Nullable ChunkPos newCenter, int radius) {
        // Unchanged center and radius mean no work. Otherwise the old ticket is released before
        // the new one is added, so at most one is held.
        if (Objects.equals(this.forcedChunkPos, newCenter) && this.forcedChunkRadius == radius) return;
        if (this.forcedChunkPos != null) {
            sl.m_7726_().m_8438_(RANGE_TICKET, this.forcedChunkPos, this.forcedChunkRadius, this.forcedChunkPos);
        }
        if (newCenter != null) {
            sl.m_7726_().m_8387_(RANGE_TICKET, newCenter, radius, newCenter);
        }
        this.forcedChunkPos = newCenter;
        // The radius is stored as 0 whenever no ticket is held.
        this.forcedChunkRadius = newCenter != null ? radius : 0;
    }

    // === Manual piloting ===

    /**
     * Lerp helper; extrapolates when delta > 1 or delta < 0.
     */
    private static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    /**
     * FPV-Pro thrust: the vertical input drives the drone along its nose direction.
     */
    private Vec3 tickManual() {
        float throttle = this.inputKeyVertical;
        Vec3 lookDir = m_20171_(m_146909_(), m_146908_());
        // Thrust follows the nose, so climbing means pitching up. The maximum is 0.8 blocks/tick
        // at full throttle.
        return lookDir.m_82490_(throttle * 0.8);
    }

    /**
     * Normal-mode thrust: horizontal forward/strafe relative to yaw, independent of pitch, plus
     * the vertical input.
     */
    private Vec3 tickManualNormal() {
        Vec3 forward = normalForwardVector();
        Vec3 right = normalRightVector();
        Vec3 horizontal = forward.m_82490_(this.inputKeyForward).m_82549_(right.m_82490_(this.inputKeyStrafe));
        // Full forward plus full strafe gives a length of √2. It is normalized to 1, so diagonals
        // are no faster than straight lines.
        if (horizontal.m_82556_() > 1.0) horizontal = horizontal.m_82541_(); // no diagonal boost
        // Horizontal and vertical are each capped at 0.8, and the final speed cap in serverTick
        // limits the combined vector.
        return new Vec3(horizontal.f_82479_ * 0.8, this.inputKeyVertical * 0.8, horizontal.f_82481_ * 0.8);
    }

    /**
     * Horizontal facing vector for Normal mode, pitch-independent (yaw only).
     */
    private Vec3 normalForwardVector() {
        double yaw = java.lang.Math.toRadians(m_146908_());
        return new Vec3(-java.lang.Math.sin(yaw), 0, java.lang.Math.cos(yaw));
    }

    /**
     * Horizontal right vector for Normal mode - forward rotated +90 about Y.
     */
    private Vec3 normalRightVector() {
        double yaw = java.lang.Math.toRadians(m_146908_() + 90);
        return new Vec3(-java.lang.Math.sin(yaw), 0, java.lang.Math.cos(yaw));
    }

    // === Autonomous behavior ===

    /**
     * Travels start <-> CO-Card target.
     */
    private Vec3 tickAutonomous() {
        ItemStack coCard = this.components.getStackInSlot(SLOT_CO_CARD);
        BlockPos destination = autonomousReturning ? autonomousStart : COCardData.getTarget(coCard);
        Vec3 vel = flyToward(destination);
        if (vel == null) {
            // Arrived - flip to the other leg.
            autonomousReturning = !autonomousReturning;
            // On arrival the legs swap and the drone gets no thrust for this tick. It starts back
            // toward the other end on the next tick.
            return Vec3.f_82478_;
        }
        return vel;
    }

    /**
     * Returns to the home position.
     */
    private Vec3 tickReturnHome() {
        Vec3 vel = flyToward(homePosition);
        // Once home, the drone holds there with zero thrust for as long as the battery stays at or
        // below the return threshold.
        return vel != null ? vel : Vec3.f_82478_;
    }

    /**
     * Simple proportional flight toward target. Returns null on arrival.
     */
    @Nullable
    private Vec3 flyToward(BlockPos target) {
        Vec3 tgt = Vec3.m_82512_(target);
        Vec3 delta = tgt.m_82546_(m_20182_());
        double horiz = delta.m_165924_();
        // Arrival means within 2 blocks horizontally and 2 vertically of the target.
        if (horiz < 2.0 && Math.abs(delta.f_82480_) < 2.0) return null; // arrived

        // When the target lies straight above or below, the horizontal direction is zero and only
        // vertical speed is produced.
        Vec3 dir = horiz > 1e-4 ? new Vec3(delta.f_82479_, 0, delta.f_82481_).m_82541_() : Vec3.f_82478_;
        // Turn gradually toward the direction of travel.
        double desiredYaw = Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_));
        // Yaw moves 10% of the remaining angle per tick toward the direction of travel, the short
        // way round.
        setDroneYaw(Mth.m_14177_((float) lerp(0.1, m_146908_(),
                m_146908_() + Mth.m_14177_((float) desiredYaw - m_146908_()))));

        // Vertical speed scales with the height gap up to 4 blocks. A 2-block gap gives 0.5 × 0.8
        // = 0.4 blocks/tick, and 4 or more gives the full 0.8.
        double vy = Math.signum(delta.f_82480_) * Math.min(1.0, Math.abs(delta.f_82480_) / 4.0);
        return new Vec3(dir.f_82479_ * 0.8, vy * 0.8, dir.f_82481_ * 0.8);
    }

    // === Destruction / drops / persistence ===

    @Override
    public void m_6667_(DamageSource damageSource) {
        // Guards against a second death call dropping the parts twice.
        if (this.m_213877_()) return; // already removed
        // The pilot is released before the drone is removed, so they aren't left held in place.
        disconnectPilotOnDeath();

        if (this.m_9236_() instanceof ServerLevel sl) {
            sl.m_8767_(ParticleTypes.f_123755_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                    15, 0.3, 0.3, 0.3, 0.02);
            // A small explosion that doesn't break blocks.
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    1.0f, Level.ExplosionInteraction.NONE);
            dropWreckParts();
        }
        this.m_146870_();
    }

    /**
     * Scatter the drone's parts as items: the frame turns into its salvage, other parts may
     * break. The inventories are cleared afterwards.
     */
    private void dropWreckParts() {
        // Uses the packed copy, so dropped bags carry their contents.
        ItemStackHandler parts = componentsWithPackedBags(); // bags carry their contents
        for (int i = 0; i < parts.getSlots(); i++) {
            ItemStack part = parts.getStackInSlot(i);
            if (part.m_41619_()) continue;
            // The destroyed frame drops its salvage, if any.
            if (part.m_41720_() instanceof DroneFrameItem) {
                // A destroyed frame never drops itself, only its salvage, which may be nothing.
                part = BrokenParts.frameSalvage(part.m_41720_());
                if (part.m_41619_()) continue;
            }
            // Any other part rolls its break chance.
            else if (BrokenParts.rollBreak(part, this.f_19796_))
                BrokenParts.setBroken(part, true);
            ItemEntity drop = this.m_5552_(part, 0.5f);
            if (drop != null) {
                drop.m_20334_((this.f_19796_.m_188500_() - 0.5) * 0.3, 0.25, (this.f_19796_.m_188500_() - 0.5) * 0.3);
            }
        }
        // Inventories are cleared after the drops, so nothing can be dropped or saved a second
        // time.
        for (int i = 0; i < this.components.getSlots(); i++) this.components.setStackInSlot(i, ItemStack.f_41583_);
        for (int b = 0; b < BAG_SLOTS.length; b++) {
            ItemStackHandler bagContents = getBagContents(b);
            for (int i = 0; i < bagContents.getSlots(); i++) bagContents.setStackInSlot(i, ItemStack.f_41583_);
        }
    }

    /**
     * Release a piloting player when the drone is destroyed.
     */
    private void disconnectPilotOnDeath() {
        disconnectPilotWithConnectionLost(false);
    }

    /**
     * Releases the pilot, clears their controller's active flag and sends them the FPV-off and
     * connection-lost packets.
     * @param antenna true when the connection was lost by leaving the antenna range
     */
    private void disconnectPilotWithConnectionLost(boolean antenna) {
        // Does nothing without a pilot or outside a server level. An offline pilot gets no
        // packets, but control is still cleared below.
        if (this.controllingPlayer == null || !(m_9236_() instanceof ServerLevel sl)) return;
        Entity player = sl.m_8791_(this.controllingPlayer);
        if (player instanceof ServerPlayer sp) {
            sp.m_20242_(false);
            ControllerItem.clearActiveFlag(sp, this.m_20148_());
            PacketDistributor.PacketTarget target = PacketDistributor.PLAYER.with(() -> sp);
            NetworkHandler.CHANNEL.send(target, new FPVTogglePacket(this.m_19879_(), false));
            NetworkHandler.CHANNEL.send(target, new DroneConnectionLostPacket(antenna));
        }
        // Clearing control here also starts the post-flight chunk keepalive.
        setControllingPlayer(null, null);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each inventory is resized and loaded with its own safety owner, so one bad section only
        // affects that part.
        if (tag.m_128441_("Inventory"))
            loadComponentsCompat(this.components, tag.m_128469_("Inventory"), safetyOwner(m_20148_(), "parts"));
        // Bag contents have their own keys; the old "AmmoBag" key loads into bag 1.
        if (tag.m_128441_("BagContents1"))
            loadBagCompat(this.bagContents1, tag.m_128469_("BagContents1"), safetyOwner(m_20148_(), "bag 1"));
        else if (tag.m_128441_("AmmoBag"))
            loadBagCompat(this.bagContents1, tag.m_128469_("AmmoBag"), safetyOwner(m_20148_(), "bag 1"));
        // The old "AmmoBag" key is read only when no "BagContents1" exists. Bags 2 and 3 have no
        // older form.
        if (tag.m_128441_("BagContents2"))
            loadBagCompat(this.bagContents2, tag.m_128469_("BagContents2"), safetyOwner(m_20148_(), "bag 2"));
        if (tag.m_128441_("BagContents3"))
            loadBagCompat(this.bagContents3, tag.m_128469_("BagContents3"), safetyOwner(m_20148_(), "bag 3"));
        if (tag.m_128441_("Upgrades"))
            DataSafety.load(this.upgrades, tag.m_128469_("Upgrades"), safetyOwner(m_20148_(), "upgrades"));
        // With tracked frame health the saved entity health is kept: mark the frame as already
        // synced and only take its max health.
        ItemStack storedFrame = this.components.getStackInSlot(SLOT_FRAME);
        // Set the tracked frame before refreshComponentFlags below. Otherwise syncHealthWithFrame
        // would see a new frame and overwrite the saved entity health with the frame's stored
        // value. Saves without the flag take their health from the frame.
        if (tag.m_128471_("FrameHealthTracked")) {
            this.healthFrame = storedFrame;
            if (storedFrame.m_41720_() instanceof DroneFrameItem fi) {
                AttributeInstance maxHealth = m_21051_(Attributes.f_22276_);
                if (maxHealth != null) maxHealth.m_22100_(fi.getMaxHealth());
            }
        }
        // Must run after the component slots load, so flags, weapon stack and bag kinds reflect
        // the loaded parts. The synced values written after it then come from the tag.
        refreshComponentFlags();
        this.f_19804_.m_135381_(LOADED_AMMO, tag.m_128451_("LoadedAmmo"));
        this.f_19804_.m_135381_(BATTERY_LEVEL, tag.m_128451_("BatteryLevel"));
        this.f_19804_.m_135381_(AUTONOMOUS_MODE, tag.m_128471_("AutonomousMode"));
        this.f_19804_.m_135381_(FPV_PRO_MODE, tag.m_128471_("FpvProMode"));

        // The pilot is restored with the spot they are held at, as when they took control.
        if (tag.m_128403_("ControllingPlayer")) setControllingPlayer(tag.m_128342_("ControllingPlayer"),
                tag.m_128441_("PilotHeldX") ? new Vec3(tag.m_128459_("PilotHeldX"),
                        tag.m_128459_("PilotHeldY"), tag.m_128459_("PilotHeldZ")) : null);
        if (tag.m_128441_("AutonomousStart")) this.autonomousStart = BlockPos.m_122022_(tag.m_128454_("AutonomousStart"));
        this.autonomousReturning = tag.m_128471_("AutonomousReturning");

        if (tag.m_128441_("HomePosition")) this.homePosition = BlockPos.m_122022_(tag.m_128454_("HomePosition"));
        this.empTicks = tag.m_128451_("EmpTicks");
        this.defenseMode = tag.m_128471_("DefenseMode");
        if (tag.m_128441_("DefenseTargetMobs")) this.defenseTargetMobs = tag.m_128471_("DefenseTargetMobs");
        this.defenseTargetPlayers = tag.m_128471_("DefenseTargetPlayers");
        this.defenseWhitelist = new ArrayList<>();
        ListTag names = tag.m_128437_("DefenseWhitelist", 8);
        for (int i = 0; i < names.size(); i++) this.defenseWhitelist.add(names.m_128778_(i));
        this.followTarget = tag.m_128403_("FollowTarget") ? tag.m_128342_("FollowTarget") : null;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", this.components.serializeNBT());
        tag.m_128365_("BagContents1", this.bagContents1.serializeNBT());
        tag.m_128365_("BagContents2", this.bagContents2.serializeNBT());
        tag.m_128365_("BagContents3", this.bagContents3.serializeNBT());
        tag.m_128365_("Upgrades", this.upgrades.serializeNBT());
        // Component summary.
        CompoundTag flags = new CompoundTag();
        flags.m_128379_("hasFrame", hasFrame());
        flags.m_128379_("hasMotor", hasMotor());
        flags.m_128379_("hasBattery", hasBattery());
        flags.m_128379_("hasCamera", hasCamera());
        flags.m_128379_("hasAntenna", hasAntenna());
        flags.m_128379_("hasBomb", hasBomb());
        flags.m_128379_("hasWeapon", hasWeapon());
        flags.m_128379_("hasAICard", hasAICard());
        flags.m_128379_("hasCOCard", hasCOCard());
        flags.m_128379_("hasTargetModule", hasTargetModule());
        flags.m_128379_("hasBag", hasBag());
        tag.m_128365_("DroneComponents", flags);

        tag.m_128405_("LoadedAmmo", getLoadedAmmo());
        // Marks saves whose entity health is authoritative over the frame's stored health.
        tag.m_128379_("FrameHealthTracked", true);
        tag.m_128405_("BatteryLevel", getBatteryLevel());
        tag.m_128379_("AutonomousMode", isAutonomousMode());
        tag.m_128379_("FpvProMode", isFpvProMode());
        if (this.controllingPlayer != null) tag.m_128362_("ControllingPlayer", this.controllingPlayer);
        if (this.frozenPlayerPos != null) {
            tag.m_128347_("PilotHeldX", this.frozenPlayerPos.f_82479_);
            tag.m_128347_("PilotHeldY", this.frozenPlayerPos.f_82480_);
            tag.m_128347_("PilotHeldZ", this.frozenPlayerPos.f_82481_);
        }
        // The autonomous start and home position are always written, even when never set. They
        // default to the origin block.
        tag.m_128356_("AutonomousStart", this.autonomousStart.m_121878_());
        tag.m_128379_("AutonomousReturning", this.autonomousReturning);

        tag.m_128356_("HomePosition", this.homePosition.m_121878_());
        tag.m_128405_("EmpTicks", this.empTicks);
        tag.m_128379_("DefenseMode", this.defenseMode);
        tag.m_128379_("DefenseTargetMobs", this.defenseTargetMobs);
        tag.m_128379_("DefenseTargetPlayers", this.defenseTargetPlayers);
        ListTag names = new ListTag();
        for (String name : this.defenseWhitelist) names.add(StringTag.m_129297_(name));
        tag.m_128365_("DefenseWhitelist", names);
        if (this.followTarget != null) tag.m_128362_("FollowTarget", this.followTarget);
    }

    // === GeckoLib ===

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement_controller", 5, state -> {
            double speed = m_20184_().m_165924_();
            // An obstacle warning overrides every movement animation.
            if (isObstacleWarning()) return state.setAndContinue(RawAnimation.begin().thenLoop("obstacle_warning"));
            // Only horizontal speed above 0.05 blocks/tick counts as flying, so a pure climb or
            // descent shows idle.
            if (speed > 0.05) {
                // Turning animations need a yaw rate beyond ±0.5 degrees/tick. Only FPV-Pro
                // rotation changes that rate.
                if (this.yawVelocity < -0.5f) return state.setAndContinue(RawAnimation.begin().thenLoop("turning_left"));
                if (this.yawVelocity > 0.5f) return state.setAndContinue(RawAnimation.begin().thenLoop("turning_right"));
                return state.setAndContinue(RawAnimation.begin().thenLoop("flying"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
        }));
        // This controller stays stopped until triggered. The animation names must match the
        // triggerAnim calls in dropBomb and fireWeapon.
        controllers.add(new AnimationController<>(this, "action_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("bomb_drop", RawAnimation.begin().thenPlay("bomb_drop"))
                .triggerableAnim("weapon_fire", RawAnimation.begin().thenPlay("weapon_fire")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    // === Drone Item lifecycle ===

    /**
     * The Drone Item this drone folds into.
     */
    public Item getFoldedItem() {
        return ModItems.DRONE_ITEM.get();
    }

    /**
     * Advance an automation job bound to this drone. True = the job moves the drone this tick
     * and the rest of the server tick is skipped. The base class has no job.
     */
    protected boolean tickAutomationJob() {
        // Subclasses that run a job return true, which skips flight control for that tick.
        return false;
    }

    // === Properties ===

    /**
     * Drones can be picked (hit and interacted with).
     */
    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Release the chunk ticket on any removal.
        if (this.forcedChunkPos != null && m_9236_() instanceof ServerLevel sl) {
            // Any removal, whether folded, killed or unloaded, gives up the chunk ticket, so it
            // does not outlive the drone.
            updateForcedChunkTicket(sl, null, 0);
        }
        super.m_142687_(reason);
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    protected void m_7324_(Entity pusher) {
    }

    @Override
    public void m_7334_(Entity pusher) {
    }

    /**
     * Server side: spinning propellers hurt living entities touching the drone while the rotors
     * turn - airborne, or on the ground while piloted. The pilot and other drones are spared.
     */
    private void tickPropellerDamage() {
        // Damage comes in pulses, 2 points once every 20 ticks (one second at 20 tps), not on
        // every tick of contact.
        if (++this.propellerDamageTimer < PROPELLER_DAMAGE_INTERVAL) return;
        this.propellerDamageTimer = 0;
        // Rotors count as turning only with a frame, all motors and charge. They turn when
        // airborne, or when grounded under a pilot.
        boolean rotorsTurning = hasFrame() && hasMotor() && getBatteryLevel() > 0 && (!m_20096_() || this.controllingPlayer != null);
        if (!rotorsTurning) return;
        // The search box reaches 0.15 blocks past the drone's bounds. The drone itself, dead
        // entities, every drone and the current pilot are excluded.
        for (LivingEntity entity : m_9236_().m_6443_(LivingEntity.class,
                m_20191_().m_82400_(0.15),
                e -> e != this && e.m_6084_()
                        && !(e instanceof DroneEntity)
                        && !(this.controllingPlayer != null && this.controllingPlayer.equals(e.m_20148_())))) {
            entity.m_6469_(m_9236_().m_269111_().m_269333_(this), PROPELLER_DAMAGE);
        }
    }

    @Override
    public boolean m_6128_() {
        return true;
    }

    @Override
    protected boolean m_7341_(Entity vehicle) {
        return false;
    }

    @Override
    public boolean m_20068_() {
        return true;
    }
}
