/*
 * Draws the mod's custom heads-up display from static client-side state that is read fresh every
 * frame. `render` is the single entry point. It first draws a bottom-right info panel, scaled by
 * `HUD_SCALE` about the bottom-right corner. It then draws unscaled phone, zone and gathering
 * overlays and the other HUD helpers. Last comes a right-hand column of cards, scaled about the
 * top-right corner, where each card helper takes the current y and returns the next one so cards
 * stack with a 3-pixel gap. `hideVanilla` cancels the vanilla health, food and experience layers,
 * and the tab list while `TabHud` is active, so they do not overlap this layer, which
 * `registerLayers` adds above all others.
 */
package velmetia.rpworld.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import velmetia.rpworld.client.BusData;
import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.client.QuestData;
import velmetia.rpworld.network.CapturePayload;
import velmetia.rpworld.network.DeliveryPayload;
import velmetia.rpworld.network.GatherPayload;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiLayerEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import org.joml.Matrix4f;

/**
 * A stateless layer: every value drawn comes from static holders or the local player at render
 * time, so one instance can be shared freely.
 */
public final class RpHudLayer implements LayeredDraw.Layer {

    /**
     * Key under which the layer is registered, in the same namespace as every HUD texture.
     */
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("rpworld", "hud");

    /**
     * Every texture goes through `tex`, so each name maps to a PNG under textures/hud in the
     * rpworld namespace.
     */
    private static final ResourceLocation MONEY = tex("money");
    private static final ResourceLocation HEALTH = tex("health");

    private static final ResourceLocation FOOD = tex("food");
    private static final ResourceLocation EXP = tex("exp");
    private static final ResourceLocation EXP_BG = tex("exp_background");
    private static final ResourceLocation FACTION = tex("faction");
    private static final ResourceLocation PROFESSION = tex("profession");
    private static final ResourceLocation STAR = tex("star");
    private static final ResourceLocation STAR_BG = tex("star_background");

    private static final ResourceLocation WEATHER_SUN = tex("weather_sun");
    private static final ResourceLocation WEATHER_MOON = tex("weather_moon");
    private static final ResourceLocation BANK = tex("bank");
    private static final ResourceLocation HEART = tex("heart");

    /**
     * Indexed by `DayOfWeek.getValue() - 1`, so Monday (value 1) is entry 0 and Sunday (value 7)
     * is entry 6.
     */
    private static final String[] WEEKDAYS = {
            "Понедельник", "Вторник", "Среда", "Четверг",
            "Пятница", "Суббота", "Воскресенье"};

    private static final DateTimeFormatter TIME_FMT = DateTimeFormatter.ofPattern("HH:mm");
    private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    /**
     * A fixed offset zone, so the clock and date shown ignore the machine's own time zone and
     * never shift for daylight saving.
     */
    private static final ZoneId MSK = ZoneId.of("GMT+3");

    /**
     * Colours are ARGB ints; each `*_TOP` / `*_BOT` and `*_HI` / `*_LO` pair is the start and end
     * of a vertical gradient.
     */
    private static final int CARD_TOP = 0xE6262629;
    private static final int CARD_BOT = 0xE61B1B1E;
    private static final int INFO_TOP = 0x8C20242A;
    private static final int INFO_BOT = 0x7A14161A;
    private static final int ACCENT = 0xFFF5C518;
    private static final int GOLD = 0xFFF5C518;
    static final int TEXT = 0xFFFFFFFF;
    static final int MUTED = 0xFF9DA1A6;
    private static final int PINK = 0xFFE0559A;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int MONEY_C = 0xFF57D98A;
    private static final int GREEN = 0xFF57D98A;
    private static final int TRACK = 0xFF3C3C40;
    private static final int HIGHLIGHT = 0x10FFFFFF;
    private static final int HP_HI = 0xFFEC5A4F;
    private static final int HP_LO = 0xFFD83A34;
    private static final int FD_HI = 0xFFF7CB2E;
    private static final int FD_LO = 0xFFEDB100;
    /**
     * Layout sizes are in GUI pixels before the `HUD_SCALE` transform, so on screen a 132-wide
     * card occupies about 105.6 pixels.
     */
    private static final int MARGIN = 4;
    private static final int CARD_W = 132;
    private static final int PAD = 5;
    private static final float HUD_SCALE = 0.8f;

    private static ResourceLocation tex(String name) {
        return ResourceLocation.fromNamespaceAndPath("rpworld", "textures/hud/" + name + ".png");
    }

    public static void registerLayers(RegisterGuiLayersEvent event) {
        // `registerAboveAll` draws this layer after the vanilla layers, so its panels cover
        // anything beneath them.
        event.registerAboveAll(ID, new RpHudLayer());
    }

    /**
     * Call notices are mutually exclusive, with an incoming call taking priority over an active
     * call; the toast is placed below whichever notice was drawn, using the y returned by
     * `notice`.
     */
    private void drawPhoneOverlay(GuiGraphics g, Font font) {
        int cx = g.guiWidth() / 2;
        // Starting y for the first notice; each `notice` call returns the y for the next one.
        int y = 6;
        if (ClientData.receivingCall) {
            // An empty caller name falls back to a placeholder so the title is never just the
            // prefix.
            String who = ClientData.playerCalling.isEmpty() ? "Неизвестный" : ClientData.playerCalling;
            y = notice(g, font, cx, y, "Входящий вызов: " + who, "Телефон (B) — ответить", 0xFF3FBF6A);
        } else if (ClientData.inCall) {
            String who = ClientData.playerCalling.isEmpty() ? "Абонент" : ClientData.playerCalling;
            y = notice(g, font, cx, y, "Разговор: " + who + "  " + PhoneClient.callDuration(), null, ORANGE);
        }
        if (PhoneClient.toastActive()) {
            notice(g, font, cx, y, ClientData.phoneToast, null, ORANGE);
        }
    }

