/*
 * Client screen for an ATM. It draws the cash and bank balances, an amount field with deposit and
 * withdraw buttons, a business block and a fines block. The business block changes depending on
 * whether the point is free, owned by the viewer, or owned by someone else. Click handling
 * re-tests the same coordinates that render draws at, so any layout number changed in one must be
 * changed in the other. Every action goes through send, which reports the request to
 * RpWorldNetwork and clears the field. When new state arrives, apply swaps in the payload and
 * clears the status line.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.AtmPayload;
import velmetia.rpworld.network.AtmRequestPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Банкомат: обзор счетов, внесение/снятие, торговля точкой и оплата штрафов. */
public class AtmScreen extends Screen {

    // палитра
    private static final int BG = 0xF00B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1F1F1F;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF6E6E6E;
    private static final int GREEN = 0xFF5FBF6A;
    private static final int RED = 0xFFE05A4A;

    /**
     * Panel size in pixels; left and top centre the panel in the window using these values.
     */
    private static final int W = 300;
    private static final int H = 252;
    /**
     * Both render and mouseClicked use this offset, so the fines button sits at top+202 to top+224
     * in both.
     */
    private static final int FINES_Y = 200; // смещение блока штрафов от top (ниже бизнеса)

    private AtmPayload data;
    private EditBox amount;
    private String status = "";

    public AtmScreen(AtmPayload data) {
        super(Component.literal("Банкомат"));
        this.data = data;
    }

    /** Применяет обновлённое состояние и сбрасывает статус. */
    public void apply(AtmPayload payload) {
        this.data = payload;
        this.status = "";
    }

    /**
     * Integer division centres the panel, so a 400-pixel-wide window gives left = (400 - 300) / 2
     * = 50.
     */
    private int left() { return (width - W) / 2; }
    private int top() { return (height - H) / 2; }

    @Override
    protected void init() {
        amount = new EditBox(font, left() + 16, top() + 96, 130, 20,
                Component.literal("Сумма"));
        amount.setBordered(false);
        amount.setMaxLength(9);
        // Only empty text or one to nine digits is accepted, so the largest value is 999 999 999.
        // That fits in an int, so typing alone cannot overflow parseInt in value.
        amount.setFilter(s -> s.isEmpty() || s.matches("\\d{1,9}"));
        amount.setTextColor(0xF2F2F2);
        addRenderableWidget(amount);
        setInitialFocus(amount);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Translucent black over the whole window dims everything behind the panel.
        g.fill(0, 0, width, height, 0x99000000);

        int x = left();
        int y = top();

        // фон
        g.fill(x, y, x + W, y + H, BG);

        // шапка
        g.fill(x, y, x + W, y + 34, CARD);
        g.fill(x, y + 32, x + W, y + 34, ORANGE);
        g.drawString(font, "БАНКОМАТ #" + data.id(), x + 16, y + 8, TEXT, false);
        // An empty owner string means the point is free; any other value is shown as the owner's
        // name.
        g.drawString(font, data.owner().isEmpty() == false ? "владелец: " + data.owner()
                : "точка свободна", x + 16, y + 20, data.mine() ? ORANGE : LABEL, false);
        String fee = "комиссия " + data.fee() + "%";
        // Right-aligned text: its measured width is subtracted from the panel's inner right edge.
        g.drawString(font, data.mine() ? "ваш банкомат" : fee,
                x + W - 16 - font.width(data.mine() ? "ваш банкомат" : fee), y + 8,
                data.mine() ? ORANGE : SUB, false);
        String ops = "операций: " + data.ops();
        g.drawString(font, ops, x + W - 16 - font.width(ops), y + 20, SUB, false);

        // счета
        int cardY = y + 44;
        card(g, x + 16, cardY, 129, "НАЛИЧНЫЕ", money(data.cash()), GREEN);
        card(g, x + 16 + 129 + 10, cardY, 129, "НА СЧЕТУ", money(data.bank()), ORANGE);

        // сумма операции
        int amY = y + 92;
        g.fill(x + 16, amY, x + 16 + 136, amY + 26, 0xFF101010);
        // The underline under the field turns orange while the field has focus.
        g.fill(x + 16, amY + 25, x + 16 + 136, amY + 26,
                amount != null && amount.isFocused() ? ORANGE : EDGE);
        // The placeholder is drawn only when the field is empty. The amount field stays null until
        // init runs, hence the null check.
        if (amount != null && amount.getValue().isEmpty()) {
            g.drawString(font, "сумма", x + 20, amY + 9, SUB, false);
        }
        button(g, mouseX, mouseY, x + 16 + 144, amY, 124, "ПОЛОЖИТЬ", ORANGE);
        button(g, mouseX, mouseY, x + 16 + 144, amY + 26, 124, "СНЯТЬ", ORANGE);

        // блок торговли точкой
        int bizY = y + 148;
        g.fill(x + 16, bizY, x + W - 16, bizY + 2, EDGE);
        // Three cases: free point (buy), the viewer's own point (collect income and sell), or
        // someone else's point (text only, no buttons).
        if (data.owner().isEmpty()) {
            g.drawString(font, "Свободная точка — можно выкупить", x + 16, bizY + 10,
                    LABEL, false);
            button(g, mouseX, mouseY, x + 16, bizY + 24, 268, "КУПИТЬ ЗА " + money(data.price()),
                    GREEN);
        } else if (data.mine()) {
            g.drawString(font, "ДОХОД: " + money(data.earned()), x + 16, bizY + 10, GREEN, false);
            button(g, mouseX, mouseY, x + 16, bizY + 24, 129, "ЗАБРАТЬ ДОХОД",
                    GREEN);
            button(g, mouseX, mouseY, x + 16 + 129 + 10, bizY + 24, 129,
                    "ПРОДАТЬ (" + data.sellPercent() + "%)", RED);
        } else {
            g.drawString(font, "Комиссия с ваших операций идёт владельцу", x + 16, bizY + 10,
                    SUB, false);
        }

        // блок штрафов
        int fy = y + FINES_Y;
        g.fill(x + 16, fy - 8, x + W - 16, fy - 7, EDGE);
        // The pay button is drawn only when fines are owed; mouseClicked applies the same
        // condition.
        if (data.finesTotal() > 0) {
            g.drawString(font, "ШТРАФЫ", x + 16, fy, LABEL, false);
            g.drawString(font, money(data.finesTotal()), x + 16, fy + 14, RED, false);
            button(g, mouseX, mouseY, x + 16 + 144, fy + 2, 124, "ОПЛАТИТЬ", RED);
        } else {
            g.drawString(font, "штрафов нет", x + 16, fy + 6, SUB, false);
        }

        if (!status.isEmpty()) {
            g.drawString(font, status, x + 16, y + H - 12, ORANGE, false);
        }

        // дочерние виджеты (поле суммы)
        for (Renderable r : renderables) {
            r.render(g, mouseX, mouseY, partialTick);
        }
    }

