/*
 * Shows a departure board for one terminal described by a TransportMenuPayload, rail or air
 * depending on its kind, and lets a left click on a row buy a trip. Each frame, render paints the
 * background, then drawHeader, then drawBoard. drawBoard draws the column headings, one row per
 * destination that fits above the footer, the side info panel and the footer. mouseClicked repeats
 * the same row geometry to find the clicked destination, sends a depart action through
 * RpWorldNetwork and closes the screen. The shown cash and the affordability colouring both read
 * the shared ClientData.cash.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.network.RpWorldNetwork;
import velmetia.rpworld.network.TransportActionPayload;
import velmetia.rpworld.network.TransportMenuPayload;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Railway station / airport terminal: departure board with ticket purchase. */
public class TransportScreen extends Screen {

	/**
	 * Colours are ARGB with full alpha; CARD_HOVER is the lighter card used for the row under the
	 * cursor.
	 */
	private static final int BG = 0xFF0B0B0B;
	private static final int CARD = 0xFF161616;
	private static final int CARD_HOVER = 0xFF1E1E1E;
	private static final int ORANGE = 0xFFFF7A1A;
	private static final int TEXT = 0xFFF2F2F2;
	private static final int LABEL = 0xFF9A9A9A;
	private static final int SUB = 0xFF7A7A7A;
	private static final int GLYPH = 0xFF262626;

	/**
	 * Layout in GUI pixels: PAD is the outer margin and each row takes ROW_H plus ROW_GAP, 54
	 * pixels in all.
	 */
	private static final int PAD = 20;
	private static final int HEADER_H = 56;
	private static final int ROW_H = 46;
	private static final int ROW_GAP = 8;

	private final TransportMenuPayload menu;

	public TransportScreen(TransportMenuPayload menu) {
		super(Component.literal("Терминал"));
		this.menu = menu;
	}

	/**
	 * Any kind other than RAIL is treated as air, which selects the airport titles, messages and
	 * the RW- number prefix.
	 */
	private boolean isRail() { return menu.kind() == TransportMenuPayload.RAIL; }
	private String terminalTitle() { return isRail() ? "ЖЕЛЕЗНОДОРОЖНЫЙ ВОКЗАЛ" : "МЕЖДУНАРОДНЫЙ АЭРОПОРТ"; }
	private String boardTitle() { return isRail() ? "ОТПРАВЛЕНИЕ ПОЕЗДОВ" : "ТАБЛО ВЫЛЕТОВ"; }

