/*
 * Draws a full-screen gang panel from the payload cached in ClientData.banda and turns clicks into
 * gang requests sent through RpWorldNetwork. Each frame, render lays out a header, a row of tabs,
 * the active tab's content area and a bottom bar holding a text field. The click handlers
 * recompute the same coordinates and walk the same lists with the same skipping and scroll rules,
 * so a hit always lands on the row or button that was drawn there. The shared state is the
 * selected tab, the pixel scroll offset, the input field and a status line set after each send.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.network.BandaPayload;
import velmetia.rpworld.network.BandaRequestPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Экран банды: без банды — её основание и приглашения; в банде — состав,
 * территории, казна, рейтинг и летопись. Данные берутся из ClientData, действия
 * уходят на сервер.
 */
public class BandaScreen extends Screen {
    /**
     * Colours are ARGB ints with full alpha, used by GuiGraphics fill and drawString.
     */
    private static final int BG = 0xFF0B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1C1C1C;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF6E6E6E;
    private static final int GREEN = 0xFF5FBF6A;
    private static final int RED = 0xFFE05A4A;
    private static final int GLYPH = 0xFF1E1E1E;

    /**
     * Layout sizes in pixels; render and the click handlers both derive their rectangles from
     * these, so changing one moves the drawing and the hit areas together.
     */
    private static final int PAD = 20;
    private static final int GAP = 8;
    private static final int HEADER_H = 56;
    private static final int TAB_H = 22;
    private static final int ROW_H = 26;

    /**
     * Order matters: the index stored in tab selects the renderer in render's switch, and index 2
     * is also checked by hint and clickContent for the treasury.
     */
    private static final String[] TABS = {"СОСТАВ", "ТЕРРИТОРИИ", "КАЗНА", "РЕЙТИНГ", "ЛЕТОПИСЬ"};

    /**
     * Index into TABS, starting at 0 (members); set only by a tab click, which also resets scroll.
     */
    private int tab;
    /**
     * Pixel offset subtracted from the first row's y in the scrolling tabs; mouseScrolled keeps it
     * at 0 or above.
     */
    private int scroll;
    private String status = "";
    private EditBox input;
    private String inputAction = "";

    public BandaScreen() {
        super(Component.literal("Банда"));
    }

    /**
     * May return null before any payload has arrived, which is why several renderers return early
     * on null.
     */
    private BandaPayload data() { return ClientData.banda; }

    /**
     * A payload with an empty name means the player belongs to no gang, so the screen shows the
     * founding and invitation actions instead.
     */
    private boolean hasBanda() {
        BandaPayload d = data();
        return d != null && !d.name().isEmpty();
    }

