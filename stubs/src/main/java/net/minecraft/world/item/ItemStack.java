// Stand-in for the host (Minecraft/Forge/...): not the real class, only what the mod calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    // EMPTY
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    // isEmpty
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    // getItem (air when empty)
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }

    // Forge: the item's craft remainder as a stack
    public boolean hasCraftingRemainingItem() { return !getCraftingRemainingItem().m_41619_(); }
    public ItemStack getCraftingRemainingItem() {
        Item remainder = m_41720_().craftingRemainingItem;
        return remainder == null ? f_41583_ : new ItemStack(remainder);
    }
    // is(item)
    public boolean m_150930_(Item other) { return m_41720_() == other; }
    // is(tag)
    public boolean m_204117_(TagKey<Item> key) { return !m_41619_() && key.contains(item.hostKey()); }

    // getCount
    public int m_41613_() { return m_41619_() ? 0 : count; }
    // setCount
    public void m_41764_(int c) { this.count = c; }
    // grow
    public void m_41769_(int n) { m_41764_(count + n); }
    // shrink
    public void m_41774_(int n) { m_41769_(-n); }
    // split: takes up to n items off this stack into a new one
    public ItemStack m_41620_(int n) {
        int take = Math.min(n, m_41613_());
        ItemStack out = m_41777_();
        out.m_41764_(take);
        m_41774_(take);
        return out;
    }
    // getMaxStackSize
    public int m_41741_() { return m_41619_() ? 64 : item.getMaxStackSize(this); }
    // isStackable
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }

    // copy
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        if (tag != null) c.tag = tag.m_6426_();
        return c;
    }
    // copyWithCount
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack c = m_41777_();
        c.m_41764_(n);
        return c;
    }

    // hasTag
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    // getTag
    public CompoundTag m_41783_() { return tag; }
    // getOrCreateTag
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }
    // setTag
    public void m_41751_(CompoundTag t) { this.tag = t; }
    // removeTagKey
    public void m_41749_(String key) {
        if (tag != null && tag.m_128441_(key)) {
            tag.m_128473_(key);
            if (tag.m_128456_()) tag = null;
        }
    }

    // getDamageValue (kept in the tag as "Damage")
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    // setDamageValue
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    // getMaxDamage
    public int m_41776_() { return m_41619_() ? 0 : item.getMaxDamage(this); }
    // isDamageableItem
    public boolean m_41763_() {
        return !m_41619_() && item.isDamageable(this) && (tag == null || !tag.m_128471_("Unbreakable"));
    }
    // isDamaged
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }

    // getHoverName: the custom name from display.Name, else the item's name
    public Component m_41786_() {
        if (tag != null && tag.m_128469_("display").m_128441_("Name")) {
            return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        }
        return m_41720_().m_7626_(this);
    }
    // setHoverName (stored as plain text)
    public ItemStack m_41714_(Component name) {
        CompoundTag display = m_41784_().m_128469_("display");
        if (name == null) display.m_128473_("Name"); else display.m_128359_("Name", name.getString());
        tag.m_128365_("display", display);
        return this;
    }

    /** Host: the tooltip lines as the game shows them (name, then the item's hover text). */
    public List<Component> m_41651_(Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        lines.add(m_41786_());
        m_41720_().m_7373_(this, player == null ? null : player.m_9236_(), lines, flag);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag)); // H5: Forge's tooltip event
        return lines;
    }

    // isSameItem
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }
    // isSameItemSameTags
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (!a.m_150930_(b.m_41720_())) return false;
        if (a.m_41619_() && b.m_41619_()) return true;
        return Objects.equals(a.tagOrNull(), b.tagOrNull());
    }
    // matches: same item, count and tags
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() && b.m_41619_()) return true;
        return !a.m_41619_() && !b.m_41619_() && a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    private CompoundTag tagOrNull() { return tag == null || tag.m_128456_() ? null : tag; }

    // save: id, Count (byte), tag
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", key == null ? "minecraft:air" : key.toString());
        out.m_128344_("Count", (byte) m_41613_());
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    // of(tag): reads the item id through the item registry; an unknown id gives EMPTY
    public static ItemStack m_41712_(CompoundTag in) {
        Item it = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (it == null || it == Items.f_41852_) return f_41583_;
        ItemStack s = new ItemStack(it, in.m_128445_("Count"));
        if (in.m_128441_("tag")) s.tag = in.m_128469_("tag").m_6426_();
        return s.m_41619_() ? f_41583_ : s;
    }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}
