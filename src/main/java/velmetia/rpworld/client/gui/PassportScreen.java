/*
 * Draws a full-screen passport card: the local player's own data when view is null, otherwise
 * another player's data from a PassportViewPayload. Each value is picked through own(), either
 * from ClientData or from the payload. init sizes and centres the card and wraps the bio to the
 * card width. render then draws the header, a left column (face, printed name, static ID,
 * nationality, wanted stars), a right column of labelled fields, and the bio block at the bottom.
 * The screen does not pause the game.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.IdentityClient;
import velmetia.rpworld.network.PassportViewPayload;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Паспорт гражданина. View == null — свой, иначе чужой. */
public class PassportScreen extends Screen {
    
    // Цвета интерфейса
    private static final int BG = 0xFF0B0B0B, CARD = 0xFF161616, FIELD = 0xFF101010;
    private static final int EDGE = 0xFF262626, ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2, LABEL = 0xFF9A9A9A, SUB = 0xFF6E6E6E;
    private static final int STAR_ON = 0xFFE05A4A;
    /**
     * Both star icons are PNGs under the rpworld namespace in textures/hud.
     */
    private static final ResourceLocation STAR = tex("star"), STAR_BG = tex("star_background");

    private static ResourceLocation tex(String name) {
        return ResourceLocation.fromNamespaceAndPath("rpworld", "textures/hud/" + name + ".png");
    }
    
    /**
     * W and H are the largest card size; FACE is the side of the face square in pixels and ROW_H
     * is the vertical step between field rows.
     */
    private static final int W = 440, H = 268, PAD = 16, HEADER_H = 40, FACE = 72, ROW_H = 26;
    private int left, top, panelW, panelH;

    private final PassportViewPayload view;
    /**
     * Starts empty and is refilled on each init, so a new window width rewraps the bio.
     */
    private List<FormattedCharSequence> bioLines = List.of();

    public PassportScreen() { this(null); }
    public PassportScreen(PassportViewPayload view) { super(Component.literal("Паспорт")); this.view = view; }
    private boolean own() { return view == null; }

    @Override
    protected void init() {
        // On small windows the card shrinks to keep a 10 px margin on each side. For example, a
        // width of 400 gives panelW 380 and left 10.
        panelW = Math.min(W, width - 20);
        panelH = Math.min(H, height - 20);
        left = (width - panelW) / 2;
        top = (height - panelH) / 2;
        // Wrap width is the card minus padding on both sides and 8 px, so a full 440 px card wraps
        // at 400 px.
        int bioW = panelW - PAD * 2 - 8;
        // An empty bio becomes a dash, so the block always has at least one line.
        String bio = bio(); if (bio.isEmpty()) bio = "—";
        bioLines = font.split(Component.literal(bio), bioW);
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // фон-оверлей
        g.fill(0, 0, width, height, BG);
        // карточка + оранжевая полоса сверху
        g.fill(left, top, left + panelW, top + panelH, CARD);
        g.fill(left, top, left + panelW, top + 2, ORANGE);

        Minecraft mc = Minecraft.getInstance();
        // For the own passport the nickname is empty when no local player exists; otherwise it
        // comes from the payload owner.
        String nick = own() ? (mc.player != null ? mc.player.getGameProfile().getName() : "") : view.owner();
        drawHeader(g);
        int bodyTop = top + HEADER_H;
        drawPerson(g, mc, nick, bodyTop);
        drawFields(g, bodyTop);
        drawBio(g);

        String hint = "ESC — закрыть";
        g.drawString(font, hint, left + panelW - PAD - font.width(hint), top + panelH - 14, SUB, false);
    }

    private void drawHeader(GuiGraphics g) {
        g.drawString(font, "ПАСПОРТ ГРАЖДАНИНА", left + PAD, top + 13, TEXT, false);
        g.drawString(font, "МОНТЕЛЛО", left + PAD, top + 25, LABEL, false);
        String brand = "RPWORLD";
        g.drawString(font, brand, left + panelW - PAD - font.width(brand), top + 13, ORANGE, false);
        g.fill(left + PAD, top + HEADER_H - 4, left + panelW - PAD, top + HEADER_H - 3, EDGE);
    }

    private void drawPerson(GuiGraphics g, Minecraft mc, String nick, int bodyTop) {
        int x = left + PAD, y = bodyTop + 6;
        g.fill(x - 2, y - 2, x + FACE + 2, y + FACE + 2, FIELD);  // рамка фото
        // Any failure while resolving or drawing the skin is swallowed, leaving only the dark
        // photo frame.
        try {
            ResourceLocation skin = skinOf(mc, nick);
            if (skin != null) PlayerFaceRenderer.draw(g, skin, x, y, FACE);
        } catch (Throwable ignored) { }

        String printed = IdentityClient.name(nick);
        int nameY = y + FACE + 8;
        g.pose().pushPose();
        g.pose().translate(x, nameY, 0);
        g.pose().scale(1.0f, 1.0f, 1f);
        g.drawString(font, printed, 0, 0, TEXT, false);
        g.pose().popPose();

        // The static-ID line is drawn only for a positive ID.
        int staticId = IdentityClient.staticId(nick);
        if (staticId > 0) g.drawString(font, "СТАТИК #" + staticId, x, nameY + 12, ORANGE, false);

        String nation = nation();
        g.drawString(font, "НАЦИОНАЛЬНОСТЬ", x, nameY + 30, LABEL, false);
        g.drawString(font, nation.isEmpty() ? "не указана" : nation, x, nameY + 41, TEXT, false);

        int wanted = own() ? ClientData.criminality : view.criminality();
        g.drawString(font, "РОЗЫСК", x, nameY + 59, LABEL, false);
        int sx = x, sy = nameY + 70;
        // Five star slots are always drawn, and the first wanted of them are filled; wanted 2
        // gives two stars and three empty slots. After the loop sx has moved 55 px, so the count
        // label starts right after the last slot.
        for (int i = 0; i < 5; i++) {
            ResourceLocation icon = i < wanted ? STAR : STAR_BG;
            // The full 16x16 texture is scaled down into a 9x9 square, with an 11 px step between
            // slots.
            g.blit(icon, sx, sy, 9, 9, 0.0F, 0.0F, 16, 16, 16, 16);
            sx += 11;
        }
        if (wanted > 0) {
            String label = wanted + " зв.";
            g.drawString(font, label, sx + 2, sy + 1, STAR_ON, false);
        }
    }

