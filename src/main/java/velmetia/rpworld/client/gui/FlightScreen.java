/*
 * Plays a full-screen travel animation while the player is moved between points: each frame it
 * picks one of 81 background textures from the time elapsed since construction, stretches it to
 * cover the window, and draws the route, a status line and a sliding progress strip over it.
 * `init` preloads every frame texture and starts a looping sound, and `removed` stops that sound,
 * so the sound lasts exactly as long as the screen is open. The screen does not pause the game and
 * ignores Esc.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.FlightStartPayload;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class FlightScreen extends Screen {

    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF0F0F0;
    private static final int MUTED = 0xFF8A8A8A;


    /**
     * Frame count, frame size and frame duration together set the loop: 81 × 66 ms gives one full
     * cycle of about 5.3 seconds before it restarts at the first texture.
     */
    private static final int FRAMES = 81;

    private static final int FRAME_W = 640;
    private static final int FRAME_H = 360;

    private static final long FRAME_MS = 66L;

    /**
     * Built once at class load; index i holds the texture numbered i + 1 with three digits, so
     * FRAME_TEX[0] is flight_001 and FRAME_TEX[80] is flight_081.
     */
    private static final ResourceLocation[] FRAME_TEX = new ResourceLocation[FRAMES];
    static {
        for (int i = 0; i < FRAMES; i++) {
            FRAME_TEX[i] = ResourceLocation.fromNamespaceAndPath("rpworld",
                    String.format("textures/gui/flight/flight_%03d.png", i + 1));
        }
    }

    /** Звук рейса — зацикливается на всё время экрана. */
    private static final ResourceLocation FLIGHT_SOUND =
            ResourceLocation.fromNamespaceAndPath("rpworld", "flight");

    private final String from;
    private final String to;
    private final int kind; // 0 = flight, 1 = rail
    /**
     * Captured at construction, so the animation always starts on the first frame no matter when
     * render is first called.
     */
    private final long started = System.currentTimeMillis();

    /**
     * Held so removed can stop this exact instance; null means nothing is playing, either not
     * started yet or playback failed.
     */
    private SoundInstance sound;

    public FlightScreen(String from, String to) {
        // Defaults to the air mode; any kind other than RAIL is drawn as a flight.
        this(from, to, FlightStartPayload.AIR);
    }

    public FlightScreen(String from, String to, int kind) {
        super(Component.literal("Переезд"));
        // Null endpoints become empty strings so render can call isEmpty and toUpperCase without
        // checks; if both are empty the route line shows "RPWORLD" instead.
        this.from = from == null ? "" : from;
        this.to = to == null ? "" : to;
        this.kind = kind;
    }

    private boolean isRail() { return kind == FlightStartPayload.RAIL; }

    @Override
    protected void init() {
        // прогрев текстур кадров
        try {
            Minecraft mc = Minecraft.getInstance();
            for (ResourceLocation rl : FRAME_TEX) {
                // Requesting each texture loads it now, so the first loop does not stall on
                // loading; any failure is swallowed so the screen still opens.
                mc.getTextureManager().getTexture(rl);
            }
        } catch (Throwable ignored) {
        }
        startSound();
    }

    /** Запускаем звук рейса и держим его цикличным до закрытия экрана. */
    private void startSound() {
        // init can run again, for example on a window resize, and this guard stops a second
        // looping copy from starting.
        if (sound != null) return;
        try {
            // Looping is on, with no delay and no attenuation at position 0,0,0 relative to the
            // listener, so it plays at a constant volume wherever the player stands.
            sound = new SimpleSoundInstance(FLIGHT_SOUND, SoundSource.MASTER,
                    0.8f, 1.0f, RandomSource.create(), true, 0,
                    SoundInstance.Attenuation.NONE, 0, 0, 0, true);
            Minecraft.getInstance().getSoundManager().play(sound);
        } catch (Throwable ignored) {
            // Reset so removed does not try to stop a sound that never started.
            sound = null;
        }
    }

    /** Закрытие экрана обрывает звук. */
    @Override
    public void removed() {
        if (sound != null) {
            try { Minecraft.getInstance().getSoundManager().stop(sound); } catch (Throwable ignored) {}
            sound = null;
        }
        super.removed();
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public boolean shouldCloseOnEsc() { return false; }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int w = this.width;
        int h = this.height;
        long t = System.currentTimeMillis();

        drawVideoBackground(g, w, h, t);

        // затемнение поверх кадра, чтобы текст считывался
        g.fillGradient(0, 0, w, h, 0x66000000, 0x99000000);
        g.fillGradient(0, h - 140, w, h, 0x00FF7A1A, 0x40FF7A1A);

        int cx = w / 2;
        int cy = h / 2;

        // ---- плашка рейса ----
        float bob = (float) Math.sin(t / 350.0) * 3.0f;
        // bob swings between -3 and +3 pixels about every 2.2 seconds (2π × 350 ms), which makes
        // the icon float.
        drawScaled(g, isRail() ? "⛁" : "✈", cx, cy - 64 + (int) bob, 3.0f, ORANGE, true);

        g.drawCenteredString(this.font, Component.literal(isRail() ? "П О Е З Д К А" : "П Е Р Е Л Ё Т"), cx, cy - 6, ORANGE);

        // Route example: from "moscow" and to "kazan" render as "MOSCOW   →   KAZAN".
        String route = (from.isEmpty() && to.isEmpty()) ? "RPWORLD" : upper(from) + "   →   " + upper(to);
        drawScaled(g, route, cx, cy + 8, 2.0f, TEXT, true);

        // Gives 0 to 3 trailing dots, one more every 400 ms, then it starts again from none.
        int dots = (int) ((t / 400) % 4);
        StringBuilder d = new StringBuilder(isRail() ? "Поезд в пути" : "Посадка на рейс");
        for (int i = 0; i < dots; i++) d.append('.');
        g.drawCenteredString(this.font, Component.literal(d.toString()), cx, cy + 46, MUTED);

        // ---- полоса загрузки внизу ----
        int barW = Math.min(320, w - 80);
        int bx = cx - barW / 2;
        int by = h - 70;
        g.fill(bx, by, bx + barW, by + 4, 0x30FFFFFF);
        int seg = barW / 3;
        // off runs from -seg up to barW - 1, so the orange segment slides in from the left edge
        // and out past the right; for barW = 320, seg = 106 and off cycles through -106..319 every
        // 426 × 6 ms.
        int off = (int) ((t / 6) % (barW + seg)) - seg;
        // s0 and s1 clip the segment to the track, and the check below skips drawing while it lies
        // entirely outside.
        int s0 = Math.max(bx, bx + off);
        int s1 = Math.min(bx + barW, bx + off + seg);
        if (s1 > s0) g.fill(s0, by, s1, by + 4, ORANGE);

        g.drawCenteredString(this.font, Component.literal("Не выходя из мира RPWORLD"), cx, h - 40, MUTED);
    }

    /** Рисует текущий кадр видео, растянутый на весь экран. */
    private void drawVideoBackground(GuiGraphics g, int w, int h, long t) {
        // Example: 1000 ms after construction gives 1000 / 66 = 15, which shows FRAME_TEX[15]
        // (flight_016); the modulo wraps back to 0 after frame 80.
        int idx = (int) (((t - started) / FRAME_MS) % FRAMES);
        // Guards against the system clock moving back before started, which would otherwise give a
        // negative index.
        if (idx < 0) idx = 0;
        ResourceLocation tex = FRAME_TEX[idx];

        // scale = max, поэтому видео всегда покрывает экран; лишнее обрезается
        float scale = Math.max(w / (float) FRAME_W, h / (float) FRAME_H);
        int dw = Math.round(FRAME_W * scale);
        int dh = Math.round(FRAME_H * scale);
        int dx = (w - dw) / 2;
        int dy = (h - dh) / 2;

        // The opaque dark fill sits behind the frame so no earlier pixels show through wherever
        // the texture is transparent.
        g.fill(0, 0, w, h, 0xFF0E0E0E);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Takes the whole 640×360 source image and stretches it to dw×dh at the offset computed
        // above.
        g.blit(tex, dx, dy, dw, dh, 0, 0, FRAME_W, FRAME_H, FRAME_W, FRAME_H);
        RenderSystem.disableBlend();
    }

    /**
     * Translates first and scales second, so the centering offset -tw / 2 is measured in unscaled
     * font units and grows together with the text; y is the top of the scaled text.
     */
    private void drawScaled(GuiGraphics g, String text, int cx, int y, float scale, int color, boolean center) {
        g.pose().pushPose();
        g.pose().translate(cx, y, 0);
        g.pose().scale(scale, scale, 1.0f);
        int tw = this.font.width(text);
        int x = center ? -tw / 2 : 0;
        g.drawString(this.font, text, x, 0, color, false);
        g.pose().popPose();
    }

    /**
     * Uses the default locale for case conversion.
     */
    private static String upper(String s) { return s == null ? "" : s.toUpperCase(); }
}
