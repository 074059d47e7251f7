/*
 * Shows a scrapyard dialog for one vehicle with its model, plate, state price and payout, all
 * fixed at construction. init() places a centred 260x160 card, and render and mouseClicked derive
 * the action button from those coordinates. A click on the button, accepted only when canScrap is
 * set, calls RpWorldNetwork.scrapVehicle(); the screen stays open unchanged, so showing a new
 * status needs a new ScrapScreen.
 */
package velmetia.rpworld.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Клиентский экран свалки: передаёт решение игрока через RpWorldNetwork. */
public class ScrapScreen extends Screen {
    private static final int BG = 0xC8000000;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1E1E1E;
    private static final int FIELD = 0xFF101010;
    private static final int EDGE = 0xFF2A2A2A;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF7A7A7A;
    private static final int GREEN = 0xFF4FA85C;
    private static final int W = 260;
    private static final int H = 160;
    private static final int BTN_H = 26;

    private final String model;
    private final String plate;
    private final int statePrice;
    private final int payout;
    private final boolean canScrap;
    private final String status;

    private int left;
    private int top;

    public ScrapScreen(String model, String plate, int statePrice, int payout, boolean canScrap, String status) {
        super(Component.literal("Свалка"));
        // Nulls become empty strings so that render can test isEmpty and draw placeholders without
        // null checks.
        this.model = model == null ? "" : model;
        this.plate = plate == null ? "" : plate;
        this.statePrice = statePrice;
        this.payout = payout;
        this.canScrap = canScrap;
        this.status = status == null ? "" : status;
    }

    @Override
    protected void init() {
        // Screen runs init when the screen opens and on resize, so the card stays centred; render
        // and the click test read these fields.
        left = (width - W) / 2;
        top = (height - H) / 2;
    }

    private int buttonY() {
        // The button sits 12 px above the bottom edge of the card: top + 160 - 26 - 12 = top +
        // 122.
        return top + H - BTN_H - 12;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, BG);
        g.fill(left, top, left + W, top + H, CARD);
        g.fill(left, top, left + W, top + 2, ORANGE);
        g.drawString(font, "СВАЛКА", left + 14, top + 12, TEXT, false);
        g.drawString(font, "приём транспорта", left + 14, top + 24, LABEL, false);
        int y = top + 44;
        g.drawString(font, "МАШИНА", left + 14, y, LABEL, false);
        // An empty model shows a placeholder, while an empty plate is not drawn at all.
        g.drawString(font, model.isEmpty() ? "не опознана" : model, left + 14, y + 11, TEXT, false);
        if (!plate.isEmpty()) {
            g.drawString(font, plate, left + W - 14 - font.width(plate), y + 11, ORANGE, false);
        }
        y += 30;
        // The price field background reaches 3 px above and 22 px below the label row so that both
        // text lines fit inside it.
        g.fill(left + 14, y - 3, left + W - 14, y + 22, FIELD);
        g.drawString(font, "ГОСЦЕНА", left + 18, y + 1, LABEL, false);
        String state = statePrice + "$";
        g.drawString(font, state, left + 18, y + 11, SUB, false);
        String pay = "+" + payout + "$";
        g.drawString(font, "ВЫПЛАТА", left + W - 18 - font.width("ВЫПЛАТА"), y + 1, LABEL, false);
        g.drawString(font, pay, left + W - 18 - font.width(pay), y + 11, GREEN, false);

        // Hover requires canScrap, so a disabled button never lights up.
        boolean hover = canScrap && mouseX >= left + 14 && mouseX <= left + W - 14
                && mouseY >= buttonY() && mouseY <= buttonY() + BTN_H;
        g.fill(left + 14, buttonY(), left + W - 14, buttonY() + BTN_H, hover ? 0xFF241304 : CARD_HOVER);
        g.fill(left + 14, buttonY(), left + W - 14, buttonY() + 2, canScrap ? ORANGE : EDGE);
        String label = canScrap ? "СДАТЬ НА СВАЛКУ" : "СДАТЬ НЕЛЬЗЯ";
        g.drawString(font, label, left + (W / 2) - font.width(label) / 2, buttonY() + 9,
                canScrap ? (hover ? ORANGE : TEXT) : SUB, false);
        if (!status.isEmpty()) {
            // The status and the escape hint share the line just below the card.
            g.drawString(font, status, left + 14, top + H + 6, ORANGE, false);
        }
        String hint = "ESC — закрыть";
        g.drawString(font, hint, left + W - 14 - font.width(hint), top + H + 6, SUB, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Same bounds as the drawn button; when canScrap is false the click falls through to the
        // default Screen handling.
        if (canScrap && mouseX >= left + 14 && mouseX <= left + W - 14
                && mouseY >= buttonY() && mouseY <= buttonY() + BTN_H) {
            velmetia.rpworld.network.RpWorldNetwork.scrapVehicle();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the dialog is open, since isPauseScreen
        // controls singleplayer pausing.
        return false;
    }
}
