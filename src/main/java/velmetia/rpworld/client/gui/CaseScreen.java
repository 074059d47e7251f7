/*
 * Draws a case-opening screen and sends the player's choices to the server. Case state is read
 * from the shared static CaseData.current, and accept() is fed each new CasePayload. When a
 * pending win arrives, accept() builds a random prize strip that render() scrolls with an eased
 * animation. The button rectangles drawn by drawButtons are mirrored in mouseClicked, which turns
 * clicks into RpWorldNetwork.caseAction requests. mouseScrolled pages the contents grid, and
 * fastOpen is static, so it persists across screen instances.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.CaseData;
import velmetia.rpworld.network.CasePayload;
import velmetia.rpworld.network.CaseRequestPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Экран кейса: лента-рулетка сверху, под ней — покупка и открытие,
 * ниже — содержимое кейса.
 */
public class CaseScreen extends Screen {

	private static final int BG = 0xFF0B0B0B;
	private static final int CARD = 0xFF161616;
	private static final int CARD_EDGE = 0xFF242424;
	private static final int ORANGE = 0xFFFF7A1A;
	private static final int TEXT = 0xFFF2F2F2;
	private static final int LABEL = 0xFF9A9A9A;
	private static final int SUB = 0xFF6E6E6E;
	/**
	 * Indexed by prize rarity, which card() clamps to 0..3; index 3 also colours the pointer and
	 * the won-list text.
	 */
	private static final int[] RARITY = {0xFF6E6E6E, 0xFF4A8FE0, 0xFF9B5AE0, 0xFFE0B44A};

	private static final int PAD = 24;
	private static final int STRIP_H = 56;
	private static final int GRID_CARD_H = 36;
	private static final int GRID_STEP = 42;
	private static final int STRIP_CARD_W = 96;
	private static final int STRIP_GAP = 6;
	/**
	 * Strip position that holds the won prize; the strip has STOP_AT + 12 entries, so cards still
	 * fill the area to the right of the pointer when it stops.
	 */
	private static final int STOP_AT = 32;
	private static final long SPIN_MS = 3200;

	private final String caseId;
	private final List<Integer> strip = new ArrayList<>();
	/**
	 * Zero means no animation: spinning() is false and drawStrip's t works out to 1, so the strip
	 * is drawn at its final position at once.
	 */
	private long spinStart;
	/**
	 * First won prize index of the current animation, or -1; repeat payloads with the same index
	 * do not restart the spin.
	 */
	private int spinWon = -1;
	private int buyCount = 1;
	private int openCount = 1;
	private int contentScroll;
	private static boolean fastOpen;

	public CaseScreen(String caseId) {
		super(Component.literal("Кейс"));
		this.caseId = caseId;
	}

	/**
	 * Null until the first case payload has arrived; render, scroll and click handlers all check
	 * for that.
	 */
	private CasePayload data() {
		return CaseData.current;
	}

	/** Принимает новые данные кейса: запускает анимацию при новом выигрыше. */
	public void accept(CasePayload p) {
		// Only the first won index drives the strip, even when several cases were opened at once.
		if (p.pending() && p.won().get(0) != spinWon) {
			buildStrip(p);
			spinWon = p.won().get(0);
			// "Быстро" — ленту не прокручиваем, призы сразу на экране.
			spinStart = fastOpen ? 0L : System.currentTimeMillis();
		}
		// Clearing the strip makes drawStrip show its prompt instead of cards.
		if (!p.pending()) {
			spinWon = -1;
			strip.clear();
		}
	}

	private void buildStrip(CasePayload p) {
		strip.clear();
		int n = p.prizes().size();
		if (n == 0)
			return;
		// With STOP_AT 32 this makes 44 random prize indices in 0..n-1, then slot 32 is
		// overwritten with the actual win.
		for (int i = 0; i < STOP_AT + 12; i++)
			strip.add((int) (Math.random() * n));
		strip.set(STOP_AT, p.won().get(0));
	}

