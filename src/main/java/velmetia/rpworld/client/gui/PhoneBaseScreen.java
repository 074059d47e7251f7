package velmetia.rpworld.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.PhoneClient;

import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.lwjgl.glfw.GLFW;

/**
 * Base for the in-game phone mini-app: draws the phone shell from gui/phone/*.png, keeps a list of
 * click hitboxes and flat buttons, and provides shared drawing helpers (skins, trimmed
 * strings/wrapping, rounded buttons).
 */
public abstract class PhoneBaseScreen extends Screen {
	/**
	 * Device shell texture, drawn over the app content every frame so content never covers the
	 * frame.
	 */
	private static final ResourceLocation PHONE = tex("phone");
	/**
	 * 24-hour clock, e.g. "09:05".
	 */
	private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

	// Palette.
	protected static final int APP_BG = 0xFF0B0B0B;
	protected static final int APP_CARD = 0xFF161616;
	protected static final int APP_EDGE = 0xFF242424;
	protected static final int ORANGE = 0xFFFF7A1A;
	protected static final int TEXT = 0xFFF2F2F2;
	protected static final int MUTED = 0xFF9A9A9A;
	protected static final int GREEN = 0xFF3FBF6A;
	protected static final int RED = 0xFFE04B3A;

	/** Width of the device shell in the source art (px). */
	protected final int guiWidth = 136;
	/**
	 * The shell is drawn 208 px tall, but placement uses phoneHeight, so the art reaches 11 px
	 * lower than the body used for positioning.
	 */
	protected final int guiHeight = 208;
	/** Height of the phone body used for vertical placement. */
	protected final int phoneHeight = 197;
	/** Width of the usable app column in the source art. */
	protected final int phoneScreenWidth = 86;

	protected int guiLeft;
	protected int guiTop;
	protected int phoneScreenLeft;
	protected int phoneScreenBot;

	private final List<Hitbox> hitboxes = new ArrayList<>();
	private final List<VButton> buttons = new ArrayList<>();

	private record Hitbox(int x, int y, int w, int h, Runnable action) {
	}

	private record VButton(int x, int y, int w, int h, String label, int color) {
	}

	protected PhoneBaseScreen(String title) {
		super(Component.literal(title));
	}

	/** Location of a phone texture by its name under textures/gui/phone/. */
	static ResourceLocation tex(String name) {
		return ResourceLocation.fromNamespaceAndPath("rpworld", "textures/gui/phone/" + name + ".png");
	}

	/**
	 * Art frame drawn inside the phone for this section; null = the app draws its own plain
	 * background.
	 */
	protected abstract String background();

	@Override
	protected void init() {
		// Phone sits near the bottom-right corner of the window.
		guiLeft = Math.max(2, this.width - guiWidth - 8);
		// Example: a 640x360 window gives guiLeft 496 and guiTop 145. The clamp to 2 keeps the
		// shell on small windows, where it may then run past the right or bottom edge.
		guiTop = Math.max(2, this.height - phoneHeight - 18);
		phoneScreenLeft = guiLeft + 25;
		phoneScreenBot = guiTop + 191;
		// init runs again on every resize, so both lists are rebuilt to avoid duplicate and stale
		// hitboxes.
		hitboxes.clear();
		buttons.clear();

		// The home hitbox is added before layout(), and mouseClicked takes the first match, so
		// home wins over any content hitbox that overlaps it.
		addHitbox(guiLeft + 60, guiTop + 189, 16, 8, this::onHome);
		layout();
	}

	/** Build content buttons (after init sized the shell and installed the home hitbox). */
	protected void layout() {
	}

	protected void addHitbox(int x, int y, int w, int h, Runnable action) {
		hitboxes.add(new Hitbox(x, y, w, h, action));
	}

	/** Flat rounded button. */
	protected void addButton(int x, int y, int w, int h, String label, int color, Runnable action) {
		buttons.add(new VButton(x, y, w, h, label, color));
		// Drawing comes from the buttons list and clicks from the hitbox list. Both get the same
		// rectangle.
		addHitbox(x, y, w, h, action);
	}

	protected void onHome() {
		onClose();
	}

	protected int screenTop() {
		return guiTop + 8;
	}

	protected int screenLeft() {
		return phoneScreenLeft;
	}

	protected int screenRight() {
		return phoneScreenLeft + phoneScreenWidth;
	}

