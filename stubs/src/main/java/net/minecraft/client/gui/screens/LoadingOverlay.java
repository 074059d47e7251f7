// Stand-in for Minecraft 1.21.1's LoadingOverlay: a plain progress bar of a resource reload.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.packs.resources.ReloadInstance;

public class LoadingOverlay {
    private ReloadInstance reload;
    private long fadeOutStart = -1L;

    public LoadingOverlay(ReloadInstance reload) {
        this.reload = reload;
    }

    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int w = g.guiWidth();
        int h = g.guiHeight();
        // Unlike Minecraft, the bar shows the raw progress at once, with no easing, logo or fade.
        float progress = Math.max(0f, Math.min(1f, reload.getActualProgress()));
        int barW = w / 2;
        int x = (w - barW) / 2;
        int y = h * 3 / 4;
        g.fill(0, 0, w, h, 0xFFEF323D);
        g.fill(x, y, x + barW, y + 10, 0xFFFFFFFF);
        g.fill(x + 1, y + 1, x + barW - 1, y + 9, 0xFFEF323D);
        g.fill(x + 2, y + 2, x + 2 + Math.round((barW - 4) * progress), y + 8, 0xFFFFFFFF);
    }
}
