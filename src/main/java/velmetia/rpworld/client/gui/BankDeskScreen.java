/*
 * Shows a centred 320×292 bank desk panel built from a BankDeskPayload snapshot and turns clicks
 * into desk requests. render draws every card, box and button at fixed offsets from left() and
 * top(), and mouseClicked hit-tests the very same rectangles, so any layout change must be made in
 * both. Clicks go through send, which checks the amount and calls RpWorldNetwork.bankDeskAction.
 * apply swaps in a new snapshot. The status field carries the last feedback message until apply
 * clears it.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.BankDeskPayload;
import velmetia.rpworld.network.BankDeskRequestPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Bank service desk: balances, deposit and withdrawal, transfers, fines and the robbery.
 */
public class BankDeskScreen extends Screen {
	private static final int BG = 0xF00B0B0B;
	private static final int CARD = 0xFF161616;
	private static final int CARD_HOVER = 0xFF1F1F1F;
	private static final int EDGE = 0xFF242424;
	private static final int ORANGE = 0xFFFF7A1A;
	private static final int GREEN = 0xFF5FBF6A;
	private static final int RED = 0xFFE05A4A;
	private static final int TEXT = 0xFFF2F2F2;
	private static final int LABEL = 0xFF9A9A9A;
	private static final int SUB = 0xFF6E6E6E;

	/**
	 * Panel width. Buttons use W - 176 = 144 px starting at x + 160, which leaves a 16 px right
	 * margin matching the left one.
	 */
	private static final int W = 320;

	private static final int H = 292;
	/**
	 * Vertical offsets of the fines and raid sections. mouseClicked reuses them, so the drawn
	 * buttons and their hit areas stay aligned.
	 */
	private static final int FINES_Y = 182;
	private static final int RAID_Y = 232;

	/**
	 * Not final because apply replaces it. render and mouseClicked dereference it without a null
	 * check, so it must never be null.
	 */
	private BankDeskPayload data;
	private EditBox amount;
	private EditBox target;
	/**
	 * An empty string means no status line is drawn.
	 */
	private String status = "";

	public BankDeskScreen(BankDeskPayload data) {
		super(Component.literal("Банк"));
		this.data = data;
	}

	/** Replaces the shown balances / fines / raid state and clears the status line. */
	public void apply(BankDeskPayload payload) {
		this.data = payload;
		this.status = "";
	}

	private int left() {
		// Integer centring. For example, a width of 854 gives (854 - 320) / 2 = 267.
		return (width - W) / 2;
	}

	private int top() {
		return (height - H) / 2;
	}

	@Override
	protected void init() {
		var x = left();
		var y = top();
		// At most nine digits, so the largest value is 999 999 999, which still fits in an int.
		// Integer.parseInt in value() therefore cannot overflow.
		amount = field(x + 16, y + 92, 136, 9, "\\d{1,9}");
		// Recipient as a name or #number: up to 24 Cyrillic or Latin letters, digits, underscores,
		// '#' or spaces.
		target = field(x + 16, y + 150, 136, 24, "[А-Яа-яЁёA-Za-z0-9_# ]{1,24}");
	}

	private EditBox field(int x, int y, int w, int max, String filter) {
		// The widget is borderless and inset 4 px inside the 26 px box that box() paints under it
		// in render.
		var box = new EditBox(font, x + 4, y + 4, w - 8, 18, Component.literal(""));
		box.setBordered(false);
		box.setMaxLength(max);
		// Empty text is accepted so the field can be cleared. Any edit that breaks the pattern is
		// rejected.
		box.setFilter(s -> s.isEmpty() || s.matches(filter));
		box.setTextColor(0xF2F2F2);
		addRenderableWidget(box);
		return box;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		g.fill(0, 0, width, height, BG);
		var x = left();
		var y = top();
		g.fill(x, y, x + W, y + H, CARD);
		g.fill(x, y, x + W, y + 2, GREEN);
		g.drawString(font, "БАНК", x + 16, y + 14, TEXT, false);
		g.drawString(font, "стойка обслуживания", x + 16, y + 26, LABEL, false);

		// Balances.
		var cardY = y + 44;
		card(g, x + 16, cardY, 139, "НАЛИЧНЫЕ", money(data.cash()), GREEN);
		// The second card starts at 16 + 139 + 10 = 165 and ends at 304 = W - 16, giving a 10 px
		// gap between two equal cards.
		card(g, x + 26 + 139, cardY, 139, "НА СЧЕТУ", money(data.bank()), ORANGE);

		// One shared amount field for deposit, withdrawal and transfer.
		box(g, x + 16, y + 92, 136, amount, "сумма");
		button(g, mouseX, mouseY, x + 160, y + 92, W - 176, "ПОЛОЖИТЬ", ORANGE);
		button(g, mouseX, mouseY, x + 160, y + 118, W - 176, "СНЯТЬ", ORANGE);

		// Transfer.
		g.drawString(font, "ПЕРЕВОД", x + 16, y + 138, LABEL, false);
		box(g, x + 16, y + 150, 136, target, "имя, #номер");
		button(g, mouseX, mouseY, x + 160, y + 150, W - 176, "ПЕРЕВЕСТИ", GREEN);

		// Fines and raid below.
		var finesY = y + FINES_Y;
		g.fill(x + 16, finesY - 10, x + W - 16, finesY - 9, EDGE);
		g.drawString(font, "ШТРАФЫ", x + 16, finesY, LABEL, false);
		// The pay button exists only while fines are owed. mouseClicked checks the same condition,
		// so an unseen button cannot be clicked.
		if (data.finesCount() > 0) {
			g.drawString(font, data.finesCount() + " квитанц. на " + money(data.finesTotal()), x + 16, finesY + 16, RED, false);
			button(g, mouseX, mouseY, x + 160, finesY + 8, W - 176, "ОПЛАТИТЬ", RED);
		} else {
			g.drawString(font, "задолженности нет", x + 16, finesY + 16, SUB, false);
		}

		var raidY = y + RAID_Y;
		g.fill(x + 16, raidY - 8, x + W - 16, raidY - 7, EDGE);
		if (data.canRaid()) {
			button(g, mouseX, mouseY, x + 16, raidY, W - 32, "НАЧАТЬ ОГРАБЛЕНИЕ", RED);
		}
		if (!data.raidHint().isEmpty()) {
			// The hint goes 26 px down to clear the 22 px raid button, or 4 px down when there is
			// no button.
			g.drawString(font, data.raidHint(), x + 16, raidY + (data.canRaid() ? 26 : 4), SUB, false);
		}

		if (!status.isEmpty()) {
			g.drawString(font, status, x + 16, y + H - 14, ORANGE, false);
		}
		// Widgets are drawn last so the edit boxes sit on top of the backgrounds painted by box().
		for (Renderable r : renderables) {
			r.render(g, mouseX, mouseY, partialTick);
		}
	}

