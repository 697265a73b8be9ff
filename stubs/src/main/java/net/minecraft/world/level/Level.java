// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The world in memory: block states (air by default), block entities, entities by id and UUID.
 * A ClientLevel shares the server level's Storage, so both sides see the same world.
 */
public abstract class Level implements LevelAccessor {
    // isClientSide
    public final boolean f_46443_;
    // random
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final Storage storage;
    private final DamageSources damageSources = new DamageSources();

    /** host: everything a level holds; shared between the server level and the client level. */
    public static class Storage {
        final Map<BlockPos, BlockState> blocks = new HashMap<>();
        final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
        final Map<BlockEntity, BlockEntityTicker<?>> tickers = new IdentityHashMap<>();
        final Map<Integer, Entity> entities = new LinkedHashMap<>();
        final Map<UUID, Entity> byUuid = new HashMap<>();
        final Set<BlockPos> randomTicking = new HashSet<>();
        final List<ScheduledTick> scheduled = new ArrayList<>();
        final Map<BlockPos, Integer> redstone = new HashMap<>();
        long gameTime;
    }

    private record ScheduledTick(BlockPos pos, Block block, long due) {}

    private static final BlockEntityTicker<BlockEntity> NO_TICKER = (l, p, s, be) -> {};

    protected Level(boolean clientSide) {
        this(clientSide, new Storage());
    }

    /** host: a level that sees the same world as another (ClientLevel over the ServerLevel). */
    protected Level(boolean clientSide, Level shared) {
        this(clientSide, shared.storage);
    }

    private Level(boolean clientSide, Storage storage) {
        this.f_46443_ = clientSide;
        this.storage = storage;
    }

    // ---------------------------------------------------------------- blocks

