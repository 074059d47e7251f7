/*
 * Lets the player browse the shared ClientData.vehicles list one vehicle at a time and buy the one
 * shown. The field current indexes that list. render resets it to 0 if the list has become
 * shorter, and the arrow hit areas step it with wraparound. The buy button sends the entry's name
 * through RpWorldNetwork and closes the screen. render and mouseClicked share arrowY and
 * buyBounds, so the drawn controls and their click areas coincide, and the preview image path is
 * built from the vehicle's item id.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.network.RpWorldNetwork;
import velmetia.rpworld.shop.VehicleEntry;

import java.util.Locale;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Dealership: arrows to page through vehicles, name + stats on the left, a preview texture
 * derived from the vehicle's item id, price + buy button at the bottom.
 */
public class VehiclesScreen extends Screen {

	private static final ResourceLocation ARROW_LEFT = tex("vehicles/left");
	private static final ResourceLocation ARROW_RIGHT = tex("vehicles/right");
	private static final ResourceLocation MONEY = ResourceLocation.fromNamespaceAndPath("rpworld", "textures/hud/money.png");

	/**
	 * Arrow size in pixels; the 1080x1080 arrow textures are scaled down to this square.
	 */
	private static final int ARROW = 56;
	private static final int LABEL = 0xFF9AA4B0;
	private static final int WHITE = 0xFFFFFFFF;
	private static final int GREEN = 0xFF57D98A;

	/**
	 * Index into ClientData.vehicles; only render's bounds check and the arrow clicks change it.
	 */
	private int current;

	public VehiclesScreen() {
		super(Component.literal("Автосалон"));
	}

	private static ResourceLocation tex(String path) {
		return ResourceLocation.fromNamespaceAndPath("rpworld", "textures/gui/" + path + ".png");
	}

	/**
	 * Vertical position of both arrows, shared by drawing and hit-testing.
	 */
	private int arrowY() { return height / 2 - ARROW / 2; }

	private int[] buyBounds() {
		// Returned as {x, y, width, height}, with the button sitting 46 pixels above the bottom
		// edge.
		return new int[] { 44, height - 46, 130, 26 };
	}

	private void buyCurrent() {
		// Guards against an index left out of range by a changed list.
		if (current < 0 || current >= ClientData.vehicles.size()) return;
		RpWorldNetwork.buyVehicle(ClientData.vehicles.get(current).name);
		onClose();
	}

	@Override
	public void render(GuiGraphics g, int mx, int my, float partialTick) {
		Font f = font;
		g.fillGradient(0, 0, width, height, 0xCC1B2738, 0xE20F1622);

		// hints + watermark
		String esc = "ESC — Выход";
		g.drawString(f, esc, width - f.width(esc) - 12, 12, WHITE, false);
		scaled(g, "RPWORLD", width - (int) (f.width("RPWORLD") * 2.4f) - 14, height - (int) (9 * 2.4f) - 10, 2.4f, WHITE);

		int n = ClientData.vehicles.size();
		if (n == 0) {
			g.drawCenteredString(f, "Список пуст (настройте Vehicles в config.yml)", width / 2, height / 2, WHITE);
			return;
		}
		// Falls back to the first vehicle when the list has become shorter than the stored index.
		if (current >= n) current = 0;
		VehicleEntry v = ClientData.vehicles.get(current);
		int lx = 44;

		scaled(g, "АВТОСАЛОН", lx, 50, 2f, WHITE);

		int y = 100;
		label(g, "МОДЕЛЬ:", v.name, lx, y);
		y += 18;
		label(g, "КЛАСС:", v.vclass.isEmpty() ? "—" : v.vclass, lx, y);
		y += 28;
		// Each optional stat takes a 16-pixel row only when it is present, so missing stats leave
		// no gaps.
		if (!v.engine.isEmpty()) { label(g, "Двигатель:", v.engine, lx, y); y += 16; }
		if (!v.speed.isEmpty()) { label(g, "Макс. скорость:", v.speed + " км/ч", lx, y); y += 16; }
		if (!v.accel.isEmpty()) { label(g, "Разгон:", v.accel + " сек", lx, y); y += 16; }
		if (!v.fuel.isEmpty()) { label(g, "Расход:", v.fuel + " л", lx, y); y += 16; }

		// textured preview from textures/item/vehicles/<name>.png
		drawVehicle(g, v.item);

		// arrows
		g.blit(ARROW_LEFT, 12, arrowY(), ARROW, ARROW, 0, 0, 1080, 1080, 1080, 1080);
		g.blit(ARROW_RIGHT, width - 12 - ARROW, arrowY(), ARROW, ARROW, 0, 0, 1080, 1080, 1080, 1080);
		g.drawCenteredString(f, (current + 1) + " / " + n, width / 2, height - 72, 0xFFBFBFBF);

		// price + button
		int by = height - 78;
		g.drawString(f, "Стоимость:", lx, by, LABEL, false);
		icon(g, MONEY, lx, by + 12, 12);
		scaled(g, money(v.price), lx + 16, by + 11, 1.4f, GREEN);

		int[] b = buyBounds();
		boolean hover = mx >= b[0] && mx <= b[0] + b[2] && my >= b[1] && my <= b[1] + b[3];
		int bg = hover ? WHITE : 0xFFE6E6E6;
		// Two overlapping fills leave out the four corner pixels, giving the button slightly
		// rounded corners.
		g.fill(b[0] + 1, b[1], b[0] + b[2] - 1, b[1] + b[3], bg);
		g.fill(b[0], b[1] + 1, b[0] + b[2], b[1] + b[3] - 1, bg);
		String buy = "Купить";
		// The content is the text, a 4-pixel gap and the 10-pixel icon, and centring that total
		// keeps text and icon together; with text 36 wide, tw is 50 and tx is 44 + 40 = 84.
		int tw = f.width(buy) + 4 + 10;
		int tx = b[0] + (b[2] - tw) / 2;
		g.drawString(f, buy, tx, b[1] + (b[3] - 8) / 2, 0xFF15171A, false);
		icon(g, MONEY, tx + f.width(buy) + 4, b[1] + (b[3] - 10) / 2, 10);
	}

