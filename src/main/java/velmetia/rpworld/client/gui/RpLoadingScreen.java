/*
 * Draws a full-screen loading splash through the static render method, which a caller invokes each
 * frame with a progress fraction. Layers go back to front: a solid fill, a cover-scaled background
 * texture, a translucent shade, the tripled title, a cycling status line that fades in and out,
 * and the progress bar. Timing comes from wall-clock time since the class was loaded, so nothing
 * is stored between calls.
 */
package velmetia.rpworld.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/** Экран-заставка загрузки RPWorld. */
public final class RpLoadingScreen {
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath("rpworld", "textures/gui/loading.png");

    private static final int BG = 0xFF0B0B0B;
    private static final int SHADE = 0x99000000;
    private static final int TRACK = 0x40FFFFFF;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int SUB = 0xFFB0B0B0;

    private static final String[] LINES = {
            "Наполняем магазины",
            "Регистрируем бизнесы",
            "Платим зарплаты",
            "Ищем преступников",
            "Заводим моторы",
            "Открываем банки",
            "Развозим товар по складам",
            "Выводим патрули на улицы",
            "Включаем светофоры",
            "Считаем налоги",
            "Просыпаемся в гетто",
            "Готовим смену на шахте"
    };
    /**
     * Each status line gets a slot of this many milliseconds, so the twelve lines repeat every
     * 26.4 seconds.
     */
    private static final long LINE_TIME = 2200L;
    private static final long START = System.currentTimeMillis();

    private RpLoadingScreen() {
    }

    public static void render(GuiGraphics g, float progress) {
        Minecraft mc = Minecraft.getInstance();
        int w = g.guiWidth();
        int h = g.guiHeight();
        g.fill(0, 0, w, h, BG);
        drawBackground(g, w, h);
        g.fill(0, 0, w, h, SHADE);

        if (mc.font != null) {
            String title = "RPWORLD";
            g.pose().pushPose();
            // The title is drawn at 3x scale, so its on-screen width is font.width * 3;
            // subtracting half of that from the centre centres it.
            g.pose().translate(w / 2.0 - mc.font.width(title) * 3 / 2.0, h / 2.0 - 46, 0);
            g.pose().scale(3f, 3f, 1f);
            g.drawString(mc.font, title, 0, 0, TEXT, false);
            g.pose().popPose();

            long elapsed = System.currentTimeMillis() - START;
            int index = (int) ((elapsed / LINE_TIME) % LINES.length);
            float phase = (elapsed % LINE_TIME) / (float) LINE_TIME;
            // Fades in over the first sixth of each slot (about 367 ms), holds full opacity, then
            // fades out over the last sixth; phase 0.05 gives 255 * 0.3 = 76.
            int alpha = (int) (255 * Math.min(1f, Math.min(phase * 6f, (1f - phase) * 6f)));
            if (alpha > 8) {
                String line = LINES[index];
                g.drawString(mc.font, line, w / 2 - mc.font.width(line) / 2, h / 2 + 4, (alpha << 24) | 0xB0B0B0, false);
            }
        }

        // The bar is at most 460 px wide and otherwise leaves 40 px on each side; the fill is barW
        // * progress, so progress is expected in 0..1.
        int barW = Math.min(460, w - 80);
        int barX = (w - barW) / 2;
        int barY = h / 2 + 30;
        g.fill(barX, barY, barX + barW, barY + 4, TRACK);
        g.fill(barX, barY, barX + Math.round(barW * progress), barY + 4, ORANGE);
    }

    private static void drawBackground(GuiGraphics g, int w, int h) {
        // Cover scaling from a 1920x1080 source: the larger ratio fills both axes and crops the
        // other, so a 400x300 GUI gives scale 0.278 and a 533x300 image offset by -66
        // horizontally.
        float scale = Math.max(w / 1920f, h / 1080f);
        int drawW = Math.round(1920 * scale);
        int drawH = Math.round(1080 * scale);
        g.blit(BACKGROUND, (w - drawW) / 2, (h - drawH) / 2,
                0f, 0f, drawW, drawH, drawW, drawH);
    }
}
