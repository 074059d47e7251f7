/*
 * Modal route picker for the bus job: the constructor parses pipe-separated route lines into Route
 * records, init sizes and centres a panel to fit them, render draws one card per route with its
 * stop count and pay, and a click on a card sends that route's id through RpWorldNetwork.busStart
 * and closes the screen. Render and click share rowY and the same bounds test, so card geometry
 * must change in both places together.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.RpWorldNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BusScreen extends Screen {
    private static final int BG = 0xC8000000;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1E1E1E;
    private static final int EDGE = 0xFF2A2A2A;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF7A7A7A;
    private static final int GREEN = 0xFF4FA85C;

    private static final int W = 300;
    private static final int ROW_H = 42;
    private static final int PAD = 14;

    /**
     * One parsed line; stops and pay fall back to 0 when their field is not an integer.
     */
    private record Route(String id, String name, int stops, int pay) {}

    private final List<Route> routes = new ArrayList<>();
    private final String status;
    private int left, top, panelH;

    public BusScreen(List<String> lines, String status) {
        super(Component.literal("Маршруты"));
        // A null status becomes empty so render can test isEmpty without a null check.
        this.status = status == null ? "" : status;
        for (String line : lines) {
            // The -1 limit keeps trailing empty fields, so "a|b|3|" still yields four parts; lines
            // with fewer than four parts are dropped and fields past the fourth are ignored.
            String[] p = line.split("\\|", -1);
            if (p.length >= 4) routes.add(new Route(p[0], p[1], num(p[2]), num(p[3])));
        }
    }

    private static int num(String s) {
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return 0; }
    }

    @Override
    protected void init() {
        // The height is a 48 px header, then 48 px per route (42 px card plus a 6 px gap), plus a
        // 14 px bottom margin; an empty list still reserves one row for the placeholder text, so 3
        // routes give 48 + 144 + 14 = 206.
        panelH = 48 + Math.max(1, routes.size()) * 48 + 14;
        left = (width - W) / 2;
        // Clamped to 6 so a panel taller than the window starts near the top edge instead of above
        // it.
        top = Math.max(6, (height - panelH) / 2);
    }

    /**
     * PAD + 34 equals the 48 px header, so row 0 starts at top + 48 and row i at top + 48 + 48i,
     * matching the stride used in init.
     */
    private int rowY(int i) { return top + PAD + 34 + i * 48; }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, BG);
        g.fill(left, top, left + W, top + panelH, CARD);
        g.fill(left, top, left + W, top + 2, ORANGE);

        g.drawString(this.font, "ПОДРАБОТКА: АВТОБУС", left + PAD, top + 12, TEXT, false);
        g.drawString(this.font, "выберите маршрут — платят за полный круг", left + PAD, top + 24, LABEL, false);

        if (routes.isEmpty()) {
            g.drawString(this.font, "Маршруты ещё не размечены", left + PAD, rowY(0) + 12, SUB, false);
        }
        for (int i = 0; i < routes.size(); i++) {
            Route r = routes.get(i);
            int y = rowY(i);
            // Bounds are inclusive on all sides; the 6 px gap between cards keeps two rows from
            // both matching.
            boolean hover = mouseX >= left + PAD && mouseX <= left + W - PAD && mouseY >= y && mouseY <= y + ROW_H;
            int ix = left + PAD, iw = W - PAD * 2, ih = ROW_H;
            g.fill(ix, y, ix + iw, y + ih, hover ? CARD_HOVER : 0xFF101010);
            g.fill(ix, y, ix + iw, y + 1, hover ? ORANGE : EDGE);

            int tx = ix + 8;
            g.drawString(this.font, r.name(), tx, y + 8, hover ? ORANGE : TEXT, false);
            g.drawString(this.font, "остановок: " + r.stops(), tx, y + 22, LABEL, false);
            String pay = "+" + r.pay() + "$";
            // Right-aligns the pay text 8 px inside the card by subtracting its measured width.
            g.drawString(this.font, pay, ix + iw - 8 - this.font.width(pay), y + 15, GREEN, false);
        }

        // The status and the close hint sit 6 px below the panel, outside the card.
        if (!status.isEmpty()) g.drawString(this.font, status, left + PAD, top + panelH + 6, ORANGE, false);
        String hint = "ESC — закрыть";
        g.drawString(this.font, hint, left + W - PAD - this.font.width(hint), top + panelH + 6, SUB, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int i = 0; i < routes.size(); i++) {
            int y = rowY(i);
            // The first card whose bounds contain the point wins; clicks outside every card fall
            // through to the default Screen handling.
            if (mouseX >= left + PAD && mouseX <= left + W - PAD && mouseY >= y && mouseY <= y + ROW_H) {
                RpWorldNetwork.busStart(routes.get(i).id());
                onClose();
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running behind the screen.
        return false;
    }
}