    @Override
    protected void init() {
        // Same y as renderBottom and clickBottom, so the field sits inside the dark box drawn
        // there and left of the first bottom button at PAD + 216.
        int y = height - PAD - 26;
        input = new EditBox(font, PAD + 12, y + 6, 190, 16, Component.literal(""));
        input.setBordered(false);
        input.setMaxLength(32);
        input.setTextColor(0xF2F2F2);
        addRenderableWidget(input);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Drawing order is back to front: background, header, tabs, content, bottom bar, then
        // widgets last so the EditBox appears above its background box.
        g.fill(0, 0, width, height, BG);
        BandaPayload d = data();

        // Шапка.
        g.fill(PAD, PAD, width - PAD, PAD + HEADER_H, CARD);
        g.fill(PAD, PAD + HEADER_H - 2, width - PAD, PAD + HEADER_H, ORANGE);
        if (hasBanda()) {
            // d is non-null here because hasBanda has already checked it.
            g.drawString(font, d.name().toUpperCase() + "  [" + d.tag() + "]",
                    PAD + 14, PAD + 12, TEXT, false);
            g.drawString(font, "лидер " + d.leader()
                            + "  •  уровень " + d.level()
                            + "  •  " + d.members().size() + "/" + d.slots() + " человек",
                    PAD + 14, PAD + 26, LABEL, false);
            g.drawString(font, "ваш ранг: " + d.myRankName() + "  (" + d.myRank() + ")",
                    PAD + 14, PAD + 38, SUB, false);

            String money = "КАЗНА " + format(d.money());
            g.drawString(font, money, width - PAD - 14 - font.width(money), PAD + 12, ORANGE, false);
            String rep = "РЕПУТАЦИЯ " + d.rep();
            g.drawString(font, rep, width - PAD - 14 - font.width(rep), PAD + 26, LABEL, false);
            String mine = "ваша репутация " + d.myRep();
            g.drawString(font, mine, width - PAD - 14 - font.width(mine), PAD + 38, SUB, false);
        } else {
            g.drawString(font, "БАНДЫ", PAD + 14, PAD + 12, TEXT, false);
            g.drawString(font, "своей банды нет — основать можно в гетто", PAD + 14, PAD + 26, LABEL, false);
            // Without a gang the payload can still exist and carry the founding price; with no
            // payload the price is simply left out.
            if (d != null) {
                String cost = "ЦЕНА " + format(d.createPrice());
                g.drawString(font, cost, width - PAD - 14 - font.width(cost), PAD + 12, ORANGE, false);
            }
        }

        // Вкладки.
        int tabY = PAD + HEADER_H + GAP;
        // Equal tab widths after removing the outer padding and the four gaps, rounded down; for
        // width 480 that is (480 - 40 - 32) / 5 = 81, so tab 2 starts at x = 20 + 2 * 89 = 198.
        int tabW = (width - 2 * PAD - GAP * (TABS.length - 1)) / TABS.length;
        for (int i = 0; i < TABS.length; i++) {
            int x = PAD + i * (tabW + GAP);
            boolean active = i == tab;
            boolean hover = inside(mouseX, mouseY, x, tabY, tabW, TAB_H);
            g.fill(x, tabY, x + tabW, tabY + TAB_H, active ? CARD_HOVER : (hover ? CARD_HOVER : CARD));
            g.fill(x, tabY, x + tabW, tabY + 1, active ? ORANGE : EDGE);
            g.drawString(font, TABS[i], x + tabW / 2 - font.width(TABS[i]) / 2, tabY + 7,
                    active ? ORANGE : LABEL, false);
        }

        // Содержимое вкладки.
        int top = tabY + TAB_H + GAP;
        // The content panel ends 34 pixels above the bottom padding, leaving room for the 26-pixel
        // bottom bar plus a gap; mouseClicked repeats this formula.
        int bottom = height - PAD - 34;
        g.fill(PAD, top, width - PAD, bottom, CARD);
        switch (tab) {
            case 0 -> renderMembers(g, mouseX, mouseY, top, bottom);
            case 1 -> renderTerritories(g, mouseX, mouseY, top, bottom);
            case 2 -> renderTreasury(g, mouseX, mouseY, top, bottom);
            case 3 -> renderTop(g, top, bottom);
            default -> renderLogs(g, top, bottom);
        }

        // Нижняя строка.
        renderBottom(g, mouseX, mouseY);

        for (Renderable r : renderables) r.render(g, mouseX, mouseY, partialTick);
    }

    // ---- Вкладка: состав ----

    private void renderMembers(GuiGraphics g, int mouseX, int mouseY, int top, int bottom) {
        BandaPayload d = data();
        if (!hasBanda()) {
            g.drawString(font, "Введите название и нажмите «ОСНОВАТЬ БАНДУ»", PAD + 14, top + 14, SUB, false);
            g.drawString(font, "Приглашение в чужую банду принимается кнопкой ниже.", PAD + 14, top + 28, SUB, false);
            return;
        }
        // Records are pipe-separated: field 0 is the player name sent with promote and kick, 2 is
        // the second text line, 3 is reputation, 4 is "1" when online.
        int y = top + 10 - scroll;
        for (String member : d.members()) {
            // The -1 limit keeps trailing empty fields, so a record whose last field is empty
            // still counts as five fields.
            String[] p = member.split("\\|", -1);
            // Malformed records are skipped without advancing y; clickContent does the same, so
            // rows stay aligned.
            if (p.length < 5) continue;
            boolean online = "1".equals(p[4]);
            if (y + ROW_H > bottom) break;
            // Rows scrolled above the panel are neither drawn over the header nor clicked.
            if (y < top) { y += ROW_H; continue; }
            boolean hover = inside(mouseX, mouseY, PAD + 8, y, width - 2 * PAD - 16, ROW_H - 2);
            if (hover) g.fill(PAD + 8, y, width - PAD - 8, y + ROW_H - 2, CARD_HOVER);
            g.fill(PAD + 8, y, PAD + 10, y + ROW_H - 2, online ? GREEN : EDGE);
            g.drawString(font, p[0], PAD + 18, y + 5, online ? TEXT : SUB, false);
            g.drawString(font, p[2], PAD + 18, y + 15, LABEL, false);
            String rep = "реп. " + p[3];
            g.drawString(font, rep, width - PAD - 200 - font.width(rep), y + 9, SUB, false);
            int bx = width - PAD - 180;
            drawMini(g, mouseX, mouseY, bx, y + 3, 84, "ПОВЫСИТЬ", ORANGE);
            drawMini(g, mouseX, mouseY, bx + 88, y + 3, 84, "ВЫГНАТЬ", RED);
            y += ROW_H;
        }
    }

