/*
 * Phone screen that lists ClientData.callLog nine entries at a time from a scroll offset, each
 * with a direction arrow, a coloured side bar, the contact name or formatted number, and a time of
 * day. drawGui and mouseClicked walk the same visible window with the same geometry. Clicking an
 * entry places a call back to it and opens CallingScreen, while the wheel moves the offset within
 * the list.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.client.QuestData;
import velmetia.rpworld.network.PhoneC2SPayload;
import velmetia.rpworld.network.RpWorldNetwork;
import velmetia.rpworld.phone.CallEntry;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import net.minecraft.client.gui.GuiGraphics;

/** Call log; tapping an entry calls that number back. */
public class CallLogScreen extends PhoneBaseScreen {
    /**
     * Call times are stored as epoch milliseconds and are always shown as hours and minutes in the
     * fixed GMT+3 zone, whatever the client's own time zone.
     */
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.of("GMT+3"));
    private static final int ENTRY_H = 17;
    private static final int MAX = 9;

    /**
     * Index of the first visible log entry; mouseScrolled keeps it between 0 and size minus MAX.
     */
    private int scrolled;

    public CallLogScreen() {
        super("Звонки");
        QuestData.report("ui.calllog");
    }

    @Override
    protected String background() {
        return null;
    }

    @Override
    protected void onHome() {
        minecraft.setScreen(new PhoneScreen());
    }

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int left = screenLeft() + 3, w = phoneScreenWidth - 6, top = screenTop() + 20;
        if (ClientData.callLog.isEmpty()) {
            g.drawCenteredString(font, "Звонков нет", screenLeft() + phoneScreenWidth / 2,
                    top + 40, MUTED);
            return;
        }
        // Stops at MAX rows or at the end of the list, whichever comes first.
        for (int i = 0; i < MAX && i + scrolled < ClientData.callLog.size(); i++) {
            CallEntry c = ClientData.callLog.get(i + scrolled);
            int y = top + i * ENTRY_H;
            fillRound(g, left, y, w, ENTRY_H - 2, APP_CARD);
            g.fill(left, y + 1, left + 2, y + ENTRY_H - 3, color(c));
            g.drawString(font, trimTo(label(c), w - 26), left + 5, y + 4, TEXT, false);
            String time = TIME.format(Instant.ofEpochMilli(c.time));
            g.drawString(font, time, left + w - font.width(time) - 3, y + 4, MUTED, false);
        }
    }

    private static String label(CallEntry c) {
        // A null or empty name falls back to the formatted number.
        String who = c.name != null && !c.name.isEmpty() ? c.name : formatNumber(c.number);
        return prefix(c) + who;
    }

    private static String prefix(CallEntry c) {
        // Only OUT and IN have their own arrow; any other type value gets the cross.
        return switch (c.type) {
            case CallEntry.OUT -> "→ ";
            case CallEntry.IN -> "← ";
            default -> "× ";
        };
    }

    /**
     * Uses the same three-way split as prefix: blue for OUT, green for IN, red for the rest.
     */
    private static int color(CallEntry c) {
        return switch (c.type) {
            case CallEntry.OUT -> 0xFF3D7BE0;
            case CallEntry.IN -> GREEN;
            default -> RED;
        };
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int mx = (int) mouseX, my = (int) mouseY;
        int left = screenLeft() + 3, w = phoneScreenWidth - 6, top = screenTop() + 20;
        for (int i = 0; i < MAX && i + scrolled < ClientData.callLog.size(); i++) {
            int y = top + i * ENTRY_H;
            // The hit area matches the drawn card height of ENTRY_H - 2, so the 2 px gap below
            // each card is not clickable.
            if (mx < left || mx > left + w || my < y || my > y + ENTRY_H - 2) continue;
            CallEntry c = ClientData.callLog.get(i + scrolled);
            // A positive number is dialled as digits; otherwise the stored name is sent as the
            // dial string.
            String dial = c.number > 0 ? String.valueOf(c.number) : c.name;
            // An entry with neither a number nor a name still consumes the click but places no
            // call.
            if (dial != null && !dial.isEmpty()) {
                RpWorldNetwork.send(PhoneC2SPayload.CALL, dial);
                PhoneClient.onCallPlaced(c.name, c.number);
                minecraft.setScreen(new CallingScreen(c.name));
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        // Wheel up (positive dy) lowers the offset by one entry per event, regardless of the
        // scroll amount.
        scrolled -= (int) Math.signum(dy);
        // For example, 12 entries allow offsets 0 to 3; with MAX or fewer entries the offset stays
        // 0.
        scrolled = Math.max(0, Math.min(scrolled, Math.max(0, ClientData.callLog.size() - MAX)));
        return true;
    }
}
