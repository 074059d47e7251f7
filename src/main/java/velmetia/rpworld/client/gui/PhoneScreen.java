/*
 * Builds the phone's home grid of nine app tiles. Base init clears the hitboxes, adds the home
 * hitbox and then calls layout, which rebuilds the app list and registers one hitbox per tile.
 * drawGui later paints the tiles at the same positions, since both go through tileX and tileY.
 * Tapping a tile swaps the current screen for that app's screen; the fines and cars apps send a
 * refresh request first.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.network.RpWorldNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Home with the app grid. Tapping an app replaces this screen; clicking "home" closes it. */
public class PhoneScreen extends PhoneBaseScreen {
	/**
	 * Image icons are scaled whole into the square tile, so their native pixel sizes travel in the
	 * App record as texW and texH.
	 */
	private static final ResourceLocation ICON_CONTACTS = tex("icons/contacts");
	private static final ResourceLocation ICON_MESSAGES = tex("icons/messages");

	/**
	 * With the 86-px app column, tile = (86 - 12 - 12) / 3 = 20 px, so each grid step is 26 px
	 * across and 36 px down; the extra 10 px leaves room for the label.
	 */
	private static final int COLS = 3;
	private static final int PAD = 6;
	private static final int GAP = 6;
	private static final int LABEL_H = 10;

	private record App(String label, int color, String glyph, ResourceLocation icon, int texW, int texH, Runnable open) {
	}

	private final List<App> apps = new ArrayList<>();
	private int tile, gridX, gridY;

	public PhoneScreen() {
		super("Телефон");
	}

	/** The home screen's section art frame. */
	@Override
	protected String background() {
		return "background";
	}

	@Override
	protected void layout() {
		// init runs again on every resize, so the list is emptied before the apps are re-added and
		// their hitboxes registered again.
		apps.clear();
		// Entries with an icon ignore color and glyph. The SMS entry must stay at index 1 because
		// the unread badge is drawn on tile 1.
		apps.add(new App("Контакты", 0x00000000, "", ICON_CONTACTS, 52, 54, () -> minecraft.setScreen(new ContactsScreen())));
		apps.add(new App("SMS", 0x00000000, "", ICON_MESSAGES, 52, 52, () -> minecraft.setScreen(new MessagesScreen())));
		apps.add(new App("Набор", 0xFF2C6EF2, "123", null, 0, 0, () -> minecraft.setScreen(new DialerScreen())));
		apps.add(new App("Службы", RED, "SOS", null, 0, 0, () -> minecraft.setScreen(new EmergencyScreen())));
		apps.add(new App("Банк", GREEN, "$", null, 0, 0, () -> minecraft.setScreen(new BankScreen())));
		apps.add(new App("Звонки", 0xFF6B4BD6, "»", null, 0, 0, () -> minecraft.setScreen(new CallLogScreen())));
		apps.add(new App("Такси", 0xFFF2C31A, "T", null, 0, 0, () -> minecraft.setScreen(new TaxiScreen())));
		apps.add(new App("Штрафы", 0xFFE05A4A, "!", null, 0, 0, () -> { RpWorldNetwork.finesRefresh(); minecraft.setScreen(new FinesScreen()); }));
		apps.add(new App("Машины", 0xFF1F8FA8, "A", null, 0, 0, () -> { RpWorldNetwork.carsRefresh(); minecraft.setScreen(new CarsScreen()); }));

		tile = (phoneScreenWidth - PAD * 2 - GAP * (COLS - 1)) / COLS;
		gridX = phoneScreenLeft + PAD;
		// Grid starts below the status bar.
		gridY = screenTop() + 22;
		for(int i = 0; i < apps.size(); i++) {
			App app = apps.get(i);
			addHitbox(tileX(i), tileY(i), tile, tile, app.open);
		}
	}

	private int tileX(int i) {
		return gridX + (i % COLS) * (tile + GAP);
	}

	private int tileY(int i) {
		return gridY + (i / COLS) * (tile + GAP + LABEL_H);
	}

	@Override
	protected void drawGui(GuiGraphics g, int mx, int my, float pt) {
		for(int i = 0; i < apps.size(); i++) {
			App app = apps.get(i);
			int x = tileX(i), y = tileY(i);
			if(app.icon != null) {
				blitFull(g, app.icon, x, y, tile, tile, app.texW, app.texH);
			} else {
				fillRound(g, x, y, tile, tile, app.color);
				g.drawCenteredString(this.font, app.glyph, x + tile / 2, y + (tile - 7) / 2, 0xFFFFFFFF);
			}
			// Label at 75% scale, centered under the icon, clipped to the tile plus the gap.
			float s = 0.75f;
			// The width limit is in unscaled font pixels: (20 + 6 - 1) / 0.75 truncates to 33,
			// which is about 25 px on screen after scaling.
			String label = trimTo(app.label, (int) ((tile + GAP - 1) / s));
			g.pose().pushPose();
			g.pose().translate(x + tile / 2.0 - this.font.width(label) * s / 2, y + tile + 2, 0);
			g.pose().scale(s, s, 1);
			g.drawString(this.font, label, 0, 0, 0xFFFFFFFF, false);
			g.pose().popPose();
		}
		if(ClientData.unreadSms > 0) { // unread badge on the SMS icon
			int x = tileX(1) + tile - 7, y = tileY(1) - 1;
			fillRound(g, x, y, 9, 9, RED);
			// Counts above nine show as 9, so a single digit always fits the 9-px badge.
			g.drawCenteredString(this.font, String.valueOf(Math.min(9, ClientData.unreadSms)), x + 4, y + 1, 0xFFFFFFFF);
		}
	}
}