    /**
     * Width comes from the wider of title and hint plus 16 pixels of padding, and height is 16
     * without a hint or 25 with one. For a 100-pixel title and no hint the box is 116 by 16,
     * centred on `cx`, and the next y is y + 19.
     */
    private int notice(GuiGraphics g, Font font, int cx, int y, String title, String hint, int accent) {
        int w = Math.max(font.width(title), hint == null ? 0 : font.width(hint)) + 16;
        int h = hint == null ? 16 : 25;
        int x = cx - w / 2;
        // The two overlapping fills, one inset horizontally and one vertically, leave each corner
        // pixel empty, giving slightly rounded corners.
        g.fill(x + 1, y, x + w - 1, y + h, 0xD0111114);
        g.fill(x, y + 1, x + w, y + h - 1, 0xD0111114);
        // Two-pixel accent strip along the left edge identifies the notice type by colour.
        g.fill(x, y + 1, x + 2, y + h - 1, accent);
        g.drawString(font, title, x + 7, y + 4, TEXT, false);
        if (hint != null) g.drawString(font, hint, x + 7, y + 14, MUTED, false);
        return y + h + 3;
    }

    /**
     * Must be registered as a `Pre` listener, because cancelling the pre-render event is what
     * stops the vanilla layer from drawing.
     */
    public static void hideVanilla(RenderGuiLayerEvent.Pre event) {
        ResourceLocation n = event.getName();
        if (n.equals(VanillaGuiLayers.PLAYER_HEALTH)
                || n.equals(VanillaGuiLayers.FOOD_LEVEL)
                || n.equals(VanillaGuiLayers.EXPERIENCE_BAR)
                || n.equals(VanillaGuiLayers.EXPERIENCE_LEVEL)) {
            event.setCanceled(true);
        }

        // The tab list is cancelled only while `TabHud` reports itself active, so exactly one of
        // the two lists is visible.
        if (n.equals(VanillaGuiLayers.TAB_LIST) && TabHud.active()) {
            event.setCanceled(true);
        }
    }

