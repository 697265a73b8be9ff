// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Host sugar cane: grows one block on every 16th random tick while the column is under 3 tall
 * and the block above is empty; breaks (dropping itself) once it can no longer survive.
 */
public class SugarCaneBlock extends Block {
    // AGE
    public static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 15);

    public SugarCaneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(this.f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }

    // canSurvive: on itself, or on a solid block next to water
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        if (below.m_60713_(this)) return true;
        if (below.m_60795_()) return false;
        for (Direction d : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            if (!level.m_8055_(pos.m_7495_().m_121945_(d)).getFluidState().isEmpty()) return true;
        }
        return false;
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbor, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        if (!m_7898_(state, level, pos)) level.scheduleBlockTick(pos, this, 1);
        return state;
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!m_7898_(state, level, pos)) level.m_46961_(pos, true);
    }

    @Override
    public boolean isRandomlyTicking(BlockState state) { return true; }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!level.m_46859_(pos.m_7494_())) return;
        int height = 1;
        while (level.m_8055_(pos.m_7918_(0, -height, 0)).m_60713_(this)) height++;
        if (height >= 3) return;
        int age = state.m_61143_(AGE);
        if (age == 15) {
            level.m_46597_(pos.m_7494_(), m_49966_());
            level.m_7731_(pos, state.m_61124_(AGE, 0), 4);
        } else {
            level.m_7731_(pos, state.m_61124_(AGE, age + 1), 4);
        }
    }
}