	/** Preview texture derived from the vehicle's item id, or a placeholder text when none can be derived. */
	private void drawVehicle(GuiGraphics g, String itemId) {
		// The preview area covers the screen from 42% across to 14 pixels from the right edge, and
		// cx is its midpoint.
		int boxL = width * 42 / 100;
		int cx = (boxL + width - 14) / 2;
		int cy = height / 2 - 16;
		ResourceLocation tex = vehicleTexture(itemId);
		if (tex == null) {
			g.drawCenteredString(font, "(превью недоступно)", cx, cy, 0xFF888888);
			return;
		}
		// The side is the smaller of the free width and the height minus 170, clamped to the range
		// 64 to 320; at 800x450 that gives min(436, 280) = 280. The 128x128 source is scaled to
		// that size.
		int size = Math.max(64, Math.min(320, Math.min(width - boxL - 28, height - 170)));
		g.blit(tex, cx - size / 2, cy - size / 2, size, size, 0, 0, 128, 128, 128, 128);
	}

	/** "ns:mts.suv" → mts:textures/item/vehicles/suv.png */
	private ResourceLocation vehicleTexture(String itemId) {
		// Returns null, which leads to the placeholder text, for a missing id, an unparsable id,
		// or a path with no dot or with a leading dot.
		if (itemId == null || itemId.isEmpty()) return null;
		ResourceLocation rl = ResourceLocation.tryParse(itemId);
		if (rl == null) return null;
		String path = rl.getPath();
		int dot = path.indexOf('.');
		if (dot <= 0) return null;
		// The text before the first dot becomes the namespace and the rest becomes the file name,
		// while the id's own namespace is dropped; the path "mts.suv" gives dot 3, namespace "mts"
		// and suv.png.
		return ResourceLocation.fromNamespaceAndPath(
				path.substring(0, dot), "textures/item/vehicles/" + path.substring(dot + 1) + ".png");
	}

	private void label(GuiGraphics g, String label, String value, int x, int y) {
		g.drawString(font, label, x, y, LABEL, false);
		// The value starts 6 pixels after the label's measured width.
		g.drawString(font, value, x + font.width(label) + 6, y, WHITE, false);
	}

	private void scaled(GuiGraphics g, String s, int x, int y, float scale, int color) {
		// Scales about the given top-left corner; popping the pose keeps the scale out of later
		// draws.
		g.pose().pushPose();
		g.pose().translate(x, y, 0);
		g.pose().scale(scale, scale, 1);
		g.drawString(font, s, 0, 0, color, false);
		g.pose().popPose();
	}

	private void icon(GuiGraphics g, ResourceLocation t, int x, int y, int size) {
		// The icon's 60x60 texture is scaled to the requested square size.
		g.blit(t, x, y, size, size, 0, 0, 60, 60, 60, 60);
	}

	private static String money(int v) {
		// Locale.US fixes the grouping separator as a comma whatever the client's locale, and the
		// comma is then swapped for a space: 1500000 gives "1 500 000$".
		return String.format(Locale.US, "%,d", v).replace(',', ' ') + "$";
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// Mouse coordinates are truncated to ints for hit-testing.
		int mx = (int) mouseX, my = (int) mouseY;
		int n = ClientData.vehicles.size();
		if (n > 0) {
			int[] b = buyBounds();
			// The buy button is tested before the arrows, and with an empty list none of these
			// areas react.
			if (mx >= b[0] && mx <= b[0] + b[2] && my >= b[1] && my <= b[1] + b[3]) {
				buyCurrent();
				return true;
			}
			if (my >= arrowY() && my <= arrowY() + ARROW) {
				if (mx >= 12 && mx <= 12 + ARROW) {
					// Adding n before the modulo keeps the index non-negative: at 0 with 3
					// vehicles, left goes to 2, and right from 2 wraps to 0.
					current = (current - 1 + n) % n;
					return true;
				}
				if (mx >= width - 12 - ARROW && mx <= width - 12) {
					current = (current + 1) % n;
					return true;
				}
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean isPauseScreen() { return false; }
}
