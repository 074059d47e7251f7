/*
 * Full-screen vehicle screen with three tabs: owned cars, fines, and a lookup tab shown only to
 * police. All of its content arrives through apply() as a tab index, a header, a status, a police
 * flag and pipe-separated rows. Clicks never change the tab or rows locally; each one sends a
 * TrafficRequestPayload action through RpWorldNetwork, and the screen changes only when apply() is
 * called again. render() and mouseClicked() each compute the same geometry from the shared
 * constants, so a layout change must be made in both. The three edit boxes are created in init()
 * and are visible only on the lookup tab for police.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.RpWorldNetwork;
import velmetia.rpworld.network.TrafficRequestPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Полноэкранный экран транспорта: три вкладки с общей палитрой, шапкой и вкладками. */
public class TrafficScreen extends Screen {
    /**
     * ARGB colours with full alpha, shared by the fills and the text.
     */
    private static final int BG = 0xFF0B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_EDGE = 0xFF1F1F1F;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF7A7A7A;
    private static final int RED = 0xFFE05A4A;
    private static final int GREEN = 0xFF64C87A;
    private static final int TAB_IDLE = 0xFF141414;

    /**
     * Pixel layout values. With these numbers tabsY() is 18 + 44 + 8 = 70, and the row list starts
     * at 70 + 28 + 8 = 106.
     */
    private static final int PAD = 18;
    private static final int GAP = 8;
    private static final int HEADER_H = 44;
    private static final int TABS_H = 28;
    private static final int ROW_H = 30;

    /**
     * Tab indices match the order of TITLES, and a tab click sends them to the server as strings.
     */
    public static final int TAB_CARS = 0;
    public static final int TAB_FINES = 1;
    public static final int TAB_PROBE = 2;

    private static final String[] TITLES = {"МОИ МАШИНЫ", "ШТРАФЫ", "ПРОБИВ"};

    private int tab;
    private String header = "", status = "";
    private boolean police;
    /**
     * Each server line split on '|' with limit -1, so empty trailing fields survive. A row's
     * length then tells which optional columns exist.
     */
    private final List<String[]> rows = new ArrayList<>();
    private EditBox queryField, amountField, reasonField;

    public TrafficScreen(int tab, String header, String status, boolean police, List<String> lines) {
        super(Component.literal("Транспорт"));
        apply(tab, header, status, police, lines);
    }

    /**
     * Replaces all displayed state in one call and can be used on an open screen to show new
     * server data.
     */
    public void apply(int tab, String header, String status, boolean police, List<String> lines) {
        this.tab = tab;
        this.header = header;
        this.status = status;
        this.police = police;
        this.rows.clear();
        for (String line : lines) this.rows.add(line.split("\\|", -1));
        // apply() runs from the constructor before init(), when the fields do not exist yet. In
        // that case init() sets their visibility itself.
        if (queryField != null) updateFieldVisibility();
    }

    @Override
    protected void init() {
        // The fields sit at y 110, inside the 24-pixel lookup bar that drawProbeControls paints
        // from y 106. Their x positions 30, 190 and 270 leave the right end of the bar for the two
        // text buttons.
        int fy = tabsY() + TABS_H + 12;
        queryField = field(PAD + 12, fy, 150, "номер или ник");
        amountField = field(PAD + 172, fy, 70, "сумма");
        reasonField = field(PAD + 252, fy, 220, "причина штрафа");
        addRenderableWidget(queryField);
        addRenderableWidget(amountField);
        addRenderableWidget(reasonField);
        updateFieldVisibility();
    }

    private EditBox field(int x, int y, int w, String hint) {
        EditBox box = new EditBox(font, x, y, w, 16, Component.literal(hint));
        box.setBordered(false);
        box.setTextColor(TEXT);
        box.setHint(Component.literal(hint));
        // Input is limited to 64 characters. The lookup and fine actions send this text as typed.
        box.setMaxLength(64);
        return box;
    }

    private void updateFieldVisibility() {
        // The inputs are shown only when the lookup tab is active and the player is police.
        boolean probe = tab == TAB_PROBE && police;
        queryField.setVisible(probe);
        amountField.setVisible(probe);
        reasonField.setVisible(probe);
    }

    private int tabsY() {
        return PAD + HEADER_H + GAP;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, BG);

        // Шапка
        g.fill(PAD, PAD, this.width - PAD, PAD + HEADER_H, CARD);
        g.fill(PAD, PAD + HEADER_H - 2, this.width - PAD, PAD + HEADER_H, ORANGE);
        g.drawString(font, TITLES[tab], PAD + 12, PAD + 12, TEXT, false);
        g.drawString(font, header, PAD + 12, PAD + 26, LABEL, false);
        if (!status.isEmpty()) {
            // The status is right-aligned to a 12-pixel inset inside the header card.
            g.drawString(font, status, this.width - PAD - 12 - font.width(status), PAD + 26, ORANGE, false);
        }

