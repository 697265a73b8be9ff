package com.brilalor.item;

import com.brilalor.client.DroneClientConfig;
import com.brilalor.client.renderer.GunRenderers;
import com.brilalor.entity.DroneEntity;
import com.brilalor.event.EmpPulseEvents;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Holdable electromagnetic-pulse gun. Each shot consumes one charge from an
 * {@link EmpBatteryItem} in the player's inventory; without a charged battery
 * the shot is refused (creative fires regardless).
 * Right-click traces a beam; the first block or entity in the line stops it,
 * and every drone within the configured radius of the impact point gets
 * disabled.
 */
public class EmpGunItem extends Item implements GeoItem {

    /** How long a hit drone stays disabled, in ticks. */
    public static final int EMP_TICKS = 600;

    /** Hitscan range in blocks. */
    public static final double RANGE = 48.0D;

    /** Trigger cooldown in ticks (2 s). */
    private static final int COOLDOWN_TICKS = 40;

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this, true);

    public EmpGunItem(Item.Properties properties) {
        super(properties);
    }

    /** First battery with charges remaining (offhand first, then main inventory), or null. */
    @Nullable
    private static ItemStack findBattery(Player player) {
        Inventory inv = player.m_150109_();
        // The first list is searched fully before the second, so the offhand battery is drained
        // before any in the main inventory.
        for (NonNullList<ItemStack> list : List.of(inv.f_35976_, inv.f_35974_)) {
            for (ItemStack s : list) {
                // Batteries with 0 charges are skipped, so a spent battery never hides a charged
                // one further along.
                if (s.m_41720_() instanceof EmpBatteryItem && EmpBatteryItem.getCharges(s) > 0) {
                    return s;
                }
            }
        }
        return null;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack gun = player.m_21120_(hand);
        if (!(level instanceof ServerLevel)) {
            return InteractionResultHolder.m_19090_(gun); // beam, sounds and pulse run server-side only
        }
        // The ServerPlayer binding is needed for the action-bar messages sent below.
        if (!(player instanceof ServerPlayer sp)) {
            return InteractionResultHolder.m_19090_(gun);
        }
        // The cooldown is checked before a battery is looked up, so clicking during cooldown never
        // costs a charge.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(gun);
        }

        // Consume one charge from a battery; refuse to fire empty —
        // unless creative, which fires regardless.
        ItemStack battery = findBattery(player);
        if (battery == null && !player.m_150110_().f_35937_) {
            sp.m_5661_(Component.m_237115_("brilalor.item.msg.no_emp_battery")
                    .m_130940_(ChatFormatting.RED), true);
            return InteractionResultHolder.m_19100_(gun);
        }
        // Damage rises by exactly one per shot. A battery at full damage stays in the inventory
        // with 0 charges, and the search then passes over it.
        if (battery != null && !player.m_150110_().f_35937_) {
            battery.m_41721_(battery.m_41773_() + 1);
        }

        // The cooldown starts once the shot is committed, so it applies even when the beam hits
        // nothing.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);

        ServerLevel serverLevel = (ServerLevel) level;
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 maxEnd = eye.m_82549_(look.m_82490_(RANGE));

        // Hitscan beam: block collision first, then the nearest pickable entity
        // crossing the (slightly inflated) ray — whoever's closer wins.
        HitResult blockHit = serverLevel.m_45547_(new ClipContext(eye, maxEnd,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // If no block is in the way, the beam runs the full 48 blocks.
        Vec3 end = blockHit.m_6662_() == HitResult.Type.MISS ? maxEnd : blockHit.m_82450_();
        // Only entities inside this box are tested. It is the player's box stretched RANGE blocks
        // along the look vector, then grown by 1 block on every side.
        AABB sweep = player.m_20191_().m_82369_(look.m_82490_(RANGE)).m_82400_(1.0D);
        // Distances are compared squared. Starting from the block-hit distance means an entity
        // wins only if it is strictly closer than the block.
        double bestSq = end.m_82557_(eye);
        for (Entity e : serverLevel.m_6249_(player, sweep,
                ent -> !ent.m_5833_() && ent.m_6087_())) {
            // Entity boxes are grown by 0.3 so near-misses still count. The segment is clipped to
            // the current end, which moves closer with each nearer hit.
            Optional<Vec3> hit = e.m_20191_().m_82400_(0.3D).m_82371_(eye, end);
            if (hit.isPresent() && hit.get().m_82557_(eye) < bestSq) {
                bestSq = hit.get().m_82557_(eye);
                end = hit.get();
            }
        }

        // Pulse: disable every drone inside the impact's radius.
        double radius = DroneClientConfig.empRadius();
        int disabled = 0;
        // The box query is only a cube around the impact point. The check below keeps drones
        // inside the true sphere and drops those in the cube's corners.
        for (DroneEntity drone : serverLevel.m_45976_(DroneEntity.class,
                new AABB(end, end).m_82400_(radius))) {
            if (drone.m_20182_().m_82554_(end) <= radius) {
                drone.applyEmp(EMP_TICKS);
                disabled++;
            }
        }

        // Beam: a bright dust stream from the muzzle (approximated near the
        // eye) to the impact point.
        Vec3 muzzle = eye.m_82549_(look.m_82490_(0.9D)).m_82520_(0.0D, -0.2D, 0.0D);
        drawBeam(serverLevel, muzzle, end);
        // Shockwave effect centred on the impact, sized by the disable radius.
        EmpPulseEvents.add(serverLevel, end, radius);

        // Discharge report from the hand, and a crackle at the impact.
        serverLevel.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundEvents.f_11739_, SoundSource.PLAYERS, 1.2F, 1.6F);
        serverLevel.m_6263_(null, end.f_82479_, end.f_82480_, end.f_82481_,
                SoundEvents.f_12089_, SoundSource.PLAYERS, 1.0F, 1.7F);

        // The action-bar text picks a singular or plural message by count, or the miss message
        // when no drone was hit.
        sp.m_5661_((disabled > 0
                ? disabled == 1
                ? Component.m_237110_("brilalor.item.msg.emp_hit_one", disabled)
                : Component.m_237110_("brilalor.item.msg.emp_hit_many", disabled)
                : Component.m_237115_("brilalor.item.msg.emp_miss"))
                .m_130940_(disabled > 0 ? ChatFormatting.AQUA : ChatFormatting.GRAY), true);

        return InteractionResultHolder.m_19090_(gun);
    }

    /** Spawn the beam as dust particles along the segment from→to. */
    private static void drawBeam(ServerLevel level, Vec3 from, Vec3 to) {
        DustParticleOptions beam = new DustParticleOptions(new Vector3f(0.25F, 0.95F, 1.0F), 1.1F);
        Vec3 delta = to.m_82546_(from);
        // One particle is placed every 0.35 blocks, with at least one step. A 7-block beam gives
        // 20 steps and 21 points, including both ends.
        int steps = Math.max(1, (int) (delta.m_82553_() / 0.35D));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(delta.m_82490_((double) i / steps));
            for (ServerPlayer viewer : level.m_6907_()) {
                // Each point is sent only to players within 96 blocks of it, compared as squared
                // distance (9216).
                if (viewer.m_20238_(p) < 96.0D * 96.0D) {
                    level.m_8624_(viewer, beam, true, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0, 0, 0, 0);
                }
            }
        }
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                        TooltipFlag flag) {
        // Dividing by 20 converts ticks to seconds, so 600 ticks shows as 30. Locale.ROOT keeps
        // the radius's decimal separator a dot in every locale.
        tooltip.add(Component.m_237110_("brilalor.item.tip.emp_gun_use",
                String.format(Locale.ROOT, "%.1f", DroneClientConfig.empRadius()),
                EMP_TICKS / 20).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("brilalor.item.tip.emp_gun_needs")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                return GunRenderers.empGun();
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Stateless hitscan item: no animated parts.
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }
}
