/*
 * Shows a centred name-change card with first- and last-name fields, the current name, the fee and
 * the player's cash, all fixed at construction. init places the two edit widgets, and render draws
 * them last, over the panels that drawField paints beneath them. ready() gates submission. A click
 * on the button or Enter sends the trimmed names through RpWorldNetwork.renameApply only when both
 * names are non-empty, at least one differs from the current name ignoring case, and cash covers
 * the price. The screen itself stays open after sending.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Name registration screen: Имя / Фамилия. Esc — закрыть. */
public class RenameScreen extends Screen {
	// Palette.
	private static final int BG = 0xFF0B0B0B, CARD = 0xFF161616, CARD_HOVER = 0xFF1E1E1E, FIELD = 0xFF101010, EDGE = 0xFF2A2A2A;
	private static final int ORANGE = 0xFFFF7A1A, TEXT = 0xFFF2F2F2, LABEL = 0xFF9A9A9A, SUB = 0xFF7A7A7A;
	private static final int W = 320, H = 210, FIELD_H = 26;

	private final String currentFirst, currentLast, status;
	private final int staticId, price;
	private final long cash;

	private EditBox firstBox, lastBox;
	private int left, top;

	public RenameScreen(String first, String last, int staticId, int price, long cash, String status) {
		super(Component.literal("Смена имени"));
		// Null names and status become empty strings, so the comparisons and text drawing below
		// need no null checks.
		this.currentFirst = first == null ? "" : first;
		this.currentLast = last == null ? "" : last;
		this.staticId = staticId;
		this.price = price;
		this.cash = cash;
		this.status = status == null ? "" : status;
	}

	private int firstFieldY() { return top + 74; }
	private int lastFieldY() { return top + 116; }
	/**
	 * With H = 210 the button sits at top + 166 and is 28 px tall, just above the card's bottom
	 * edge; the price line goes 16 px above it.
	 */
	private int buttonY() { return top + H - 44; }

	@Override
	protected void init() {
		left = (this.width - W) / 2;
		// Top is clamped to 6 so a window shorter than the card keeps the header visible; left is
		// not clamped.
		top = Math.max(6, (this.height - H) / 2);
		this.firstBox = field(firstFieldY(), "Имя");
		this.firstBox.setValue(currentFirst);
		this.lastBox = field(lastFieldY(), "Фамилия");
		this.lastBox.setValue(currentLast);
		this.setInitialFocus(firstBox);
	}

	/** Текстовое поле без внутренней рамки: русский/англ ввод, лимит 16. */
	private EditBox field(int y, String hint) {
		EditBox box = new EditBox(this.font, left + 18, y, W - 36, FIELD_H, Component.literal(hint));
		box.setBordered(false);
		box.setMaxLength(16);
		// Letters + hyphen only.
		box.setFilter(s -> s.isEmpty() || s.matches("[А-Яа-яЁёA-Za-z-]{1,16}"));
		box.setTextColor(TEXT);
		this.addRenderableWidget(box);
		return box;
	}

	private boolean changed() {
		// The comparison ignores case, so changing only letter case, for example Иван to иван,
		// does not enable the button.
		return !value(firstBox).equalsIgnoreCase(currentFirst) || !value(lastBox).equalsIgnoreCase(currentLast);
	}

	private boolean ready() { return !value(firstBox).isEmpty() && !value(lastBox).isEmpty() && changed() && cash >= price; }