    @Override
    public void render(GuiGraphics g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Nothing is drawn without a player, while the GUI is hidden, or while any screen is open.
        if (player == null || mc.options.hideGui || mc.screen != null) return;
        Font font = mc.font;
        int scaleX = g.guiWidth();
        int scaleY = g.guiHeight();
        // Translating to (W, H), scaling, then translating back keeps the bottom-right corner
        // fixed. With W = 400, x = 400 stays at 400 while x = 300 maps to 400 - 100 * 0.8 = 320,
        // so the bottom-right info panel shrinks into its corner.
        g.pose().pushPose();
        g.pose().translate(scaleX, scaleY, 0.0);
        g.pose().scale(HUD_SCALE, HUD_SCALE, 1f);
        g.pose().translate(-scaleX, -scaleY, 0.0);
        drawInfoPanel(g, font);
        // The pose is popped before the overlays so they draw at full size around the screen
        // centre.
        g.pose().popPose();
        drawPhoneOverlay(g, font);
        TabHud.render(g, font);
        drawZone(g, font);
        drawGather(g, font);
        HarvestHud.render(g);
        SpeedoHud.render(g, font);
        // Same technique anchored at (W, 0), so the card column shrinks toward the top-right
        // corner.
        int anchorX = g.guiWidth();
        g.pose().pushPose();
        g.pose().translate(anchorX, 0.0, 0.0);
        g.pose().scale(HUD_SCALE, HUD_SCALE, 1f);
        g.pose().translate(-anchorX, 0.0, 0.0);
        int right = g.guiWidth() - MARGIN;
        int left = right - CARD_W;
        int cRight = right - PAD;
        int y = MARGIN;
        // Fits the ring, money row, two bars, divider and the star row that ends at y + 55.
        int statH = 58;
        panel(g, left, y, CARD_W, statH, ACCENT);
        int ring = 26;
        int ringX = left + PAD;
        int ringY = y + 7;
        icon(g, EXP_BG, ringX, ringY, ring, 80);
        // Guards against a zero maximum and caps overflow at 1. For example, 30 of 120 gives 0.25.
        float prog = ClientData.maxExp > 0 ? Math.min(1f, (float) ClientData.exp / ClientData.maxExp) : 0f;
        // Submits the batched ring background before `radialRing` draws directly through the
        // tesselator, so the ring lands on top of it.
        g.flush();
        radialRing(g, EXP, ringX, ringY, ring, prog);
        g.drawCenteredString(font, String.valueOf(ClientData.level), ringX + ring / 2, ringY + (ring - font.lineHeight) / 2 + 1, TEXT);
        int cx = ringX + ring + 6;
        int moneyY = y + 5;
        icon(g, MONEY, cx, moneyY, 10, 60);
        g.drawString(font, ClientData.money.toPlainString() + "$", cx + 14, moneyY + 1, MONEY_C);
        int barX = cx + 12;
        // Room for the right-aligned value text is reserved using the width of "20/20"; the bar
        // takes what is left between `barX` and that text.
        int numW = font.width("20/20");
        int barW = cRight - barX - numW - 4;
        int hpY = y + 20;
        icon(g, HEALTH, cx, hpY - 1, 9, 40);
        String hpTxt = hp(mc);
        bar(g, barX, hpY, barW, 5, healthPct(mc), HP_HI, HP_LO);
        // Value text is right-aligned to the inner card edge `cRight`.
        g.drawString(font, hpTxt, cRight - font.width(hpTxt), hpY - 1, TEXT, false);
        int fY = y + 32;
        icon(g, FOOD, cx, fY - 1, 9, 40);
        String fdTxt = food(mc);
        bar(g, barX, fY, barW, 5, foodPct(mc), FD_HI, FD_LO);
        g.drawString(font, fdTxt, cRight - font.width(fdTxt), fY - 1, TEXT, false);
        // One-pixel translucent divider separating the stats from the star row.
        g.fill(left + PAD, y + 43, right - PAD, y + 44, 0x22FFFFFF);
        int ss = 9;
        int gap = 2;
        // Five 9-pixel stars with 2-pixel gaps make 53 pixels, centred at left + (132 - 53) / 2 =
        // left + 39.
        int starsW = ss * 5 + gap * 4;
        int sx = left + (CARD_W - starsW) / 2;
        int starY = y + 46;
        for (int k = 0; k < 5; k++) {
            icon(g, STAR_BG, sx + k * (ss + gap), starY, ss, 40);
        }
        // Filled stars overlay the empty ones up to `criminality`, capped at five; zero or
        // negative shows none.
        for (int k = 0; k < ClientData.criminality && k < 5; k++) {
            icon(g, STAR, sx + k * (ss + gap), starY, ss, 40);
        }
        y += statH + 3;
        int idH = 26;
        panel(g, left, y, CARD_W, idH, ACCENT);
        int txtX = left + PAD + 14;
        int txtMax = right - PAD - txtX;
        icon(g, FACTION, left + PAD, y + 4, 10, 40);
        g.drawString(font, trim(font, val(ClientData.faction), txtMax), txtX, y + 5, TEXT, false);
        icon(g, PROFESSION, left + PAD, y + 15, 10, 40);
        g.drawString(font, trim(font, val(ClientData.profession), txtMax), txtX, y + 16, TEXT, false);
        y += idH + 3;
        drawDaily(g, font, left, y);
        // `drawDaily` returns nothing, so its panel height plus the 3-pixel gap is recomputed here
        // and must stay in step with that method.
        if (ClientData.dailyReward > 0) y += PAD + font.lineHeight + 3 + font.lineHeight + PAD + 3;
        DeliveryPayload trip = ClientData.delivery;
        if (trip != null && trip.mode() != 0) {
            drawDelivery(g, font, left, y);
            int rows = Math.min(3, trip.targets().size());
            // Mirrors the height formula in `drawDelivery` plus the 3-pixel gap; changing one
            // without the other makes the cards below overlap or drift.
            y += PAD + font.lineHeight + 3 + font.lineHeight + 3 + (trip.percent() > 0 ? 6 : 0) + rows * (font.lineHeight + 2) + PAD + 3;
        }
        if (ClientData.jobGuide != null && !ClientData.jobGuide.isEmpty()) {
            y = drawJobGuide(g, font, left, y);
        }
        y = drawBus(g, font, left, y);
        y = drawQuest(g, font, left, y);
        y = drawBonuses(g, font, left, y);
        drawHints(g, font, left, y);
        g.pose().popPose();
    }

    private static int drawJobGuide(GuiGraphics g, Font font, int left, int y) {
        // Three text rows with 3-pixel gaps; the bottom padding is trimmed by 2.
        int h = PAD + font.lineHeight + 3 + font.lineHeight + 3 + font.lineHeight + PAD - 2;
        panel(g, left, y, CARD_W, h, ORANGE);
        int lx = left + PAD + 1, ly = y + PAD;
        g.drawString(font, "РАБОТА", lx, ly, ORANGE, false);
        // Distance label, right-aligned on the header row.
        String m = ClientData.jobMetres + " м";
        g.drawString(font, m, left + CARD_W - PAD - font.width(m), ly, TEXT, false);
        ly += font.lineHeight + 3;
        g.drawString(font, ClientData.jobGuide, lx, ly, TEXT, false);
        ly += font.lineHeight + 3;
        g.drawString(font, "Идите по оранжевой линии", lx, ly, MUTED, false);
        return y + h + 3;
    }