    // ---- Вкладка: территории ----

    private void renderTerritories(GuiGraphics g, int mouseX, int mouseY, int top, int bottom) {
        BandaPayload d = data();
        if (d == null) return;
        int y = top + 10 - scroll;
        for (String t : d.territories()) {
            // Territory fields: 0 is the id sent with capture, 1 the display name, 2 the owning
            // gang (empty when unowned), 3 income, 4 the attacker and 5 the seconds left.
            String[] p = t.split("\\|", -1);
            // Unlike the members tab, a short record stops the whole list rather than skipping one
            // row.
            if (p.length < 4) break;
            if (y + ROW_H + 8 > bottom) break;
            if (y < top) { y += ROW_H + 10; continue; }
            // Ownership is matched against the player's own gang name ignoring case; without a
            // gang nothing counts as owned.
            boolean mine = hasBanda() && p[2].equalsIgnoreCase(d.name());
            // A capture counts as running only when there are at least six fields and the attacker
            // field is non-empty; otherwise the capture button is shown.
            boolean attacked = p.length > 5 && !p[4].isEmpty();
            g.fill(PAD + 8, y, width - PAD - 8, y + ROW_H + 6, CARD_HOVER);
            g.fill(PAD + 8, y, PAD + 10, y + ROW_H + 6, mine ? ORANGE : (p[2].isEmpty() ? EDGE : RED));
            g.drawString(font, p[1], PAD + 18, y + 6, TEXT, false);
            g.drawString(font, p[2].isEmpty() ? "ничья территория" : "банда " + p[2],
                    PAD + 18, y + 18, mine ? ORANGE : LABEL, false);
            String inc = "доход " + p[3] + "$";
            g.drawString(font, inc, width - PAD - 210 - font.width(inc), y + 12, SUB, false);
            if (attacked) {
                // A non-numeric time becomes 0; 125 seconds is shown as 2:05.
                int secs = parse(p[5]);
                String timer = "ЗАХВАТ " + p[4] + "  " + (secs / 60) + ":" + String.format("%02d", secs % 60);
                g.drawString(font, timer, width - PAD - 200, y + 12, RED, false);
            } else {
                drawMini(g, mouseX, mouseY, width - PAD - 100, y + 8, 92, "ЗАХВАТИТЬ", ORANGE);
            }
            // Rows step by 36 pixels while each card is 32 high, leaving a 4-pixel gap between
            // cards.
            y += ROW_H + 10;
        }
        if (d.territories().isEmpty()) {
            g.drawString(font, "Территории не настроены на сервере", PAD + 14, top + 14, SUB, false);
        }
    }

    // ---- Вкладка: казна ----

