/*
 * Flies a logistics drone on a fixed three-leg round trip (pickup, delivery, back to pickup),
 * taking the pickup container's items into its nine-slot cargo and unloading them at the delivery
 * container. startLogisticsJob validates the drone and the card route, builds the legs and starts
 * the first one. tickAutomationJob then drives each leg through ascend, cruise, descend and pause,
 * with beginLeg, tickVertical, tickCruise, tickPause and onLegArrival handing control to one
 * another. The phase and remaining ETA live in synced entity data so getters can read them; legs,
 * targets and timers are plain fields, and all of it is written to and read back from the entity's
 * tag.
 */
package com.brilalor.entity;

import com.brilalor.blockentity.LogisticsContainerBlockEntity;
import com.brilalor.item.LogisticsCardItem;
import com.brilalor.item.TabletItem;
import com.brilalor.registry.ModItems;
import com.brilalor.util.DataSafety;
import com.brilalor.util.DroneCollisionHelper;
import com.brilalor.util.LogisticsCardData;
import com.brilalor.util.LogisticsEta;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.ItemStackHandler;

public class LogisticsDroneEntity extends DroneEntity {

    /**
     * Job phase values kept in JOB_PHASE; any other value is turned back into PHASE_IDLE by the
     * tick switch.
     */
    public static final int PHASE_IDLE = 0;
    public static final int PHASE_ASCEND = 1;
    public static final int PHASE_CRUISE = 2;
    public static final int PHASE_DESCEND = 3;
    public static final int PHASE_PAUSE = 4;

    /**
     * Blocks climbed above the start before cruising, and the height above the target where the
     * drone reappears before descending.
     */
    private static final double OUT_OF_SIGHT_HEIGHT = 200.0;
    /**
     * Blocks moved per tick while ascending or descending, so a 200-block climb takes 50 ticks.
     */
    private static final double VERTICAL_SPEED = 4.0;
    /**
     * Ticks spent in PHASE_PAUSE after each arrival before the next leg starts.
     */
    private static final int GROUND_PAUSE_TICKS = 20;
    /**
     * Lower bound for a leg's cruise time, applied even when the ETA of a short leg is used up by
     * the climb and descent.
     */
    private static final int MIN_CRUISE_TICKS = 20;

