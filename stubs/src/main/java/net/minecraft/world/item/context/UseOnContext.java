// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Level level;
    private final Player player;
    private final ItemStack stack;
    private final BlockHitResult hit;

    /** Host constructor: what the game builds when a player uses an item on a block. */
    public UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.level = level;
        this.player = player;
        this.stack = stack;
        this.hit = hit;
    }

    // getClickedPos
    public BlockPos m_8083_() { return hit.m_82425_(); }
    // getClickedFace
    public Direction m_43719_() { return hit.m_82434_(); }
    // getItemInHand
    public ItemStack m_43722_() { return stack; }
    // getPlayer
    public Player m_43723_() { return player; }
    // getLevel
    public Level m_43725_() { return level; }
}
