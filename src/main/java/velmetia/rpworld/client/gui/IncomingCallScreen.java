/*
 * Phone screen shown for an incoming call: it draws the caller's face and name, with an Accept
 * button that sends ACCEPT and switches to CallingScreen, and a Reject button that sends REJECT
 * and closes. The home action also rejects the call. When the screen is removed,
 * ClientData.receivingCall is cleared.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.network.PhoneC2SPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Экран входящего вызова на телефоне.
 */
public class IncomingCallScreen extends PhoneBaseScreen {

    private final String caller;

    public IncomingCallScreen(String caller) {
        super("Входящий");
        this.caller = caller;
    }

    /** Фоновой картинки нет. */
    @Override protected String background() { return null; }

    /**
     * A non-empty ClientData.playerCalling wins over the name passed to the constructor, so the
     * shown name can change while the screen is open.
     */
    private String who() {
        return ClientData.playerCalling != null && !ClientData.playerCalling.isEmpty() ? ClientData.playerCalling : caller;
    }

    @Override
    protected void layout() {
        int x = screenLeft() + 3;
        int w = phoneScreenWidth - 6;
        // The two 18 px buttons are stacked 22 px apart at the bottom of the phone screen, which
        // leaves a 4 px gap.
        addButton(x, phoneScreenBot - 44, w, 18, "Принять", GREEN, () -> {
            RpWorldNetwork.send(PhoneC2SPayload.ACCEPT, "");
            // Replacing the screen also calls removed on this one, so receivingCall is cleared
            // when a call is accepted as well.
            minecraft.setScreen(new CallingScreen(who()));
        });
        addButton(x, phoneScreenBot - 22, w, 18, "Отклонить", RED, () -> {
            RpWorldNetwork.send(PhoneC2SPayload.REJECT, "");
            onClose();
        });
    }

    @Override
    protected void onHome() {
        // Leaving through home counts as a rejection, so the other side is notified rather than
        // left waiting.
        RpWorldNetwork.send(PhoneC2SPayload.REJECT, "");
        onClose();
    }

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int cx = screenLeft() + phoneScreenWidth / 2;
        String who = who();
        face(g, who, cx - 16, screenTop() + 32, 32);
        g.drawCenteredString(this.font, trimTo(who, phoneScreenWidth - 8), cx, screenTop() + 72, TEXT);
        g.drawCenteredString(this.font, "Входящий вызов", cx, screenTop() + 84, ORANGE);
    }

    @Override
    public void removed() {
        ClientData.receivingCall = false;
    }
}
