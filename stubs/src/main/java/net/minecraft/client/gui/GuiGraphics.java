// Stand-in for the host (Minecraft/Forge): not the real class, only what the mod calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.IItemDecorator;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;

/** Drawing is a no-op; text, items and tooltips drawn are recorded so a test can read a screen. */
public class GuiGraphics {
    /** Host: every string drawn, in order (formatting codes removed). */
    public final List<String> texts = new ArrayList<>();
    /** Host: every item stack drawn, in order. */
    public final List<ItemStack> items = new ArrayList<>();
    /** Host: every tooltip line drawn, in order. */
    public final List<String> tooltips = new ArrayList<>();
    /** Host: where drawString(Font, String, ...) last drew each string (x, y before the pose). */
    public final java.util.Map<String, int[]> drawnAt = new java.util.HashMap<>();

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Host: all recorded text joined by newlines. */
    public String text() {
        return String.join("\n", texts);
    }

    private int record(Font font, String s, int x) {
        texts.add(Font.strip(s));
        return x + font.m_92895_(s);
    }

    /** pose */
    public PoseStack m_280168_() {
        return pose;
    }

    /** guiWidth */
    public int m_280182_() {
        return minecraft.guiWidth;
    }

    /** guiHeight */
    public int m_280206_() {
        return minecraft.guiHeight;
    }

    /** drawString(Font, String, x, y, color, shadow) */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        drawnAt.put(Font.strip(text), new int[] {x, y});
        return record(font, text, x);
    }

    /** drawString(Font, Component, x, y, color, shadow) */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return record(font, text.getString(), x);
    }

    /** drawString(Font, FormattedCharSequence, x, y, color, shadow) */
    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return record(font, text.getString(), x);
    }

    /** drawCenteredString(Font, String, centerX, y, color) */
    public void m_280137_(Font font, String text, int x, int y, int color) {
        record(font, text, x);
    }

    /** drawCenteredString(Font, Component, centerX, y, color) */
    public void m_280653_(Font font, Component text, int x, int y, int color) {
        record(font, text.getString(), x);
    }

    /** drawWordWrap(Font, FormattedText, x, y, width, color) */
    public void m_280554_(Font font, FormattedText text, int x, int y, int width, int color) {
        for (String line : font.wrap(text.getString(), width)) record(font, line, x);
    }

    /** Host: number of fills drawn. */
    public int fills;

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    /** fillGradient */
    public void m_280024_(int x1, int y1, int x2, int y2, int colorFrom, int colorTo) {
    }

    /** hLine */
    public void m_280656_(int x1, int x2, int y, int color) {
    }

    /** vLine */
    public void m_280315_(int x, int y1, int y2, int color) {
    }

    /** blit(texture, x, y, u, v, width, height, textureWidth, textureHeight) */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
    }

    /** enableScissor */
    public void m_280588_(int x1, int y1, int x2, int y2) {
    }

    /** disableScissor */
    public void m_280618_() {
    }

    /** renderItem(stack, x, y) */
    public void m_280480_(ItemStack stack, int x, int y) {
        items.add(stack);
    }

    /** renderItemDecorations(font, stack, x, y): the registered item decorators draw. */
    public void m_280370_(Font font, ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        List<IItemDecorator> decorators = RegisterItemDecorationsEvent.DECORATORS.get(stack.m_41720_());
        if (decorators == null) return;
        for (IItemDecorator d : decorators) d.render(this, font, stack, x, y);
    }

    /** renderTooltip(font, stack, x, y): the stack's hover name. */
    public void m_280153_(Font font, ItemStack stack, int x, int y) {
        tooltips.add(stack.m_41786_().getString());
    }

    /** renderTooltip(font, component, x, y) */
    public void m_280557_(Font font, Component text, int x, int y) {
        tooltips.add(text.getString());
    }

    /** renderComponentTooltip(font, lines, x, y) */
    public void m_280666_(Font font, List<Component> lines, int x, int y) {
        for (Component c : lines) tooltips.add(c.getString());
    }
}