    private void renderTreasury(GuiGraphics g, int mouseX, int mouseY, int top, int bottom) {
        BandaPayload d = data();
        if (!hasBanda()) {
            g.drawString(font, "Казна появится вместе с бандой", PAD + 14, top + 14, SUB, false);
            return;
        }
        g.drawString(font, "КАЗНА", PAD + 14, top + 12, LABEL, false);
        // The pose stack is translated to the target point and scaled by two, so the amount is
        // drawn at 0,0 at double size; popPose restores the transform for everything drawn
        // afterwards.
        g.pose().pushPose();
        g.pose().translate(PAD + 14, top + 26, 0);
        g.pose().scale(2.0F, 2.0F, 1.0F);
        g.drawString(font, format(d.money()), 0, 0, ORANGE, false);
        g.pose().popPose();
        g.drawString(font, "Сумму вводите в поле внизу", PAD + 14, top + 56, SUB, false);

        // These six rectangles are repeated literally in clickContent; moving a button here means
        // moving its hit box there too.
        drawWide(g, mouseX, mouseY, PAD + 14, top + 72, 150, "ВНЕСТИ В КАЗНУ", ORANGE);
        drawWide(g, mouseX, mouseY, PAD + 174, top + 72, 150, "ВЗЯТЬ ИЗ КАЗНЫ", ORANGE);
        drawWide(g, mouseX, mouseY, PAD + 14, top + 100, 150, "УЛУЧШИТЬ БАНДУ", ORANGE);
        drawWide(g, mouseX, mouseY, PAD + 174, top + 100, 150, "ТОЧКА СБОРА СЮДА", LABEL);
        drawWide(g, mouseX, mouseY, PAD + 334, top + 72, 150, "К ТОЧКЕ СБОРА", LABEL);
        drawWide(g, mouseX, mouseY, PAD + 334, top + 100, 150, "РАСПУСТИТЬ БАНДУ", RED);
    }

    // ---- Вкладка: рейтинг ----

    private void renderTop(GuiGraphics g, int top, int bottom) {
        BandaPayload d = data();
        if (d == null) return;
        // This tab does not use scroll, so it shows only the rows that fit above bottom.
        int y = top + 10;
        int place = 1;
        for (String row : d.top()) {
            if (y + ROW_H > bottom) break;
            String[] p = row.split("\\|", -1);
            g.fill(PAD + 8, y, width - PAD - 8, y + ROW_H - 2, CARD_HOVER);
            g.pose().pushPose();
            g.pose().translate(PAD + 14, y + 4, 0);
            g.pose().scale(1.0F, 1.0F, 1.0F);
            // The place is shown as two digits, and the first three places are highlighted in
            // orange.
            g.drawString(font, String.format("%02d", place), 0, 0, place <= 3 ? ORANGE : GLYPH, false);
            g.pose().popPose();
            g.drawString(font, p[0], PAD + 40, y + 4, TEXT, false);
            if (p.length > 2) {
                g.drawString(font, p[2] + " чел.", PAD + 40, y + 14, SUB, false);
            }
            // Rating fields: 0 is the gang name, 1 its reputation (shown as 0 when absent), 2 its
            // member count.
            String rep = "репутация " + (p.length > 1 ? p[1] : "0");
            g.drawString(font, rep, width - PAD - 18 - font.width(rep), y + 9, LABEL, false);
            y += ROW_H;
            place++;
        }
        if (d.top().isEmpty()) {
            g.drawString(font, "Банд в городе пока нет", PAD + 14, top + 14, SUB, false);
        }
    }

    // ---- Вкладка: летопись ----

    private void renderLogs(GuiGraphics g, int top, int bottom) {
        BandaPayload d = data();
        if (d == null || d.logs().isEmpty()) {
            g.drawString(font, "Пока ничего не произошло", PAD + 14, top + 14, SUB, false);
            return;
        }
        int y = top + 10 - scroll;
        for (String line : d.logs()) {
            if (y + 14 > bottom) break;
            if (y < top) { y += 14; continue; }
            // Only the first pipe splits the line: the text after it, including any further pipes,
            // is shown, and a line with no pipe is shown whole.
            String[] p = line.split("\\|", 2);
            String text = p.length > 1 ? p[1] : line;
            g.drawString(font, "•", PAD + 14, y, ORANGE, false);
            g.drawString(font, text, PAD + 24, y, LABEL, false);
            y += 14;
        }
    }

    // ---- Нижняя строка: ввод и основные действия ----

