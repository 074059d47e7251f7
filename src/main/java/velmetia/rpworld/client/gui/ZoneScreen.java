/*
 * Shows a centred panel for one territory from a ZonePayload and offers at most one action button,
 * which sends a zone request for data.region() through RpWorldNetwork. render and mouseClicked
 * test canSeal, then mine, then canCapture in the same order, so the action sent always matches
 * the button drawn. When none of these holds, the panel only shows the status text and clicks fall
 * through. The payload can be replaced with apply, and status holds a local message set after a
 * seal or capture request.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.RpWorldNetwork;
import velmetia.rpworld.network.ZonePayload;
import velmetia.rpworld.network.ZoneRequestPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Zone action panel: territory kind, owner, status and the one action
 * available to the player (seal, production or capture), derived from
 * {@link ZonePayload}. Action results appear as a status line under the
 * buttons.
 */
public class ZoneScreen extends Screen {

    public ZoneScreen(ZonePayload data) {
        super(Component.literal("Точка"));
        this.data = data;
    }

    /** Replaces the payload and clears the status line. */
    public void apply(ZonePayload payload) {
        // Clearing status drops a message that belonged to the previous payload.
        data = payload;
        status = "";
    }

    private int left() {
        // Centres the W x H panel, e.g. a 480 px wide GUI gives a left edge of 80.
        return (width - W) / 2;
    }

    private int top() {
        return (height - H) / 2;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, BG);
        int x = left();
        int y = top();

        g.fill(x, y, x + W, y + H, CARD);
        // A 2 px top stripe, green when the player holds the zone and orange otherwise.
        g.fill(x, y, x + W, y + 2, data.mine() ? GREEN : ORANGE);

        g.drawString(font, data.name().toUpperCase(), x + 16, y + 14, TEXT, false);
        g.drawString(font, data.kind(), x + 16, y + 26, LABEL, false);
        String owner = "ДЕРЖИТ: " + data.owner().toUpperCase();
        // Right-aligned: the text ends 16 px inside the panel's right edge.
        g.drawString(font, owner, x + W - 16 - font.width(owner), y + 14,
                data.mine() ? GREEN : LABEL, false);
        g.drawString(font, data.status(), x + W - 16 - font.width(data.status()), y + 26,
                data.canCapture() ? ORANGE : SUB, false);

        g.fill(x + 16, y + 44, x + W - 16, y + 45, EDGE);

        int buttonY = y + 60;

        // Seal takes priority over the holder's production button, and both take priority over
        // capture; mouseClicked checks in this order too.
        if (data.canSeal()) {
            button(g, mouseX, mouseY, x + 16, buttonY, W - 32,
                    "ОПЕЧАТАТЬ ТОЧКУ", RED);
            g.drawString(font, "обыск идёт 10 минут — держитесь на точке",
                    x + 16, buttonY + 30, SUB, false);
            g.drawString(font, "после облавы точка закрыта на сутки",
                    x + 16, buttonY + 44, SUB, false);
        } else if (data.mine()) {
            button(g, mouseX, mouseY, x + 16, buttonY, W - 32,
                    "ПРОИЗВОДСТВО", GREEN);
            g.drawString(font, "склад точки — общий для своих",
                    x + 16, buttonY + 30, SUB, false);
            g.drawString(font, "варить и растить можно только здесь",
                    x + 16, buttonY + 44, SUB, false);
        } else if (data.canCapture()) {
            button(g, mouseX, mouseY, x + 16, buttonY, W - 32,
                    "ЗАХВАТИТЬ ТОЧКУ", RED);
            g.drawString(font, "нужны свои рядом, штурм идёт 20 минут",
                    x + 16, buttonY + 30, SUB, false);
            g.drawString(font, "город узнает о захвате, полиция тоже",
                    x + 16, buttonY + 44, SUB, false);
        } else {
            // No button is drawn here, so a click on this row is passed to the default handling.
            g.drawString(font, data.status(), x + 16, buttonY + 6, RED, false);
            g.drawString(font, "работать здесь может только хозяин",
                    x + 16, buttonY + 24, SUB, false);
        }

        // status is set only in mouseClicked and cleared by apply, so it shows just the result of
        // the last action on this payload.
        if (!status.isEmpty()) {
            g.drawString(font, status, x + 16, y + H - 18, ORANGE, false);
        }
    }

    private void button(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w,
                        String label, int color) {
        boolean hover = inside(mouseX, mouseY, x, y, w, 22);
        // The 22 px height must match the hit test in mouseClicked.
        g.fill(x, y, x + w, y + 22, hover ? CARD_HOVER : 0xFF121212);
        g.fill(x, y, x + w, y + 1, hover ? color : EDGE);
        g.drawString(font, label, x + w / 2 - font.width(label) / 2, y + 7,
                hover ? color : LABEL, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = left();
        int buttonY = top() + 60;
        // Only one hit area exists: the full-width row at top + 60, 22 px tall, the same box that
        // button draws.
        if (!inside(mouseX, mouseY, x + 16, buttonY, W - 32, 22)) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        if (data.canSeal()) {
            // Seal and capture keep the panel open and show a status line, while the STOCK request
            // for production closes it.
            RpWorldNetwork.zoneAction(ZoneRequestPayload.SEAL, data.region());
            status = "Обыск начат — оставайтесь на точке";
            return true;
        }
        if (data.mine()) {
            RpWorldNetwork.zoneAction(ZoneRequestPayload.STOCK, data.region());
            onClose();
            return true;
        }
        if (data.canCapture()) {
            RpWorldNetwork.zoneAction(ZoneRequestPayload.CAPTURE, data.region());
            status = "Захват начат — держитесь на точке";
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Inclusive on all four edges, so a box of width w spans w + 1 pixels of mouse positions.
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    private static final int W = 320;
    private static final int H = 200;
    private static final int BG = 0xF00B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1F1F1F;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int GREEN = 0xFF5FBF6A;
    private static final int RED = 0xFFE05A4A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF6E6E6E;

    private ZonePayload data;
    private String status = "";
}
