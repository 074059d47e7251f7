/*
 * Lists the phone contacts flagged as services as full-width buttons and calls one on click.
 * layout() refills the services list from ClientData.contacts and adds one unlabeled coloured
 * button per entry. drawGui() paints each contact's name and number over those buttons by
 * repeating the same start and 26-pixel step, so the two loops must stay in step. A call sends the
 * number to the server and records it in PhoneClient without leaving this screen.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.network.PhoneC2SPayload;
import velmetia.rpworld.network.RpWorldNetwork;
import velmetia.rpworld.phone.PhoneContact;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/** Службы из контактов телефона. */
public class EmergencyScreen extends PhoneBaseScreen {
    private final List<PhoneContact> services = new ArrayList<>();

    public EmergencyScreen() { super("Службы"); }

    @Override protected String background() { return null; }
    @Override protected void onHome() { minecraft.setScreen(new PhoneScreen()); }

    @Override
    protected void layout() {
        // Clearing first keeps entries from doubling if layout runs again on the same screen.
        services.clear();
        for (PhoneContact c : ClientData.contacts) if (c.service) services.add(c);

        int x = screenLeft() + 3, w = phoneScreenWidth - 6, bh = 22, gap = 4;
        int y = screenTop() + 22;
        for (PhoneContact c : services) {
            // The label is empty because drawGui writes the text on top; the background colour is
            // picked from the contact's number.
            addButton(x, y, w, bh, "", color(c.number), () -> call(c));
            y += bh + gap;
        }
    }

    private static int color(int number) {
        // Three specific numbers get their own colours, and any other service number falls back to
        // ORANGE.
        return switch (number) {
            case 103 -> RED;
            case 105 -> 0xFFE0B93D;
            case 911 -> 0xFF3D7BE0;
            default -> ORANGE;
        };
    }

    private void call(PhoneContact c) {
        RpWorldNetwork.send(PhoneC2SPayload.CALL, String.valueOf(c.number));
        // The contact's name is passed as the label together with its number, and only a toast
        // confirms the call while this screen stays open.
        PhoneClient.onCallPlaced(c.name, c.number);
        PhoneClient.toast("Вызов: " + c.name);
    }

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int cx = screenLeft() + phoneScreenWidth / 2;
        // With no flagged contacts only this message is drawn, without the footer.
        if (services.isEmpty()) {
            g.drawCenteredString(font, "Нет служб", cx, screenTop() + 60, MUTED);
            return;
        }
        int w = phoneScreenWidth - 6;
        int y = screenTop() + 22;
        for (PhoneContact c : services) {
            g.drawCenteredString(font, trimTo(c.name, w - 2), cx, y + 4, 0xFFFFFFFF);
            g.drawCenteredString(font, String.valueOf(c.number), cx, y + 13, 0xFFFFFFFF);
            // 22 and 4 repeat bh and gap from layout(); change them together or the text drifts
            // off its buttons.
            y += 22 + 4;
        }
        y += 2;
        // The footer is word-wrapped to the list width and drawn 9 pixels per line below the last
        // entry.
        for (FormattedCharSequence line : font.split(
                Component.literal("Заявка уйдёт сотрудникам службы с вашими координатами"), w)) {
            g.drawString(font, line, screenLeft() + 3, y, MUTED, false);
            y += 9;
        }
    }
}