    private void renderBottom(GuiGraphics g, int mouseX, int mouseY) {
        int y = height - PAD - 26;
        g.fill(PAD, y, width - PAD, y + 26, CARD);
        g.fill(PAD, y, width - PAD, y + 1, EDGE);
        // Фон поля ввода; сам EditBox рисуется поверх как виджет.
        g.fill(PAD + 8, y + 4, PAD + 8 + 200, y + 22, 0xFF101010);
        // The placeholder is drawn only while the field is empty, underneath the widget, which
        // renders later.
        if (input != null && input.getValue().isEmpty())
            g.drawString(font, hint(), PAD + 12, y + 9, SUB, false);

        // The button positions in both branches must match clickBottom, which checks the same
        // hasBanda condition.
        if (!hasBanda()) {
            drawWide(g, mouseX, mouseY, PAD + 216, y + 4, 150, "ОСНОВАТЬ БАНДУ", ORANGE);
            drawWide(g, mouseX, mouseY, PAD + 372, y + 4, 120, "ПРИНЯТЬ ЗОВ", GREEN);
            drawWide(g, mouseX, mouseY, PAD + 498, y + 4, 120, "ОТКАЗАТЬСЯ", RED);
        } else {
            drawWide(g, mouseX, mouseY, PAD + 216, y + 4, 150, "ПОЗВАТЬ ИГРОКА", ORANGE);
            drawWide(g, mouseX, mouseY, PAD + 372, y + 4, 120, "ПОКИНУТЬ", RED);
        }
        if (!status.isEmpty()) {
            g.drawString(font, status, width - PAD - 10 - font.width(status), y + 9, ORANGE, false);
        }
        String hint = "ESC — закрыть";
        // Drawn in the top padding, 12 pixels above the header.
        g.drawString(font, hint, width - PAD - font.width(hint), PAD - 12, SUB, false);
    }

    /**
     * Tells the player what the field will be read as: a gang name when founding, an amount on the
     * treasury tab, otherwise a player name for invitations.
     */
    private String hint() {
        if (!hasBanda()) return "название банды";
        return tab == 2 ? "сумма" : "ник игрока";
    }

    // ---- Хелперы отрисовки ----

    private void drawMini(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, String label, int color) {
        boolean hover = inside(mouseX, mouseY, x, y, w, 18);
        g.fill(x, y, x + w, y + 18, hover ? 0xFF241304 : 0xFF121212);
        g.fill(x, y, x + w, y + 1, hover ? color : EDGE);
        g.drawString(font, label, x + w / 2 - font.width(label) / 2, y + 5, hover ? color : LABEL, false);
    }

    private void drawWide(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, String label, int color) {
        boolean hover = inside(mouseX, mouseY, x, y, w, 18);
        g.fill(x, y, x + w, y + 18, hover ? 0xFF241304 : CARD_HOVER);
        g.fill(x, y, x + w, y + 1, hover ? color : EDGE);
        g.drawString(font, label, x + w / 2 - font.width(label) / 2, y + 5, hover ? color : LABEL, false);
    }

