/*
 * Shows a full-screen overlay to a wounded player with a countdown, the number of medics on shift,
 * and three clickable rows that send a medic action to the server through RpWorldNetwork. The
 * server's values arrive through the constructor and update. Between updates, render itself lowers
 * seconds by the whole seconds that have passed. render and mouseClicked compute the same row
 * positions from width and height, so the drawn rows and the hit areas stay aligned.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.MedicRequestPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The choice screen shown to a wounded player: wait for a medic, repeat
 * the call, or die at once. The timer counts down locally between
 * updates.
 */
public class WoundedScreen extends Screen {

    public WoundedScreen(int seconds, int medics) {
        super(Component.literal("Ранение"));
        this.seconds = seconds;
        this.medics = medics;
    }

    /**
     * Replaces both values; lastTick is left as is, so the local countdown continues from its
     * previous time mark.
     */
    public void update(int seconds, int medics) {
        this.seconds = seconds;
        this.medics = medics;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        // The first frame only records the time. After that, seconds drops by the whole seconds
        // elapsed, never below 0, and the mark moves to now so the same time is not subtracted
        // twice.
        if (lastTick == 0L) {
            lastTick = now;
        } else if (now - lastTick >= 1000L) {
            seconds = Math.max(0, seconds - (int) ((now - lastTick) / 1000L));
            lastTick = now;
        }

        g.fill(0, 0, width, height, BG);

        int cx = width / 2;
        int top = height / 2 - 90;

        String title = "ВЫ РАНЕНЫ";
        g.pose().pushPose();
        // At 2x scale the title is twice its normal width, so shifting left by one normal width
        // centres it on cx.
        g.pose().translate(cx - font.width(title), top, 0);
        g.pose().scale(2f, 2f, 1f);
        g.drawString(font, title, 0, 0, RED, false);
        g.pose().popPose();

        // Minutes and zero-padded seconds, e.g. 125 gives "2:05".
        String timer = String.format("%d:%02d", seconds / 60, seconds % 60);
        g.drawString(font, "ДО ПОТЕРИ СОЗНАНИЯ " + timer,
                cx - font.width("ДО ПОТЕРИ СОЗНАНИЯ " + timer) / 2, top + 30, LABEL, false);
        String medicsText = medics > 0
                ? "Медиков на смене: " + medics
                : "Медиков на смене нет";
        g.drawString(font, medicsText, cx - font.width(medicsText) / 2, top + 44,
                medics > 0 ? SUB : RED, false);

        drawButton(g, mouseX, mouseY, cx, top + 70,
                "ЖДАТЬ МЕДИКА", "оставаться в сознании");
        drawButton(g, mouseX, mouseY, cx, top + 70 + BTN_H + 8,
                "ВЫЗВАТЬ 103", "повторить вызов");
        drawButton(g, mouseX, mouseY, cx, top + 70 + (BTN_H + 8) * 2,
                "УМЕРЕТЬ СРАЗУ", "очнётесь в больнице");
    }

    private void drawButton(GuiGraphics g, int mouseX, int mouseY, int cx, int y,
                            String text, String hint) {
        int x = cx - BTN_W / 2;
        // Bounds are inclusive on both edges, matching the tests in mouseClicked.
        boolean hover = mouseX >= x && mouseX <= x + BTN_W
                && mouseY >= y && mouseY <= y + BTN_H;
        g.fill(x, y, x + BTN_W, y + BTN_H, hover ? ORANGE : CARD);
        g.drawString(font, text, x + 14, y + 6, hover ? BG : TEXT, false);
        g.drawString(font, hint, x + 14, y + 17, hover ? BG : SUB, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int cx = width / 2;
        int top = height / 2 - 90;
        int x = cx - BTN_W / 2;
        // Clicks outside the shared button column go to the default handling; the three rows start
        // at top + 70 and are BTN_H + 8 = 36 px apart, as in render.
        if (mouseX < x || mouseX > x + BTN_W) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        int wait = top + 70;
        int call = wait + BTN_H + 8;
        int die = call + BTN_H + 8;

        if (mouseY >= wait && mouseY <= wait + BTN_H) {
            RpWorldNetwork.medicAction(MedicRequestPayload.WAIT);
            onClose();
            return true;
        }
        if (mouseY >= call && mouseY <= call + BTN_H) {
            // Repeats the call; the screen stays open.
            RpWorldNetwork.medicAction(MedicRequestPayload.CALL);
            return true;
        }
        if (mouseY >= die && mouseY <= die + BTN_H) {
            RpWorldNetwork.medicAction(MedicRequestPayload.GIVE_UP);
            onClose();
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game unpaused while the screen is open.
        return false;
    }

    private static final int BG = 0xE60B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF7A7A7A;
    private static final int RED = 0xFFE05A4A;
    private static final int BTN_W = 260;
    private static final int BTN_H = 28;
    private int seconds;
    private int medics;
    private long lastTick;
}
