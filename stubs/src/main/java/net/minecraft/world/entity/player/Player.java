// Stand-in for the host (Minecraft/Forge/GeckoLib/JEI): not the real class, only what the mod calls.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    /** Forge: key of the persistent-data compound kept across deaths. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";
    private final String name;
    public final Inventory f_36093_;                 // inventory
    private final Abilities abilities;
    private final ItemCooldowns cooldowns;
    private final boolean ownsSharedState;
    public final AbstractContainerMenu f_36095_;     // inventoryMenu
    public AbstractContainerMenu f_36096_;           // containerMenu
    public float f_36099_;                           // oBob
    public float f_36100_;                           // bob

    /** Host: every displayClientMessage / sendSystemMessage, in order (shared with a client copy). */
    public final List<Component> messages;
    /** Host: for each entry of messages, whether it went to the action bar. */
    public final List<Boolean> actionBar;

    /** Host constructor: a player with the offline UUID of its name. */
    protected Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.f_36093_ = new Inventory(this);
        this.abilities = new Abilities();
        this.cooldowns = new ItemCooldowns();
        this.messages = new ArrayList<>();
        this.actionBar = new ArrayList<>();
        this.ownsSharedState = true;
        this.f_36095_ = new InventoryMenu();
        this.f_36096_ = f_36095_;
    }

    /**
     * Host constructor for the client copy of a player (single-player sync): same name and UUID, and the SAME
     * Inventory, abilities, cooldowns and message log objects. Cooldowns tick only with the original;
     * the inventory tick (Item.inventoryTick) runs on both sides, each with its own level, as in the game.
     */
    protected Player(Level level, Player original) {
        super(EntityType.PLAYER, level);
        this.name = original.name;
        this.uuid = original.uuid;
        this.f_36093_ = original.f_36093_;
        this.abilities = original.abilities;
        this.cooldowns = original.cooldowns;
        this.messages = original.messages;
        this.actionBar = original.actionBar;
        this.ownsSharedState = false;
        this.f_36095_ = new InventoryMenu();
        this.f_36096_ = f_36095_;
    }

    @Override public Component m_7755_() { return Component.m_237113_(name); }  // getName
    @Override public Component m_5446_() { return m_7755_(); }                 // getDisplayName
    @Override public float m_20192_() { return 1.62f; }                         // getEyeHeight

    public Inventory m_150109_() { return f_36093_; }                           // getInventory
    public Abilities m_150110_() { return abilities; }                          // getAbilities
    public ItemCooldowns m_36335_() { return cooldowns; }                       // getCooldowns
    @Override public boolean m_5833_() { return false; }                        // isSpectator

    /** displayClientMessage: recorded into messages (actionBar = overlay). */
    public void m_5661_(Component message, boolean overlay) {
        messages.add(message);
        actionBar.add(overlay);
    }

    /** sendSystemMessage: recorded into messages (not the action bar). */
    public void m_213846_(Component message) {
        messages.add(message);
        actionBar.add(false);
    }

    /** Host: the texts of all recorded messages. */
    public List<String> hostMessages() {
        List<String> out = new ArrayList<>();
        for (Component c : messages) out.add(c.getString());
        return out;
    }

    /** Host: the text of the last recorded message, or null. */
    public String lastMessage() { return messages.isEmpty() ? null : messages.get(messages.size() - 1).getString(); }

    // ---- hands read the inventory ----
    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? f_36093_.m_36056_() : f_36093_.f_35976_.get(0);
    }

    @Override
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            if (f_36093_.f_35977_ >= 0 && f_36093_.f_35977_ < 9) f_36093_.f_35974_.set(f_36093_.f_35977_, stack);
        } else {
            f_36093_.f_35976_.set(0, stack);
        }
    }

    /** drop(stack, includeThrowerName): an ItemEntity in front of the eyes, added to the level (server). */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = makeThrown(stack);
        if (item != null && !m_9236_().f_46443_) m_9236_().m_7967_(item);
        return item;
    }

    /** Host: the item entity a throw of the stack makes (not yet in the level); null for an empty stack. */
    protected ItemEntity makeThrown(ItemStack stack) {
        if (stack.m_41619_() || m_9236_() == null) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        item.m_20256_(m_20154_().m_82490_(0.3));
        return item;
    }

    /** closeContainer: the open menu is removed and the inventory menu is back. */
    public void m_6915_() {
        if (f_36096_ != f_36095_) f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    /** aiStep: players are moved by the host / their input, not by physics here. */
    @Override
    public void m_8107_() { }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (ownsSharedState) cooldowns.m_41518_();
        f_36093_.m_36068_();
        if (m_9236_() != null && !m_9236_().f_46443_ && f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
    }

    /** The always-open player inventory menu (no slots are needed here). */
    private static final class InventoryMenu extends AbstractContainerMenu {
        InventoryMenu() { super(null, 0); }
        @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
        @Override public boolean m_6875_(Player player) { return true; }
    }
}