    private static int drawBonuses(GuiGraphics g, Font font, int left, int y) {
        List<String> bonuses = ClientData.barBonuses;
        if (bonuses == null || bonuses.isEmpty()) return y;
        // Header plus one row of `lineHeight + 2` per bonus entry.
        int h = PAD + font.lineHeight + 3 + bonuses.size() * (font.lineHeight + 2) + PAD - 2;
        panel(g, left, y, CARD_W, h, PINK);
        int lx = left + PAD + 1, ly = y + PAD;
        g.drawString(font, "ПОСЛЕ ОТДЫХА", lx, ly, PINK, false);
        ly += font.lineHeight + 3;
        // Whole seconds elapsed since the list arrived, subtracted from each entry's remaining
        // time.
        long passed = (System.currentTimeMillis() - ClientData.barBonusesAt) / 1000L;
        for (String line : bonuses) {
            // Entry format: name|seconds left at the time the list was received
            String[] p = line.split("\\|", -1);
            String name = p[0];
            // A missing or unparsable seconds field counts as 0, and results never go negative.
            // For example, "X|90" received 30 s ago gives 60, shown as "01:00".
            int rest = p.length > 1 ? (int) Math.max(0L, parseInt(p[1]) - passed) : 0;
            String time = String.format("%02d:%02d", rest / 60, rest % 60);
            int timeX = left + CARD_W - PAD - font.width(time);
            int textX = lx;
            // Entries whose lowercased name contains a fixed substring get a heart icon, and their
            // text moves 10 pixels right.
            boolean health = name.toLowerCase(Locale.ROOT).contains("здоров");
            if (health) {
                icon(g, HEART, lx, ly, 8, 64);
                textX += 10;
            }
            // The name is trimmed to the space between its start and the right-aligned timer, less
            // a 4-pixel gap.
            String shown = trim(font, name, timeX - textX - 4);
            g.drawString(font, shown, textX, ly, TEXT, false);
            g.drawString(font, time, timeX, ly, MUTED, false);
            ly += font.lineHeight + 2;
        }
        return y + h + 3;
    }

    /**
     * Trims whitespace and yields 0 instead of throwing for text that is not an integer.
     */
    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int drawBus(GuiGraphics g, Font font, int left, int y) {
        if (!BusData.active) return y;
        // `total` is at least 1 so the progress division is defined, and `done` is capped at
        // `total` so the bar never overfills. With total 0 and next 3 the card shows "1/1" with a
        // full bar.
        int total = Math.max(1, BusData.total);
        int done = Math.min(total, BusData.next);

        // The title wraps to the inner card width, with at most two lines shown; the status is
        // limited the same way.
        List<FormattedCharSequence> lines = font.split(
                Component.literal(BusData.title), CARD_W - PAD * 2);
        int shown = Math.min(2, lines.size());

        List<FormattedCharSequence> statusLines = BusData.status.isEmpty()
                ? List.of()
                : font.split(Component.literal(BusData.status), CARD_W - PAD * 2);
        int statusShown = Math.min(2, statusLines.size());
        // Header, wrapped title and status lines, plus 8 pixels for the progress bar area.
        int h = PAD + font.lineHeight + 3
                + shown * font.lineHeight
                + statusShown * font.lineHeight
                + 8
                + PAD - 4;
        panel(g, left, y, CARD_W, h, ORANGE);
        int right = left + CARD_W - PAD;
        g.drawString(font, "МАРШРУТ", left + PAD, y + PAD - 2, ORANGE, true);
        String cnt = done + "/" + total;
        g.drawString(font, cnt, right - font.width(cnt), y + PAD - 2, MUTED, true);
        int ty = y + PAD - 2 + font.lineHeight + 3;
        for (int i = 0; i < shown; i++) {
            g.drawString(font, lines.get(i), left + PAD, ty + i * font.lineHeight, TEXT, true);
        }
        int sy = ty + shown * font.lineHeight;
        for (int i = 0; i < statusShown; i++) {
            g.drawString(font, statusLines.get(i), left + PAD, sy, ACCENT, true);
            sy += font.lineHeight;
        }
        int barW = CARD_W - PAD * 2;
        // For example, barW 122 with 3 of 8 stops gives 45.75, truncated to 45 filled pixels.
        int filled = (int) (barW * ((double) done / total));
        int by = sy + 2;
        g.fill(left + PAD, by, left + PAD + barW, by + 2, TRACK);
        g.fill(left + PAD, by, left + PAD + filled, by + 2, ORANGE);
        return y + h + 3;
    }