	private void card(GuiGraphics g, int x, int y, int w, String label, String value, int color) {
		g.fill(x, y, x + w, y + 40, 0xFF121212);
		g.fill(x, y, x + w, y + 1, EDGE);
		g.drawString(font, label, x + 8, y + 8, LABEL, false);
		g.drawString(font, value, x + 8, y + 22, color, false);
	}

	private void box(GuiGraphics g, int x, int y, int w, EditBox field, String hint) {
		g.fill(x, y, x + w, y + 26, 0xFF101010);
		// The bottom line turns orange while the field has focus. The hint is drawn only when the
		// field is empty.
		g.fill(x, y + 25, x + w, y + 26, field != null && field.isFocused() ? ORANGE : EDGE);
		if (field != null && field.getValue().isEmpty()) {
			g.drawString(font, hint, x + 6, y + 9, SUB, false);
		}
	}

	private void button(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, String label, int color) {
		// The hover state changes the fill, the top line and the label colour together.
		var hover = inside(mouseX, mouseY, x, y, w, 22);
		g.fill(x, y, x + w, y + 22, hover ? 0xFF241304 : CARD_HOVER);
		g.fill(x, y, x + w, y + 1, hover ? color : EDGE);
		g.drawString(font, label, x + w / 2 - font.width(label) / 2, y + 7, hover ? color : LABEL, false);
	}

	private static boolean inside(double mx, double my, int x, int y, int w, int h) {
		// Both edges are inclusive, so a 22 px button accepts 23 rows. The deposit (92–114) and
		// withdraw (118–140) areas still do not overlap.
		return mx >= x && mx <= x + w && my >= y && my <= y + h;
	}

	private static String money(int value) {
		// Default-locale grouping with commas turned into spaces. Under a comma-grouping locale,
		// 1234567 becomes "1 234 567$".
		return String.format("%,d$", value).replace(',', ' ');
	}

	private int value() {
		// An empty or unparsable field yields 0, which send then rejects as a missing amount.
		if (amount == null || amount.getValue().isEmpty()) return 0;
		try {
			return Integer.parseInt(amount.getValue());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		var x = left();
		var y = top();
		// Action codes: 1 deposit, 2 withdraw, 3 transfer, 4 raid, 5 pay fines.
		if (inside(mouseX, mouseY, x + 160, y + 92, W - 176, 22)) {
			send(BankDeskRequestPayload.DEPOSIT, value(), "");
			return true;
		}
		if (inside(mouseX, mouseY, x + 160, y + 118, W - 176, 22)) {
			send(BankDeskRequestPayload.WITHDRAW, value(), "");
			return true;
		}
		if (inside(mouseX, mouseY, x + 160, y + 150, W - 176, 22)) {
			// The recipient is checked before the amount, so an empty recipient reports that even
			// when the amount is also missing.
			var to = target == null ? "" : target.getValue().trim();
			if (to.isEmpty()) {
				status = "Укажите получателя";
				return true;
			}
			send(BankDeskRequestPayload.TRANSFER, value(), to);
			return true;
		}
		if (data.finesCount() > 0 && inside(mouseX, mouseY, x + 160, y + FINES_Y + 8, W - 176, 22)) {
			send(BankDeskRequestPayload.PAY_FINES, 0, "");
			// This overwrites the generic message that send just set.
			status = "Оплата отправлена";
			return true;
		}
		if (data.canRaid() && inside(mouseX, mouseY, x + 16, y + RAID_Y, W - 32, 22)) {
			send(BankDeskRequestPayload.RAID, 0, "");
			status = "Налёт начат";
			return true;
		}
		// Clicks outside the buttons fall through to Screen, which lets the edit boxes take focus.
		return super.mouseClicked(mouseX, mouseY, button);
	}

	/**
	 * Only deposit, withdraw and transfer need a positive amount. Fines and raid pass 0 and are
	 * always sent. After sending, the amount field is cleared for every action.
	 */
	private void send(int action, int value, String arg) {
		// Deposit, withdraw and transfer need a positive amount.
		if ((action == BankDeskRequestPayload.DEPOSIT || action == BankDeskRequestPayload.WITHDRAW
				|| action == BankDeskRequestPayload.TRANSFER) && value <= 0) {
			status = "Введите сумму";
			return;
		}
		RpWorldNetwork.bankDeskAction(action, value, arg);
		status = "Отправлено";
		if (amount != null) amount.setValue("");
	}

	@Override
	public boolean isPauseScreen() {
		// The game keeps running while the desk is open.
		return false;
	}
}