	private boolean spinning() {
		return spinStart > 0 && System.currentTimeMillis() - spinStart < SPIN_MS;
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		CasePayload d = data();
		g.fill(0, 0, width, height, BG);
		if (d == null) {
			g.drawCenteredString(font, "Загружаем кейс…", width / 2, height / 2, LABEL);
			return;
		}

		// заголовок
		g.drawString(font, d.name().toUpperCase(), PAD, 24, TEXT, false);
		g.drawString(font, d.description(), PAD, 38, LABEL, false);
		String wallet = "Очков: " + d.points() + "   •   Кейсов у вас: " + d.owned();
		g.drawString(font, wallet, width - PAD - font.width(wallet), 24, LABEL, false);

		drawStrip(g, d);
		drawButtons(g, mouseX, mouseY, d);
		drawContents(g, d);

		// Drawn centred on the same row as the description, so a long description can overlap it.
		if (!d.status().isEmpty())
			g.drawCenteredString(font, d.status(), width / 2, 38, ORANGE);
		g.drawString(font, "ESC — назад", PAD, height - 18, SUB, false);
	}

	private void drawStrip(GuiGraphics g, CasePayload d) {
		int y = 68;
		g.fill(PAD, y, width - PAD, y + STRIP_H, CARD);
		if (strip.isEmpty()) {
			g.drawCenteredString(font, "Нажмите «ОТКРЫТЬ КЕЙС»", width / 2, y + STRIP_H / 2 - 4, SUB);
			return;
		}
		int step = STRIP_CARD_W + STRIP_GAP;
		int cx = width / 2;
		// Fraction of the spin elapsed, capped at 1 so the strip stays parked after SPIN_MS.
		double t = Math.min(1.0, (System.currentTimeMillis() - spinStart) / (double) SPIN_MS);
		// кубическое замедление к концу прокрутки
		double eased = 1 - Math.pow(1 - t, 3);
		// At t = 1 the offset is 32 × 102 = 3264, so card 32 lands at cx − 48, centred under the
		// pointer; at t = 0.5 eased is 0.875, giving an offset of 2856.
		double offset = eased * STOP_AT * step;
		for (int i = 0; i < strip.size(); i++) {
			int x = (int) (cx - STRIP_CARD_W / 2.0 + i * step - offset);
			// Cards fully outside the strip box are skipped rather than clipped.
			if (x + STRIP_CARD_W < PAD || x > width - PAD)
				continue;
			CasePayload.Prize p = d.prizes().get(strip.get(i));
			// The stop card is highlighted only once the spin has finished.
			boolean win = !spinning() && i == STOP_AT;
			card(g, x, y + 6, STRIP_CARD_W, STRIP_H - 12, p, win);
		}
		// указатель и список выпавшего
		g.fill(cx - 1, y, cx + 1, y + STRIP_H, RARITY[3]);
		if (!spinning() && d.pending()) {
			StringBuilder won = new StringBuilder("ВЫПАЛО: ");
			for (int i = 0; i < d.won().size(); i++) {
				int idx = d.won().get(i);
				// Won indices outside the prize list are skipped instead of throwing.
				if (idx < d.prizes().size())
					won.append(i > 0 ? ", " : "").append(d.prizes().get(idx).name());
			}
			// Trimmed to the inner width so a long list of wins stays on one line.
			g.drawCenteredString(font, font.plainSubstrByWidth(won.toString(), width - PAD * 2), cx, y + STRIP_H + 4,
					RARITY[3]);
		}
	}