    private static int drawQuest(GuiGraphics g, Font font, int left, int y) {
        QuestData.Step s = QuestData.current();
        if (QuestData.finished || s == null) {
            return y;
        }
        // Only steps needing more than one unit get a count and a progress bar.
        boolean counter = s.need() > 1;
        List<FormattedCharSequence> lines = font.split(
                Component.literal(s.text()), CARD_W - PAD * 2);
        int shown = Math.min(3, lines.size());
        List<FormattedCharSequence> hints = s.hint().isEmpty()
                ? List.of()
                : font.split(Component.literal(s.hint()), CARD_W - PAD * 2);
        int hintShown = Math.min(3, hints.size());
        // The hint block adds 2 pixels of spacing only when it has lines, and the counter adds 8
        // pixels for its bar.
        int h = PAD + font.lineHeight + 3 + shown * font.lineHeight
                + (hintShown > 0 ? 2 + hintShown * font.lineHeight : 0)
                + (counter ? 8 : 0) + PAD - 4;
        panel(g, left, y, CARD_W, h, ORANGE);
        int right = left + CARD_W - PAD;
        String title = "ЗАДАНИЕ";
        g.drawString(font, title, left + PAD, y + PAD - 2, ORANGE, true);
        String hotkey = "J";
        g.drawString(font, hotkey, right - font.width(hotkey), y + PAD - 2, MUTED, true);
        if (counter) {
            String cnt = s.counter() + "/" + s.need();
            // The count sits left of the hotkey letter with a 5-pixel gap, both right-aligned on
            // the header row.
            g.drawString(font, cnt, right - font.width(hotkey) - 5 - font.width(cnt), y + PAD - 2, MUTED, true);
        }
        int ty = y + PAD - 2 + font.lineHeight + 3;
        for (int i = 0; i < shown; i++) {
            g.drawString(font, lines.get(i), left + PAD, ty + i * font.lineHeight, TEXT, true);
        }
        int hy = ty + shown * font.lineHeight + 2;
        for (int i = 0; i < hintShown; i++) {
            g.drawString(font, hints.get(i), left + PAD, hy + i * font.lineHeight, MUTED, true);
        }
        if (counter) {
            int barW = CARD_W - PAD * 2;
            // Capped at 1 so a counter past `need` does not draw beyond the track.
            int filled = (int) (barW * Math.min(1.0, (double) s.counter() / s.need()));
            int by = hy + hintShown * font.lineHeight + 2;
            g.fill(left + PAD, by, left + PAD + barW, by + 2, TRACK);
            g.fill(left + PAD, by, left + PAD + filled, by + 2, ORANGE);
        }
        return y + h + 3;
    }

    /**
     * Drawn without a panel, right-aligned to the card edge, and last in the column, so nothing
     * needs its height.
     */
    private static void drawHints(GuiGraphics g, Font font, int left, int y) {
        if (ClientData.hints == null || ClientData.hints.isEmpty()) return;
        int right = left + CARD_W;
        String title = "КОМАНДЫ";
        g.drawString(font, title, right - font.width(title), y, ACCENT, true);
        int ly = y + font.lineHeight + 3;
        for (String line : ClientData.hints) {
            g.drawString(font, line, right - font.width(line), ly, TEXT, true);
            ly += font.lineHeight + 2;
        }
    }

    private static void drawDelivery(GuiGraphics g, Font font, int left, int y) {
        DeliveryPayload trip = ClientData.delivery;
        // Repeats the caller's check so the method can be called on its own.
        if (trip == null || trip.mode() == 0) return;

        LocalPlayer player = Minecraft.getInstance().player;
        int rows = Math.min(3, trip.targets().size());
        // Header row, label row, an optional 6-pixel progress bar, and up to three target rows.
        int h = PAD + font.lineHeight + 3 + font.lineHeight + 3 + (trip.percent() > 0 ? 6 : 0)
                + rows * (font.lineHeight + 2) + PAD;
        panel(g, left, y, CARD_W, h, ACCENT);
        int lx = left + PAD + 1, ly = y + PAD;

        g.drawString(font, "РЕЙС", lx, ly, ACCENT, false);
        // An empty unit falls back to a default suffix.
        String litres = trip.litres() + " " + (trip.unit().isEmpty() ? "л" : trip.unit());
        g.drawString(font, litres, left + CARD_W - PAD - font.width(litres), ly, TEXT, false);
        ly += font.lineHeight + 3;

        // With no label, the fallback text depends on whether any cargo is loaded (`litres > 0`).
        String label = trip.label().isEmpty()
                ? (trip.litres() > 0 ? "Развозите груз" : "На площадку погрузки")
                : trip.label();
        g.drawString(font, fit(font, label, CARD_W - PAD * 2 - 2), lx, ly,
                trip.label().isEmpty() ? MUTED : TEXT, false);
        ly += font.lineHeight + 3;

        if (trip.percent() > 0) {
            int barW = CARD_W - PAD * 2 - 2;
            g.fill(lx, ly, lx + barW, ly + 4, 0xFF1B1B1B);
            // Integer arithmetic on a 120-pixel bar. For example, 45 percent gives 120 * 45 / 100
            // = 54 pixels.
            g.fill(lx, ly, lx + barW * trip.percent() / 100, ly + 4, ACCENT);
            ly += 6;
        }
        for (int r = 0; r < rows; r++) {
            // Target format: name|x|y|z|amount
            String[] p = trip.targets().get(r).split("\\|", -1);
            // Entries with fewer than five fields are skipped, while the row count and panel
            // height were already fixed from the list size.
            if (p.length < 5) continue;

            String tail = "—";
            if (player != null) {
                // Horizontal distance to the block centre (+0.5); the y coordinate is ignored and
                // the result is truncated to whole metres.
                double dx = parseInt(p[1]) + 0.5 - player.getX();
                double dz = parseInt(p[3]) + 0.5 - player.getZ();
                int dist = (int) Math.sqrt(dx * dx + dz * dz);
                tail = arrow(player.getYRot(), dx, dz) + " " + dist + "м";
            }
            int tailWidth = font.width(tail);
            String head = fit(font, (r + 1) + ". " + p[0], CARD_W - PAD * 2 - 2 - tailWidth - 4);
            // An amount of exactly "0" colours the first target pink.
            boolean empty = "0".equals(p[4]);
            // Only the first target is highlighted; later ones are muted.
            g.drawString(font, head, lx, ly, r == 0 ? (empty ? PINK : TEXT) : MUTED, false);
            g.drawString(font, tail, left + CARD_W - PAD - tailWidth, ly, r == 0 ? TEXT : MUTED, false);
            ly += font.lineHeight + 2;
        }
    }

