/*
 * Builds a job-picker screen from pipe-separated lines, grouping them into category tabs in a side
 * column and job cards in a scrollable grid. The constructor parses the lines once. render and
 * mouseClicked then recompute the same tab and card geometry from the current tab, the scroll
 * offset and the window size, so a click lands on what was drawn. Clicking a card sends a
 * JobsRequestPayload with the category key and job key to the server and closes the screen.
 * Scrolling is clamped by maxScroll, which uses the same column count as the grid.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.JobsRequestPayload;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Окно выбора работы: тёмный фон, оранжевые акценты, боковые вкладки
 * с категориями и сетка плиток с вакансиями.
 */
public class JobsScreen extends Screen {

    private static final int BG = 0xF00B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1F1F1F;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF6E6E6E;

    private static final int PAD = 24;
    private static final int HEADER_H = 52;
    private static final int SIDE_W = 190;
    private static final int TAB_H = 44;
    private static final int CARD_H = 116;

    /** Одна работа: ключ, заголовок, описание, иконка, надпись кнопки. */
    private record Job(String key, String name, String text, String icon, String button) {}
    /** Категория работ со своими вакансиями и подсказкой. */
    private record Category(String key, String name, String note, List<Job> jobs) {}

    private final String title;
    private final List<Category> categories = new ArrayList<>();
    private int tab;
    private int scroll;

    /**
     * Each column needs 172 px, a 160 px card plus a 12 px gap; the +12 gives back the gap the
     * last column lacks. With width 854: (854 - 234 - 24 + 12) / 172 = 3 columns, and never fewer
     * than 1.
     */
    private int columns() {
        int left = PAD + SIDE_W + 20;
        return Math.max(1, (width - left - PAD + 12) / 172);
    }

    /**
     * Returns how far the grid can scroll: the height of all card rows minus the vertical space
     * under the header. With 7 jobs in 3 columns there are 3 rows, so 3 * 128 - 12 = 372 px are
     * needed. At height 300 the space is 204, giving 168; when everything fits the result is 0.
     */
    private int maxScroll() {
        Category category = current();
        if (category == null) return 0;
        int rows = (category.jobs().size() + columns() - 1) / columns();
        int need = rows * (CARD_H + 12) - 12;
        int space = height - (HEADER_H + 20) - PAD;
        return Math.max(0, need - space);
    }

    /**
     * Each line is expected as categoryKey|categoryName|note|jobKey|jobName|text|icon|button. The
     * -1 split keeps trailing empty fields, and lines with fewer than 8 fields are skipped. Only
     * the first line seen for a category key sets its name and note. The LinkedHashMap keeps tabs
     * in first-seen order.
     */
    public JobsScreen(String title, List<String> lines) {
        super(Component.literal(title));
        this.title = title;

        Map<String, Category> byKey = new LinkedHashMap<>();
        for (String line : lines) {
            String[] parts = line.split("\\|", -1);
            if (parts.length < 8) continue;
            Category category = byKey.computeIfAbsent(parts[0],
                    key -> new Category(key, parts[1], parts[2], new ArrayList<>()));
            category.jobs().add(new Job(parts[3], parts[4], parts[5], parts[6], parts[7]));
        }
        categories.addAll(byKey.values());
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partial) {
        // Layers are drawn back to front: background, header, tabs and cards, then any registered
        // widgets on top.
        g.fill(0, 0, width, height, BG);
        renderHeader(g);
        renderTabs(g, mouseX, mouseY);
        renderJobs(g, mouseX, mouseY);
        for (Renderable r : renderables) r.render(g, mouseX, mouseY, partial);

        if (categories.isEmpty()) {
            String empty = "Работы не настроены — раздел jobs в конфиге сервера пуст.";
            g.drawString(font, empty, PAD, HEADER_H + 30, LABEL, false);
        }
    }

    /**
     * The title is drawn scaled 1.6x inside a push/pop so the scale does not leak into later
     * draws. The current category's note sits under it, and an orange rule marks the bottom of the
     * header at HEADER_H.
     */
    private void renderHeader(GuiGraphics g) {
        g.pose().pushPose();
        g.pose().translate(PAD, 18, 0);
        g.pose().scale(1.6f, 1.6f, 1f);
        g.drawString(font, title.toUpperCase(), 0, 0, ORANGE, false);
        g.pose().popPose();

        Category current = current();
        if (current != null) {
            g.drawString(font, current.note(), PAD, 40, SUB, false);
        }
        g.fill(PAD, HEADER_H, width - PAD, HEADER_H + 1, ORANGE);
    }