	@Override
	public void render(GuiGraphics g, int mx, int my, float pt) {
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Translucent dark shade over the game world.
		g.fillGradient(0, 0, this.width, this.height, 0xA6000000, 0xB4000000);

		preDrawGui(g, mx, my, pt);
		String bg = background();
		if (bg != null) {
			// One full-phone texture per section.
			blitFull(g, tex(bg), guiLeft, guiTop, guiWidth, guiHeight, 492, 750);
		} else {
			drawAppBackground(g);
		}
		drawButtons(g, mx, my);
		drawGui(g, mx, my, pt);

		// Device shell drawn over the content.
		blitFull(g, PHONE, guiLeft, guiTop, guiWidth, guiHeight, 492, 750);
		drawClock(g);
		// Vanilla widgets render after the shell so they stay visible. The toast comes last and
		// covers everything.
		for(Renderable r : this.renderables) r.render(g, mx, my, pt);

		drawToast(g);
	}

	/** Draw the incoming-message toast at the bottom of the phone screen (over content & art). */
	private void drawToast(GuiGraphics g) {
		if(!PhoneClient.toastActive()) return;
		int w = this.phoneScreenWidth;
		List<FormattedCharSequence> lines = this.font.split(Component.literal(ClientData.phoneToast), w - 6);
		// At most three lines of 9 px plus 6 px padding, e.g. three lines give h = 33.
		int h = Math.min(3, lines.size()) * 9 + 6;
		int x = this.screenLeft(), y = this.phoneScreenBot - h - 2;
		fillRound(g, x, y, w, h, 0xF01A1A1A);
		g.fill(x, y, x + 2, y + h, ORANGE); // left accent bar
		int ly = y + 4;
		for(int i = 0; i < lines.size() && i < 3; i++) {
			g.drawString(this.font, lines.get(i), x + 5, ly, TEXT, false);
			ly += 9;
		}
	}

	/** Subclass hook called before the background and buttons are drawn. */
	protected void preDrawGui(GuiGraphics g, int mx, int my, float pt) {
	}