    // Picks one of eight arrows for the target's bearing relative to the player's facing.
    private static String arrow(float yaw, double dx, double dz) {
        // `atan2(-dx, dz)` gives the angle in the same convention as player yaw: 0 toward +Z, 90
        // toward -X.
        double target = Math.toDegrees(Math.atan2(-dx, dz));
        // Brings the difference into [-180, 180); adding 540 before the second modulo keeps Java's
        // signed `%` from producing negatives. With target 0 and yaw 350, (-350 + 540) % 360 - 180
        // = 10.
        double delta = ((target - yaw) % 360d + 540d) % 360d - 180d;
        String[] arrows = {"↑", "↗", "→", "↘", "↓", "↙", "←", "↖"};
        // Adding 360 makes negative deltas positive, and dividing by 45 and rounding picks the
        // nearest of eight sectors; `% 8` folds 360 back to 0. A delta of -90 gives 270 / 45 = 6,
        // the left arrow.
        return arrows[(int) Math.round((delta + 360d) % 360d / 45d) % 8];
    }

    /**
     * The cut reserves room for the ellipsis, and `max(0, ...)` keeps the width argument
     * non-negative for very narrow space.
     */
    private static String fit(Font font, String text, int maxWidth) {
        if (font.width(text) <= maxWidth) return text;
        String cut = font.plainSubstrByWidth(text, Math.max(0, maxWidth - font.width("…")));
        return cut + "…";
    }

    /**
     * Only shown for a positive reward; the caller adds the matching height.
     */
    private static void drawDaily(GuiGraphics g, Font font, int left, int y) {
        if (ClientData.dailyReward <= 0) return;
        int h = PAD + font.lineHeight + 3 + font.lineHeight + PAD;
        panel(g, left, y, CARD_W, h, ACCENT);
        int lx = left + PAD + 1, ly = y + PAD;
        String amount = String.valueOf(ClientData.dailyReward);
        g.drawString(font, amount, lx, ly + 1, ACCENT);
        int ax = lx + font.width(amount) + 4;
        icon(g, MONEY, ax, ly, 10, 60);
        g.drawString(font, "БЕСПЛАТНО", ax + 14, ly + 1, TEXT);
        ly += font.lineHeight + 3;
        if (ClientData.dailyClaimed) {
            g.drawString(font, "Получено сегодня", lx, ly, MONEY_C, false);
        } else {
            // Remaining seconds formatted as hours:minutes. For example, 5430 gives "01:30"; hours
            // of 100 or more print three digits.
            int rem = Math.max(0, ClientData.dailyRemaining);
            String label = "ОСТАЛОСЬ: ";
            String time = two(rem / 3600) + ":" + two((rem % 3600) / 60);
            g.drawString(font, label, lx, ly, MUTED, false);
            g.drawString(font, time, lx + font.width(label), ly, TEXT, false);
        }
    }

    private static void drawGather(GuiGraphics g, Font font) {
        GatherPayload gather = ClientData.gather;
        // The card shows only within 1.2 s of the last update, so it disappears by itself when
        // updates stop, without the payload being cleared.
        if (gather == null || System.currentTimeMillis() - ClientData.gatherAt > 1200L) return;
        // Mode 2 switches to the growing title and a green bar.
        boolean growing = gather.mode() == 2;
        String title = growing ? "РАСТЁТ" : "СБОР УРОЖАЯ";
        String what = gather.what();
        // At least 150 pixels wide, widened to fit either the title and item on one row or the
        // note line.
        int w = Math.max(150, Math.max(font.width(title) + font.width(what) + 26, font.width(gather.note()) + 24));
        int h = 34;
        int x = (g.guiWidth() - w) / 2;
        // Its bottom edge sits 34 pixels above the screen bottom.
        int y = g.guiHeight() - 34 - h;
        panel(g, x, y, w, h, ACCENT);
        int bar = growing ? GREEN : ACCENT;
        g.drawString(font, title, x + 8, y + 5, bar, false);
        g.drawString(font, what, x + w - 8 - font.width(what), y + 5, TEXT, false);
        // The same colour at both ends makes the gradient a flat fill.
        bar(g, x + 8, y + 17, w - 16, 5, gather.percent() / 100f, bar, bar);
        // An empty note falls back to the percentage, which then also shows on the right.
        String note = gather.note().isEmpty() ? gather.percent() + "%" : gather.note();
        g.drawString(font, note, x + 8, y + 24, MUTED, false);
        String pct = gather.percent() + "%";
        g.drawString(font, pct, x + w - 8 - font.width(pct), y + 24, MUTED, false);
    }