	/** Универсальная карточка приза: полоса редкости, иконка, имя, цена. */
	private void card(GuiGraphics g, int x, int y, int w, int h, CasePayload.Prize prize, boolean win) {
		g.fill(x, y, x + w, y + h, win ? 0xFF1E1E1E : CARD_EDGE);
		// Out-of-range rarities are clamped, so 7 becomes 3 and −1 becomes 0.
		int rc = RARITY[Math.max(0, Math.min(RARITY.length - 1, prize.rarity()))];
		g.fill(x, y, x + w, y + 3, rc);
		if (win)
			g.fill(x, y + h - 2, x + w, y + h, rc);
		ItemStack stack = stackOf(prize.icon());
		int textY = y + 6;
		if (!stack.isEmpty()) {
			// Strip cards (h 44) get a 24 px icon at scale 1.5; grid cards (h 36) get 16 px at
			// scale 1.0.
			int iconSize = Math.min(32, h - 20);
			float scale = iconSize / 16.0F;
			g.pose().pushPose();
			g.pose().translate(x + w / 2.0 - iconSize / 2.0, y + 7, 0);
			g.pose().scale(scale, scale, 1);
			g.renderItem(stack, 0, 0);
			g.pose().popPose();
			textY = y + 9 + iconSize;
		}
		List<FormattedCharSequence> lines = font.split(Component.literal(prize.name()), w - 8);
		int maxLines = stack.isEmpty() ? 2 : 1;
		// Without an icon, up to two name lines are centred vertically: for h 36 and two lines,
		// text starts at y + 8.
		int baseY = stack.isEmpty() ? y + h / 2 - Math.min(2, lines.size()) * 5 : textY;
		for (int i = 0; i < lines.size() && i < maxLines; i++) {
			g.drawString(font, lines.get(i), x + 5, baseY + i * 10, win ? TEXT : LABEL, false);
		}
		// Narrow cards drop the price so it does not collide with the name.
		if (prize.price() > 0 && w >= 70) {
			String price = prize.price() + "◆";
			g.drawString(font, price, x + w - font.width(price) - 4, y + 6, SUB, false);
		}
	}

	/** Стек предмета по icon-id; если id не распознан — пустой стек. */
	private static ItemStack stackOf(String icon) {
		if (icon == null || icon.isEmpty())
			return ItemStack.EMPTY;
		// tryParse yields null for malformed ids, and unknown registry ids also fall through to
		// the empty stack.
		ResourceLocation rl = ResourceLocation.tryParse(icon);
		if (rl != null && BuiltInRegistries.ITEM.containsKey(rl))
			return new ItemStack(BuiltInRegistries.ITEM.get(rl));
		return ItemStack.EMPTY;
	}

