/*
 * Draws a harvest progress card centred above the bottom of the window, but only while
 * ClientData.harvestActive is set, a player exists and the GUI is not hidden. The card's title,
 * seconds left and bar all come from the ClientData fields on every call, so the overlay shows
 * whatever was last written there.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * HUD прогресса сбора.
 */
public final class HarvestHud {

    private HarvestHud() {}

    private static final int CARD = 0xE6161616;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int SUB = 0xFF9A9A9A;

    private static final int W = 182;
    private static final int H = 34;

    public static void render(GuiGraphics g) {
        if (!ClientData.harvestActive) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.options.hideGui) return;

        int sw = g.guiWidth();
        int sh = g.guiHeight();
        int x = (sw - W) / 2;
        // Sits 62 px above the bottom of the window, so the card is placed higher than the hotbar
        // area.
        int y = sh - H - 62;

        g.fill(x, y, x + W, y + H, CARD);
        g.fill(x, y, x + W, y + 1, ORANGE);

        g.drawString(mc.font, ClientData.harvestTitle, x + 8, y + 7, TEXT, false);
        String left = ClientData.harvestLeft + " с";
        g.drawString(mc.font, left, x + W - 8 - mc.font.width(left), y + 7, SUB, false);

        int barX = x + 8;
        int barY = y + 21;
        int barW = W - 16;
        g.fill(barX, barY, barX + barW, barY + 5, EDGE);
        // barW is 166, so 50% fills 83 px; values outside 0..100 are clamped to an empty or full
        // bar.
        int done = Math.max(0, Math.min(barW, barW * ClientData.harvestPercent / 100));
        g.fill(barX, barY, barX + done, barY + 5, ORANGE);
    }
}