        // Вкладки
        int tabW = 120;
        // Tabs are 120 pixels wide at x = 18 + i * 128, that is 18, 146 and 274. A hidden lookup
        // tab keeps its slot, so the other tabs never shift.
        for (int i = 0; i < TITLES.length; i++) {
            if (i == TAB_PROBE && !police) continue;
            int x = PAD + i * (tabW + GAP);
            boolean active = i == tab;
            g.fill(x, tabsY(), x + tabW, tabsY() + TABS_H, active ? CARD : TAB_IDLE);
            if (active) g.fill(x, tabsY() + TABS_H - 2, x + tabW, tabsY() + TABS_H, ORANGE);
            g.drawString(font, TITLES[i], x + 10, tabsY() + 10, active ? TEXT : SUB, false);
        }

        int top = tabsY() + TABS_H + GAP;
        if (tab == TAB_PROBE && police) {
            // On the lookup tab the list moves down 26 pixels to make room for the 24-pixel
            // control bar, so it starts at 132.
            top += 26;
            drawProbeControls(g, mouseX, mouseY);
        }

        // Список строк
        for (int i = 0; i < rows.size(); i++) {
            // Row i sits at top + i * 34. The first row whose bottom would pass the lower margin
            // ends the loop; for example, with top 106, row 2 is drawn at 174.
            int y = top + i * (ROW_H + 4);
            if (y + ROW_H > this.height - PAD) break;
            String[] r = rows.get(i);
            boolean hover = mouseX >= PAD && mouseX <= this.width - PAD && mouseY >= y && mouseY <= y + ROW_H;
            g.fill(PAD, y, this.width - PAD, y + ROW_H, CARD);
            // A 2-pixel left stripe turns orange while the pointer is over the row.
            g.fill(PAD, y, PAD + 2, y + ROW_H, hover ? ORANGE : CARD_EDGE);
            drawRow(g, r, y);
        }
        if (rows.isEmpty()) {
            // The lookup tab has no empty-list message and draws an empty string.
            g.drawString(font, tab == TAB_FINES ? "Штрафов нет" : tab == TAB_CARS ? "Машин на учёте нет" : "",
                    PAD + 12, top + 8, SUB, false);
        }

        // Кнопка постановки на учёт
        if (tab == TAB_CARS) {
            String btn = "ПОСТАВИТЬ НА УЧЁТ";
            // The register button is sized to its text plus 24 pixels and anchored bottom-right,
            // 22 pixels above the margin; mouseClicked repeats these numbers.
            int bw = font.width(btn) + 24;
            int bx = this.width - PAD - bw;
            int by = this.height - PAD - 22;
            boolean hover = mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + 20;
            g.fill(bx, by, bx + bw, by + 20, hover ? ORANGE : CARD);
            g.drawString(font, btn, bx + 12, by + 6, hover ? BG : TEXT, false);
        }

        // Подсказка закрытия
        g.drawString(font, "ESC — закрыть", PAD, this.height - PAD - 16, SUB, false);

