/*
 * Stage menu that parses pipe-separated artist lines into records and lays them out as a grid
 * whose column count depends on the screen width. render and mouseClicked repeat the same grid
 * arithmetic, so drawn cards and click areas coincide. A click checks the cash snapshot against
 * the artist's price and, if it is enough, sends the artist key through RpWorldNetwork.barChoose.
 * The header price, duration and cash are fixed at construction.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.RpWorldNetwork;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Bar stage menu: a grid of artists with prices and faces; clicking an affordable one orders her
 * performance, paid in cash.
 */
public class BarScreen extends Screen {
	private static final int BG = 0xF00B0B0B;
	private static final int CARD = 0xFF161616;
	private static final int CARD_HOVER = 0xFF1F1F1F;
	private static final int EDGE = 0xFF242424;
	private static final int ORANGE = 0xFFFF7A1A;
	private static final int PINK = 0xFFE0559A;
	private static final int TEXT = 0xFFF2F2F2;
	private static final int LABEL = 0xFF9A9A9A;
	private static final int SUB = 0xFF6E6E6E;
	private static final int GREEN = 0xFF5FBF6A;

	private static final int PAD = 24;
	private static final int HEADER_H = 52;
	private static final int CARD_W = 108;
	private static final int CARD_H = 132;
	private static final int GAP = 10;

	/** One "key|name|skin|price" line; skin is the player name whose face is shown. */
	private record Artist(String key, String name, String skin, int price) {}

	private final String title;
	/**
	 * Shown only in the header. Affordability uses each artist's own price.
	 */
	private final int price;
	private final int seconds;
	/**
	 * A snapshot taken at construction that is never reduced after an order.
	 */
	private final int cash;
	private final List<Artist> artists = new ArrayList<>();
	private String status = "";

	public BarScreen(String title, int price, int seconds, int cash, List<String> lines) {
		super(Component.literal("Сцена"));
		this.title = title == null ? "Бар" : title;
		this.price = price;
		this.seconds = seconds;
		this.cash = cash;
		for (var line : lines) {
			// A limit of -1 keeps trailing empty fields, so "k|n||5" still gives four parts. Lines
			// with fewer parts are dropped, and extra fields are ignored.
			var p = line.split("\\|", -1);
			if (p.length >= 4) {
				artists.add(new Artist(p[0], p[1], p[2], parse(p[3])));
			}
		}
	}

	private int cols() {
		int space = width - PAD * 2;
		// Columns that fit with gaps between them. For example, width 640 leaves 592 px, and (592
		// + 10) / 118 = 5. There is never less than one column.
		return Math.max(1, (space + GAP) / (CARD_W + GAP));
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		g.fill(0, 0, width, height, BG);

		// Header: title, performance length, cash and price.
		g.fill(PAD, PAD, width - PAD, PAD + HEADER_H, CARD);
		g.fill(PAD, PAD + HEADER_H - 2, width - PAD, PAD + HEADER_H, PINK);
		g.drawString(font, title.toUpperCase(), PAD + 14, PAD + 12, TEXT, false);
		g.drawString(font, "выберите артистку — номер идёт " + seconds + " сек", PAD + 14, PAD + 26, LABEL, false);
		g.drawString(font, "оплата наличными, деньги идут бару", PAD + 14, PAD + 38, SUB, false);
		var money = "НАЛИЧНЫЕ " + money(cash);
		g.drawString(font, money, width - PAD - 14 - font.width(money), PAD + 12, GREEN, false);
		var cost = "ЦЕНА " + money(price);
		g.drawString(font, cost, width - PAD - 14 - font.width(cost), PAD + 26, ORANGE, false);

		int cols = cols();
		int x0 = PAD;
		int y0 = PAD + HEADER_H + GAP;
		for (int i = 0; i < artists.size(); i++) {
			var artist = artists.get(i);
			int x = x0 + (i % cols) * (CARD_W + GAP);
			int y = y0 + (i / cols) * (CARD_H + GAP);
			// Cards fill rows in index order and y only grows, so once one card overflows, every
			// later card does too.
			if (y + CARD_H > height - PAD) break; // stop once cards run off the screen
			var hover = inside(mouseX, mouseY, x, y, CARD_W, CARD_H);
			var afford = cash >= artist.price();
			g.fill(x, y, x + CARD_W, y + CARD_H, hover ? CARD_HOVER : CARD);
			g.fill(x, y, x + CARD_W, y + 2, hover ? PINK : EDGE);

			var skin = skinOf(artist.skin());
			if (skin != null) {
				// A 40 px face centred horizontally (CARD_W / 2 - 20).
				PlayerFaceRenderer.draw(g, skin, x + CARD_W / 2 - 20, y + 22, 40);
			}
			g.drawString(font, artist.name(), x + CARD_W / 2 - font.width(artist.name()) / 2, y + CARD_H - 42, TEXT, false);
			var sum = money(artist.price());
			g.drawString(font, sum, x + CARD_W / 2 - font.width(sum) / 2, y + CARD_H - 30, afford ? ORANGE : 0xFFE05A4A, false);
			var action = afford ? "ЗАКАЗАТЬ" : "НЕ ХВАТАЕТ";
			g.drawString(font, action, x + CARD_W / 2 - font.width(action) / 2, y + CARD_H - 16, hover && afford ? PINK : SUB, false);
		}
		if (artists.isEmpty()) {
			g.drawString(font, "Сегодня выступлений нет", PAD + 14, y0 + 10, SUB, false);
		}
		if (!status.isEmpty()) {
			g.drawString(font, status, PAD + 14, height - PAD - 12, ORANGE, false);
		}
		for (var r : renderables) {
			r.render(g, mouseX, mouseY, partialTick);
		}
	}