    /**
     * Tabs are stacked 52 px apart, starting 20 px below the header. mouseClicked walks the same
     * positions, so both must change together. The active or hovered tab gets the lighter fill,
     * and only the active tab gets the orange left edge.
     */
    private void renderTabs(GuiGraphics g, int mouseX, int mouseY) {
        int top = HEADER_H + 20;
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            boolean hover = inside(mouseX, mouseY, PAD, top, SIDE_W, TAB_H);
            boolean active = i == tab;

            g.fill(PAD, top, PAD + SIDE_W, top + TAB_H, active || hover ? CARD_HOVER : CARD);
            g.fill(PAD, top, PAD + 3, top + TAB_H, active ? ORANGE : EDGE);
            g.drawString(font, category.name(), PAD + 14, top + 12, active ? TEXT : LABEL, false);
            g.drawString(font, category.jobs().size() + " вакансий", PAD + 14, top + 25, SUB, false);

            top += TAB_H + 8;
        }
    }

    private void renderJobs(GuiGraphics g, int mouseX, int mouseY) {
        Category category = current();
        if (category == null) return;

        int left = PAD + SIDE_W + 20;
        int top = HEADER_H + 20;
        int gap = 12;
        int cols = columns();
        // Splits the grid width evenly after taking out the gaps. With width 854 and 3 columns:
        // (854 - 234 - 24 - 24) / 3 = 190 px per card.
        int cardW = (width - left - PAD - gap * (cols - 1)) / cols;

        for (int i = 0; i < category.jobs().size(); i++) {
            Job job = category.jobs().get(i);
            int cx = left + (i % cols) * (cardW + gap);
            int cy = top + (i / cols) * (CARD_H + gap) - scroll;

            // Плитки вне видимой области не рисуем — она начинается под шапкой.
            if (cy + CARD_H < top || cy > height - PAD) continue;

            boolean hover = inside(mouseX, mouseY, cx, cy, cardW, CARD_H);
            g.fill(cx, cy, cx + cardW, cy + CARD_H, hover ? CARD_HOVER : CARD);
            g.fill(cx, cy, cx + cardW, cy + 3, hover ? ORANGE : EDGE);

            ItemStack stack = icon(job.icon());
            if (!stack.isEmpty()) {
                g.pose().pushPose();
                g.pose().translate(cx + 16, cy + 18, 0);
                g.pose().scale(2.4f, 2.4f, 1f);
                g.renderItem(stack, 0, 0);
                g.pose().popPose();
            }

            g.pose().pushPose();
            g.pose().translate(cx + 64, cy + 20, 0);
            g.pose().scale(1.3f, 1.3f, 1f);
            g.drawString(font, job.name(), 0, 0, TEXT, false);
            g.pose().popPose();

            int textY = cy + 58;
            // Description rows are 11 px apart. The row that pushes textY past 30 px above the
            // card's bottom is still drawn, then drawing stops, which keeps text clear of the
            // button strip.
            for (String row : wrap(job.text(), cardW - 28)) {
                g.drawString(font, row, cx + 14, textY, LABEL, false);
                textY += 11;
                if (textY > cy + CARD_H - 30) break;
            }

            int buttonY = cy + CARD_H - 24;
            g.fill(cx + 14, buttonY, cx + cardW - 14, buttonY + 16, hover ? ORANGE : EDGE);
            int buttonWidth = font.width(job.button());
            // The label is centred horizontally on the card. It is drawn dark on the orange hover
            // fill and light otherwise.
            g.drawString(font, job.button(), cx + (cardW - buttonWidth) / 2, buttonY + 4,
                    hover ? 0xFF101010 : TEXT, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int top = HEADER_H + 20;
        for (int i = 0; i < categories.size(); i++) {
            if (inside((int) mouseX, (int) mouseY, PAD, top, SIDE_W, TAB_H)) {
                tab = i;
                scroll = 0;
                return true;
            }
            top += TAB_H + 8;
        }

        Category category = current();
        if (category != null) {
            int left = PAD + SIDE_W + 20;
            int gap = 12;
            int cols = columns();
            int cardW = (width - left - PAD - gap * (cols - 1)) / cols;
            for (int i = 0; i < category.jobs().size(); i++) {
                int cx = left + (i % cols) * (cardW + gap);
                int cy = HEADER_H + 20 + (i / cols) * (CARD_H + gap) - scroll;
                if (cy + CARD_H < HEADER_H + 20 || cy > height - PAD) continue;
                if (inside((int) mouseX, (int) mouseY, cx, cy, cardW, CARD_H)) {
                    PacketDistributor.sendToServer(
                            new JobsRequestPayload(category.key(), category.jobs().get(i).key()));
                    onClose();
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double dx, double dy) {
        // Each wheel notch moves 26 px, and a positive dy scrolls toward the top. The result is
        // clamped to [0, maxScroll()].
        scroll = Math.max(0, Math.min(maxScroll(), scroll - (int) (dy * 26)));
        return true;
    }

    private Category current() {
        // Returns null when there are no categories, which the callers check before drawing or
        // hit-testing the grid.
        return tab >= 0 && tab < categories.size() ? categories.get(tab) : null;
    }

    private boolean inside(int mouseX, int mouseY, int x, int y, int w, int h) {
        // Edges count on both sides, so a hit area spans w + 1 by h + 1 pixels.
        return mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
    }

    /**
     * Greedy word wrap on single spaces. A word that alone is wider than the limit still gets its
     * own row and is not broken. Empty text produces no rows.
     */
    private List<String> wrap(String text, int width) {
        List<String> rows = new ArrayList<>();
        StringBuilder row = new StringBuilder();
        for (String word : text.split(" ")) {
            String candidate = row.isEmpty() ? word : row + " " + word;
            if (font.width(candidate) > width && !row.isEmpty()) {
                rows.add(row.toString());
                row = new StringBuilder(word);
            } else {
                row = new StringBuilder(candidate);
            }
        }
        if (!row.isEmpty()) rows.add(row.toString());
        return rows;
    }

    private static ItemStack icon(String id) {
        // Bare ids get the minecraft namespace. An unparsable id or an item that resolves to air
        // yields an empty stack, and the caller then skips drawing an icon.
        String full = id.contains(":") ? id : "minecraft:" + id;
        ResourceLocation key = ResourceLocation.tryParse(full);
        if (key == null) return ItemStack.EMPTY;
        Item item = BuiltInRegistries.ITEM.get(key);
        return item == Items.AIR ? ItemStack.EMPTY : new ItemStack(item);
    }
}