	@Override
	public boolean isPauseScreen() { return false; }

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		g.fill(0, 0, width, height, BG);
		drawHeader(g);
		drawBoard(g, mouseX, mouseY);
		// Widgets in renderables are drawn last so they sit above the board.
		for (Renderable r : renderables) {
			r.render(g, mouseX, mouseY, partialTick);
		}
	}

	private void drawHeader(GuiGraphics g) {
		// The title is drawn at double size inside a pushed pose so the scale does not carry into
		// later draws.
		g.pose().pushPose();
		g.pose().translate(PAD, 14, 0);
		g.pose().scale(2, 2, 1);
		g.drawString(font, terminalTitle(), 0, 0, TEXT, false);
		g.pose().popPose();
		g.drawString(font, "Пункт отправления: " + menu.from(), PAD, 36, LABEL, false);

		// Moscow clock
		String clock = moscowClock();
		g.pose().pushPose();
		// The clock's measured width is doubled to match the 2x scale, which keeps its right edge
		// PAD pixels from the screen edge.
		g.pose().translate(width - PAD - font.width(clock) * 2, 12, 0);
		g.pose().scale(2, 2, 1);
		g.drawString(font, clock, 0, 0, TEXT, false);
		g.pose().popPose();
		String cash = "Наличные: $" + spaced(ClientData.cash);
		g.drawString(font, cash, width - PAD - font.width(cash), 36, ORANGE, false);
		String esc = "Выход  ESC";
		g.drawString(font, esc, width - PAD - font.width(esc), 48, SUB, false);

		g.fill(PAD, 50, width - PAD, 51, 0xFF1F1F1F);
		g.drawString(font, boardTitle(), PAD, HEADER_H + 2, ORANGE, false);
	}

	private static String moscowClock() {
		// The time is always taken in the Moscow zone, whatever the client's own zone is.
		ZonedDateTime t = ZonedDateTime.now(ZoneId.of("Europe/Moscow"));
		return String.format("%02d:%02d", t.getHour(), t.getMinute());
	}

	/** Train/flight number derived from the destination key. */
	private String flightNo(String key) {
		// The same key always yields the same number, so a destination keeps its number from frame
		// to frame.
		int h = Math.abs(key.hashCode()) % 900 + 100;
		return (isRail() ? "П-" : "RW-") + h;
	}

	private void drawColumns(GuiGraphics g, int y) {
		int x = PAD;
		// Column x positions are fixed offsets back from the board's right edge so they stay
		// aligned with drawRow at any width.
		int w = width - PAD * 2 - boardRightGap();
		g.drawString(font, "НАПРАВЛЕНИЕ", x + 14, y, SUB, false);
		g.drawString(font, isRail() ? "ПОЕЗД" : "РЕЙС", x + w - 330, y, SUB, false);
		g.drawString(font, "В ПУТИ", x + w - 240, y, SUB, false);
		g.drawString(font, "ЦЕНА", x + w - 150, y, SUB, false);
		g.drawString(font, "СТАТУС", x + w - 70, y, SUB, false);
		g.fill(x, y + 10, x + w, y + 11, 0xFF1F1F1F);
	}

	/** Board narrows on wide screens to leave room for the traveler info panel. */
	private int boardRightGap() {
		// At a width of 900 and above the board gives up 260 pixels; below that it spans the full
		// width and drawInfoPanel draws nothing.
		return width >= 900 ? 260 : 0;
	}

	/** Right-side panel: what travels with you, the current state and the number of destinations. */
	private void drawInfoPanel(GuiGraphics g) {
		int panelW = boardRightGap();
		if (panelW == 0) return;
		// The panel starts 12 pixels past the board's end, leaving a gap, and is 248 pixels wide.
		int x = width - PAD - panelW + 12;
		int y = HEADER_H + 18;
		int w = panelW - 12;
		rounded(g, x, y, w, 128, CARD);
		g.drawString(font, "ПАМЯТКА ПАССАЖИРА", x + 12, y + 10, ORANGE, false);
		String[] lines = {
				"С собой переносится:",
				"• инвентарь и броня",
				"• эндер-сундук",
				"• уровень и опыт",
				"• наличные и банк",
				"",
				isRail() ? "Поезда ходят только между" : "Рейсы выполняются во все",
				isRail() ? "штатами, где есть вокзал." : "штаты сети RPWORLD.",
		};
		int ly = y + 26;
		for (String s : lines) {
			// Bullet lines are drawn brighter than the heading and notes; the empty string leaves
			// a blank spacer line.
			g.drawString(font, s, x + 12, ly, s.startsWith("•") ? LABEL : SUB, false);
			ly += 12;
		}
		// The second card sits 10 pixels below the first card, which is 128 pixels tall.
		int y2 = y + 128 + 10;
		rounded(g, x, y2, w, 62, CARD);
		g.drawString(font, "ТЕКУЩИЙ ШТАТ", x + 12, y2 + 10, ORANGE, false);
		g.pose().pushPose();
		g.pose().translate(x + 12, y2 + 24, 0);
		g.pose().scale(2, 2, 1);
		g.drawString(font, menu.from(), 0, 0, TEXT, false);
		g.pose().popPose();
		g.drawString(font, "Направлений: " + menu.destinations().size(), x + 12, y2 + 46, SUB, false);
	}

	/** Footer: controls hint. */
	private void drawFooter(GuiGraphics g) {
		int y = height - 18;
		g.fill(PAD, y - 8, width - PAD, y - 7, 0xFF1F1F1F);
		g.drawString(font, "ЛКМ — купить билет и отправиться      ESC — выйти из терминала", PAD, y, SUB, false);
	}

	private void drawBoard(GuiGraphics g, int mouseX, int mouseY) {
		List<TransportMenuPayload.Dest> list = menu.destinations();
		int top = HEADER_H + 18;
		// With no destinations, one message card replaces the headings and rows, but the panel and
		// footer are still drawn.
		if (list.isEmpty()) {
			rounded(g, PAD, top, width - PAD * 2 - boardRightGap(), 54, CARD);
			g.drawString(font, isRail() ? "Отсюда нет железнодорожного сообщения." : "Нет доступных рейсов.",
					PAD + 14, top + 16, TEXT, false);
			g.drawString(font, isRail() ? "Вокзал есть не в каждом штате — уточните расписание в справочной." : "Попробуйте позже.",
					PAD + 14, top + 32, SUB, false);
			drawInfoPanel(g);
			drawFooter(g);
			return;
		}
		drawColumns(g, top);
		int rowsTop = top + 18;
		for (int i = 0; i < list.size(); i++) {
			// Rows start at HEADER_H + 36 = 92. With a height of 300 the limit is 270, so rows at
			// y 92, 146 and 200 fit, while the next one at 254 would end at 300, so only three are
			// drawn.
			int y = rowsTop + i * (ROW_H + ROW_GAP);
			if (y + ROW_H > height - 30) break; // rows that would overlap the footer are not drawn
			drawRow(g, list.get(i), y, mouseX, mouseY);
		}
		drawInfoPanel(g);
		drawFooter(g);
	}

	private void drawRow(GuiGraphics g, TransportMenuPayload.Dest d, int y, int mouseX, int mouseY) {
		int x = PAD;
		int w = width - PAD * 2 - boardRightGap();
		// Hover uses the same rectangle that mouseClicked tests.
		boolean hover = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + ROW_H;
		// A price of zero or less counts as affordable and is shown as free.
		boolean affordable = d.price() <= 0 || ClientData.cash >= d.price();

		rounded(g, x, y, w, ROW_H, hover ? CARD_HOVER : CARD);
		if (hover) g.fill(x, y, x + 3, y + ROW_H, ORANGE);

		g.pose().pushPose();
		g.pose().translate(x + 14, y + 8, 0);
		g.pose().scale(2, 2, 1);
		g.drawString(font, d.display(), 0, 0, affordable ? TEXT : LABEL, false);
		g.pose().popPose();
		if (!d.description().isEmpty()) {
			g.drawString(font, d.description(), x + 14, y + 28, SUB, false);
		}

		g.drawString(font, flightNo(d.key()), x + w - 330, y + 18, LABEL, false);
		g.drawString(font, "~" + d.eta() + " сек", x + w - 240, y + 18, LABEL, false);
		String price = d.price() > 0 ? "$" + spaced(d.price()) : "бесплатно";
		g.drawString(font, price, x + w - 150, y + 18, affordable ? ORANGE : 0xFFB4453C, false);

		// Being unaffordable takes precedence over hover; otherwise the hovered row reads as
		// selected and the others show boarding in green.
		String status = !affordable ? "НЕТ СРЕДСТВ" : (hover ? "ВЫБРАН" : "ПОСАДКА");
		int statusColor = !affordable ? 0xFFB4453C : (hover ? ORANGE : 0xFF3FBF5F);
		g.drawString(font, status, x + w - 70, y + 18, statusColor, false);

		// The action hint appears only on the hovered row, and in red when cash is short.
		if (hover && affordable) {
			String cta = isRail() ? "▶ Купить билет и сесть на поезд" : "▶ Купить билет и вылететь";
			g.drawString(font, cta, x + 14, y + ROW_H - 12, ORANGE, false);
		} else if (hover) {
			g.drawString(font, "Недостаточно наличных на билет", x + 14, y + ROW_H - 12, 0xFFB4453C, false);
		}
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Only the left button is handled here; other buttons go to the base Screen.
		if (button == 0) {
			var list = menu.destinations();
			// HEADER_H + 36 equals drawBoard's rowsTop (HEADER_H + 18 + 18), and the same footer
			// cutoff applies, so hits line up with the drawn rows.
			int top = HEADER_H + 36;
			int x = PAD;
			int w = width - PAD * 2 - boardRightGap();
			for (int i = 0; i < list.size(); i++) {
				int y = top + i * (ROW_H + ROW_GAP);
				if (y + ROW_H > height - 30) break;
				if (mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + ROW_H) {
					var d = list.get(i);
					// Sending depends on the destination's available flag, not on the cash check
					// used for drawing; a click on an unavailable row is still consumed without
					// sending anything.
					if (d.available()) {
						RpWorldNetwork.transportAction(TransportActionPayload.DEPART, menu.kind(), d.key());
						onClose();
					}
					return true;
				}
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	private static String spaced(long v) {
		// Groups the digits of the absolute value in threes from the right, then restores the
		// sign: 1234567 gives "1 234 567" and -1500 gives "-1 500".
		String s = String.valueOf(Math.abs(v));
		StringBuilder sb = new StringBuilder();
		int c = 0;
		for (int i = s.length() - 1; i >= 0; i--) {
			sb.append(s.charAt(i));
			// A space follows every third digit unless that digit is the leftmost, so 123 stays
			// "123".
			if (++c % 3 == 0 && i > 0) sb.append(' ');
		}
		return (v < 0 ? "-" : "") + sb.reverse();
	}

	private void rounded(GuiGraphics g, int x, int y, int w, int h, int color) {
		// One middle band plus two side strips inset 2 pixels top and bottom leave each 2x2 corner
		// empty, giving a card with cut corners.
		g.fill(x + 2, y, x + w - 2, y + h, color);
		g.fill(x, y + 2, x + 2, y + h - 2, color);
		g.fill(x + w - 2, y + 2, x + w, y + h - 2, color);
	}
}
