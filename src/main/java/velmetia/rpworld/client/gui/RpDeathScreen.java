/*
 * Shows a full-screen death overlay with a title, a subtitle and one button that respawns the
 * player and closes the screen. mouseClicked recomputes the button rectangle from the same offsets
 * render uses. Esc is disabled, so the button is the only way out, and the game keeps running
 * behind the overlay.
 */
package velmetia.rpworld.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Custom RP death screen: no Respawn/Title menu, a single button respawns the player. */
public class RpDeathScreen extends Screen {
	private static final int BG = 0xF20B0B0B;
	private static final int CARD = 0xFF161616;
	private static final int ORANGE = 0xFFFF7A1A;
	private static final int TEXT = 0xFFF2F2F2;
	private static final int SUB = 0xFF7A7A7A;
	private static final int RED = 0xFFE05A4A;

	private static final int BTN_W = 260;
	private static final int BTN_H = 30;

	public RpDeathScreen() {
		super(Component.literal("Смерть"));
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		g.fill(0, 0, this.width, this.height, BG);
		int cx = this.width / 2;
		int top = this.height / 2 - 60;

		String title = "ВЫ УМЕРЛИ";
		g.pose().pushPose();
		// The title is drawn at double scale, so its width is twice font.width. Shifting left by
		// one unscaled width centres it on cx.
		g.pose().translate(cx - this.font.width(title), top, 0.0f);
		g.pose().scale(2.0f, 2.0f, 1.0f);
		g.drawString(this.font, title, 0, 0, RED, false);
		g.pose().popPose();

		String sub = "Вас доставят в больницу — выписку оформит медик";
		g.drawString(this.font, sub, cx - this.font.width(sub) / 2, top + 26, SUB, false);

		int y = top + 56;
		int x = cx - BTN_W / 2;
		boolean hover = mouseX >= x && mouseX <= x + BTN_W && mouseY >= y && mouseY <= y + BTN_H;
		g.fill(x, y, x + BTN_W, y + BTN_H, hover ? ORANGE : CARD);
		String label = "ОЧНУТЬСЯ В БОЛЬНИЦЕ";
		// (30 - 8) / 2 = 11 pixels down roughly centres the text line in the 30-pixel button.
		g.drawString(this.font, label, cx - this.font.width(label) / 2, y + (BTN_H - 8) / 2,
				hover ? BG : TEXT, false);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		int cx = this.width / 2;
		// Must equal render's top + 56, or clicks will miss the drawn button.
		int y = this.height / 2 - 60 + 56;
		int x = cx - BTN_W / 2;
		if (mouseX >= x && mouseX <= x + BTN_W && mouseY >= y && mouseY <= y + BTN_H) {
			Minecraft mc = Minecraft.getInstance();
			// The screen is closed even when there is no player to respawn.
			if (mc.player != null) mc.player.respawn();
			mc.setScreen(null);
			return true;
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean shouldCloseOnEsc() {
		// Returning false keeps Esc from dismissing the screen without a respawn.
		return false;
	}

	@Override
	public boolean isPauseScreen() {
		// Returning false means the game is not paused while this screen is open.
		return false;
	}
}
