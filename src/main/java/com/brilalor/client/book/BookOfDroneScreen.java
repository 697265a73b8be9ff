/*
 * Shows a two-page in-game guide built from a language-specific JSON resource, navigated from an
 * index of categories to one category's topic list to a single topic. Content is loaded once, when
 * the screen object is constructed. The category and entry indices, where -1 means nothing is
 * chosen, decide which of the three views the render method draws and which rows the click handler
 * tests. Opening a topic wraps its text into lines and deals them into pages, and the spread index
 * then picks the pair of pages to draw. Page buttons, the wheel and the arrow keys move the
 * spread, and back steps up one level.
 */
package com.brilalor.client.book;

import com.brilalor.BrilaLor;
import com.brilalor.registry.ModItems;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.PageButton;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.lwjgl.glfw.GLFW;

/**
 * The drone's in-game guide, {@code Book of Drone} — a two-page
 * spread, index → category → entries, paged like an actual book. All text
 * comes from {@code assets/brilalor/book/<lang>.json}.
 * Lines wrap to the page width — nothing is ever cut off, and a topic that
 * runs long continues across as many page turns as it needs.
 *
 * <p>Page turns play the vanilla book flip sound — no bespoke audio asset.
 */
public class BookOfDroneScreen extends Screen {

    /**
     * Size of the open book in GUI pixels. The spine sits at W / 2, and each page's text column
     * starts 18 px from the left edge or 14 px right of the spine (see pageX).
     */
    private static final int W = 300;
    private static final int H = 190;
    private static final int PAGE_W = 118;
    private static final int LINE_H = 10;
    private static final int TEXT_TOP = 30;
    /**
     * Body lines per page. The first page of a topic holds two fewer, leaving room for the heading
     * drawn above the text.
     */
    private static final int LINES_PER_PAGE = 13;
    /**
     * Row height for the index and topic lists, shared by the drawing code and the click test so
     * both see the same rows.
     */
    private static final int ROW_H = 15;

    // Palette — brown cover, cream paper.
    private static final int COVER = -11915493;
    private static final int COVER_EDGE = -14018291;
    private static final int PAPER = -726061;
    private static final int PAPER_SHADE = -1647941;
    private static final int INK = -12898526;
    private static final int INK_SOFT = -8754603;
    private static final int ACCENT = -16741236;
    private static final int HOVER = 704679052;

    // === Content model + loader ===========================================

    record Entry(String title, ItemStack icon, String text) {}

    /**
     * description is "" when the JSON has none. The first category's description also serves as
     * the intro text on the index page.
     */
    record Category(String title, ItemStack icon, String description, List<Entry> entries) {}