    private void card(GuiGraphics g, int x, int y, int w, String label, String value, int color) {
        g.fill(x, y, x + w, y + 40, CARD);
        g.fill(x, y, x + w, y + 1, EDGE);
        g.drawString(font, label, x + 8, y + 8, LABEL, false);
        g.drawString(font, value, x + 8, y + 22, color, false);
    }

    private void button(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, String label,
                        int color) {
        // Buttons are always 22 pixels high. Hover and fill share the same rectangle, so the
        // highlight matches the clickable area.
        boolean hover = inside(mouseX, mouseY, x, y, w, 22);
        g.fill(x, y, x + w, y + 22, hover ? 0xFF241304 : CARD_HOVER);
        g.fill(x, y, x + w, y + 1, hover ? color : EDGE);
        g.drawString(font, label, x + w / 2 - font.width(label) / 2, y + 7,
                hover ? color : LABEL, false);
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // The bounds are inclusive on both sides, so a button at x = 160 with width 124 reacts
        // from 160 through 284.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    private static String money(int value) {
        // Formats with grouping and swaps the separator for a space. Under a locale that groups
        // with commas, 1234567 becomes "1,234,567$" and then "1 234 567$".
        return String.format("%,d$", value).replace(',', ' ');
    }

    /**
     * Returns 0 when the field is missing, empty or unparsable; send treats 0 as "no amount
     * entered".
     */
    private int value() {
        if (amount == null || amount.getValue().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(amount.getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = left();
        int y = top();
        int amY = y + 92;
        // Deposit and withdraw are checked first and exist in every state, so they take priority
        // over the blocks below.
        if (inside(mouseX, mouseY, x + 16 + 144, amY, 124, 22)) {
            send(AtmRequestPayload.DEPOSIT, value()); // положить
            return true;
        }
        if (inside(mouseX, mouseY, x + 16 + 144, amY + 26, 124, 22)) {
            send(AtmRequestPayload.WITHDRAW, value()); // снять
            return true;
        }
        // кнопка оплаты штрафов (блок ниже бизнеса)
        int fy = y + FINES_Y;
        // The finesTotal check mirrors render, so the hidden button's area does not react when no
        // fines are owed.
        if (data.finesTotal() > 0 && inside(mouseX, mouseY, x + 16 + 144, fy + 2, 124, 22)) {
            send(AtmRequestPayload.PAY_FINES, 0);
            return true;
        }
        int bizY = y + 148;
        // These branches mirror render's business block. A point owned by someone else has no
        // buttons, so clicks there fall through.
        if (data.owner().isEmpty()) {
            if (inside(mouseX, mouseY, x + 16, bizY + 24, 268, 22)) {
                send(AtmRequestPayload.BUY, 0); // купить
                return true;
            }
        } else if (data.mine()) {
            if (inside(mouseX, mouseY, x + 16, bizY + 24, 129, 22)) {
                send(AtmRequestPayload.COLLECT, 0); // забрать доход
                return true;
            }
            if (inside(mouseX, mouseY, x + 16 + 129 + 10, bizY + 24, 129, 22)) {
                send(AtmRequestPayload.SELL, 0); // продать
                return true;
            }
        }
        // Unmatched clicks go to the base class, which lets the edit box receive focus.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // Enter deposits the typed amount wherever focus currently is.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) { // enter — положить сумму
            send(AtmRequestPayload.DEPOSIT, value());
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    private void send(int action, int value) {
        // Only deposit and withdraw carry an amount; the other actions pass 0 and are always sent.
        if ((action == AtmRequestPayload.DEPOSIT || action == AtmRequestPayload.WITHDRAW)
                && value <= 0) {
            status = "Введите сумму";
            return;
        }
        RpWorldNetwork.atmAction(action, value);
        // The status text stays until another send or an apply call replaces it.
        status = "отправлено";
        if (amount != null) {
            amount.setValue("");
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
