// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final BlockPos pos;

    public PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        super(player);
        this.hand = hand;
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }

    /** The stack in the interacting hand. */
    public ItemStack getItemStack() { return getEntity().m_21120_(hand); }

    public Level getLevel() { return getEntity().m_9236_(); }

    /** A player starts breaking (left-clicks) a block; cancelling stops the click. */
    public static class LeftClickBlock extends PlayerInteractEvent {
        public LeftClickBlock(Player player, BlockPos pos, Direction face) {
            super(player, InteractionHand.MAIN_HAND, pos, face);
        }
    }
}
