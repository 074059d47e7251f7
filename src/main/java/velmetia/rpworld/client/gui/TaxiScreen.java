/*
 * Phone app that lets a passenger call a taxi and lets a driver go on line and take orders, all
 * driven by the taxi fields in ClientData. The constructor asks the server for a REFRESH. layout()
 * turns the current driving flag, line flag and state number into buttons, and each button sends
 * one TaxiRequestPayload action through send(). refresh() rebuilds the buttons when new data
 * arrives, and drawGui() draws a heading, the fares and a status line from the same fields.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.network.RpWorldNetwork;
import velmetia.rpworld.network.TaxiRequestPayload;

import net.minecraft.client.gui.GuiGraphics;

/** Такси внутри телефона: вызов для пассажира; линия и список заказов для таксиста. */
public class TaxiScreen extends PhoneBaseScreen {
    public TaxiScreen() {
        super("Такси");
        // The refresh is requested as soon as the screen opens. Until an answer changes
        // ClientData, the buttons and text show whatever values it already held.
        RpWorldNetwork.taxi(TaxiRequestPayload.REFRESH, "");
    }

    @Override
    protected String background() {
        return null;
    }

    @Override
    protected void onHome() {
        // The home action goes back to the main phone screen instead of closing the GUI.
        minecraft.setScreen(new PhoneScreen());
    }

    @Override
    protected void layout() {
        // Buttons start 62 pixels below the screen top, under the text block drawn by drawGui.
        // Each is 15 pixels high with a 4-pixel gap, so y advances by 19.
        int x = screenLeft() + 3, w = phoneScreenWidth - 6, y = screenTop() + 62;
        if (driving()) {
            addButton(x, y, w, 15, onLine() ? "Уйти с линии" : "Выйти на линию",
                    onLine() ? RED : GREEN, () -> send(TaxiRequestPayload.LINE, ""));
            y += 19;
            // Only states 1 and 2 let a driver drop an order. In state 3 the trip is already
            // running and this branch offers no cancel button.
            if (state() > 0 && state() < 3) {
                addButton(x, y, w, 15, "Отказаться от заказа", RED, () -> send(TaxiRequestPayload.CANCEL, ""));
                y += 19;
            }
            int shown = 0;
            for (String row : ClientData.taxiOrders) {
                // An order row is pipe-separated as nick, distance in metres and an optional
                // display name; limit -1 keeps empty trailing fields. Rows with fewer than two
                // fields are skipped, and so is every row after four have been shown.
                String[] p = row.split("\\|", -1);
                if (p.length < 2 || shown >= 4) continue;
                // For "a|120|b" the label is "b • 120 м" and accepting sends "a". For "a|120" the
                // nick itself is shown.
                String label = (p.length > 2 ? p[2] : p[0]) + " • " + p[1] + " м";
                String nick = p[0];
                addButton(x, y, w, 15, label, ORANGE, () -> send(TaxiRequestPayload.ACCEPT, nick));
                y += 19;
                shown++;
            }
        } else if (state() == 0) {
            addButton(x, y, w, 15, "Вызвать такси", GREEN, () -> send(TaxiRequestPayload.CALL, ""));
        } else {
            // A passenger with a live call always gets a single CANCEL button. In state 3 it is
            // labelled as finishing the trip, otherwise as cancelling the call.
            addButton(x, y, w, 15, state() == 3 ? "Завершить поездку" : "Отменить вызов",
                    RED, () -> send(TaxiRequestPayload.CANCEL, ""));
        }
    }

    private void send(int action, String arg) {
        RpWorldNetwork.taxi(action, arg);
    }

    /** Перестроить кнопки по новым данным с сервера. */
    public void refresh() {
        // Screen.rebuildWidgets clears the current widgets and runs init again, so the buttons are
        // rebuilt from the latest ClientData.
        rebuildWidgets();
    }

    private boolean driving() { return ClientData.taxiDriving; }
    private boolean onLine() { return ClientData.taxiOnLine; }
    private int state() { return ClientData.taxiState; }

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        super.drawGui(g, mx, my, pt);
        // Every text line is clipped to the width between a 4-pixel margin on each side.
        int x = screenLeft() + 4, y = screenTop() + 20, right = screenLeft() + phoneScreenWidth - 4;
        String head = driving() ? (onLine() ? "Вы на линии" : "Вы за рулём") : "Вызов машины";
        g.drawString(font, head, x, y, TEXT, false);
        y += 11;
        g.drawString(font, fit("Посадка " + ClientData.taxiBoarding + "$", right - x), x, y, MUTED, false);
        y += 10;
        g.drawString(font, fit("Километр " + ClientData.taxiPerKm + "$", right - x), x, y, MUTED, false);
        y += 10;
        // States 1, 2 and 3 mean searching, car on its way and ride in progress. Only state 3
        // shows the distance and the fare, and it is drawn in orange.
        String status = switch (state()) {
            case 1 -> "Ищем машину…";
            case 2 -> "Машина едет к вам";
            case 3 -> ClientData.taxiMetres + " м  •  к оплате " + ClientData.taxiFare + "$";
            // With no active call or order, a driver sees the number of nearby orders or a prompt
            // to go on line. A passenger sees the count of free drivers.
            default -> driving()
                    ? (onLine() ? "Заказов рядом: " + ClientData.taxiOrders.size() : "Выйдите на линию")
                    : "Свободных машин: " + ClientData.taxiDrivers;
        };
        g.drawString(font, fit(status, right - x), x, y, state() == 3 ? ORANGE : MUTED, false);
    }

    private String fit(String text, int width) {
        // Text wider than the limit is cut so that the kept part plus the ellipsis fits inside the
        // width. A null text becomes an empty string.
        if (text != null && font.width(text) > width)
            return font.plainSubstrByWidth(text, width - font.width("…")) + "…";
        return text == null ? "" : text;
    }
}
