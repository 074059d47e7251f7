// Stand-in for Minecraft 1.21.1's ConfirmLinkScreen: asks before opening a link; the answer goes to the callback.
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ConfirmLinkScreen extends Screen {
    private static final String YES = "Open";
    private static final String NO = "Cancel";
    private final BooleanConsumer callback;
    private final String url;

    /**
     * trusted is ignored here; Minecraft adds a warning to the message when it is false.
     */
    public ConfirmLinkScreen(BooleanConsumer callback, String url, boolean trusted) {
        super(Component.literal("Open link?"));
        this.callback = callback;
        this.url = url;
    }

    /** Answers the question (the console may call this directly). */
    public void confirm(boolean open) {
        callback.accept(open);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(font, title, width / 2, 70, 0xFFFFFFFF);
        g.drawCenteredString(font, url, width / 2, 90, 0xFFFFFFFF);
        // Only Open and Cancel are offered; Minecraft also has a button that copies the link to
        // the clipboard.
        g.drawString(font, YES, width / 2 - 60, 120, 0xFFFFFFFF);
        g.drawString(font, NO, width / 2 + 20, 120, 0xFFFFFFFF);
        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (mouseY >= 120 && mouseY < 120 + font.lineHeight) {
            int yesX = width / 2 - 60;
            int noX = width / 2 + 20;
            if (mouseX >= yesX && mouseX < yesX + font.width(YES)) {
                confirm(true);
                return true;
            }
            if (mouseX >= noX && mouseX < noX + font.width(NO)) {
                confirm(false);
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /** ESC declines. */
    @Override
    public void onClose() {
        confirm(false);
    }
}
