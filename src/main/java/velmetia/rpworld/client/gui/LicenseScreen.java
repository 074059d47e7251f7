/*
 * Shows a driving-school window in one of three views, chosen by the view code in each
 * LicensePayload: a tile grid of licence categories, an exam question with numbered answers, and a
 * result panel. apply rebuilds all state from a payload. Render and click code then branch on view
 * and share the same layout arithmetic. Every player action goes to the server via
 * RpWorldNetwork.licenseAction: EXAM with a category key, ANSWER with a 1-based option, or REFRESH
 * from the result view. The screen waits for the next payload rather than changing view itself.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.LicensePayload;
import velmetia.rpworld.network.LicenseRequestPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Автошкола: три состояния одного окна — витрина категорий с ценами, экзамен
 * с вопросом и вариантами ответа, итоговый результат.
 * Действия игрока отправляются на сервер через {@link RpWorldNetwork#licenseAction}.
 */
public class LicenseScreen extends Screen {

    private static final int BG = 0xFF0B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1F1F1F;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int GREEN = 0xFF5FBF6A;
    private static final int RED = 0xFFE05A4A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF6E6E6E;

    private static final int PAD = 24;
    private static final int HEADER_H = 46;
    private static final int GAP = 10;
    private static final int TILE_H = 96;
    private static final int COLS = 4;

    /** Категория автошколы: ключ, название, цена и владение. */
    private record Category(String key, String name, int price, boolean owned) {}

    private String status;
    private int view;
    private final List<Category> categories = new ArrayList<>();
    private String question = "";
    private String counter = "";
    private final List<String> answers = new ArrayList<>();
    private String result = "";

    public LicenseScreen(LicensePayload data) {
        super(Component.literal("Автошкола"));
        apply(data);
    }

    /** Пересобирает состояние экрана из пакета. */
    public void apply(LicensePayload data) {
        view = data.view();
        status = data.status();
        categories.clear();
        answers.clear();
        question = "";
        counter = "";
        result = "";

        switch (data.view()) {
            case LicensePayload.VIEW_LIST -> {
                for (String line : data.lines()) {
                    String[] parts = line.split("\\|", -1);
                    if (parts.length < 4) continue;
                    categories.add(new Category(parts[0], parts[1], parse(parts[2]), "1".equals(parts[3])));
                }
            }
            case LicensePayload.VIEW_QUESTION -> {
                if (!data.lines().isEmpty()) {
                    String[] head = data.lines().get(0).split("\\|", -1);
                    if (head.length >= 3) {
                        counter = "ВОПРОС " + head[0] + " ИЗ " + head[1];
                        question = head[2];
                    }
                    answers.addAll(data.lines().subList(1, data.lines().size()));
                }
            }
            default -> result = data.lines().isEmpty() ? "" : data.lines().get(0);
        }
    }

