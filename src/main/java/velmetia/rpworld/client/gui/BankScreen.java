/*
 * Phone bank app built on PhoneBaseScreen. layout places one shared amount field, the
 * deposit/withdraw pair and a recipient-number field with a transfer button. drawGui draws balance
 * cards from ClientData plus the field placeholders. op and transfer read the amount through
 * amount() and send the request via RpWorldNetwork. Home returns to PhoneScreen.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.network.RpWorldNetwork;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

/**
 * The bank app: balances plus deposit, withdraw and a transfer by number. One amount field
 * feeds all three money operations.
 */
public class BankScreen extends PhoneBaseScreen {
	private EditBox amountField;
	private EditBox numberField;

	private int cardsY;
	private int amountY;
	private int transferY;

	public BankScreen() {
		super("Банк");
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
	protected void layout() {
		int left = screenLeft() + 3, w = phoneScreenWidth - 6;
		cardsY = screenTop() + 20;

		// The two 20 px balance cards sit at cardsY and cardsY + 22, so the amount row starts 46
		// px below them and the transfer row 42 px below that.
		amountY = cardsY + 46;
		transferY = amountY + 42;

		// Eight digits at most (99 999 999), so parsing never overflows an int.
		amountField = field(left + 3, amountY + 4, w - 6, 8);
		addRenderableWidget(amountField);
		setInitialFocus(amountField);
		// Two buttons with a 2 px gap. For example, w = 100 gives 49 + 2 + 49.
		int half = (w - 2) / 2;
		addButton(left, amountY + 16, half, 15, "Внести", GREEN, () -> op(true));
		addButton(left + half + 2, amountY + 16, half, 15, "Снять", ORANGE, () -> op(false));

		// Six digits at most. Together with the digits-only filter, parseInt in transfer cannot
		// fail once the field is non-empty.
		numberField = field(left + 3, transferY + 4, w - 6, 6);
		addRenderableWidget(numberField);
		addButton(left, transferY + 16, w, 15, "Перевести", 0xFF3D7BE0, this::transfer);
	}

	private EditBox field(int x, int y, int w, int maxLen) {
		var e = new EditBox(font, x, y, w, 10, Component.empty());
		e.setBordered(false);
		e.setTextColor(TEXT);
		e.setMaxLength(maxLen);
		// Digits only; empty text is allowed so the field can be cleared.
		e.setFilter(s -> s.matches("[0-9]*"));
		return e;
	}

	/**
	 * Only an empty field produces a toast. A zero value returns 0 silently, and callers stop on
	 * any result of 0 or less.
	 */
	private int amount() {
		var s = amountField.getValue().trim();
		if (s.isEmpty()) {
			PhoneClient.toast("Введите сумму");
			return 0;
		}
		try {
			var v = Integer.parseInt(s);
			return v > 0 ? v : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void op(boolean deposit) {
		int a = amount();
		if (a <= 0) return;
		if (deposit) {
			RpWorldNetwork.bankDeposit(a);
		} else {
			RpWorldNetwork.bankWithdraw(a);
		}
		// The field is cleared only after a request has actually been sent.
		amountField.setValue("");
	}

	private void transfer() {
		// The amount is validated before the number, so the number field is kept as is for the
		// next transfer.
		int a = amount();
		if (a <= 0) return;
		var num = numberField.getValue().trim();
		if (num.isEmpty()) {
			PhoneClient.toast("Введите номер получателя");
			return;
		}
		RpWorldNetwork.bankTransfer(Integer.parseInt(num), a);
		amountField.setValue("");
	}

	@Override
	protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
		int left = screenLeft() + 3, w = phoneScreenWidth - 6;

		card(g, left, cardsY, w, "Наличные", money(ClientData.cash), GREEN);
		card(g, left, cardsY + 22, w, "Счёт", money(ClientData.bank), ORANGE);

		fillRound(g, left, amountY, w, 14, APP_CARD);
		if (amountField.getValue().isEmpty()) {
			g.drawString(font, "сумма", left + 3, amountY + 4, MUTED, false);
		}

		fillRound(g, left, transferY, w, 14, APP_CARD);
		if (numberField.getValue().isEmpty()) {
			g.drawString(font, "номер кому", left + 3, transferY + 4, MUTED, false);
		}
	}

	private void card(GuiGraphics g, int x, int y, int w, String label, String value, int color) {
		fillRound(g, x, y, w, 20, APP_CARD);
		// A 2 px colour stripe on the left edge. The value is trimmed to fit the card width.
		g.fill(x, y + 1, x + 2, y + 19, color);
		g.drawString(font, label, x + 5, y + 3, MUTED, false);
		g.drawString(font, trimTo(value, w - 8), x + 5, y + 11, color, false);
	}

	private static String money(long v) {
		// Locale.US always groups with commas, which are then swapped for spaces: 1234567 becomes
		// "1 234 567 $".
		return String.format(Locale.US, "%,d", v).replace(',', ' ') + " $";
	}
}