	private static String value(EditBox box) { return box == null ? "" : box.getValue().trim(); }

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		g.fill(0, 0, this.width, this.height, BG);
		// Card + accent + header.
		g.fill(left, top, left + W, top + H, CARD);
		g.fill(left, top, left + W, top + 2, ORANGE);
		g.drawString(this.font, "МЭРИЯ · ДОКУМЕНТЫ", left + 18, top + 14, TEXT, false);
		String now = (currentFirst + " " + currentLast).trim();
		g.drawString(this.font, now.isEmpty() ? "имя ещё не оформлено" : "сейчас: " + now, left + 18, top + 28, LABEL, false);
		if (staticId > 0) {
			String id = "#" + staticId;
			g.drawString(this.font, id, left + W - 18 - this.font.width(id), top + 14, ORANGE, false);
		}
		// First / last name fields with labels.
		g.drawString(this.font, "ИМЯ", left + 18, firstFieldY() - 12, LABEL, false);
		drawField(g, firstFieldY(), firstBox, "например, Иван");
		g.drawString(this.font, "ФАМИЛИЯ", left + 18, lastFieldY() - 12, LABEL, false);
		drawField(g, lastFieldY(), lastBox, "например, Петров");
		// Price line.
		String cost = price > 0 ? "СТОИМОСТЬ: " + price + "$" : "ПЕРВОЕ ИМЯ — БЕСПЛАТНО";
		// The price turns red only when there is a fee and cash falls short of it, which is one of
		// the cases where ready() stays false.
		g.drawString(this.font, cost, left + 18, buttonY() - 16, price > 0 && cash < price ? 0xFFE05A4A : LABEL, false);
		String money = "НАЛИЧНЫЕ: " + cash + "$";
		g.drawString(this.font, money, left + W - 18 - this.font.width(money), buttonY() - 16, SUB, false);
		// Submit button.
		boolean ready = ready();
		boolean hover = mouseX >= left + 18 && mouseX <= left + W - 18 && mouseY >= buttonY() && mouseY <= buttonY() + 28;
		// Hover darkening and the orange accent apply only when ready, so a disabled button gives
		// no hover feedback.
		g.fill(left + 18, buttonY(), left + W - 18, buttonY() + 28, ready ? (hover ? 0xFF241304 : CARD_HOVER) : CARD_HOVER);
		g.fill(left + 18, buttonY(), left + W - 18, buttonY() + 2, ready ? ORANGE : EDGE);
		String label = "ПЕРЕОФОРМИТЬ";
		g.drawString(this.font, label, left + W / 2 - this.font.width(label) / 2, buttonY() + 10, ready ? ORANGE : SUB, false);
		// Status line.
		if (!status.isEmpty()) g.drawString(this.font, status, left + 18, top + H + 8, ORANGE, false);
		String hint = "ESC — закрыть";
		g.drawString(this.font, hint, left + W - 18 - this.font.width(hint), top + H + 8, SUB, false);
		// Render the (un-bordered) edit boxes.
		for (Renderable r : this.renderables) r.render(g, mouseX, mouseY, partialTick);
	}

	/** Dark field panel with an orange focus underline and an inline placeholder. */
	private void drawField(GuiGraphics g, int y, EditBox box, String hint) {
		g.fill(left + 14, y, left + W - 14, y + FIELD_H, FIELD);
		g.fill(left + 14, y + FIELD_H - 1, left + W - 14, y + FIELD_H, (box != null && box.isFocused()) ? ORANGE : EDGE);
		// The placeholder shows only while the box is empty and unfocused, so it disappears as
		// soon as the field gains focus.
		if (box != null && box.getValue().isEmpty() && !box.isFocused()) g.drawString(this.font, hint, left + 18, y + 9, SUB, false);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Uses the same bounds as the drawn button, inclusive on all sides; when not ready, the
		// click falls through to the widgets.
		if (ready() && mouseX >= left + 18 && mouseX <= left + W - 18 && mouseY >= buttonY() && mouseY <= buttonY() + 28) {
			RpWorldNetwork.renameApply(value(firstBox), value(lastBox));
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean keyPressed(int key, int scan, int modifiers) {
		// Either Enter key submits only when ready; otherwise the key goes to the default screen
		// handling.
		if ((key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) && ready()) { // ENTER / KP_ENTER
			RpWorldNetwork.renameApply(value(firstBox), value(lastBox));
			return true;
		}
		return super.keyPressed(key, scan, modifiers);
	}

	@Override
	public boolean isPauseScreen() { return false; }
}