    /**
     * Reads every category and entry into memory. A missing "categories", "entries" or "title", or
     * a malformed file, throws and is caught below.
     */
    private static List<Category> loadContent() {
        Minecraft mc = Minecraft.m_91087_();
        String lang = mc.m_91102_().m_264236_();
        // Only a German client language gets de_de; every other language, or none, uses en_us.
        String file = lang != null && lang.startsWith("de") ? "de_de" : "en_us";
        List<Category> out = new ArrayList<>();
        // Tries the language file first and en_us second, returning from the first candidate that
        // parses completely.
        for (String candidate : List.of(file, "en_us")) {
            Optional<Resource> res = mc.m_91098_()
                    .m_213713_(new ResourceLocation("brilalor",
                            "book/" + candidate + ".json"));
            // A candidate whose resource does not exist is skipped without logging.
            if (res.isEmpty()) continue;
            try (Reader reader = res.get().m_215508_()) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (JsonElement c : root.getAsJsonArray("categories")) {
                    JsonObject cat = c.getAsJsonObject();
                    List<Entry> entries = new ArrayList<>();
                    for (JsonElement e : cat.getAsJsonArray("entries")) {
                        JsonObject en = e.getAsJsonObject();
                        entries.add(new Entry(
                                en.get("title").getAsString(),
                                icon(en),
                                joinText(en.get("text"))));
                    }
                    out.add(new Category(
                            cat.get("title").getAsString(),
                            icon(cat),
                            cat.has("description") ? joinText(cat.get("description")) : "",
                            entries));
                }
                return out;
            } catch (Exception ex) {
                BrilaLor.LOGGER.error("[brilalor] could not read the Book of Drone ({})", candidate, ex);
                // Drops the categories read before the failure, so a half-parsed file never mixes
                // with the fallback's content.
                out.clear();
            }
        }
        // Reached only when no candidate parsed, so the list is empty and render shows the
        // "content missing" message.
        return out;
    }

    /** The book json writes a "text" as one string OR an array of paragraphs — join ONLY arrays, never split strings (keep the \n markers!). */
    private static String joinText(JsonElement element) {
        if (element.isJsonArray()) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement line : element.getAsJsonArray()) {
                // The separator goes between items only, so ["a","b"] becomes "a\nb" with no
                // trailing break. layoutEntry later splits on these breaks.
                if (sb.length() > 0) sb.append('\n');
                sb.append(line.getAsString());
            }
            return sb.toString();
        }
        return element.getAsString();
    }

    /**
     * With no "icon" key, or when the registry lookup gives null or the one excluded item, the
     * same default item stands in.
     */
    private static ItemStack icon(JsonObject obj) {
        if (!obj.has("icon")) return new ItemStack(Items.f_42517_);
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(obj.get("icon").getAsString()));
        return new ItemStack(item != null && item != Items.f_41852_ ? item : Items.f_42517_);
    }

    /**
     * Replaces the current screen with a fresh instance, so content is re-read from resources on
     * every open.
     */
    public static void open() {
        Minecraft.m_91087_().m_91152_(new BookOfDroneScreen());
    }

    // === Instance ==========================================================

    private final List<Category> categories = loadContent();
    /**
     * The valid states are index (-1/-1), category (c/-1) and entry (c/e). entry is never set
     * while category is -1.
     */
    private int category = -1;              // -1 shows the index
    private int entry = -1;                 // -1 shows the category, else that entry
    private int spread;                     // current page-spread in the entry view
    /**
     * entryLines and pages are rebuilt together by layoutEntry and are only read in the entry
     * view.
     */
    private List<FormattedCharSequence> entryLines = List.of();
    private int left;
    private int top;
    private PageButton nextButton;
    private PageButton prevButton;

    public BookOfDroneScreen() {
        super(Component.m_237113_("Book of Drone"));
    }

    /**
     * Centres the book on the current screen size and creates both page buttons with those
     * coordinates.
     */
    @Override
    protected void m_7856_() {
        left = (this.f_96543_ - W) / 2;
        top = (this.f_96544_ - H) / 2;
        // Next sits at the bottom right of the right page and previous at the start of the right
        // page's text column. Both call turn.
        nextButton = m_142416_(new PageButton(left + W - 44, top + H - 22,
                true, b -> turn(1), true));
        prevButton = m_142416_(new PageButton(left + W / 2 + 14, top + H - 22,
                false, b -> turn(-1), true));
        // When this runs again with a topic open, the lines are re-wrapped and re-dealt so the
        // pages match the rebuilt screen.
        if (entry >= 0) layoutEntry();
        updateButtons();
    }

    /**
     * Page 0 is the left page and any other value is the right page.
     */
    private int pageX(int page) {
        return page == 0 ? left + 18 : left + W / 2 + 14;
    }

    /**
     * Each element is {first line index into entryLines, line count}.
     */
    private List<int[]> pages = List.of();      // computed in layoutEntry()

    /**
     * Two pages per spread, rounded up: 3 pages give (3+1)/2 = 2 spreads. With no pages laid out
     * there is still 1.
     */
    private int spreadCount() {
        return Math.max(1, (pages.size() + 1) / 2);
    }

    /**
     * Clamps the spread to [0, spreadCount()-1]. With 3 pages, turn(1) on spread 1 stays on 1.
     * Outside an entry it only refreshes the buttons.
     */
    private void turn(int dir) {
        if (entry >= 0) spread = Math.max(0, Math.min(spreadCount() - 1, spread + dir));
        updateButtons();
    }

    private void updateButtons() {
        // Next is flagged only when a later spread exists and previous only after the first
        // spread. Both are off in the index and category views.
        boolean inEntry = entry >= 0;
        nextButton.f_93624_ = inEntry && spread < spreadCount() - 1;
        prevButton.f_93624_ = inEntry && spread > 0;
    }

    /**
     * Leaves spread untouched because openEntry resets it.
     */
    private void openCategory(int c) {
        category = c;
        entry = -1;
        updateButtons();
    }

    private void openEntry(int e) {
        entry = e;
        spread = 0;
        layoutEntry();
        updateButtons();
    }

    /** "‹ Back": from an entry to its category, from a category to the index. */
    private void back() {
        // In the index view, category is already -1 and stays there.
        if (entry >= 0) entry = -1;
        else category = -1;
        updateButtons();
    }

    /**
     * Splits an entry into lines: wrapping to the page width, {@code ## }
     * headings become accent + bold (with a breathing blank line before them),
     * {@code - } bullets hang-indent from their text. Then deals the lines
     * into page groups — the first page also carries the entry title.
     */
    private void layoutEntry() {
        // Uses the entry selected by category and entry, so both must be valid indices when this
        // runs.
        List<FormattedCharSequence> lines = new ArrayList<>();
        Entry e = categories.get(category).entries().get(entry);
        // The -1 limit keeps trailing empty strings, so blank lines at the end of the text survive
        // as blank page lines.
        for (String raw : e.text().split("\n", -1)) {
            if (raw.isBlank()) {
                lines.add(FormattedCharSequence.f_13691_);
            } else if (raw.startsWith("## ")) {
                // The check compares against the shared blank constant by identity. No blank line
                // is added at the very top or after an existing blank line, so blanks never
                // double.
                if (!lines.isEmpty() && lines.get(lines.size() - 1) != FormattedCharSequence.f_13691_)
                    lines.add(FormattedCharSequence.f_13691_);
                lines.addAll(this.f_96547_.m_92923_(FormattedText.m_130775_(
                        "\u00A73\u00A7l" + raw.substring(3)), PAGE_W));
            } else if (raw.startsWith("- ")) {
                // Wrapped 8 px narrower than the page to leave room for the prefix. The first line
                // gets the bullet and continuation lines get two spaces, which lines them up under
                // the text.
                List<FormattedCharSequence> wrapped =
                        this.f_96547_.m_92923_(FormattedText.m_130775_(raw.substring(2)), PAGE_W - 8);
                for (int i = 0; i < wrapped.size(); i++) {
                    var body = wrapped.get(i);
                    lines.add(FormattedCharSequence.m_13696_(
                            Component.m_237113_(i == 0 ? "\u2022 " : "  ").m_7532_(),
                            body));
                }
            } else {
                lines.addAll(this.f_96547_.m_92923_(FormattedText.m_130775_(raw), PAGE_W));
            }
        }
        entryLines = lines;
        // Deal into pages: the first page lower its body (title above),
        // the rest from the top.
        List<int[]> p = new ArrayList<>();
        // Page 0 holds up to 11 lines and later pages up to 13. For 30 lines: [0,11], [11,13],
        // [24,6]. The do-while always yields at least one page, so empty text gives [0,0].
        int at = 0;
        do {
            int cap = p.isEmpty() ? LINES_PER_PAGE - 2 : LINES_PER_PAGE;
            p.add(new int[] { at, Math.min(cap, lines.size() - at) });
            at += cap;
        } while (at < lines.size());
        pages = p;
    }

    // === Rendering =========================================================

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Background first, then paper, then the current view. super draws the page buttons last,
        // so they sit on top of the page.
        this.m_280273_(g);
        drawBook(g);
        // An empty category list means loading failed. Every view below indexes into categories.
        if (categories.isEmpty()) {
            g.m_280056_(this.f_96547_, "Book content missing.", pageX(0), top + TEXT_TOP, INK, false);
        } else if (category < 0) {
            renderIndex(g, mouseX, mouseY);
        } else if (entry < 0) {
            renderCategory(g, mouseX, mouseY);
        } else {
            renderEntry(g, mouseX, mouseY);
        }
        super.m_88315_(g, mouseX, mouseY, partialTick);
    }

    /**
     * Each rectangle overdraws the previous one: the edge reaches 4 px past the paper and the
     * cover 3 px, leaving a 1 px edge border.
     */
    private void drawBook(GuiGraphics g) {
        // Cover edge, cover, pages, spine crease, page shading.
        g.m_280509_(left - 4, top - 4, left + W + 4, top + H + 4, COVER_EDGE);
        g.m_280509_(left - 3, top - 3, left + W + 3, top + H + 3, COVER);
        g.m_280509_(left, top, left + W, top + H, PAPER);
        // A 12 px shaded band down the middle, then a 2 px crease line on its centre.
        g.m_280509_(left + W / 2 - 6, top, left + W / 2 + 6, top + H, PAPER_SHADE);
        g.m_280509_(left + W / 2 - 1, top, left + W / 2 + 1, top + H, -3293284);
        g.m_280509_(left, top + H - 2, left + W, top + H, PAPER_SHADE);
        // A page ribbon dangling over the cover corner.
        g.m_280509_(left + W - 30, top - 4, left + W - 24, top + 18, ACCENT);
        g.m_280509_(left + W - 30, top + 18, left + W - 27, top + 21, ACCENT);
        g.m_280509_(left + W - 27, top + 18, left + W - 24, top + 21, -16749717);
    }

    /** Heading + accent rule on a page. When {@code icon} is non-null it
        sits left of the text on the heading's line.
        The heading scales down to fit the page width instead of ever being cut off. */
    private void pageHeader(GuiGraphics g, int page, String text, ItemStack icon) {
        int x = pageX(page);
        if (icon != null) g.m_280480_(icon, x, top + 10);
        int tx = icon != null ? x + 20 : x;
        int room = x + PAGE_W - tx;
        int textW = this.f_96547_.m_92895_("\u00A7l" + text);
        // Shrinks only when the text is too wide. For 236 px of text in 118 px of room, scale is
        // 0.5.
        float scale = textW > room ? (float) room / textW : 1.0F;
        g.m_280168_().m_85836_();
        // At scale 0.5 the text moves down (1-0.5)*4 = 2 px so it stays on the heading's line. The
        // push/pop pair confines the transform to this text.
        g.m_280168_().m_252880_(tx, top + 14 + (1.0F - scale) * 4.0F, 0.0F);
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280056_(this.f_96547_, "\u00A7l" + text, 0, 0, ACCENT, false);
        g.m_280168_().m_85849_();
        // A thin rule under the heading at top + 27. Body text starts at top + TEXT_TOP + 4, just
        // below it.
        g.m_280509_(x, top + 27, x + PAGE_W, top + 28, 1610648716);
    }

    /**
     * In an entry the link names the parent category. In a category view it points to the index.
     */
    private String backLabel() {
        return "\u25C0 " + (entry >= 0 ? categories.get(category).title() : "Contents");
    }

    /**
     * The hit box spans the label's measured width and starts 2 px above where the text is drawn,
     * so it follows the label's length.
     */
    private boolean backHoveredAt(double mouseX, double mouseY) {
        return inside(mouseX, mouseY, left + 18, top + H - 18, this.f_96547_.m_92895_(backLabel()), 11);
    }

    /** Back link — part of the book, bottom-left of the left page. */
    private void renderBackLink(GuiGraphics g, int mouseX, int mouseY) {
        boolean hover = backHoveredAt(mouseX, mouseY);
        g.m_280056_(this.f_96547_, backLabel(), left + 18, top + H - 16,
                hover ? ACCENT : INK_SOFT, false);
    }

    private void renderIndex(GuiGraphics g, int mouseX, int mouseY) {
        int x = pageX(0);
        // The title, then the drone as page decoration.
        g.m_280168_().m_85836_();
        // Translating to the page centre and drawing at minus half the text width centres the 1.6x
        // title on the left page.
        g.m_280168_().m_252880_(x + PAGE_W * 0.5F, top + 20, 0.0F);
        g.m_280168_().m_85841_(1.6F, 1.6F, 1.0F);
        String title = "Book of Drone";
        g.m_280056_(this.f_96547_, "\u00A7l" + title, -this.f_96547_.m_92895_("\u00A7l" + title) / 2, 0, ACCENT, false);
        g.m_280168_().m_85849_();
        g.m_280168_().m_85836_();
        // Shifted left 16 px so the 2x-scaled item icon sits centred under the title.
        g.m_280168_().m_252880_(x + PAGE_W * 0.5F - 16.0F, top + 42, 0.0F);
        g.m_280168_().m_85841_(2.0F, 2.0F, 1.0F);
        g.m_280480_(new ItemStack(ModItems.DRONE_ITEM.get()), 0, 0);
        g.m_280168_().m_85849_();
        // Wrapped to the page width, beginning below the title and the enlarged icon.
        String intro = categories.isEmpty() ? "" : categories.get(0).description();
        int y = top + TEXT_TOP + 52;
        for (var line : this.f_96547_.m_92923_(FormattedText.m_130775_(intro), PAGE_W)) {
            g.m_280649_(this.f_96547_, line, x, y, INK, false);
            y += LINE_H;
        }

        pageHeader(g, 1, "Contents", null);
        int rx = pageX(1);
        for (int i = 0; i < categories.size(); i++) {
            // The row formula and hover box must match the one in the click handler, or clicks
            // land on the wrong row.
            int ry = top + TEXT_TOP + 2 + i * ROW_H;
            // The list is not clipped, so more rows than fit run past the page bottom.
            boolean hover = inside(mouseX, mouseY, rx - 2, ry - 1, PAGE_W + 4, ROW_H);
            if (hover) g.m_280509_(rx - 2, ry - 1, rx + PAGE_W + 2, ry + ROW_H - 1, HOVER);
            smallIcon(g, categories.get(i).icon(), rx, ry);
            drawFit(g, categories.get(i).title(), rx + 16, ry + 3, PAGE_W - 16, hover ? ACCENT : INK);
        }
    }

    private void renderCategory(GuiGraphics g, int mouseX, int mouseY) {
        Category c = categories.get(category);
        pageHeader(g, 0, c.title(), c.icon());
        // The description starts just below the heading rule.
        int y = top + TEXT_TOP + 4;
        for (var line : this.f_96547_.m_92923_(FormattedText.m_130775_(c.description()), PAGE_W)) {
            g.m_280649_(this.f_96547_, line, pageX(0), y, INK, false);
            y += LINE_H;
        }
        pageHeader(g, 1, "Topics", null);
        int rx = pageX(1);
        for (int i = 0; i < c.entries().size(); i++) {
            int ry = top + TEXT_TOP + 2 + i * ROW_H;
            boolean hover = inside(mouseX, mouseY, rx - 2, ry - 1, PAGE_W + 4, ROW_H);
            if (hover) g.m_280509_(rx - 2, ry - 1, rx + PAGE_W + 2, ry + ROW_H - 1, HOVER);
            smallIcon(g, c.entries().get(i).icon(), rx, ry);
            drawFit(g, c.entries().get(i).title(), rx + 16, ry + 3, PAGE_W - 16, hover ? ACCENT : INK);
        }
        renderBackLink(g, mouseX, mouseY);
    }

    private void renderEntry(GuiGraphics g, int mouseX, int mouseY) {
        Entry e = categories.get(category).entries().get(entry);
        for (int side = 0; side < 2; side++) {
            // Spread s shows pages 2s and 2s+1. A spread whose right page does not exist stops
            // after the left page.
            int pageIndex = spread * 2 + side;
            if (pageIndex >= pages.size()) break;
            // Later pages start near the top; only page 0 drops below the topic heading.
            int y = top + 14;
            if (pageIndex == 0) {
                pageHeader(g, 0, e.title(), e.icon());
                y = top + TEXT_TOP + 4;
            }
            int[] page = pages.get(pageIndex);
            for (int i = 0; i < page[1]; i++) {
                g.m_280649_(this.f_96547_, entryLines.get(page[0] + i), pageX(side), y + i * LINE_H, INK, false);
            }
        }

        // Shown only for multi-page topics. Spread 0 of 3 pages reads "1-2 / 3", and spread 1
        // reads "3-3 / 3".
        if (pages.size() > 1) {
            String num = (spread * 2 + 1) + "-" + Math.min(pages.size(), spread * 2 + 2)
                    + " / " + pages.size();
            // Centred under the right page's text column, where the right page starts plus 61 px.
            int cx = left + W / 2 + 14 + 61;
            g.m_280056_(this.f_96547_, num, cx - this.f_96547_.m_92895_(num) / 2, top + H - 16, INK_SOFT, false);
        }
        renderBackLink(g, mouseX, mouseY);
    }

    /** Draws {@code text} at most {@code maxW} px wide — it scales itself
        down instead of running over the page edge. */
    private void drawFit(GuiGraphics g, String text, int x, int y, int maxW, int color) {
        // Text that fits is drawn plainly. Wider text is scaled by maxW / w, so 204 px into 102 px
        // draws at half size, shifted down 2 px.
        int w = this.f_96547_.m_92895_(text);
        if (w <= maxW) {
            g.m_280056_(this.f_96547_, text, x, y, color, false);
            return;
        }
        float scale = (float) maxW / w;
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y + (1.0F - scale) * 4.0F, 0.0F);
        g.m_280168_().m_85841_(scale, scale, 1.0F);
        g.m_280056_(this.f_96547_, text, 0, 0, color, false);
        g.m_280168_().m_85849_();
    }

    /**
     * Draws the item at 0.8 scale inside a list row. The push/pop pair restores the transform
     * afterwards.
     */
    private void smallIcon(GuiGraphics g, ItemStack icon, int x, int y) {
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(x, y, 0.0F);
        g.m_280168_().m_85841_(0.8F, 0.8F, 1.0F);
        g.m_280480_(icon, 0, 0);
        g.m_280168_().m_85849_();
    }

    /**
     * Left and top edges are inclusive, right and bottom exclusive.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Left clicks do nothing when content failed to load, then fall through to the default
        // handling.
        if (button == 0 && !categories.isEmpty()) {
            // "‹ Back" link — part of the book: category → index, entry → category.
            if (category >= 0 && backHoveredAt(mouseX, mouseY)) {
                back();
                playPageSound();
                return true;
            }
            int rx = pageX(1);
            // The index tests one row per category, a category tests one row per entry, and an
            // entry view has no rows, so no row click can fire there.
            int count = category < 0 ? categories.size()
                    : entry < 0 ? categories.get(category).entries().size() : 0;
            for (int i = 0; i < count; i++) {
                if (inside(mouseX, mouseY, rx - 2, top + TEXT_TOP + 2 + i * ROW_H - 1, PAGE_W + 4, ROW_H)) {
                    if (category < 0) openCategory(i);
                    else openEntry(i);
                    playPageSound();
                    return true;
                }
            }
        }
        // A right click goes back a level from anywhere except the index, wherever the pointer is.
        if (button == 1 && category >= 0) {
            back();
            playPageSound();
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /** The mouse wheel turns pages inside an entry. */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Scrolling down (negative delta) moves forward a spread and scrolling up moves back.
        if (entry >= 0) {
            turn(delta < 0.0 ? 1 : -1);
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (entry >= 0 && (keyCode == GLFW.GLFW_KEY_RIGHT || keyCode == GLFW.GLFW_KEY_PAGE_DOWN)) {   // right / page-down
            turn(1);
            return true;
        }
        if (entry >= 0 && (keyCode == GLFW.GLFW_KEY_LEFT || keyCode == GLFW.GLFW_KEY_PAGE_UP)) {   // left / page-up
            turn(-1);
            return true;
        }
        // Backspace goes up a level like the back link, but plays no page sound.
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE && category >= 0) {   // backspace
            back();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }

    /**
     * Plays the stock book page-turn sound. The page buttons are created with their own sound
     * flag, so turns made with them do not call this.
     */
    private void playPageSound() {
        Minecraft.m_91087_().m_91106_()
                .m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, 1.0F));
    }

    /**
     * This override always returns false.
     */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