    private static void drawZone(GuiGraphics g, Font font) {
        CapturePayload zone = ClientData.zone;
        if (zone == null || zone.zone().isEmpty()) return;
        boolean war = !zone.attacker().isEmpty() && zone.total() > 0;
        String title = zone.zone().toUpperCase();
        String subtitle = zone.owner().isEmpty() ? "ничья территория" : "банда " + zone.owner();
        int w = Math.max(140, Math.max(font.width(title), font.width(subtitle)) + 24);
        int h = war ? 40 : 26;
        int x = (g.guiWidth() - w) / 2;
        // The box ends 70 pixels above the bottom, 2 pixels above the top of the 34-high gathering
        // card at H - 68.
        int y = g.guiHeight() - 70 - h;
        panel(g, x, y, w, h, ACCENT);
        int lead = war ? HP_HI : TEXT;
        g.drawString(font, title, x + 8, y + 5, lead, false);
        if (!war) g.drawString(font, subtitle, x + 8, y + 15, MUTED, false);
        if (war) {
            // The bar fills as time runs out. For example, 45 of 180 seconds left gives 0.75.
            float done = 1f - Math.max(0f, Math.min(1f, (float) zone.left() / zone.total()));
            bar(g, x + 8, y + 28, w - 16, 5, done, HP_HI, HP_LO);
            // Minutes:seconds. For example, 125 gives "2:05".
            String timer = (zone.left() / 60) + ":" + String.format("%02d", zone.left() % 60);
            String who = zone.attacker();
            g.drawString(font, who, x + 8, y + 15, HP_HI, false);
            g.drawString(font, timer, x + w - 8 - font.width(timer), y + 15, TEXT, false);
        }
    }

    /**
     * The same crossed-fill trick as `notice` cuts the corner pixels, and a faint one-pixel line
     * under the top edge gives a highlight.
     */
    static void panel(GuiGraphics g, int x, int y, int w, int h, int accent) {
        g.fillGradient(x + 1, y, x + w - 1, y + h, CARD_TOP, CARD_BOT);
        g.fillGradient(x, y + 1, x + w, y + h - 1, CARD_TOP, CARD_BOT);

        g.fill(x + 2, y + 1, x + w - 2, y + 2, HIGHLIGHT);
    }

    /**
     * The width never drops below 4 pixels, and the fill spans (w - 2) * pct inside a 1-pixel
     * border. For example, w = 60 at 0.5 fills 29 pixels.
     */
    static void bar(GuiGraphics g, int x, int y, int w, int h, float pct, int hi, int lo) {
        if (w < 4) w = 4;
        pct = Math.max(0f, Math.min(1f, pct));
        g.fill(x + 1, y, x + w - 1, y + h, TRACK);
        g.fill(x, y + 1, x + w, y + h - 1, TRACK);
        int fw = (int) ((w - 2) * pct);
        if (fw > 0) g.fillGradient(x + 1, y + 1, x + 1 + fw, y + h - 1, hi, lo);
    }

    /**
     * Scales the whole texSize-by-texSize texture down to a size-by-size square.
     */
    private static void icon(GuiGraphics g, ResourceLocation tex, int x, int y, int size, int texSize) {
        g.blit(tex, x, y, size, size, 0f, 0f, texSize, texSize, texSize, texSize);
    }