	private void drawButtons(GuiGraphics g, int mouseX, int mouseY, CasePayload d) {
		int y = buttonsY();
		int cx = width / 2;
		g.drawString(font, "КУПИТЬ", PAD, y + 6, LABEL, false);
		// Buy chips sit at PAD+52 plus 26 px per step; after the loop bx is PAD+182, and the buy
		// button starts 8 px further on.
		int bx = PAD + 52;
		for (int i = 1; i <= 5; i++) {
			chip(g, mouseX, mouseY, bx, y, String.valueOf(i), i == buyCount);
			bx += 26;
		}
		int buyW = 130;
		boolean buyHover = inRect(mouseX, mouseY, bx + 8, y, buyW, 20);
		g.fill(bx + 8, y, bx + 8 + buyW, y + 20, buyHover ? CARD_EDGE : CARD);
		g.drawCenteredString(font, "Купить за " + (d.price() * buyCount), bx + 8 + buyW / 2, y + 6, TEXT);

		// тумблер скорости — у правого края
		int spW = 76;
		int spX = width - PAD - spW;
		boolean spHover = inRect(mouseX, mouseY, spX, y, spW, 20);
		g.fill(spX, y, spX + spW, y + 20, spHover ? CARD_EDGE : CARD);
		g.fill(spX + 60, y + 5, spX + 70, y + 15, fastOpen ? 0xFF3FBF6A : SUB);
		g.drawString(font, "БЫСТРО", spX + 6, y + 6, fastOpen ? TEXT : LABEL, false);

		// The five open-count chips occupy 130 px ending 8 px left of the speed toggle.
		int ox = spX - 8 - 130;
		for (int i = 1; i <= 5; i++) {
			chip(g, mouseX, mouseY, ox + (i - 1) * 26, y, String.valueOf(i), i == openCount);
		}
		String openLabel = "ОТКРЫТЬ";
		g.drawString(font, openLabel, ox - 8 - font.width(openLabel), y + 6, LABEL, false);

		// кнопка открытия либо «забрать» / «продать»
		int by = openY();
		// Claim and sell replace the open button only after the animation ends, so the result is
		// not revealed early.
		if (d.pending() && !spinning()) {
			// есть несобранные призы: забрать их либо продать
			int bw = 170;
			int claimX = cx - bw - 6;
			int sellX = cx + 6;
			boolean claimHover = inRect(mouseX, mouseY, claimX, by, bw, 26);
			boolean sellHover = inRect(mouseX, mouseY, sellX, by, bw, 26);
			g.fill(claimX, by, claimX + bw, by + 26, claimHover ? 0xFF3FBF6A : 0xFF2A6E45);
			g.drawCenteredString(font, d.won().size() > 1 ? "ЗАБРАТЬ ВСЁ (" + d.won().size() + ")" : "ЗАБРАТЬ", claimX + bw / 2, by + 9, TEXT);
			g.fill(sellX, by, sellX + bw, by + 26, sellHover ? 0xFFFF8F3A : 0xFF8A4A16);
			g.drawCenteredString(font, d.pendingPrice() > 0 ? "ПРОДАТЬ ЗА " + d.pendingPrice() : "ПРОДАТЬ", sellX + bw / 2, by + 9, TEXT);
		} else {
			int bw = 190;
			int openX = cx - bw / 2;
			// Matches the condition mouseClicked checks before sending OPEN.
			boolean active = d.owned() > 0 && !spinning();
			boolean hover = inRect(mouseX, mouseY, openX, by, bw, 26);
			g.fill(openX, by, openX + bw, by + 26, active ? (hover ? 0xFFFF8F3A : ORANGE) : CARD);
			String label = spinning() ? "ОТКРЫВАЕМ…" : (openCount > 1 ? "ОТКРЫТЬ ×" + openCount : "ОТКРЫТЬ КЕЙС");
			g.drawCenteredString(font, label, cx, by + 9, active ? 0xFF101010 : SUB);
			if (d.owned() <= 0)
				g.drawString(font, "кейсов нет — купите слева", openX + bw + 10, by + 9, SUB, false);
		}
	}

	private void chip(GuiGraphics g, int mouseX, int mouseY, int x, int y, String text, boolean selected) {
		boolean hover = inRect(mouseX, mouseY, x, y, 22, 20);
		g.fill(x, y, x + 22, y + 20, selected ? ORANGE : (hover ? CARD_EDGE : CARD));
		g.drawCenteredString(font, text, x + 11, y + 6, selected ? 0xFF101010 : TEXT);
	}

	private void drawContents(GuiGraphics g, CasePayload d) {
		int top = contentTop();
		String head = "СОДЕРЖИМОЕ КЕЙСА · " + d.prizes().size() + " шт.";
		g.drawCenteredString(font, head, width / 2, top, LABEL);
		int cols = contentCols();
		int cw = contentCardW();
		int y = top + 14;
		int rows = contentRows();
		// Starts at the first prize of the first visible row; index is relative to that row, and
		// rows beyond contentRows stop the loop.
		for (int i = contentScroll * cols; i < d.prizes().size(); i++) {
			int index = i - contentScroll * cols;
			int col = index % cols;
			int x = PAD + col * (cw + 10);
			int rowY = y + ((index / cols) * GRID_STEP);
			if ((index / cols) >= rows)
				break;
			card(g, x, rowY, cw, GRID_CARD_H, d.prizes().get(i), false);
		}
		// Example: 20 prizes, 4 columns, 3 rows, scroll 1 gives 20 − (4 + 12) = 4 hidden.
		int hidden = d.prizes().size() - (contentScroll * cols + rows * cols);
		if (hidden > 0)
			g.drawCenteredString(font, "ещё " + hidden + " — колесо мыши", width / 2, height - 30, SUB);
	}

	private int contentCols() {
		// Roughly one column per 150 px, clamped to 3..6; width 854 gives 806 / 150 = 5.
		return Math.max(3, Math.min(6, (width - PAD * 2) / 150));
	}

