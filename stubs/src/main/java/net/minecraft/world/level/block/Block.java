// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.block;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/** A block kind. Overridable hooks are called by the host Level. */
public class Block extends BlockBehaviour implements ItemLike {
    // stateDefinition
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    private Item item;
    private Boolean fullCube;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create();
        m_49959_(this.f_49792_.m_61090_());
    }

    // createBlockStateDefinition
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}

    // registerDefaultState
    protected final void m_49959_(BlockState state) { this.defaultState = state; }

    // defaultBlockState
    public final BlockState m_49966_() { return defaultState; }

    // box(x1, y1, z1, x2, y2, z2) in sixteenths of a block
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Shapes.m_83048_(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
    }

    // getShape (default: the full cube)
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    // getFluidState
    public FluidState m_5888_(BlockState state) { return Fluids.f_76191_.defaultFluidState(); }

    // canSurvive
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }

    // updateShape: called on the block next to a changed one; dir points from this block to the changed one
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    // use
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    // onRemove: the block at pos is being replaced by newState; drops the block entity when the block changes
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (this instanceof EntityBlock && !newState.m_60713_(this)) level.removeBlockEntity(pos);
    }

    // popResource: drops the stack as an item entity at the block
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double y = pos.m_123342_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        double z = pos.m_123343_() + 0.5 + (level.f_46441_.m_188500_() - 0.5) * 0.5;
        level.m_7967_(new ItemEntity(level, x, y, z, stack));
    }

    // asItem: the registered item that places this block (AIR if none)
    @Override
    public Item m_5456_() {
        if (item == null) {
            for (Item i : ForgeRegistries.ITEMS.getValues()) {
                if (i instanceof BlockItem bi && bi.m_40614_() == this) { item = i; break; }
            }
            if (item == null) return Items.f_41852_;
        }
        return item;
    }

    // getDescriptionId
    public String m_7705_() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return key == null ? "block.unregistered" : "block." + key.m_135827_() + "." + key.m_135815_();
    }

    // getName
    public MutableComponent m_49954_() { return Component.m_237115_(m_7705_()); }

    // host: the items this block drops when broken. The host's own blocks drop their item; a mod block drops
    // the item entries of its loot table data/<ns>/loot_tables/blocks/<id>.json (conditions ignored), and
    // nothing without one.
    public List<ItemStack> getDrops(BlockState state) {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        if (key == null || key.m_135827_().equals("minecraft")) {
            Item i = m_5456_();
            return i == Items.f_41852_ ? List.of() : List.of(new ItemStack(i));
        }
        ResourceLocation table = new ResourceLocation(key.m_135827_(), "loot_tables/blocks/" + key.m_135815_() + ".json");
        JsonObject json;
        try {
            json = ResourceManager.classpath("data").readJson(table);
        } catch (FileNotFoundException e) {
            return List.of();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        List<ItemStack> drops = new ArrayList<>();
        if (!json.has("pools")) return drops;
        for (JsonElement pool : json.getAsJsonArray("pools")) {
            for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject e = entry.getAsJsonObject();
                if (!e.get("type").getAsString().equals("minecraft:item")) continue;
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(e.get("name").getAsString()));
                if (item == null) throw new IllegalStateException(table + " names an unknown item " + e.get("name"));
                drops.add(new ItemStack(item));
            }
        }
        return drops;
    }

    // host: random tick (only for blocks whose isRandomlyTicking is true)
    public boolean isRandomlyTicking(BlockState state) { return false; }
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    // host: scheduled tick
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    // host: true when the block keeps the default full-cube shape (the mod's custom shapes are thinner)
    public boolean isFullCube() {
        if (fullCube == null) {
            boolean custom;
            try {
                custom = getClass().getMethod("m_5940_", BlockState.class, BlockGetter.class, BlockPos.class,
                        CollisionContext.class).getDeclaringClass() != Block.class;
            } catch (NoSuchMethodException e) {
                custom = false;
            }
            fullCube = !custom;
        }
        return fullCube;
    }

    @Override
    public String toString() {
        ResourceLocation key = ForgeRegistries.BLOCKS.getKey(this);
        return "Block{" + (key == null ? getClass().getSimpleName() : key) + "}";
    }
}
