/*
 * A standalone centred dialog built directly on Screen that shows one flat's details from a
 * FlatsPayload.Menu and offers actions on it. render() draws the parameter rows, the residents and
 * three full-width buttons whose labels depend on whether the flat is the player's own, unowned or
 * someone else's. mouseClicked() recomputes the same button positions and passes the row index to
 * click(), which turns it into a FlatsRequestPayload action sent through RpWorldNetwork. The panel
 * height follows the resident count, so left(), top() and height() compute positions on each call
 * instead of storing them.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.FlatsPayload;
import velmetia.rpworld.network.FlatsRequestPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Квартира: информация и действия по ней. Компактный центрированный диалог. */
public class FlatScreen extends Screen {
    // палитра окна
    private static final int BG = 0xC00B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int EDGE = 0xFF1F1F1F;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF7A7A7A;       // второстепенный текст
    private static final int GREEN = 0xFF64C87A, RED = 0xFFE05A4A;
    private static final int W = 280;
    private static final int BTN_H = 24;

    /**
     * Every label, row and action reads this final record.
     */
    private final FlatsPayload.Menu flat;

    public FlatScreen(FlatsPayload.Menu flat) {
        super(Component.literal("Квартира"));
        this.flat = flat;
    }

    private int left() { return (width - W) / 2; }
    /**
     * height here is the Screen's window height, while height() is this panel's; the panel is
     * centred by subtracting half of it from half the window.
     */
    private int top() { return height / 2 - height() / 2; }
    private int height() {
        // строки параметров и жильцов, затем кнопки
        int rows = 6 + flat.residents().size();
        // Example with two residents: rows is 8, so the panel is 34 + 96 + 12 + 3 × 30 + 10 = 242
        // pixels tall.
        return 34 + rows * 12 + 12 + buttons() * (BTN_H + 6) + 10;
    }
    /**
     * The loops in render and mouseClicked and the close check in click all use this count, so the
     * last index is always the close button.
     */
    private int buttons() { return 3; }   // два действия + закрыть

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        // Dims the whole window first so the panel drawn next sits over a darkened world.
        g.fill(0, 0, width, height, BG);                    // затемнить мир за окном
        int x = left(), y = top(), h = height();
        g.fill(x, y, x + W, y + h, CARD);                    // панель-приложение
        g.fill(x, y, x + W, y + 2, ORANGE);

        String title = "КВАРТИРА #" + flat.id();
        g.drawString(font, title, centerX(font.width(title)), y + 10, ORANGE, false);

        int labelX = x + 12;
        int ly = y + 28;
        ly = row(g,labelX,ly, "Тип", flat.type());
        ly = row(g,labelX,ly, "Парковочных мест", String.valueOf(flat.parking()));
        ly = row(g,labelX,ly, "Можно поселить", flat.capacity()+" чел.");
        ly = row(g,labelX,ly, "Цена", flat.price()+"$");
        ly = row(g,labelX,ly, "Налог в казну города", flat.tax()+"$ / день");
        // An empty owner string means the flat is free, shown in GREEN; any owner name is shown in
        // RED.
        ly = row(g,labelX,ly, "Владелец", flat.owner().isEmpty() ? "свободна" : flat.owner(),
                flat.owner().isEmpty() ? GREEN : RED);

        List<String> residents = flat.residents();
        if (!residents.isEmpty()) {
            g.drawString(font, "Проживают:", labelX, ly, LABEL, false);
            ly += 12;
            for (String r : residents) { g.drawString(font, " "+r, labelX, ly,SUB, false); ly += 12; }
        }

        // Buttons sit at by, by+30 and by+60, so the last one ends 12 pixels above the panel's
        // bottom edge.
        int by = y + h - buttons() * (BTN_H + 6) - 6;
        if (flat.mine()) {
            button(g, mouseX, mouseY, x, by,                       "ВОЙТИ", GREEN);
            button(g, mouseX, mouseY, x, by + BTN_H + 6,           "ПРОДАТЬ ГОРОДУ", ORANGE);
        } else if (flat.owner().isEmpty()) {
            button(g, mouseX, mouseY, x, by,                       "КУПИТЬ", GREEN);
            button(g, mouseX, mouseY, x, by + BTN_H + 6,           "ПОСМОТРЕТЬ", ORANGE);
        } else {
            // For someone else's flat the first label depends on canEnter.
            button(g, mouseX, mouseY, x, by,                       flat.canEnter() ? "ВОЙТИ" : "ЗАНЯТА", flat.canEnter() ? GREEN : SUB);
            button(g, mouseX, mouseY, x, by + BTN_H + 6,           "ПОСМОТРЕТЬ", ORANGE);
        }
        button(g, mouseX, mouseY, x, by + (buttons() - 1) * (BTN_H + 6), "ЗАКРЫТЬ", SUB);
    }

    private int centerX(int textWidth) { return left() + (W - textWidth) / 2; }

    /** строка параметра: серый ярлык слева, значение справа; возвращает следующий y */
    private int row(GuiGraphics g, int labelX, int y, String label, String value) {
        return row(g, labelX, y, label, value, TEXT);
    }

    private int row(GuiGraphics g, int labelX, int y, String label, String value, int color) {
        g.drawString(font, label, labelX, y, LABEL, false);
        // The value is right-aligned 12 pixels inside the panel's right edge, whatever the label's
        // length.
        g.drawString(font, value, left() + W - 12 - font.width(value), y, color, false);
        return y + 12;
    }

    private void button(GuiGraphics g, int mouseX, int mouseY, int x, int y, String text, int accent) {
        int w = W - 24;
        int bx = x + 12;
        // Hover bounds are inclusive, matching the hit test in mouseClicked.
        boolean hover = mouseX >= bx && mouseX <= bx + w && mouseY >= y && mouseY <= y + BTN_H;
        g.fill(bx, y, bx + w, y + BTN_H, hover ? accent : EDGE);
        // On hover the bar fills with the accent colour and the text switches to BG so it stays
        // readable.
        g.drawString(font, text, bx + (w - font.width(text)) / 2, y + 8, hover ? BG : TEXT, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = left(), y = top(), h = height();
        int w = W - 24, bx = x + 12;
        // Clicks outside the button column skip the row loop, and clicks in the 6-pixel gaps
        // between rows also fall through.
        if (mouseX < bx || mouseX > bx + w) return super.mouseClicked(mouseX, mouseY, button);
        int by = y + h - buttons() * (BTN_H + 6) - 6;
        for (int i = 0; i < buttons(); i++) {
            int ty = by + i * (BTN_H + 6);
            if (mouseY >= ty && mouseY <= ty + BTN_H) { click(i); return true; }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void click(int index) {
        // The last index closes the dialog before the flat's state is checked.
        boolean last = index == buttons() - 1;
        if (last) { onClose(); return; }
        // On an own flat the first row sends VIEW and the second SELL; on an unowned flat the
        // first sends BUY and the second VIEW; otherwise both rows send VIEW.
        if (flat.mine()) RpWorldNetwork.flatAction(index == 0 ? FlatsRequestPayload.VIEW : FlatsRequestPayload.SELL, flat.id());
        else if (flat.owner().isEmpty()) RpWorldNetwork.flatAction(index == 0 ? FlatsRequestPayload.BUY : FlatsRequestPayload.VIEW, flat.id());
        else RpWorldNetwork.flatAction(FlatsRequestPayload.VIEW, flat.id());
    }

    /**
     * Returning false keeps the game from pausing while the dialog is open.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
