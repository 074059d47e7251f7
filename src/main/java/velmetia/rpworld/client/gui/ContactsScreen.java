/*
 * Shows the phone's contact list from `ClientData.contacts`, with the player's own number and face
 * in a card above it. Up to six entries are shown, starting at `scrolled`, which the mouse wheel
 * moves and clamps. A left click on an entry places a call, and a right click asks the server to
 * delete the contact. The drawing pass and the click pass use the same row geometry, built from
 * `listTop`, which `layout` sets.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.network.PhoneC2SPayload;
import velmetia.rpworld.network.RpWorldNetwork;
import velmetia.rpworld.phone.PhoneContact;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Contacts list. Person entries show the other player's face (from their
 * skin); service numbers show a service mark. The player's own number is at
 * the top.
 */
public class ContactsScreen extends PhoneBaseScreen {
    /**
     * Each row takes 18 px, a 16 px card and a 2 px gap, and at most six rows are shown at once.
     */
    private static final int ENTRY_H = 18, MAX_CONTACTS = 6;
    private int listTop, scrolled;
    private static final int SUBTLE = 0xFF6A6A6A;

    public ContactsScreen() { super("Контакты"); }

    @Override protected String background() { return null; }
    @Override protected void onHome() { minecraft.setScreen(new PhoneScreen()); }

    @Override protected void layout() {
        listTop = screenTop() + 44;
        // The add button sits 20 px above the bottom of the phone screen, across its full inner
        // width.
        int x = screenLeft() + 3, y = phoneScreenBot - 20, w = phoneScreenWidth - 6, h = 16;
        addButton(x, y, w, h, "Добавить", GREEN, () -> minecraft.setScreen(new AddContactScreen()));
    }

    @Override protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int left = screenLeft() + 3;
        int w = phoneScreenWidth - 6;

        // own number header
        int y = screenTop() + 22;
        fillRound(g, left, y, w, 18, APP_CARD);
        g.fill(left, y + 1, left + 2, y + 17, ORANGE);
        face(g, minecraft.player.getGameProfile().getName(), left + w - 17, y + 1, 16);
        g.drawString(font, "Мой номер", left + 5, y + 2, MUTED, false);
        g.drawString(font, formatNumber(ClientData.phoneNumber), left + 5, y + 10, TEXT, false);

        if (ClientData.contacts.isEmpty()) {
            g.drawCenteredString(font, "Контактов нет", left + w / 2, listTop + 24, MUTED);
            return;
        }
        // The loop stops at six rows or at the end of the list, whichever comes first.
        for (int i = 0; i < MAX_CONTACTS && i + scrolled < ClientData.contacts.size(); i++) {
            PhoneContact c = ClientData.contacts.get(i + scrolled);
            int ey = listTop + i * ENTRY_H;
            fillRound(g, left, ey, w, ENTRY_H - 2, APP_CARD);
            g.fill(left, ey + 1, left + 2, ey + ENTRY_H - 3, c.service ? RED : APP_EDGE);

            // avatar: player face (owner = account whose skin) or service mark
            if (c.service) {
                fillRound(g, left + w - 15, ey + 2, 12, 12, RED);
                g.drawCenteredString(font, "!", left + w - 9, ey + 5, 0xFFFFFFFF);
            } else {
                // For the face, the account name in `owner` is used when it is set; otherwise the
                // contact's own name is used.
                String owner = c.owner != null && !c.owner.isEmpty() ? c.owner : c.name;
                face(g, owner, left + w - 16, ey + 1, 14);
            }
            g.drawString(font, trimTo(c.name, w - 24), left + 5, ey + 1, TEXT, false);
            g.drawString(font, formatNumber(c.number), left + 5, ey + 9, MUTED, false);
        }
        hint(g, "ПКМ — удалить контакт", left, phoneScreenBot - 29, SUBTLE);
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int mx = (int) mouseX, my = (int) mouseY;
        int left = screenLeft() + 3, w = phoneScreenWidth - 6;
        for (int i = 0; i < MAX_CONTACTS && i + scrolled < ClientData.contacts.size(); i++) {
            int ey = listTop + i * ENTRY_H;
            // The hit box is as tall as the drawn card, ENTRY_H − 2, so the gap between rows does
            // not respond to clicks.
            if (mx >= left && mx <= left + w && my >= ey && my <= ey + ENTRY_H - 2) {
                PhoneContact c = ClientData.contacts.get(i + scrolled);
                if (button == 1) {
                    // right click removes the contact
                    delete(c);
                } else {
                    dial(c);
                }
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private void dial(PhoneContact c) {
        // The calling screen is given the owner name, while `onCallPlaced` and the toast use the
        // contact name.
        String name = c.owner != null && !c.owner.isEmpty() ? c.owner : c.name;
        // The call is sent to the server before the local call state or screen changes.
        RpWorldNetwork.send(PhoneC2SPayload.CALL, String.valueOf(c.number));
        PhoneClient.onCallPlaced(c.name, c.number);
        // service numbers only get a toast, no calling screen
        if (c.service) {
            PhoneClient.toast("Вызов: " + c.name);
        } else {
            minecraft.setScreen(new CallingScreen(name));
        }
    }

    private void delete(PhoneContact c) {
        // Service numbers are refused on the client; for other contacts only a request is sent,
        // and the local list is not changed here.
        if (c.service) { PhoneClient.toast("Служебный номер не удаляется"); return; }
        RpWorldNetwork.delContact(c.number);
        PhoneClient.toast("Удаляю контакт…");
    }

    @Override public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Scrolling up, where dy is positive, moves toward the start of the list.
        scrolled -= (int) Math.signum(dy);
        // Clamps to the range 0 to size − 6. With 9 contacts the largest offset is 3, and with 6
        // or fewer it stays 0.
        scrolled = Math.max(0, Math.min(scrolled, Math.max(0, ClientData.contacts.size() - MAX_CONTACTS)));
        return true;
    }
}