	/**
	 * Artist face: the player's own skin if she's online, else a default skin stable per nick via
	 * {@code DefaultPlayerSkin.get(uuid)}. Null if the lookup fails.
	 */
	private ResourceLocation skinOf(String nick) {
		// Runs for every card on every frame and scans the online player list by nick, ignoring
		// case.
		var mc = Minecraft.getInstance();
		try {
			if (mc.getConnection() != null && nick != null && !nick.isBlank()) {
				for (var info : mc.getConnection().getOnlinePlayers()) {
					if (info.getProfile().getName().equalsIgnoreCase(nick)) {
						return info.getSkin().texture();
					}
				}
			}
			// A name-based UUID from the nick's UTF-8 bytes, so the same nick always maps to the
			// same default skin. A null nick is hashed as an empty string.
			return DefaultPlayerSkin.get(UUID.nameUUIDFromBytes((nick == null ? "" : nick).getBytes(StandardCharsets.UTF_8))).texture();
		} catch (Throwable t) {
			// Any failure drops the face, and the card is drawn without it.
			return null;
		}
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		int cols = cols();
		int y0 = PAD + HEADER_H + GAP;
		for (int i = 0; i < artists.size(); i++) {
			int x = PAD + (i % cols) * (CARD_W + GAP);
			int y = y0 + (i / cols) * (CARD_H + GAP);
			// Mirrors the cut-off in render so off-screen cards cannot be clicked.
			if (y + CARD_H > height - PAD) break;
			if (inside(mouseX, mouseY, x, y, CARD_W, CARD_H)) {
				var artist = artists.get(i);
				// The check is done locally against the cash snapshot and sends nothing when cash
				// is short.
				if (cash < artist.price()) {
					status = "Не хватает наличных";
					return true;
				}
				// The request carries the artist key, not the display name.
				RpWorldNetwork.barChoose(artist.key());
				status = "Заказано: " + artist.name();
				return true;
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	private static boolean inside(double mx, double my, int x, int y, int w, int h) {
		// Both edges are inclusive, matching the BankDeskScreen hit test.
		return mx >= x && mx <= x + w && my >= y && my <= y + h;
	}

	/**
	 * Non-numeric prices become 0, and a 0 price counts as affordable for any cash of 0 or more.
	 */
	private static int parse(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String money(int value) {
		// Default-locale grouping with commas replaced by spaces, in the same format as
		// BankDeskScreen.money.
		return String.format("%,d$", value).replace(',', ' ');
	}

	@Override
	public boolean isPauseScreen() {
		return false;
	}
}