    /**
     * Held in synced entity data rather than a field, so getJobPhase and getJobEtaTicks read the
     * same values the entity data carries.
     */
    private static final EntityDataAccessor<Integer> JOB_PHASE =
            SynchedEntityData.m_135353_(LogisticsDroneEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> JOB_ETA_TICKS =
            SynchedEntityData.m_135353_(LogisticsDroneEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Items currently carried; filled at the pickup and emptied into the delivery container by
     * transferAll.
     */
    private final ItemStackHandler cargo = new ItemStackHandler(9);

    /**
     * Route targets walked in order by legIndex; empty until a job starts.
     */
    private BlockPos[] legs = new BlockPos[0];
    private int legIndex;
    /**
     * Target of the current leg, copied from legs[legIndex] by beginLeg.
     */
    private BlockPos legTarget = BlockPos.f_121853_;
    /**
     * Absolute Y values the vertical phases move towards.
     */
    private double legAscendTargetY;
    private double legDescendTargetY;
    /**
     * Tick counter shared by the cruise and pause phases; reset to 0 on every phase change that
     * needs it.
     */
    private int phaseTimer;
    /**
     * Cruise duration of the current leg, computed once in beginLeg.
     */
    private int plannedCruiseTicks;
    /**
     * Server-side countdown mirrored into JOB_ETA_TICKS every active tick.
     */
    private int jobEtaRemainingTicks;

    public LogisticsDroneEntity(EntityType<? extends DroneEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // New drones start idle with no ETA.
        this.f_19804_.m_135372_(JOB_PHASE, PHASE_IDLE);
        this.f_19804_.m_135372_(JOB_ETA_TICKS, 0);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The cargo and the route in progress are saved, so a reloaded drone carries on with both.
        tag.m_128365_("Cargo", cargo.serializeNBT());
        tag.m_128405_("JobPhase", getJobPhase());
        // The legs array is stored as a count plus one packed long per leg under keys Leg0, Leg1
        // and so on, so loading rebuilds it in the same order.
        tag.m_128405_("Legs", legs.length);
        for (int i = 0; i < legs.length; i++) tag.m_128356_("Leg" + i, legs[i].m_121878_());
        tag.m_128405_("LegIndex", legIndex);
        tag.m_128356_("LegTarget", legTarget.m_121878_());
        tag.m_128347_("LegAscendTargetY", legAscendTargetY);
        tag.m_128347_("LegDescendTargetY", legDescendTargetY);
        tag.m_128405_("PhaseTimer", phaseTimer);
        tag.m_128405_("PlannedCruiseTicks", plannedCruiseTicks);
        tag.m_128405_("JobEtaTicks", jobEtaRemainingTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Cargo"))
            DataSafety.load(cargo, tag.m_128469_("Cargo"), safetyOwner(m_20148_(), "cargo"));
        // Reads the count first and sizes the array from it, then unpacks each leg back from its
        // packed long.
        legs = new BlockPos[tag.m_128451_("Legs")];
        for (int i = 0; i < legs.length; i++) legs[i] = BlockPos.m_122022_(tag.m_128454_("Leg" + i));
        legIndex = tag.m_128451_("LegIndex");
        legTarget = BlockPos.m_122022_(tag.m_128454_("LegTarget"));
        legAscendTargetY = tag.m_128459_("LegAscendTargetY");
        legDescendTargetY = tag.m_128459_("LegDescendTargetY");
        phaseTimer = tag.m_128451_("PhaseTimer");
        plannedCruiseTicks = tag.m_128451_("PlannedCruiseTicks");
        jobEtaRemainingTicks = tag.m_128451_("JobEtaTicks");
        // The phase is restored last, after every field it depends on, and the ETA is pushed into
        // synced data because only the field was saved.
        setPhase(tag.m_128451_("JobPhase"));
        this.f_19804_.m_135381_(JOB_ETA_TICKS, jobEtaRemainingTicks);
    }

    @Override
    public net.minecraft.world.item.Item getFoldedItem() {
        return ModItems.LOGISTICS_DRONE_ITEM.get();
    }

    @Override
    public net.minecraft.world.InteractionResult m_6071_(net.minecraft.world.entity.player.Player player,
                                                           net.minecraft.world.InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // A tablet in hand binds the drone instead of running the inherited interaction.
        if (held.m_41720_() instanceof TabletItem) {
            // Returns early on the side where f_46443_ is set, so the binding and chat message
            // happen once.
            if (this.m_9236_().f_46443_) return net.minecraft.world.InteractionResult.SUCCESS;
            // bind reports whether the id was newly added; false selects the "already saved"
            // message.
            boolean added = TabletItem.bind(held, this.m_20148_());
            player.m_5661_(
                    (added ? net.minecraft.network.chat.Component.m_237113_("Logistics Drone saved to tablet.")
                            : net.minecraft.network.chat.Component.m_237113_("This drone is already saved on this tablet."))
                            .m_130940_(net.minecraft.ChatFormatting.AQUA), true);
            return net.minecraft.world.InteractionResult.CONSUME;
        }
        return super.m_6071_(player, hand);
    }

    public int getJobPhase() {
        return this.f_19804_.m_135370_(JOB_PHASE);
    }

    public int getJobEtaTicks() {
        return this.f_19804_.m_135370_(JOB_ETA_TICKS);
    }

    private void setPhase(int phase) {
        this.f_19804_.m_135381_(JOB_PHASE, phase);
    }

    /** Starts a route. Card must have both pickup and delivery set. */
    public boolean startLogisticsJob(Player player) {
        // Checks run in this order and each failure only sends a message and returns false,
        // leaving legs, ETA and phase unchanged.
        if (getJobPhase() != PHASE_IDLE) {
            player.m_5661_(Component.m_237113_("Already running a job.")
                    .m_130940_(ChatFormatting.RED), true);
            return false;
        }
        if (!hasFrame() || !hasMotor() || !hasBattery() || isOverweight()) {
            player.m_5661_(Component.m_237113_("Drone can't fly - missing frame/motor/battery, or overweight.")
                    .m_130940_(ChatFormatting.RED), true);
            return false;
        }
        if (getBatteryLevel() <= 0) {
            player.m_5661_(Component.m_237113_("Battery is empty.")
                    .m_130940_(ChatFormatting.RED), true);
            return false;
        }
        ItemStack card = getComponents().getStackInSlot(SLOT_LOGISTICS_CARD);
        if (!(card.m_41720_() instanceof LogisticsCardItem)
                || !LogisticsCardData.hasPickup(card) || !LogisticsCardData.hasDelivery(card)) {
            player.m_5661_(Component.m_237113_("No complete Logistics Card route installed.")
                    .m_130940_(ChatFormatting.RED), true);
            return false;
        }
        BlockPos pickup = LogisticsCardData.getPickup(card);
        BlockPos delivery = LogisticsCardData.getDelivery(card);
        // Only the pickup has to hold a non-empty Logistics Container; the delivery is not checked
        // here, and at arrival a missing container makes transferAll do nothing, so the cargo
        // stays aboard.
        if (!(m_9236_().m_7702_(pickup) instanceof com.brilalor.blockentity.LogisticsContainerBlockEntity pc)
                || pc.isEmpty()) {
            player.m_5661_(Component.m_237113_("Es ist nichts zu transportieren.")
                    .m_130940_(ChatFormatting.YELLOW), true);
            return false;
        }
        // Freiraum über der Drohne muss bis zur Reiseflughöhe frei sein.
        if (!DroneCollisionHelper.hasClearanceAbove(this, OUT_OF_SIGHT_HEIGHT)) {
            player.m_5661_(
                    Component.m_237113_("Kann nicht starten - ein Hindernis befindet sich über der Drohne.")
                            .m_130940_(ChatFormatting.RED), true);
            return false;
        }
        // The same position appears at index 0 and 2: onLegArrival loads at leg 0, unloads at leg
        // 1 and does nothing at leg 2.
        legs = new BlockPos[]{pickup, delivery, pickup}; // pickup -> delivery -> pickup
        legIndex = 0;
        BlockPos cur = this.m_20183_();
        // Total ETA covers the trip from the drone's current block to the pickup plus both route
        // legs, e.g. 300 + 500 + 500 = 1300 ticks, and then counts down by one per active tick.
        jobEtaRemainingTicks = (int) (LogisticsEta.computeTicks(cur, pickup)
                + LogisticsEta.computeTicks(pickup, delivery)
                + LogisticsEta.computeTicks(delivery, pickup));
        this.f_19804_.m_135381_(JOB_ETA_TICKS, jobEtaRemainingTicks);
        // Starts leg 0, which sets the phase to ascend; from here tickAutomationJob takes over.
        beginLeg();
        return true;
    }

    public boolean stopLogisticsJob(Player player) {
        // Only the phase and ETA are cleared; cargo, position and the old legs stay as they are
        // until the next start overwrites them.
        if (getJobPhase() == PHASE_IDLE) return false;
        setPhase(PHASE_IDLE);
        jobEtaRemainingTicks = 0;
        this.f_19804_.m_135381_(JOB_ETA_TICKS, 0);
        player.m_5661_(Component.m_237113_("Job stopped.")
                .m_130940_(ChatFormatting.YELLOW), true);
        return true;
    }

    /**
     * Prepares the leg at legIndex from the drone's current position. The leg's ETA minus the full
     * climb and descent becomes cruise time, e.g. 2 * ceil(200 / 4) = 100, so a 300-tick leg
     * cruises 200 ticks and an 80-tick leg falls back to MIN_CRUISE_TICKS (20).
     */
    private void beginLeg() {
        legTarget = legs[legIndex];
        BlockPos legStart = this.m_20183_();
        long legTicks = LogisticsEta.computeTicks(legStart, legTarget);
        int ascendDescendTicks = 2 * (int) Math.ceil(OUT_OF_SIGHT_HEIGHT / VERTICAL_SPEED);
        plannedCruiseTicks = (int) Math.max(MIN_CRUISE_TICKS, legTicks - ascendDescendTicks);
        // The climb target is relative to where this leg starts, not to the leg target.
        legAscendTargetY = this.m_20186_() + OUT_OF_SIGHT_HEIGHT;
        phaseTimer = 0;
        setPhase(PHASE_ASCEND);
    }

    @Override
    protected boolean tickAutomationJob() {
        // Returns false while idle or once the battery is empty, and true on every tick the job
        // handled itself.
        int phase = getJobPhase();
        if (phase == PHASE_IDLE) return false;

        // An empty battery ends the job wherever the drone is in its route, with the ETA cleared
        // and the cargo kept.
        if (getBatteryLevel() <= 0) {
            setPhase(PHASE_IDLE);
            jobEtaRemainingTicks = 0;
            this.f_19804_.m_135381_(JOB_ETA_TICKS, 0);
            return false;
        }
        drainBattery();
        // The countdown stops at 0 instead of going negative when a leg runs longer than
        // estimated.
        if (jobEtaRemainingTicks > 0) jobEtaRemainingTicks--;
        this.f_19804_.m_135381_(JOB_ETA_TICKS, jobEtaRemainingTicks);

        // Each handler can change the phase; the new phase takes effect on the next tick because
        // phase was read above.
        switch (phase) {
            case PHASE_ASCEND -> tickVertical(true);
            case PHASE_CRUISE -> tickCruise();
            case PHASE_DESCEND -> tickVertical(false);
            case PHASE_PAUSE -> tickPause();
            default -> setPhase(PHASE_IDLE);
        }
        this.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        return true;
    }

    private void tickVertical(boolean ascending) {
        double targetY = ascending ? legAscendTargetY : legDescendTargetY;
        double dy = targetY - this.m_20186_();
        // Snaps onto targetY once it is within one step, so the drone never overshoots. For
        // example, 2.5 blocks left puts it straight on target, and the phase changes.
        if (Math.abs(dy) <= VERTICAL_SPEED) {
            this.m_6034_(this.m_20185_(), targetY, this.m_20189_());
            if (ascending) {
                phaseTimer = 0;
                setPhase(PHASE_CRUISE);
            } else {
                onLegArrival();
            }
            return;
        }
        // Otherwise it moves one full step towards the target; signum picks up or down.
        this.m_6034_(this.m_20185_(), this.m_20186_() + Math.signum(dy) * VERTICAL_SPEED, this.m_20189_());
    }

    private void tickCruise() {
        phaseTimer++;
        // The drone stays where it climbed to until the planned cruise ticks have passed; no
        // horizontal travel happens in between.
        if (phaseTimer < plannedCruiseTicks) return;
        // After the wait it jumps straight to the block centre 200 blocks above the target, then
        // descends to 1.2 blocks above the target block.
        this.m_6034_(legTarget.m_123341_() + 0.5, legTarget.m_123342_() + OUT_OF_SIGHT_HEIGHT, legTarget.m_123343_() + 0.5);
        legDescendTargetY = legTarget.m_123342_() + 1.2;
        setPhase(PHASE_DESCEND);
    }

    private void tickPause() {
        phaseTimer++;
        // After 20 ticks on the ground the next leg starts; past the last leg (index 3 of 3) the
        // job ends idle with the ETA cleared.
        if (phaseTimer < GROUND_PAUSE_TICKS) return;
        legIndex++;
        if (legIndex >= legs.length) {
            setPhase(PHASE_IDLE);
            jobEtaRemainingTicks = 0;
            this.f_19804_.m_135381_(JOB_ETA_TICKS, 0);
            return;
        }
        beginLeg();
    }

    private void onLegArrival() {
        // Only legs 0 and 1 move items; the return leg just lands and pauses.
        if (legIndex == 0) {
            // arrived at pickup
            transferAll(containerAt(legTarget), cargo);
        } else if (legIndex == 1) {
            // arrived at delivery
            transferAll(cargo, containerAt(legTarget));
        }
        phaseTimer = 0;
        setPhase(PHASE_PAUSE);
    }

    private ItemStackHandler containerAt(BlockPos pos) {
        // Yields null when no Logistics Container is at pos, which transferAll treats as nothing
        // to move.
        return m_9236_().m_7702_(pos) instanceof com.brilalor.blockentity.LogisticsContainerBlockEntity lc ? lc.getItems() : null;
    }

    /** Move items slot-by-slot from source to sink; anything that doesn't fit stays in source. */
    private static void transferAll(ItemStackHandler from, ItemStackHandler to) {
        // A null side skips the transfer entirely, leaving both inventories unchanged.
        if (from == null || to == null) return;
        for (int slot = 0; slot < from.getSlots(); slot++) {
            // Takes up to 64 items from each source slot and tries every destination slot in turn
            // until nothing remains.
            ItemStack extracted = from.extractItem(slot, 64, false);
            if (extracted.m_41619_()) continue;
            ItemStack remainder = extracted;
            for (int dst = 0; dst < to.getSlots() && !remainder.m_41619_(); dst++) {
                remainder = to.insertItem(dst, remainder, false);
            }
            if (!remainder.m_41619_()) {
                // Whatever the destination refused goes back into the slot it came from.
                from.insertItem(slot, remainder, false); // put back whatever didn't fit
            }
        }
    }
}