    /**
     * Edges are inclusive on all sides, so a point exactly on x + w still hits; member buttons 84
     * wide at an 88 offset leave a gap, so two buttons never both match.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    private static int parse(String s) {
        // Any unparseable input yields 0 instead of throwing.
        try { return Integer.parseInt(s); } catch (NumberFormatException e) { return 0; }
    }

    private static String format(int amount) {
        // Groups thousands with the default locale's separator, then turns commas into spaces;
        // under a comma-grouping locale 1234567 becomes "1 234 567$".
        return String.format("%,d$", amount).replace(',', ' ');
    }

    // ---- Ввод ----

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Вкладки.
        int tabY = PAD + HEADER_H + GAP;
        // Same tab geometry as render, recomputed from the current width.
        int tabW = (width - 2 * PAD - GAP * (TABS.length - 1)) / TABS.length;
        for (int i = 0; i < TABS.length; i++) {
            int x = PAD + i * (tabW + GAP);
            if (inside(mouseX, mouseY, x, tabY, tabW, TAB_H)) {
                tab = i;
                // Each tab starts at the top of its own list.
                scroll = 0;
                return true;
            }
        }

        int top = tabY + TAB_H + GAP;
        int bottom = height - PAD - 34;

        // Content and bottom-bar buttons get the click first; only unclaimed clicks reach super,
        // which passes them to widgets such as the input field.
        if (clickContent(mouseX, mouseY, top, bottom)) return true;
        if (clickBottom(mouseX, mouseY)) return true;
        return super.mouseClicked(mouseX, mouseY, button);
    }

    private boolean clickContent(double mouseX, double mouseY, int top, int bottom) {
        BandaPayload d = data();
        if (d == null) return false;
        // Must mirror renderMembers exactly, skipping short records without moving y and advancing
        // past rows above top, or a click would target the wrong member.
        if (tab == 0 && hasBanda()) {
            int y = top + 10 - scroll;
            for (String member : d.members()) {
                String[] p = member.split("\\|", -1);
                if (p.length < 5) continue;
                if (y + ROW_H > bottom) break;
                if (y < top) { y += ROW_H; continue; }
                // Кнопки ПОВЫСИТЬ/ВЫГНАТЬ.
                int bx = width - PAD - 180;
                if (inside(mouseX, mouseY, bx, y + 3, 84, 18)) {
                    send(BandaRequestPayload.PROMOTE, p[0]);   // повысить
                    return true;
                }
                if (inside(mouseX, mouseY, bx + 88, y + 3, 84, 18)) {
                    send(BandaRequestPayload.KICK, p[0]);   // выгнать
                    return true;
                }
                y += ROW_H;
            }
        }
        // Capture is offered even without a gang, just as renderTerritories draws the button; the
        // request carries the territory id from field 0.
        if (tab == 1) {
            int y = top + 10 - scroll;
            for (String t : d.territories()) {
                String[] p = t.split("\\|", -1);
                if (p.length < 4) break;
                if (y + ROW_H + 8 > bottom) break;
                if (y < top) { y += ROW_H + 10; continue; }
                boolean attacked = p.length > 5 && !p[4].isEmpty();
                if (!attacked && inside(mouseX, mouseY, width - PAD - 100, y + 8, 92, 18)) {
                    send(BandaRequestPayload.CAPTURE, p[0]);   // начать захват
                    return true;
                }
                y += ROW_H + 10;
            }
        }
        if (tab == 2 && hasBanda()) {
            // Кнопки казны совпадают с положением из renderTreasury.
            if (inside(mouseX, mouseY, PAD + 14, top + 72, 150, 18)) { send(BandaRequestPayload.DEPOSIT, value()); return true; }
            if (inside(mouseX, mouseY, PAD + 174, top + 72, 150, 18)) { send(BandaRequestPayload.WITHDRAW, value()); return true; }
            if (inside(mouseX, mouseY, PAD + 14, top + 100, 150, 18)) { send(BandaRequestPayload.UPGRADE, ""); return true; }
            if (inside(mouseX, mouseY, PAD + 174, top + 100, 150, 18)) { send(BandaRequestPayload.SETHOME, ""); return true; }
            // Closes the screen right after asking to go to the rally point.
            if (inside(mouseX, mouseY, PAD + 334, top + 72, 150, 18)) { send(BandaRequestPayload.HOME, ""); onClose(); return true; }
            if (inside(mouseX, mouseY, PAD + 334, top + 100, 150, 18)) { send(BandaRequestPayload.DISBAND, ""); return true; }
        }
        return false;
    }

    private boolean clickBottom(double mouseX, double mouseY) {
        int y = height - PAD - 26;
        if (!hasBanda()) {
            // The gang name is taken from the trimmed input field; an empty field is still sent as
            // an empty argument.
            if (inside(mouseX, mouseY, PAD + 216, y + 4, 150, 18)) { send(BandaRequestPayload.CREATE, value()); return true; }
            if (inside(mouseX, mouseY, PAD + 372, y + 4, 120, 18)) { send(BandaRequestPayload.ACCEPT, ""); return true; }
            if (inside(mouseX, mouseY, PAD + 498, y + 4, 120, 18)) { send(BandaRequestPayload.DENY, ""); return true; }
        } else {
            if (inside(mouseX, mouseY, PAD + 216, y + 4, 150, 18)) { send(BandaRequestPayload.INVITE, value()); return true; }
            if (inside(mouseX, mouseY, PAD + 372, y + 4, 120, 18)) { send(BandaRequestPayload.LEAVE, ""); return true; }
        }
        return false;
    }

    /**
     * Trims surrounding spaces so a name or amount typed with padding is sent without it.
     */
    private String value() {
        return input == null ? "" : input.getValue().trim();
    }

    private void send(int action, String arg) {
        RpWorldNetwork.bandaAction(action, arg);
        // The status only reports that the request left the client, not the server's answer.
        status = "отправлено";
        // Clearing the field after every send means an amount or name must be retyped for the next
        // action.
        if (input != null) input.setValue("");
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // A positive deltaY (wheel up) lowers the offset by 16 pixels per notch, never below 0;
        // deltaY of -1 raises it by 16.
        scroll = Math.max(0, scroll - (int) (deltaY * 16));
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }
}