    /**
     * A price that is not an integer becomes 0 instead of throwing.
     */
    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, BG);
        // The header card's last 2 px are overdrawn in orange as its underline.
        g.fill(PAD, PAD, width - PAD, PAD + HEADER_H, CARD);
        g.fill(PAD, PAD + HEADER_H - 2, width - PAD, PAD + HEADER_H, ORANGE);

        g.drawString(font, "АВТОШКОЛА", PAD + 14, PAD + 13, TEXT, false);
        // In the question view the subtitle is the "question N of M" counter built in apply.
        g.drawString(font, view == LicensePayload.VIEW_QUESTION ? counter : "водительские права",
                PAD + 14, PAD + 27, LABEL, false);
        if (status != null && !status.isEmpty()) {
            // The status is right-aligned 14 px inside the header. It is green in the result view
            // and orange otherwise.
            g.drawString(font, status, width - PAD - 14 - font.width(status), PAD + 13,
                    view == LicensePayload.VIEW_RESULT ? GREEN : ORANGE, false);
        }

        switch (view) {
            case LicensePayload.VIEW_QUESTION -> renderQuestion(g, mouseX, mouseY);
            case LicensePayload.VIEW_RESULT -> renderResult(g, mouseX, mouseY);
            default -> renderList(g, mouseX, mouseY);
        }
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        // Uses up to 4 columns but no more than there are categories, and at least 1 so an empty
        // list does not divide by zero. With 3 categories at width 854: (854 - 48 - 20) / 3 = 262
        // px per tile.
        int cols = Math.max(1, Math.min(COLS, categories.size()));
        int top = PAD + HEADER_H + 10;
        int tileW = (width - PAD * 2 - GAP * (cols - 1)) / cols;

        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            int x = PAD + (i % cols) * (tileW + GAP);
            int y = top + (i / cols) * (TILE_H + 10);
            // Owned categories never react to hover, matching mouseClicked, which ignores clicks
            // on them.
            boolean hover = !category.owned() && inside(mouseX, mouseY, x, y, tileW, TILE_H);

            g.fill(x, y, x + tileW, y + TILE_H, hover ? CARD_HOVER : CARD);
            g.fill(x, y, x + tileW, y + 2, category.owned() ? GREEN : hover ? ORANGE : EDGE);

            int letterColor = category.owned() ? GREEN : (hover ? ORANGE : TEXT);
            g.pose().pushPose();
            // The key is drawn at 2x, so its on-screen width is twice font.width. Shifting left by
            // one unscaled width centres it on the tile.
            g.pose().translate(x + tileW / 2 - font.width(category.key()), y + 18, 0);
            g.pose().scale(2.0f, 2.0f, 1.0f);
            g.drawString(font, category.key(), 0, 0, letterColor, false);
            g.pose().popPose();

            String name = category.name();
            g.drawString(font, name, x + tileW / 2 - font.width(name) / 2, y + 48, LABEL, false);

            String bottom = category.owned() ? "ОТКРЫТА" : money(category.price());
            g.drawString(font, bottom, x + tileW / 2 - font.width(bottom) / 2, y + 64,
                    category.owned() ? GREEN : (hover ? ORANGE : SUB), false);
            if (hover) {
                String hint = "сдать теорию";
                g.drawString(font, hint, x + tileW / 2 - font.width(hint) / 2, y + 78, SUB, false);
            }
        }
    }

    private void renderQuestion(GuiGraphics g, int mouseX, int mouseY) {
        int top = PAD + HEADER_H + 10;
        int width = this.width - PAD * 2;

        // The local width shadows the screen field and is the panel width between the paddings.
        List<FormattedCharSequence> wrapped = font.split(Component.literal(question), width - 32);
        // The question panel is 24 px of padding plus 12 px per wrapped line, at least 46 px. Two
        // lines give 48. mouseClicked recomputes this to find the answer rows.
        int questionH = Math.max(46, 24 + wrapped.size() * 12);
        g.fill(PAD, top, PAD + width, top + questionH, CARD);
        g.fill(PAD, top, PAD + width, top + 1, ORANGE);
        for (int i = 0; i < wrapped.size(); i++) {
            g.drawString(font, wrapped.get(i), PAD + 16, top + 16 + i * 12, TEXT, false);
        }

        int y = top + questionH + 10;
        // Answer rows are 30 px tall and spaced 36 px apart.
        for (int i = 0; i < answers.size(); i++) {
            boolean hover = inside(mouseX, mouseY, PAD, y, width, 30);
            g.fill(PAD, y, PAD + width, y + 30, hover ? CARD_HOVER : CARD);
            g.fill(PAD, y, PAD + 2, y + 30, hover ? ORANGE : EDGE);
            g.drawString(font, (i + 1) + ")", PAD + 14, y + 11, hover ? ORANGE : SUB, false);
            g.drawString(font, answers.get(i), PAD + 34, y + 11, hover ? TEXT : LABEL, false);
            y += 36;
        }
    }

    private void renderResult(GuiGraphics g, int mouseX, int mouseY) {
        int top = PAD + HEADER_H + 10;
        int width = this.width - PAD * 2;
        // Green versus red depends only on whether the status equals that exact string.
        boolean passed = "СДАНО".equals(status);

        g.fill(PAD, top, PAD + width, top + 60, CARD);
        g.fill(PAD, top, PAD + width, top + 1, passed ? GREEN : RED);
        // Only the first wrapped line of the result is drawn, because of the break, and it stays
        // within the 60 px panel.
        for (FormattedCharSequence line : font.split(Component.literal(result), width - 32)) {
            g.drawString(font, line, PAD + 16, top + 22, passed ? GREEN : RED, false);
            break;
        }

        int y = top + 60 + 10;
        boolean hover = inside(mouseX, mouseY, PAD, y, width, 30);
        g.fill(PAD, y, PAD + width, y + 30, hover ? CARD_HOVER : CARD);
        g.fill(PAD, y, PAD + 2, y + 30, hover ? ORANGE : EDGE);
        String back = "К СПИСКУ КАТЕГОРИЙ";
        g.drawString(font, back, PAD + width / 2 - font.width(back) / 2, y + 11,
                hover ? ORANGE : LABEL, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int top = PAD + HEADER_H + 10;
        int width = this.width - PAD * 2;

        if (view == LicensePayload.VIEW_LIST) {
            int cols = Math.max(1, Math.min(COLS, categories.size()));
            int tileW = (this.width - PAD * 2 - GAP * (cols - 1)) / cols;
            for (int i = 0; i < categories.size(); i++) {
                int x = PAD + (i % cols) * (tileW + GAP);
                int y = top + (i / cols) * (TILE_H + 10);
                if (!categories.get(i).owned() && inside(mouseX, mouseY, x, y, tileW, TILE_H)) {
                    // Only unowned tiles start an exam. The option number is unused here and
                    // passed as 0.
                    RpWorldNetwork.licenseAction(LicenseRequestPayload.EXAM, 0, categories.get(i).key());
                    return true;
                }
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }

        if (view == LicensePayload.VIEW_QUESTION) {
            int questionH = Math.max(46,
                    24 + font.split(Component.literal(question), width - 32).size() * 12);
            int y = top + questionH + 10;
            for (int i = 0; i < answers.size(); i++) {
                if (inside(mouseX, mouseY, PAD, y, width, 30)) {
                    // Answers are sent 1-based, matching the numbers shown and the keyboard
                    // shortcuts.
                    RpWorldNetwork.licenseAction(LicenseRequestPayload.ANSWER, i + 1, "");
                    return true;
                }
                y += 36;
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }

        int y = top + 60 + 10;
        if (inside(mouseX, mouseY, PAD, y, width, 30)) {
            // Asks the server for fresh data rather than switching to the list view locally.
            RpWorldNetwork.licenseAction(LicenseRequestPayload.REFRESH, 0, "");
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        if (view == LicensePayload.VIEW_QUESTION && key >= org.lwjgl.glfw.GLFW.GLFW_KEY_1
                && key <= org.lwjgl.glfw.GLFW.GLFW_KEY_9) {
            // Keys 1–9 map to options 1–9, for example key 3 gives 3. Digits beyond the number of
            // answers fall through to the default handling.
            int option = key - org.lwjgl.glfw.GLFW.GLFW_KEY_0;
            if (option <= answers.size()) {
                RpWorldNetwork.licenseAction(LicenseRequestPayload.ANSWER, option, "");
                return true;
            }
        }
        return super.keyPressed(key, scan, modifiers);
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    private static String money(int value) {
        // Groups thousands and then swaps the separator for a space: with a comma separator, 12500
        // becomes "12,500$" and then "12 500$".
        return String.format("%,d$", value).replace(',', ' ');
    }
}