    private void drawFields(GuiGraphics g, int bodyTop) {
        // The right column starts after the face column plus a 22 px gap and runs to the right
        // padding; with a 440 px card that is left + 110 and a width of 314.
        int x = left + PAD + FACE + 22, w = left + panelW - PAD - x;
        int y = bodyTop + 6;
        int level = own() ? ClientData.level : view.level();
        int prison = own() ? ClientData.timesInPrison : view.timesInPrison();
        String education = own() ? ClientData.education : view.education();
        boolean militaryId = own() ? ClientData.hasMilitaryId : view.militaryId();
        String regDate = own() ? ClientData.registerDate : view.registerDate();
        String faction = own() ? ClientData.faction : view.faction();
        String profession = own() ? ClientData.profession : view.profession();
        String residence = own() ? ClientData.residence : view.residence();

        y = row(g, x, y, w, "ОРГАНИЗАЦИЯ", or(faction));
        y = row(g, x, y, w, "ДОЛЖНОСТЬ", or(profession));
        y = row(g, x, y, w, "ОБРАЗОВАНИЕ", or(education));
        y = row(g, x, y, w, "ПРОПИСКА", residence != null && !residence.isEmpty() ? residence : "нет прописки");
        // 3 узкие ячейки в ряд
        int third = (w - 8) / 3;
        small(g, x, y, third, "УРОВЕНЬ", String.valueOf(level));
        small(g, x + third + 4, y, third, "СУДИМОСТИ", String.valueOf(prison));
        small(g, x + (third + 4) * 2, y, third, "ВОЕНБИЛЕТ", militaryId ? "есть" : "нет");
        y += ROW_H;
        // The registration date is printed as is unless it is null or empty, in which case a dash
        // appears.
        String issued = "Выдан: " + (or(regDate).equals("—") ? "—" : regDate);
        g.drawString(font, issued, x, y + 2, SUB, false);
    }

    /**
     * Returns the y of the next row so successive calls can be chained.
     */
    private int row(GuiGraphics g, int x, int y, int w, String label, String value) {
        g.drawString(font, label, x, y, LABEL, false);
        g.drawString(font, value, x, y + 11, TEXT, false);
        g.fill(x, y + 22, x + w, y + 23, EDGE);
        return y + ROW_H;
    }

    private void small(GuiGraphics g, int x, int y, int w, String label, String value) {
        // The cell background extends 2 px above y and down to y + 21 so that both text lines sit
        // inside it.
        g.fill(x, y - 2, x + w, y + 21, FIELD);
        g.drawString(font, label, x + 5, y + 2, LABEL, false);
        g.drawString(font, value, x + 5, y + 12, TEXT, false);
    }

    private void drawBio(GuiGraphics g) {
        int x = left + PAD;
        // The bio block is anchored above the bottom hint and grows upward, 10 px per line. For
        // example, 3 lines with panelH 268 give y = top + 220.
        int y = top + panelH - 18 - Math.max(1, bioLines.size()) * 10;
        g.drawString(font, "О СЕБЕ", x, y - 12, LABEL, false);
        for (FormattedCharSequence line : bioLines) { g.drawString(font, line, x, y, TEXT, false); y += 10; }
    }

    /**
     * Null is normalised to an empty string, so the caller can show its own fallback text.
     */
    private String nation() { String s = own() ? ClientData.nation : view.nation(); return s == null ? "" : s; }
    private String bio() { String s = own() ? ClientData.bio : view.bio(); return s == null ? "" : s; }

    /**
     * Looks for the skin in this order: the local player, then the online list matched by name
     * ignoring case, then the default skin. It returns null on any exception, and the caller then
     * skips the face.
     */
    private static ResourceLocation skinOf(Minecraft mc, String nickname) {
        try {
            if (mc.player != null && mc.player.getGameProfile().getName().equalsIgnoreCase(nickname))
                return mc.player.getSkin().texture();
            if (mc.getConnection() != null)
                for (PlayerInfo pi : mc.getConnection().getOnlinePlayers())
                    if (pi.getProfile().getName().equalsIgnoreCase(nickname)) return pi.getSkin().texture();
            return DefaultPlayerSkin.getDefaultTexture();
        } catch (Throwable t) { return null; }
    }

    /**
     * Null and empty both map to a dash, and drawFields compares against that dash to detect a
     * missing date.
     */
    private static String or(String s) { return s == null || s.isEmpty() ? "—" : s; }
    @Override public boolean isPauseScreen() { return false; }
}