    // getBlockState
    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = storage.blocks.get(pos);
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    // getBlockEntity
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return storage.blockEntities.get(pos);
    }

    // setBlock(pos, state, flags): replaces the block (old block's onRemove, new block entity), then
    // lets the six neighbours react (updateShape) unless flags has 16 (UPDATE_KNOWN_SHAPE)
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        return setBlock(pos, state, flags, 512);
    }

    private boolean setBlock(BlockPos pos, BlockState state, int flags, int depth) {
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) storage.blocks.remove(pos); else storage.blocks.put(pos, state);
        if (state.m_60734_().isRandomlyTicking(state)) storage.randomTicking.add(pos); else storage.randomTicking.remove(pos);

        if (old.m_60734_() != state.m_60734_()) old.m_60734_().m_6810_(old, this, pos, state, false);
        BlockEntity be = storage.blockEntities.get(pos);
        if (be != null) {
            be.setBlockState(state);
        } else if (state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity created = eb.m_142194_(pos, state);
            if (created != null) setBlockEntity(created);
        }

        if ((flags & 16) == 0 && depth > 0) {
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState ns = m_8055_(np);
                if (ns.m_60795_()) continue;
                BlockState updated = ns.m_60734_().m_7417_(ns, d.m_122424_(), state, this, np, pos);
                if (updated != ns) setBlock(np, updated, flags, depth - 1);
            }
        }
        return true;
    }

    // setBlockAndUpdate
    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    // destroyBlock: drops the block's drops (and lets its onRemove drop contents), leaves fluid or air
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        if (drop && !f_46443_) {
            for (var stack : state.m_60734_().getDrops(state)) Block.m_49840_(this, pos, stack);
        }
        return m_7731_(pos, leftover(state), 3);
    }

    private static BlockState leftover(BlockState state) {
        FluidState f = state.getFluidState();
        return !f.isEmpty() && f.isSource() && !state.m_60713_(Blocks.f_49990_)
                ? Blocks.f_49990_.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    // host: put a block entity at its position (its level is set to this level)
    public void setBlockEntity(BlockEntity be) {
        BlockEntity old = storage.blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) { old.setRemoved(); storage.tickers.remove(old); }
        be.setLevel(this);
    }

    // host: removeBlockEntity
    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = storage.blockEntities.remove(pos);
        if (be != null) { be.setRemoved(); storage.tickers.remove(be); }
    }

    // host: scheduled block tick
    @Override
    public void scheduleBlockTick(BlockPos pos, Block block, int delay) {
        storage.scheduled.add(new ScheduledTick(pos, block, storage.gameTime + Math.max(1, delay)));
    }

    // host: run the block's random tick at pos now (sugar cane growth etc.)
    public void randomTick(BlockPos pos) {
        BlockState s = m_8055_(pos);
        if (s.m_60734_().isRandomlyTicking(s)) s.m_60734_().randomTick(s, (ServerLevel) this, pos, f_46441_);
    }

    // ---------------------------------------------------------------- redstone

    // host: a redstone signal (0..15) powering the block at pos and its neighbours
    public void setRedstoneSignal(BlockPos pos, int signal) {
        if (signal <= 0) storage.redstone.remove(pos); else storage.redstone.put(pos, Math.min(15, signal));
    }

    // hasNeighborSignal: a signal at pos itself or at any of its six neighbours
    public boolean m_276867_(BlockPos pos) {
        if (storage.redstone.containsKey(pos)) return true;
        for (Direction d : Direction.values()) if (storage.redstone.containsKey(pos.m_121945_(d))) return true;
        return false;
    }

    // ---------------------------------------------------------------- entities

    // addFreshEntity
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        storage.entities.put(entity.m_19879_(), entity);
        storage.byUuid.put(entity.m_20148_(), entity);
        return true;
    }

    // getEntity(id)
    public Entity m_6815_(int id) {
        Entity e = storage.entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    // host: getEntity(UUID)
    public Entity getEntityByUuid(UUID uuid) {
        Entity e = storage.byUuid.get(uuid);
        return e == null || e.m_213877_() ? null : e;
    }

    // host: every entity not removed
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : storage.entities.values()) if (!e.m_213877_()) out.add(e);
        return out;
    }

    // players
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getAllEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    // getEntitiesOfClass(class, box, predicate)
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }

    // getEntitiesOfClass(class, box)
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    // getEntities(except, box, predicate)
    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e != except && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }

    // ---------------------------------------------------------------- ticking

    /**
     * host: one level tick: scheduled and random block ticks, entities' tick (players are ticked by
     * the server), block entity tickers (getTicker asked once per block entity), then removed
     * entities are dropped.
     */
    public void tickLevel() {
        storage.gameTime++;
        if (this instanceof ServerLevel sl) {
            List<ScheduledTick> due = new ArrayList<>();
            storage.scheduled.removeIf(t -> { if (t.due <= storage.gameTime) { due.add(t); return true; } return false; });
            for (ScheduledTick t : due) {
                BlockState s = m_8055_(t.pos);
                if (s.m_60713_(t.block)) t.block.tick(s, sl, t.pos, f_46441_);
            }
            for (BlockPos p : new ArrayList<>(storage.randomTicking)) {
                if (f_46441_.m_188503_(4096) < 3) randomTick(p);
            }
        }
        for (Entity e : new ArrayList<>(storage.entities.values())) {
            if (e.m_213877_() || e instanceof Player) continue;
            e.m_8119_();
        }
        for (BlockEntity be : new ArrayList<>(storage.blockEntities.values())) {
            if (be.isRemoved()) continue;
            BlockEntityTicker<?> ticker = storage.tickers.get(be);
            if (ticker == null) {
                BlockState s = be.m_58900_();
                ticker = s.m_60734_() instanceof EntityBlock eb ? eb.m_142354_(this, s, be.m_58903_()) : null;
                if (ticker == null) ticker = NO_TICKER;
                storage.tickers.put(be, ticker);
            }
            if (ticker != NO_TICKER) tick(ticker, be);
        }
        dropRemovedEntities();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(BlockEntityTicker<T> ticker, BlockEntity be) {
        ticker.tick(this, be.m_58899_(), be.m_58900_(), (T) be);
    }

    // host: forget entities that were removed
    public void dropRemovedEntities() {
        storage.entities.values().removeIf(Entity::m_213877_);
        storage.byUuid.values().removeIf(Entity::m_213877_);
    }

    // getGameTime
    public long m_46467_() { return storage.gameTime; }

    // getRandom
    public RandomSource m_213780_() { return f_46441_; }

    // damageSources
    public DamageSources m_269111_() { return damageSources; }

    // ---------------------------------------------------------------- sounds (no-ops)

    // playSound(player, pos, sound, source, volume, pitch)
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    // playSound(player, x, y, z, sound, source, volume, pitch)
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    // ---------------------------------------------------------------- explosions

    /** What an explosion may do to blocks. */
    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    // explode(source, x, y, z, power, interaction)
    public void m_254849_(Entity source, double x, double y, double z, float power, ExplosionInteraction interaction) {
        m_255391_(source, x, y, z, power, false, interaction);
    }

    /**
     * explode(source, x, y, z, power, fire, interaction): living entities within 2*power are hurt
     * (more the closer they are); unless NONE, non-air, non-liquid blocks within power break and
     * drop; with fire, some air spots on sturdy ground in that radius catch fire.
     */
    public void m_255391_(Entity source, double x, double y, double z, float power, boolean fire,
                          ExplosionInteraction interaction) {
        if (f_46443_) return;
        Vec3 center = new Vec3(x, y, z);
        double reach = power * 2.0;
        for (LivingEntity e : m_45976_(LivingEntity.class, new AABB(center, center).m_82400_(reach + 1))) {
            if (e == source || e.m_6128_()) continue; // m_6128_ ignoreExplosion (H3)
            double dist = e.m_20182_().m_82554_(center) / reach;
            if (dist > 1.0) continue;
            double impact = 1.0 - dist;
            float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
            Entity attacker = source instanceof net.minecraft.world.entity.projectile.Projectile p ? p.m_19749_() : null;
            e.m_6469_(damageSources.m_269093_(source, attacker), damage);
        }
        int r = (int) Math.ceil(power);
        BlockPos c = BlockPos.m_274561_(x, y, z);
        if (interaction != ExplosionInteraction.NONE) {
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos p = c.m_7918_(dx, dy, dz);
                if (Vec3.m_82512_(p).m_82554_(center) > power) continue;
                BlockState s = m_8055_(p);
                if (s.m_60795_() || !s.getFluidState().isEmpty() || s.m_60713_(Blocks.f_49990_)) continue;
                if (s.m_60734_().properties().explosionResistance >= 1200.0F) continue;
                m_46961_(p, true);
            }
        }
        if (fire) {
            for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
                BlockPos p = c.m_7918_(dx, dy, dz);
                if (Vec3.m_82512_(p).m_82554_(center) > power) continue;
                if (m_8055_(p).m_60795_() && m_8055_(p.m_7495_()).m_60783_(this, p.m_7495_(), Direction.UP)
                        && f_46441_.m_188503_(3) == 0) {
                    m_46597_(p, Blocks.f_50083_.m_49966_());
                }
            }
        }
    }

    // ---------------------------------------------------------------- ray clip

    /**
     * clip: walks the blocks the segment passes through, in order, and returns the first one that
     * stops the ray (as a full cube), or a MISS at the end point.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        BlockPos start = new BlockPos(x, y, z);
        if (stops(m_8055_(start), ctx)) {
            return new BlockHitResult(from, nearest(-dx, -dy, -dz), start, true);
        }
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        double tmx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? (x + 1 - from.f_82479_) : (from.f_82479_ - x));
        double tmy = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? (y + 1 - from.f_82480_) : (from.f_82480_ - y));
        double tmz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? (z + 1 - from.f_82481_) : (from.f_82481_ - z));
        while (true) {
            double t;
            Direction face;
            if (tmx <= tmy && tmx <= tmz) {
                t = tmx; x += sx; tmx += tdx; face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (tmy <= tmz) {
                t = tmy; y += sy; tmy += tdy; face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tmz; z += sz; tmz += tdz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > 1.0) break;
            BlockPos pos = new BlockPos(x, y, z);
            if (stops(m_8055_(pos), ctx)) {
                return new BlockHitResult(from.m_165921_(to, t), face, pos, false);
            }
        }
        return BlockHitResult.m_82426_(to, nearest(from.f_82479_ - to.f_82479_, from.f_82480_ - to.f_82480_,
                from.f_82481_ - to.f_82481_), BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_));
    }

    private static boolean stops(BlockState s, ClipContext ctx) {
        if (s.m_60795_()) return false;
        FluidState f = s.getFluidState();
        if (!f.isEmpty()) {
            ClipContext.Fluid mode = ctx.getFluidMode();
            if (mode == ClipContext.Fluid.ANY || (mode == ClipContext.Fluid.SOURCE_ONLY && f.isSource())) return true;
        }
        if (s.m_60713_(Blocks.f_49990_)) return false;
        return ctx.getBlockMode() != ClipContext.Block.COLLIDER || s.m_60734_().properties().hasCollision;
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }
}
