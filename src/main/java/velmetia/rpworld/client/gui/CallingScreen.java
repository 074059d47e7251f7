/*
 * Phone screen for an outgoing call that shows a face, the callee's name, and either a waiting
 * label or, once ClientData.inCall is set, the running call duration. Every exit path (the end
 * button, the home action and closing the screen) sends an END packet to the server.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.network.PhoneC2SPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;

/** Outgoing call — "Calling…" then the conversation once answered. */
public class CallingScreen extends PhoneBaseScreen {
    private final String player;

    public CallingScreen(String player) {
        super("Вызов");
        this.player = player;
    }

    @Override
    protected String background() {
        return null;
    }

    private String who() {
        // The name from ClientData takes priority once it is set and non-empty; until then the
        // name passed to the constructor is shown, which may be null.
        return ClientData.playerCalling != null && !ClientData.playerCalling.isEmpty()
                ? ClientData.playerCalling : player;
    }

    @Override
    protected void layout() {
        addButton(screenLeft() + 13, phoneScreenBot - 26,
                phoneScreenWidth - 26, 18, "Завершить", RED, this::hangup);
    }

    @Override
    protected void onHome() {
        hangup();
    }

    /**
     * Sends END with an empty payload and moves to the contacts screen.
     */
    private void hangup() {
        RpWorldNetwork.send(PhoneC2SPayload.END, "");
        minecraft.setScreen(new ContactsScreen());
    }

    @Override
    public void onClose() {
        // Covers closing with ESC, which does not go through hangup.
        RpWorldNetwork.send(PhoneC2SPayload.END, "");
        super.onClose();
    }

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int cx = screenLeft() + phoneScreenWidth / 2;
        String who = who();
        face(g, who, cx - 16, screenTop() + 34, 32);
        g.drawCenteredString(font, trimTo(who, phoneScreenWidth - 8),
                cx, screenTop() + 74, TEXT);
        String status = ClientData.inCall
                ? "Разговор  " + PhoneClient.callDuration() : "Вызов…";
        g.drawCenteredString(font, status, cx, screenTop() + 86,
                ClientData.inCall ? GREEN : MUTED);
    }
}