    /**
     * Draws the texture as a pie wedge sweeping clockwise from twelve o'clock. Progress of exactly
     * 0 draws nothing.
     */
    private static void radialRing(GuiGraphics g, ResourceLocation tex, int x, int y, int size, float prog) {
        prog = Math.max(0f, Math.min(1f, prog));
        if (prog <= 0f) return;

        // Any positive progress shows at least a 6 percent sliver so small values stay visible.
        prog = Math.max(prog, 0.06f);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderTexture(0, tex);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        Matrix4f m = g.pose().last().pose();
        float cx = x + size / 2f, cy = y + size / 2f, r = size / 2f;
        // Triangle count grows with the sweep, up to 64 for a full ring. For example, 0.25 gives
        // 16 triangles over 90 degrees.
        int segs = Math.max(1, Math.round(prog * 64));
        float sweep = (float) (prog * Math.PI * 2.0);
        BufferBuilder bb = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_TEX);
        for (int i = 0; i < segs; i++) {
            float a0 = sweep * ((float) i / segs);
            float a1 = sweep * ((float) (i + 1) / segs);
            vert(bb, m, cx, cy, x, y, size);
            // x uses sine and y uses minus cosine, so angle 0 points up and, with screen y growing
            // downward, angles advance clockwise.
            vert(bb, m, cx + (float) Math.sin(a0) * r, cy - (float) Math.cos(a0) * r, x, y, size);
            vert(bb, m, cx + (float) Math.sin(a1) * r, cy - (float) Math.cos(a1) * r, x, y, size);
        }
        // Submitted immediately rather than through the `GuiGraphics` batch, which is why the
        // caller flushes first.
        BufferUploader.drawWithShader(bb.buildOrThrow());
        // Resets the blend state enabled above for the draws that follow.
        RenderSystem.disableBlend();
    }

    /**
     * UV is the vertex position relative to the icon square, mapping the texture one-to-one onto
     * the ring's bounds.
     */
    private static void vert(BufferBuilder bb, Matrix4f m, float px, float py, int x, int y, int size) {
        bb.addVertex(m, px, py, 0f).setUv((px - x) / size, (py - y) / size);
    }

    /**
     * Null or empty text shows a dash placeholder.
     */
    private static String val(String s) {
        return (s == null || s.isEmpty()) ? "—" : s;
    }

    /**
     * Drops one character at a time until the text plus an ellipsis fits, keeping at least one
     * character.
     */
    private static String trim(Font font, String s, int maxW) {
        if (font.width(s) <= maxW) return s;
        while (s.length() > 1 && font.width(s + "…") > maxW) s = s.substring(0, s.length() - 1);
        return s + "…";
    }

    private static String hp(Minecraft mc) {
        // Current health is rounded up and the maximum truncated. For example, 7.5 of 20 shows
        // "8/20".
        return (int) Math.ceil(mc.player.getHealth()) + "/" + (int) mc.player.getMaxHealth();
    }

    private static String food(Minecraft mc) {
        // The displayed maximum is fixed at 20 rather than read from the player.
        return mc.player.getFoodData().getFoodLevel() + "/20";
    }

    private static String two(int v) {
        return v < 10 ? "0" + v : String.valueOf(v);
    }

    /**
     * Builds the same strings as `drawInfoPanel` and takes the widest of its five rows; the 3 + 11
     * + 3 and 13 terms mirror the icon offsets used when drawing.
     */
    static int infoWidth(Font font) {
        String tempStr = (ClientData.temperature >= 0 ? "+" : "") + ClientData.temperature + "°";
        ZonedDateTime now = ZonedDateTime.now(MSK);
        int wWeather = font.width(tempStr) + 3 + 11 + 3 + font.width(weatherText());
        int wTime = font.width(now.format(TIME_FMT)) + 4 + font.width(now.format(DATE_FMT));
        int wWeek = font.width(WEEKDAYS[now.getDayOfWeek().getValue() - 1]);
        int wCash = 13 + font.width("$" + money(ClientData.cash));
        int wBank = 13 + font.width("$" + money(ClientData.bank));
        int contentW = Math.max(Math.max(wWeather, wTime), Math.max(wWeek, Math.max(wCash, wBank)));
        return PAD + contentW + PAD;
    }

    /**
     * Five rows with the gap dropped after the last. With a line height of 9 the panel is 5 + 55 -
     * 2 + 5 = 63 pixels.
     */
    static int infoHeight(Font font) {
        int gap = 2;
        int line = font.lineHeight + gap;
        return PAD + line * 5 - gap + PAD;
    }

    private static void drawInfoPanel(GuiGraphics g, Font font) {
        // Hidden entirely until weather data has been received.
        if (!ClientData.weatherKnown) return;
        int gap = 2;
        int line = font.lineHeight + gap;
        int iconSz = 11;
        ResourceLocation wIcon = ClientData.isDay ? WEATHER_SUN : WEATHER_MOON;
        String tempStr = (ClientData.temperature >= 0 ? "+" : "") + ClientData.temperature + "°";
        String weather = weatherText();
        ZonedDateTime now = ZonedDateTime.now(MSK);
        String time = now.format(TIME_FMT), date = now.format(DATE_FMT);
        String weekday = WEEKDAYS[now.getDayOfWeek().getValue() - 1];
        String cashStr = "$" + money(ClientData.cash);
        String bankStr = "$" + money(ClientData.bank);
        int w = infoWidth(font);
        int h = infoHeight(font);

        // Anchored to the bottom-right margin, the corner the surrounding scale transform keeps
        // fixed.
        int x = g.guiWidth() - MARGIN - w;
        int y = g.guiHeight() - MARGIN - h;
        g.fillGradient(x + 1, y, x + w - 1, y + h, INFO_TOP, INFO_BOT);
        g.fillGradient(x, y + 1, x + w, y + h - 1, INFO_TOP, INFO_BOT);

        int cx = x + PAD, cy = y + PAD;

        g.drawString(font, tempStr, cx, cy, TEXT, false);
        int ix = cx + font.width(tempStr) + 3;
        // Raised 2 pixels to centre the 11-pixel icon on the text row.
        icon(g, wIcon, ix, cy - 2, iconSz, 64);
        g.drawString(font, weather, ix + iconSz + 3, cy, TEXT, false);
        cy += line;

        g.drawString(font, time, cx, cy, TEXT, false);
        g.drawString(font, date, cx + font.width(time) + 4, cy, MUTED, false);
        cy += line;

        g.drawString(font, weekday, cx, cy, MUTED, false);
        cy += line;

        icon(g, MONEY, cx, cy - 1, 10, 60);
        g.drawString(font, cashStr, cx + 13, cy, TEXT, false);
        cy += line;

        icon(g, BANK, cx, cy - 1, 10, 64);
        g.drawString(font, bankStr, cx + 13, cy, TEXT, false);
    }

    private static String weatherText() {
        // Codes 1 to 3 have their own text; any other value shows a day or night clear-sky text.
        return switch (ClientData.weatherCode) {
            case 1 -> "Дождь";
            case 2 -> "Снег";
            case 3 -> "Гроза";
            default -> ClientData.isDay ? "Солнечно" : "Ясно";
        };
    }

    private static String money(long v) {
        // US grouping gives commas, which are replaced with spaces. For example, 1234567 becomes
        // "1 234 567".
        return String.format(Locale.US, "%,d", v).replace(',', ' ');
    }

    private static float healthPct(Minecraft mc) {
        float max = mc.player.getMaxHealth();
        // A non-positive maximum yields 0 instead of dividing; the result is capped at 1.
        return max <= 0 ? 0f : Math.min(1f, mc.player.getHealth() / max);
    }

    private static float foodPct(Minecraft mc) {
        // Food level divided by a fixed 20, capped at 1.
        return Math.min(1f, mc.player.getFoodData().getFoodLevel() / 20f);
    }
}