	private int contentCardW() {
		int cols = contentCols();
		// Splits the inner width among columns with 10 px gaps: width 854 with 5 columns gives
		// (806 − 40) / 5 = 153.
		return (width - PAD * 2 - (cols - 1) * 10) / cols;
	}

	private int buttonsY() {
		// Evaluates to 138; openY is then 168 and contentTop 208.
		return 68 + STRIP_H + 14;
	}

	private int openY() {
		return buttonsY() + 30;
	}

	private int contentTop() {
		return openY() + 26 + 14;
	}

	private int contentRows() {
		// Reserves 28 px at the bottom for the footer; height 480 gives 230 / 42 = 5, clamped to 4
		// rows.
		int avail = height - 28 - (contentTop() + 14);
		return Math.max(1, Math.min(4, avail / GRID_STEP));
	}

	@Override
	public boolean mouseScrolled(double mx, double my, double dx, double dy) {
		CasePayload d = data();
		if (d == null)
			return false;
		int cols = contentCols();
		// Ceiling division, so a partly filled last row still counts.
		int totalRows = (d.prizes().size() + cols - 1) / cols;
		int maxScroll = Math.max(0, totalRows - contentRows());
		// Wheel up (dy > 0) scrolls back one row, wheel down forward one, always kept within
		// 0..maxScroll.
		contentScroll = Math.max(0, Math.min(maxScroll, contentScroll - (int) Math.signum(dy)));
		return true;
	}

	@Override
	public boolean mouseClicked(double mxd, double myd, int button) {
		CasePayload d = data();
		if (d == null)
			return super.mouseClicked(mxd, myd, button);
		int mx = (int) mxd;
		int my = (int) myd;
		int y = buttonsY();
		// These hit areas must mirror the rectangles drawn in drawButtons. Any coordinate change
		// has to be made in both places. Claim and sell take only the open button's row; the buy,
		// open-count and speed row above still works while prizes are pending.
		if (d.pending() && !spinning() && my >= openY()) {
			int bw = 170;
			int by = openY();
			if (inRect(mx, my, width / 2 - bw - 6, by, bw, 26)) {
				RpWorldNetwork.caseAction(CaseRequestPayload.CLAIM, caseId, 1);
				// Resetting lets the next pending payload start a fresh animation even if its
				// first prize index matches.
				spinWon = -1;
				return true;
			}
			if (inRect(mx, my, width / 2 + 6, by, bw, 26)) {
				RpWorldNetwork.caseAction(CaseRequestPayload.SELL, caseId, 1);
				spinWon = -1;
				return true;
			}
		} else {
			int bx = PAD + 52;
			for (int i = 1; i <= 5; i++) {
				if (inRect(mx, my, bx, y, 22, 20)) {
					buyCount = i;
					return true;
				}
				bx += 26;
			}
			// bx here has already advanced past all five chips, matching the buy button's drawn
			// position.
			if (inRect(mx, my, bx + 8, y, 130, 20)) {
				RpWorldNetwork.caseAction(CaseRequestPayload.BUY, caseId, buyCount);
				return true;
			}
			int spX = width - PAD - 76;
			if (inRect(mx, my, spX, y, 76, 20)) {
				fastOpen = !fastOpen;
				return true;
			}
			int ox = spX - 8 - 130;
			for (int i = 1; i <= 5; i++) {
				if (inRect(mx, my, ox + (i - 1) * 26, y, 22, 20)) {
					openCount = i;
					return true;
				}
			}
			int bw = 190;
			if (inRect(mx, my, width / 2 - bw / 2, openY(), bw, 26) && d.owned() > 0 && !spinning()) {
				RpWorldNetwork.caseAction(CaseRequestPayload.OPEN, caseId, openCount);
				return true;
			}
		}
		return super.mouseClicked(mxd, myd, button);
	}

	private static boolean inRect(int mx, int my, int x, int y, int w, int h) {
		// Bounds are inclusive, so a hit area is one pixel wider and taller than the filled
		// rectangle.
		return mx >= x && mx <= x + w && my >= y && my <= y + h;
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false keeps the game running while the screen is open.
		return false;
	}
}
