/*
 * Phone screen listing CarsData.cars. It has a header with the car count and delivery price, a
 * scrollable block of rows sized to the space above a bottom status strip, and in that strip
 * either the latest CarsData status text or a usage hint. drawGui and mouseClicked share listTop,
 * rows and the scroll offset, so a clicked row maps to the same list index that was drawn there.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.CarsData;
import velmetia.rpworld.network.CarsPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;

/** Phone list of the player's cars. Tap a row to have the car delivered;
 *  the right third of the row works the lock. */
public class CarsScreen extends PhoneBaseScreen {
    private static final int ENTRY_H = 26;
    /**
     * Height reserved at the bottom of the phone screen for the status text or hint; rows never
     * extend into it.
     */
    private static final int TOAST_ZONE = 26;

    /**
     * Index of the first visible car, clamped by mouseScrolled to the range 0 through size minus
     * rows.
     */
    private int scrolled;

    public CarsScreen() {
        super("Машины");
    }

    @Override
    protected String background() {
        return null;
    }

    @Override
    protected void onHome() {
        minecraft.setScreen(new PhoneScreen());
    }

    private int listTop() {
        return screenTop() + 32;
    }

    private int rows() {
        // The number of whole rows that fit between listTop and the strip, at least one; for
        // example, 200 px from listTop to the screen bottom gives (200 - 26) / 26 = 6 rows.
        return Math.max(1, (phoneScreenBot - TOAST_ZONE - listTop()) / ENTRY_H);
    }

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int left = screenLeft() + 3, w = phoneScreenWidth - 6;
        int top = screenTop() + 20;
        hint(g, CarsData.cars.size() + " авто · подача " + CarsData.price + "$",
                left + 2, top, MUTED);

        int listTop = listTop();
        if (CarsData.cars.isEmpty()) {
            g.drawCenteredString(font, "Машин нет", screenLeft() + phoneScreenWidth / 2, listTop + 24, MUTED);
            hint(g, "поставьте машину на учёт в ГИБДД", left + 2, listTop + 38, MUTED);
            return;
        }
        for (int i = 0; i < rows() && i + scrolled < CarsData.cars.size(); i++) {
            CarsPayload.Car car = CarsData.cars.get(i + scrolled);
            int y = listTop + i * ENTRY_H;
            fillRound(g, left, y, w, ENTRY_H - 3, APP_CARD);
            // Red for a car that cannot be delivered wins over the lock state; otherwise the bar
            // is muted when locked and green when unlocked.
            int bar = !car.canDeliver() ? RED
                    : car.locked() ? MUTED : GREEN;
            g.fill(left, y + 1, left + 2, y + ENTRY_H - 4, bar);
            g.drawString(font, car.plate(), left + 5, y + 3, TEXT, false);
            // small lock indicator at the right edge: red when locked
            g.fill(left + w - 8, y + 4, left + w - 4, y + 8,
                    car.locked() ? RED : GREEN);
            g.drawString(font, trimTo(car.model(), w - 12), left + 5, y + 12, MUTED, false);
            hint(g, car.note(), left + 5, y + 20, car.canDeliver() ? MUTED : RED);
        }

        String status = CarsData.status();
        if (!status.isEmpty()) {
            wrap(g, status, left + 2, phoneScreenBot - TOAST_ZONE + 2, TEXT, 2);
        } else {
            hint(g, "клик — подать машину, справа замок", left + 2,
                    phoneScreenBot - TOAST_ZONE + 4, MUTED);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int mx = (int) mouseX, my = (int) mouseY;
        int left = screenLeft() + 3, w = phoneScreenWidth - 6;
        int listTop = listTop();
        for (int i = 0; i < rows() && i + scrolled < CarsData.cars.size(); i++) {
            int y = listTop + i * ENTRY_H;
            // The hit area is the card height ENTRY_H - 3, leaving the 3 px gap between rows
            // unclickable.
            if (mx < left || mx > left + w || my < y || my > y + ENTRY_H - 3) continue;
            // Indexes the full list, not the visible row, so the scroll offset is applied before
            // sending.
            int index = i + scrolled;
            // Points past two thirds of the row width call carLock and the rest call carDeliver;
            // for example, with w = 120 anything beyond left + 80 is the lock area.
            if (mx > left + w * 2 / 3) {
                RpWorldNetwork.carLock(index);
            } else {
                RpWorldNetwork.carDeliver(index);
            }
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        int max = Math.max(0, CarsData.cars.size() - rows());
        // Moves one row per wheel event, upward for positive dy.
        scrolled = Math.max(0, Math.min(max, scrolled - (int) Math.signum(dy)));
        return true;
    }
}