	/** Subclass hook: draw the app content over the background and buttons, under the shell. */
	protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
	}

	/** Fallback plate for sections without a section art frame. */
	private void drawAppBackground(GuiGraphics g) {
		g.fill(screenLeft(), screenTop(), screenRight(), phoneScreenBot, APP_BG);
		g.fill(screenLeft(), guiTop + 20, screenRight(), guiTop + 21, APP_EDGE);
		g.drawString(this.font, title.getString(), screenLeft() + 2, guiTop + 11, ORANGE, false);
	}

	private void drawButtons(GuiGraphics g, int mx, int my) {
		for(VButton b : buttons) {
			// Edges are inclusive, so the hover area is one pixel wider and taller than w x h,
			// matching the click test.
			boolean hover = mx >= b.x && my >= b.y && mx <= b.x + b.w && my <= b.y + b.h;
			fillRound(g, b.x, b.y, b.w, b.h, hover ? lighten(b.color) : b.color);
			g.drawCenteredString(this.font, trimTo(b.label, b.w - 4), b.x + b.w / 2, b.y + (b.h - 7) / 2, TEXT);
		}
	}

	/** Button body with 1-px-cut corners. */
	protected static void fillRound(GuiGraphics g, int x, int y, int w, int h, int color) {
		// Two overlapping rectangles leave only the four corner pixels unpainted.
		g.fill(x + 1, y, x + w - 1, y + h, color);
		g.fill(x, y + 1, x + w, y + h - 1, color);
	}

	private static int lighten(int c) {
		// Alpha is kept. Each channel gains 24, capped at 255, e.g. ORANGE 0xFFFF7A1A becomes
		// 0xFFFF9232.
		int a = c >>> 24, r = Math.min(255, (c >> 16 & 0xFF) + 24), gr = Math.min(255, (c >> 8 & 0xFF) + 24), b = Math.min(255, (c & 0xFF) + 24);
		return a << 24 | r << 16 | gr << 8 | b;
	}

	private void drawClock(GuiGraphics g) {
		// Always a fixed GMT+3 offset, whatever the player's zone. The time is right-aligned 2 px
		// inside the app column.
		String time = ZonedDateTime.now(ZoneId.of("GMT+3")).format(CLOCK);
		g.drawString(this.font, time, phoneScreenLeft + phoneScreenWidth - this.font.width(time) - 2, guiTop + 11, 0xFFFFFFFF, true);
	}

	@Override
	public boolean mouseClicked(double mxd, double myd, int button) {
		int mx = (int) mxd, my = (int) myd;
		// Mouse coordinates are truncated to ints. Only the first matching hitbox runs, in
		// insertion order.
		for(Hitbox h : hitboxes) if(mx >= h.x && my >= h.y && mx <= h.x + h.w && my <= h.y + h.h) {
			h.action.run();
			return true;
		}
		return super.mouseClicked(mxd, myd, button);
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		// ESC goes through onHome, so a subclass that overrides onHome also changes what ESC does.
		if(keyCode == GLFW.GLFW_KEY_ESCAPE) { onHome(); return true; } // ESC = home
		return super.keyPressed(keyCode, scanCode, modifiers);
	}

	/** Draws the whole texture scaled into the given rectangle. */
	protected static void blitFull(GuiGraphics g, ResourceLocation t, int x, int y, int w, int h, int texW, int texH) {
		// Samples the full texW x texH image, e.g. the 492x750 phone art shrunk into 136x208.
		g.blit(t, x, y, w, h, 0.0F, 0.0F, texW, texH, texW, texH);
	}

	// Helpers shared with the in-shell apps.

	/** Player head from the networked player list; falls back to the default skin. */
	protected void face(GuiGraphics g, String name, int x, int y, int size) {
		PlayerFaceRenderer.draw(g, skinOf(name).texture(), x, y, size);
	}

	protected PlayerSkin skinOf(String name) {
		Minecraft mc = this.minecraft;
		if(name != null && !name.isEmpty()) {
			// There is no connection outside a world, so the tab-list lookup is skipped.
			if(mc.getConnection() != null) {
				PlayerInfo info = mc.getConnection().getPlayerInfo(name);
				if(info != null) return info.getSkin();
			}
			if(mc.player != null && name.equals(mc.player.getGameProfile().getName())) return mc.player.getSkin();
		}
		// The fallback skin comes from a name-based UUID, so the same name always gets the same
		// default skin.
		return DefaultPlayerSkin.get(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}

	/** Clip to one line of the usable screen, add … if cut. */
	protected void fit(GuiGraphics g, String text, int x, int y, int color) {
		g.drawString(this.font, trimTo(text, screenRight() - 2 - x), x, y, color, false);
	}

	/** Small hint text, clipped to one line and scaled to 75%. */
	protected void hint(GuiGraphics g, String text, int x, int y, int color) {
		float s = 0.75f;
		// Dividing by the scale gives the unscaled width, e.g. 60 px of room allows 80 px of text
		// before drawing at 75%.
		String line = trimTo(text, (int) ((screenRight() - 2 - x) / s));
		g.pose().pushPose();
		g.pose().translate(x, y, 0);
		g.pose().scale(s, s, 1);
		g.drawString(this.font, line, 0, 0, color, false);
		g.pose().popPose();
	}

	/** Wrap text to the usable screen width (≤ maxLines). Returns the pixel height consumed. */
	protected int wrap(GuiGraphics g, String text, int x, int y, int color, int maxLines) {
		List<FormattedCharSequence> lines = this.font.split(Component.literal(text), screenRight() - 2 - x);
		int drawn = 0;
		for(FormattedCharSequence line : lines) {
			if(drawn >= maxLines) break;
			g.drawString(this.font, line, x, y + drawn * 9, color, false);
			drawn++;
		}
		// Returns 0 when nothing was drawn, e.g. empty text or maxLines <= 0.
		return drawn * 9;
	}

	protected String trimTo(String s, int max) {
		if(this.font.width(s) <= max) return s;
		while(s.length() > 1 && this.font.width(s + "…") > max) s = s.substring(0, s.length() - 1);
		return s + "…";
	}

	protected static String formatNumber(int n) {
		String s = String.valueOf(n);
		// Only six-character numbers are split, e.g. 123456 becomes "123-456". Every other length
		// is returned unchanged.
		return s.length() == 6 ? s.substring(0, 3) + "-" + s.substring(3) : s;
	}

	@Override
	public boolean isPauseScreen() {
		// The game keeps running while the phone is open.
		return false;
	}
}
