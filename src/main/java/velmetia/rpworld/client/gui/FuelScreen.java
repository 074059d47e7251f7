/*
 * Shows a refuelling panel built entirely from a FuelPayload: a header with the station, price and
 * cash, a tank level bar, a "full tank" button and three fixed-litre buttons. Clicking a button
 * sends RpWorldNetwork.fuelAction with 0 for a full tank or with the litre count. apply swaps in a
 * new payload, and because render reads data every frame, an open screen shows server updates at
 * once. render and mouseClicked each work out the same button rectangles from left/top, so layout
 * changes must be made in both.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.FuelPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class FuelScreen extends Screen {

    private static final int BG = 0xF00B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1F1F1F;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF6E6E6E;
    private static final int GREEN = 0xFF5FBF6A;

    private static final int W = 280;
    private static final int H = 176;
    /**
     * Litre amounts for the small buttons; each is sent as is, and its label price is amount ×
     * price.
     */
    private static final int[] STEPS = {10, 25, 50};

    private FuelPayload data;

    public FuelScreen(FuelPayload data) {
        super(Component.literal("Заправка"));
        this.data = data;
    }

    public void apply(FuelPayload p) {
        this.data = p;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    /**
     * left and top center the fixed 280×176 panel on the current window size, so click areas
     * follow a resize.
     */
    private int left() {
        return (this.width - W) / 2;
    }

    private int top() {
        return (this.height - H) / 2;
    }

    /**
     * Clamped at 0, so a level above capacity reads as a full tank rather than a negative amount.
     */
    private int missing() {
        return Math.max(0, data.capacity() - data.level());
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int x = left();
        int y = top();

        g.fill(x, y, x + W, y + H, BG);
        g.fill(x, y, x + W, y + 34, CARD);
        g.fill(x, y + 32, x + W, y + 34, ORANGE);
        g.drawString(this.font, "ЗАПРАВКА", x + 16, y + 8, TEXT, false);
        g.drawString(this.font, data.station(), x + 16, y + 20, LABEL, false);

        String price = data.price() + "$ / л";
        g.drawString(this.font, price, x + W - 16 - this.font.width(price), y + 8, data.mine() ? ORANGE : TEXT, false);
        String note = data.mine() ? "своё топливо — бесплатно" : "наличные: " + money(data.cash());
        g.drawString(this.font, note, x + W - 16 - this.font.width(note), y + 20, SUB, false);

        int barY = y + 48;
        // A capacity of 0 or less gives 0% and avoids a division by zero; for example, 30 of 60
        // litres rounds to 50.
        int percent = data.capacity() <= 0 ? 0 : Math.round(data.level() * 100f / data.capacity());
        g.drawString(this.font, "БАК", x + 16, barY, LABEL, false);
        String amount = data.level() + " / " + data.capacity() + " л  (" + percent + "%)";
        g.drawString(this.font, amount, x + W - 16 - this.font.width(amount), barY, TEXT, false);

        int barTop = barY + 12;
        g.fill(x + 16, barTop, x + W - 16, barTop + 10, CARD);
        // Bar track is W - 32 = 248 px, so 50% fills 124 px; a level above capacity fills it whole.
        int filled = (W - 32) * Math.min(100, percent) / 100;
        // The fill turns red once the tank drops below 20%.
        g.fill(x + 16, barTop, x + 16 + filled, barTop + 10, percent < 20 ? 0xFFE05A4A : ORANGE);

        String fuel = data.fuel().isEmpty() ? "двигателя нет" : "топливо: " + data.fuel();
        g.drawString(this.font, fuel, x + 16, barTop + 16, SUB, false);
        String left = "на колонке: " + data.stock() + " л";
        g.drawString(this.font, left, x + W - 16 - this.font.width(left), barTop + 16, data.stock() <= 0 ? 0xFFE05A4A : SUB, false);

        int buttonsY = y + 96;
        // A full-tank price only covers what the pump can actually supply: with 30 litres missing,
        // 20 in stock and a price of 5, it shows 20 × 5 = 100.
        int available = Math.min(missing(), data.stock());
        int full = available * data.price();
        String fullLabel;
        // The empty pump is checked first, so an empty pump with a full tank still shows the
        // no-fuel label.
        if (data.stock() <= 0) {
            fullLabel = "НА КОЛОНКЕ НЕТ БЕНЗИНА";
        } else if (missing() <= 0) {
            fullLabel = "БАК ПОЛНЫЙ";
        } else {
            fullLabel = "ПОЛНЫЙ БАК — " + money(full);
        }
        button(g, mouseX, mouseY, x + 16, buttonsY, W - 32, fullLabel, GREEN);

        // With three steps: (248 - 16) / 3 = 77 px per button, placed at x+16, x+101 and x+186
        // with 8 px gaps.
        int stepWidth = (W - 32 - 8 * (STEPS.length - 1)) / STEPS.length;
        for (int i = 0; i < STEPS.length; i++) {
            int bx = x + 16 + i * (stepWidth + 8);
            button(g, mouseX, mouseY, bx, buttonsY + 28, stepWidth, STEPS[i] + " л · " + STEPS[i] * data.price() + "$", ORANGE);
        }

        g.drawString(this.font, "ESC — закрыть, отъезжайте когда закончите", x + 16, y + H - 16, SUB, false);
    }

    /**
     * Every button is 22 px tall; on hover its background darkens and its top edge and label take
     * the given accent colour.
     */
    private void button(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, String label, int color) {
        boolean hover = inside(mouseX, mouseY, x, y, w, 22);
        g.fill(x, y, x + w, y + 22, hover ? 0xFF241304 : CARD_HOVER);
        g.fill(x, y, x + w, y + 1, hover ? color : EDGE);
        g.drawString(this.font, label, x + w / 2 - this.font.width(label) / 2, y + 7, hover ? color : LABEL, false);
    }

    /**
     * Both edges are inclusive, so a point on the right or bottom border still counts as a hit.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    /**
     * Formats with locale digit grouping and turns commas into spaces, so 1234567 becomes "1 234
     * 567$" wherever the grouping separator is a comma.
     */
    private static String money(int value) {
        return String.format("%,d$", value).replace(',', ' ');
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = left();
        int y = top();
        int buttonsY = y + 96;

        // The full-tank click always sends 0, whatever label the button currently shows.
        if (inside(mouseX, mouseY, x + 16, buttonsY, W - 32, 22)) {
            RpWorldNetwork.fuelAction(0);
            return true;
        }

        int stepWidth = (W - 32 - 8 * (STEPS.length - 1)) / STEPS.length;
        for (int i = 0; i < STEPS.length; i++) {
            int bx = x + 16 + i * (stepWidth + 8);
            if (inside(mouseX, mouseY, bx, buttonsY + 28, stepWidth, 22)) {
                RpWorldNetwork.fuelAction(STEPS[i]);
                return true;
            }
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }
}