        // Widgets are drawn by hand after all fills, so the edit boxes appear above the lookup
        // bar.
        for (Renderable r : renderables) r.render(g, mouseX, mouseY, partialTick);
    }

    private void drawProbeControls(GuiGraphics g, int mouseX, int mouseY) {
        int y = tabsY() + TABS_H + GAP;
        g.fill(PAD, y, this.width - PAD, y + 24, CARD);
        // кнопка "пробить"
        String btn = "ПРОБИТЬ";
        // The lookup button's area starts at bx and runs to the right margin.
        int bx = this.width - PAD - font.width(btn) - 24;
        boolean hover = mouseX >= bx && mouseX <= this.width - PAD && mouseY >= y && mouseY <= y + 24;
        g.drawString(font, btn, bx + 12, y + 8, hover ? ORANGE : LABEL, false);
        // кнопка "выписать"
        String fine = "ВЫПИСАТЬ";
        // The fine button sits 28 pixels left of the lookup button, and its hover area is the text
        // width plus 16 pixels.
        int fx = bx - font.width(fine) - 28;
        boolean fhover = mouseX >= fx && mouseX <= fx + font.width(fine) + 16 && mouseY >= y && mouseY <= y + 24;
        g.drawString(font, fine, fx + 8, y + 8, fhover ? ORANGE : LABEL, false);
    }

    private void drawRow(GuiGraphics g, String[] r, int y) {
        switch (tab) {
            case TAB_FINES -> {
                // Fine rows expect at least three fields: number, then two text columns. The
                // optional fourth is shown in brackets below, the fifth is the state, the sixth is
                // a second line under it, and a seventh equal to "1" marks the fine as payable.
                g.drawString(font, "№" + r[0], PAD + 12, y + 6, LABEL, false);
                g.drawString(font, r[1], PAD + 52, y + 6, TEXT, false);
                g.drawString(font, r[2], PAD + 120, y + 6, TEXT, false);
                if (r.length > 3 && !r[3].isEmpty()) g.drawString(font, "[" + r[3] + "]", PAD + 120, y + 18, SUB, false);
                String state = r.length > 4 ? r[4] : "";
                // "оплачен" is drawn green and "просрочен" red. Any other state, including a
                // missing one, is drawn orange.
                int color = "оплачен".equals(state) ? GREEN : "просрочен".equals(state) ? RED : ORANGE;
                g.drawString(font, state.toUpperCase(), this.width - PAD - 150, y + 6, color, false);
                if (r.length > 5) g.drawString(font, r[5], this.width - PAD - 150, y + 18, SUB, false);
                if (r.length > 6 && "1".equals(r[6]))
                    g.drawString(font, "ОПЛАТИТЬ", this.width - PAD - 70, y + 11, ORANGE, false);
            }
            case TAB_PROBE -> {
                g.drawString(font, r[0], PAD + 12, y + 11, LABEL, false);
                if (r.length > 1) g.drawString(font, r[1], PAD + 220, y + 11, TEXT, false);
            }
            default -> { // TAB_CARS
                // Car rows show the first field in orange, an optional second line, and an
                // optional status on the right.
                g.drawString(font, r[0], PAD + 12, y + 6, ORANGE, false);
                if (r.length > 1) g.drawString(font, r[1], PAD + 12, y + 18, SUB, false);
                if (r.length > 2) {
                    // Only the exact text "в розыске" is drawn red; every other status is green.
                    boolean wanted = "в розыске".equals(r[2]);
                    g.drawString(font, r[2].toUpperCase(), this.width - PAD - 110, y + 11,
                            wanted ? RED : GREEN, false);
                }
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int tabW = 120;
        for (int i = 0; i < TITLES.length; i++) {
            if (i == TAB_PROBE && !police) continue;
            int x = PAD + i * (tabW + GAP);
            if (mouseX >= x && mouseX <= x + tabW && mouseY >= tabsY() && mouseY <= tabsY() + TABS_H) {
                // переключение вкладки запрашивается у сервера
                RpWorldNetwork.trafficAction(TrafficRequestPayload.REFRESH, String.valueOf(i), "", "");
                return true;
            }
        }
        if (tab == TAB_PROBE && police) {
            int y = tabsY() + TABS_H + GAP;
            if (mouseY >= y && mouseY <= y + 24) {
                String probeBtn = "ПРОБИТЬ";
                int bx = this.width - PAD - font.width(probeBtn) - 24;
                // Any point from bx rightwards within the bar's height counts as the lookup
                // button. Its area never overlaps the fine button, which ends 12 pixels before bx.
                if (mouseX >= bx) {
                    RpWorldNetwork.trafficAction(TrafficRequestPayload.PROBE, queryField.getValue(), "", "");
                    return true;
                }
                String fine = "ВЫПИСАТЬ";
                int fx = bx - font.width(fine) - 28;
                if (mouseX >= fx && mouseX <= fx + font.width(fine) + 16) {
                    // The plate or nick, the amount and the reason are all sent as raw text, with
                    // no parsing here.
                    RpWorldNetwork.trafficAction(TrafficRequestPayload.FINE, queryField.getValue(), amountField.getValue(), reasonField.getValue());
                    return true;
                }
            }
        }
        if (tab == TAB_CARS) {
            String btn = "ПОСТАВИТЬ НА УЧЁТ";
            int bw = font.width(btn) + 24;
            int bx = this.width - PAD - bw;
            int by = this.height - PAD - 22;
            // Same rectangle as the button drawn in render(), 20 pixels high.
            if (mouseX >= bx && mouseX <= bx + bw && mouseY >= by && mouseY <= by + 20) {
                RpWorldNetwork.trafficAction(TrafficRequestPayload.REGISTER, "", "", "");
                return true;
            }
        }
        if (tab == TAB_FINES) {
            // This tab has no 26-pixel offset, so these row positions match the ones render()
            // draws.
            int top = tabsY() + TABS_H + GAP;
            for (int i = 0; i < rows.size(); i++) {
                int y = top + i * (ROW_H + 4);
                if (y + ROW_H > this.height - PAD) break;
                String[] r = rows.get(i);
                // The pay area is the last 80 pixels of a row, and only rows whose seventh field
                // is "1" react. The fine number from the first field is sent.
                if (mouseY >= y && mouseY <= y + ROW_H && mouseX >= this.width - PAD - 80
                        && r.length > 6 && "1".equals(r[6])) {
                    RpWorldNetwork.trafficAction(TrafficRequestPayload.PAY, r[0], "", "");
                    return true;
                }
            }
        }
        // Clicks outside every custom area fall through to the default handling, which lets the
        // edit boxes take focus.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while this screen is open.
        return false;
    }
}
