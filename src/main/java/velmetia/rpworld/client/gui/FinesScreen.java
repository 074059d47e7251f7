/*
 * Shows the cached fines from FinesData with a debt header, a scrollable page of entries and a
 * bottom pay bar. Everything is drawn by hand in drawGui() rather than with widgets, so
 * mouseClicked() repeats drawGui's geometry and conditions to hit-test the pay bar. listTop(),
 * buttonY() and rows() define the list area shared by drawing, clicking and the scroll clamp in
 * mouseScrolled(). Payment is offered only while FinesData reports unpaid fines and atBank, and a
 * click sends finesPay(0).
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.FinesData;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;

/** Штрафы: список и оплата в банке. */
public class FinesScreen extends PhoneBaseScreen {
    private static final int ENTRY_H = 22;
    private static final int BTN_H = 14;
    private static final int TOAST_ZONE = 30;

    private int listTop() { return screenTop() + 32; }
    /**
     * TOAST_ZONE pixels at the phone's bottom stay free so the bar sits above where toasts appear.
     */
    private int buttonY() { return phoneScreenBot - TOAST_ZONE - BTN_H; }    // над зоной тоста, не под ней
    private int rows() {
        // The list gets the space from listTop to 4 pixels above the bar; e.g. 136 pixels minus 4
        // leaves 132, which gives 6 rows of 22.
        int space = buttonY() - 4 - listTop();
        // At least one row is kept even when the phone is too short for a whole entry.
        return Math.max(1, space / ENTRY_H);
    }

    public FinesScreen() { super("Штрафы"); }

    @Override protected String background() { return null; }
    @Override protected void onHome() { minecraft.setScreen(new PhoneScreen()); }

    /**
     * Index of the first fine shown; mouseScrolled keeps it between 0 and the fine count minus
     * rows.
     */
    private int scroll;

    @Override
    protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
        int x = screenLeft() + 3, w = phoneScreenWidth - 6;
        int y = screenTop() + 20;

        // шапка: сколько к оплате + сумма
        String head = FinesData.unpaid == 0 ? "Задолженности нет" : FinesData.unpaid + " к оплате";
        // The sum appears only when positive, and used reserves its width plus 4 pixels so the
        // heading is trimmed before it reaches the sum.
        String debt = FinesData.total > 0L ? FinesData.total + "$" : "";
        int used = debt.isEmpty() ? 0 : font.width(debt) + 4;
        g.drawString(font, trimTo(head, w - used - 4), x + 2, y,
                FinesData.unpaid == 0 ? GREEN : RED, false);
        if (!debt.isEmpty())
            g.drawString(font, debt, x + w - font.width(debt) - 2, y, TEXT, false);

        int listTop = listTop();
        int rows = rows();
        if (FinesData.fines.isEmpty()) {
            g.drawCenteredString(font, "Квитанций нет", screenLeft() + phoneScreenWidth / 2, listTop + 30, MUTED);
            return;
        }
        // Stops at rows or at the end of the list, whichever comes first, so a partly filled last
        // page draws fewer cards.
        for (int i = 0; i < rows && i + scroll < FinesData.fines.size(); i++) {
            FinesData.Fine fine = FinesData.fines.get(i + scroll);
            int rowY = listTop + i * ENTRY_H;
            fillRound(g, x, rowY, w, ENTRY_H - 2, APP_CARD);
            // A 2-pixel strip on the card's left edge repeats the state colour.
            g.fill(x, rowY + 1, x + 2, rowY + ENTRY_H - 3, stateColor(fine.state()));

            String amount = fine.amount() + "$";
            g.drawString(font, amount, x + 5, rowY + 3, TEXT, false);
            String status = stateText(fine.state());
            g.drawString(font, status, x + w - font.width(status) - 3, rowY + 3, stateColor(fine.state()), false);

            g.drawString(font, trimTo(fine.reason(), w - 8), x + 5, rowY + 12, MUTED, false);
        }

        // нижняя строка — над зоной тоста
        int hintY = buttonY();
        // Reached only when the list has entries. The bar appears only while something is unpaid:
        // a pay button at a bank, otherwise a muted hint in the same place.
        if (FinesData.unpaid > 0) {
            if (FinesData.atBank) {
                fillRound(g, x, hintY, w, BTN_H, 0xFF1E3A24);
                g.drawCenteredString(font, "ОПЛАТИТЬ ВСЁ", screenLeft() + phoneScreenWidth / 2, hintY + 3, GREEN);
            } else {
                hint(g, "Платят в банке или у банкомата", x + 2, hintY + 3, MUTED);
            }
        }
    }

    @Override
    public boolean mouseClicked(double mxd, double myd, int button) {
        int mx = (int) mxd, my = (int) myd;
        int x = screenLeft() + 3, w = phoneScreenWidth - 6, hintY = buttonY();
        // Same rectangle and conditions as the pay bar in drawGui, with inclusive edges; other
        // clicks go to the base screen.
        if (FinesData.unpaid > 0 && FinesData.atBank && mx >= x && mx <= x + w && my >= hintY && my <= hintY + BTN_H) {
            RpWorldNetwork.finesPay(0);
            return true;
        }
        return super.mouseClicked(mxd, myd, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double dx, double dy) {
        int max = Math.max(0, FinesData.fines.size() - rows());
        // Moves one row per wheel event whatever its size, and a positive dy lowers scroll. E.g.
        // 10 fines with 6 rows give max 4, so scroll stays within 0 to 4. The event is consumed
        // even when clamped.
        scroll = Math.max(0, Math.min(max, scroll - (int) Math.signum(dy)));
        return true;
    }

    private static int stateColor(int state) {
        // Only states 1 and 2 have their own colour; every other value, unknown ones included, is
        // shown as awaiting payment, as in stateText.
        return switch (state) {
            case 1 -> RED;       // просрочен
            case 2 -> GREEN;       // оплачен
            default -> 0xFFF2C31A;      // к оплате
        };
    }

    private static String stateText(int state) {
        return switch (state) {
            case 1 -> "просрочен";
            case 2 -> "оплачен";
            default -> "к оплате";
        };
    }
}
