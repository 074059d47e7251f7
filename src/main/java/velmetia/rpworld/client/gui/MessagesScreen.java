/*
 * Shows the client's SMS list from ClientData.messages as a scrolling window of up to seven cards,
 * with a button that opens NewMessageScreen. layout sets listTop, and drawGui and mouseClicked
 * both read it together with scrolled, so row i on screen always maps to message index i +
 * scrolled. Clicking a card marks it read and opens MessageScreen. Opening the list also clears
 * the unread counter and tells the server.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.network.RpWorldNetwork;
import velmetia.rpworld.phone.PhoneMessage;

import net.minecraft.client.gui.GuiGraphics;

/** Список SMS-переписки. */
public class MessagesScreen extends PhoneBaseScreen {
    /**
     * ENTRY_H is the pixel pitch of one row, and MAX is how many rows are visible at once.
     */
    private static final int ENTRY_H = 20, MAX = 7;
    private int listTop, scrolled;

    public MessagesScreen() { super("Сообщения"); }
    @Override protected String background() { return null; }
    @Override protected void onHome() { minecraft.setScreen(new PhoneScreen()); }

    @Override
    protected void layout() {
        listTop = screenTop() + 22;
        int left = screenLeft() + 3;
        addButton(left, phoneScreenBot - 20, phoneScreenWidth - 6, 16, "Написать", 0xFF3D7BE0, () -> minecraft.setScreen(new NewMessageScreen()));
        // The packet is sent only while the counter is positive, so later layout calls send
        // nothing once it is zero.
        if (ClientData.unreadSms > 0) {
            RpWorldNetwork.markSmsRead();
            ClientData.unreadSms = 0;
        }
    }

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int left = screenLeft() + 3, w = phoneScreenWidth - 6;
        if (ClientData.messages.isEmpty()) {
            g.drawCenteredString(font, "Сообщений нет", left + w / 2, listTop + 30, MUTED);
            return;
        }
        // The second bound stops early when fewer than MAX messages remain after the scroll
        // offset.
        for (int i = 0; i < MAX && i + scrolled < ClientData.messages.size(); i++) {
            PhoneMessage m = ClientData.messages.get(i + scrolled);
            int y = listTop + i * ENTRY_H;
            fillRound(g, left, y, w, ENTRY_H - 2, APP_CARD);
            // A two-pixel stripe on the left edge is orange only for unread messages.
            g.fill(left, y + 1, left + 2, y + ENTRY_H - 3, m.read ? APP_EDGE : ORANGE);
            face(g, m.from, left + w - 16, y + 2, 14);
            // Text is trimmed to w - 24 so it stays clear of the 14 px face drawn at the right
            // edge.
            g.drawString(font, trimTo(m.from, w - 24), left + 5, y + 2, m.read ? MUTED : TEXT, false);
            g.drawString(font, trimTo(m.text, w - 24), left + 5, y + 10, m.read ? 0xFF6A6A6A : MUTED, false);
        }
    }

    @Override
    public boolean mouseClicked(double mxd, double myd, int button) {
        int mx = (int) mxd, my = (int) myd;
        int left = screenLeft() + 3, w = phoneScreenWidth - 6;
        for (int i = 0; i < MAX && i + scrolled < ClientData.messages.size(); i++) {
            int y = listTop + i * ENTRY_H;
            // The hit box uses the card height ENTRY_H - 2, so the 2 px gap between cards is not
            // clickable.
            if (mx >= left && mx <= left + w && my >= y && my <= y + ENTRY_H - 2) {
                PhoneMessage m = ClientData.messages.get(i + scrolled);
                // The message is marked read only locally here; no packet is sent from this
                // screen.
                m.read = true;
                minecraft.setScreen(new MessageScreen(m));
                return true;
            }
        }
        return super.mouseClicked(mxd, myd, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Each wheel step moves one row, and a positive dy (scrolling up) lowers the offset.
        scrolled -= (int) Math.signum(dy);
        // Clamps the offset to 0..size - MAX, so 10 messages allow offsets 0 to 3, while 5
        // messages keep it at 0.
        scrolled = Math.max(0, Math.min(scrolled, Math.max(0, ClientData.messages.size() - MAX)));
        return true;
    }
}
