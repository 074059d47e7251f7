/*
 * Replaces the vanilla chat screen with one that shows a row of channel tabs under the text input.
 * Channels are parsed once, in the constructor, from ClientData.chatChannels lines of the form
 * command|name|hexColor|price. render and mouseClicked compute the same left-to-right tab layout.
 * A click or Tab key calls select, which swaps the command prefix at the start of the typed text
 * for the chosen channel's command.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;

import org.lwjgl.glfw.GLFW;

/** Chat with a row of channel tabs below the input; active channel prefixes the typed text. */
public class RpChatScreen extends ChatScreen {
	private static final int CARD = 0xE6161616;
	private static final int CARD_EDGE = 0xFF242424;
	private static final int ORANGE = 0xFFFF7A1A;
	private static final int LABEL = 0xFF9A9A9A;
	private static final int SUB = 0xFF6E6E6E;
	private static final int BUTTON_H = 14;
	private static final int GAP = 4;

	private record Channel(String command, String name, int color, int price) {
	}

	private final List<Channel> channels = new ArrayList<>();
	private int active;

	public RpChatScreen(String initial) {
		super(initial);
		for (String line : ClientData.chatChannels) {
			// The -1 limit keeps trailing empty fields, so a line like "|Local|FFFFFF|" yields
			// four parts and is kept, with an empty command and price 0.
			String[] p = line.split("\\|", -1);
			if (p.length < 4) continue;
			int color = 0xFFFFFFFF;
			try {
				// The top byte is forced to 0xFF so the tab colour is always opaque; an unparsable
				// hex field leaves it white.
				color = 0xFF000000 | Integer.parseInt(p[2], 16);
			} catch (NumberFormatException ignored) {
			}
			int price = 0;
			try {
				price = Integer.parseInt(p[3]);
			} catch (NumberFormatException ignored) {
			}
			channels.add(new Channel(p[0], p[1], color, price));
		}
	}

	@Override
	protected void init() {
		super.init();
		// Moves the input up so the tab row fits between it and the bottom edge.
		if (this.input != null) this.input.setY(this.height - 12 - BUTTON_H - GAP);
	}

	@Override
	public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		// The dark band starts just above the tab row and sits behind both the input and the tabs.
		int y = this.height - BUTTON_H - 14 - GAP;
		int x = GAP;
		g.fill(2, y - 2, this.width - 2, y + BUTTON_H, CARD);
		g.fill(2, y - 2, this.width - 2, y - 1, CARD_EDGE);
		int by = this.height - 2 - BUTTON_H;
		for (int i = 0; i < this.channels.size(); i++) {
			Channel channel = this.channels.get(i);
			int w = this.font.width(channel.name) + 12;
			// Tabs that would overflow the right margin, and every tab after them, are neither
			// drawn nor clickable. mouseClicked repeats this width and break logic, so the two
			// must change together.
			if (x + w > this.width - GAP) break;
			boolean hover = mouseX >= x && mouseX <= x + w && mouseY >= by && mouseY <= by + BUTTON_H;
			boolean current = i == this.active;
			g.fill(x, by, x + w, by + BUTTON_H, current ? 0xE6241304 : CARD);
			g.fill(x, by, x + w, by + 1, !current && !hover ? CARD_EDGE : channel.color);
			g.drawString(this.font, channel.name, x + 6, by + 3, current ? channel.color : hover ? 0xFFF2F2F2 : LABEL, false);
			if (channel.price > 0) {
				String price = channel.price + "$";
				g.drawString(this.font, price, x + w - 2 - this.font.width(price), by + BUTTON_H - 6, SUB, false);
			}
			x += w + GAP;
		}
		// The tabs are drawn first, so the input and chat history rendered by super paint over the
		// band.
		super.render(g, mouseX, mouseY, partialTick);
		if (this.channels.isEmpty())
			g.drawString(this.font, "каналы появятся после входа на сервер", 6, by + 3, SUB, false);
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		int by = this.height - 2 - BUTTON_H;
		if (mouseY >= by && mouseY <= by + BUTTON_H) {
			int x = GAP;
			for (int i = 0; i < this.channels.size(); i++) {
				Channel channel = this.channels.get(i);
				int w = this.font.width(channel.name) + 12;
				if (x + w > this.width - GAP) break;
				if (mouseX >= x && mouseX <= x + w) {
					select(i, channel);
					return true;
				}
				x += w + GAP;
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean keyPressed(int key, int scan, int modifiers) {
		// Cycling only happens while the input is empty; with any text typed, Tab reaches
		// ChatScreen's own handling.
		if (key == GLFW.GLFW_KEY_TAB && this.input != null && this.input.getValue().isEmpty() && !this.channels.isEmpty()) {
			// The index wraps around: with 3 channels and active 2, next is 0.
			int next = (this.active + 1) % this.channels.size();
			select(next, this.channels.get(next));
			return true;
		}
		return super.keyPressed(key, scan, modifiers);
	}

	private void select(int index, Channel channel) {
		this.active = index;
		if (this.input == null) return;
		String value = this.input.getValue();
		for (Channel other : this.channels) {
			// Only the first matching non-empty command is stripped. Empty commands are skipped
			// because every string starts with "". Switching from "/a " to "/b " turns "/a hi"
			// into "/b hi".
			if (!other.command.isEmpty() && value.startsWith(other.command)) {
				value = value.substring(other.command.length());
				break;
			}
		}
		this.input.setValue(channel.command + value);
		this.input.setFocused(true);
		this.input.moveCursorToEnd(false);
	}
}
