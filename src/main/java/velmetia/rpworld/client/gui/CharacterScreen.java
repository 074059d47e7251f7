/*
 * Shows the character-creation form and sends the finished character to the server. The
 * constructor parses the pipe-separated look and nation lines into lists and picks a starting
 * look. `render` and `mouseClicked` both rebuild the same layout from the window size, so one is a
 * drawing pass and the other a hit-test pass. Clicks and key presses change `gender`, `chosen` and
 * `nationIndex`. `submit` checks the form, sets `status` and passes the values to
 * `RpWorldNetwork.createPersona`. The screen is not closed here, and Escape closes it only when
 * `edit` is true.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.network.RpWorldNetwork;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.glfw.GLFW;

/**
 * Character creation screen. It can only be closed with Escape in edit mode.
 */
public class CharacterScreen extends Screen {
    private static final int BG = 0xFF0B0B0B;
    private static final int CARD = 0xFF161616;
    private static final int CARD_HOVER = 0xFF1C1C1C;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF6E6E6E;
    private static final int GLYPH = 0xFF1E1E1E;
    /**
     * Layout sizes in GUI pixels, shared by the drawing and the click handling so the hit areas
     * match what is drawn.
     */
    private static final int PAD = 24;
    private static final int GAP = 10;
    private static final int HEADER_H = 52;
    private static final int SIDE_W = 208;
    private static final int LOOK_W = 108;
    private static final int LOOK_H = 132;

    /**
     * `gender` is 1 only when the third field is exactly "1", otherwise 0; `texture` is null when
     * the fourth field cannot be parsed as a resource location.
     */
    private record Look(String key, String name, int gender, ResourceLocation texture) {}

    private final List<Look> looks = new ArrayList<>();
    private final int minAge;
    private final int maxAge;
    private final boolean edit; // whether Escape closes the screen
    private int gender;
    /**
     * Key of the selected look, or empty when no look exists; an empty value stops `ready` and
     * `submit`.
     */
    private String chosen = "";
    private EditBox ageBox;
    private EditBox firstBox;
    private EditBox lastBox;
    /**
     * Message drawn above the start button; it is set only by `submit`.
     */
    private String status = "";
    private final boolean requireName;
    private final String firstName, lastName;
    private final int staticId;
    /**
     * Each entry holds the id that is sent to the server and the name that is shown.
     */
    private final List<String[]> nations = new ArrayList<>(); // {id,name}
    /**
     * Index into `nations`; it stays 0 when no entry matches the given nation id.
     */
    private int nationIndex;
    private EditBox bioBox;
    private final String bio;

    public CharacterScreen(int minAge, int maxAge, List<String> lines, boolean edit) {
        // Short form: names are required, there is no static id, no nation list and no bio.
        this(minAge, maxAge, lines, edit, true, "", "", 0, List.of(), "", "");
    }

    public CharacterScreen(int minAge, int maxAge, List<String> lines, boolean edit,
                           boolean requireName, String firstName, String lastName, int staticId,
                           List<String> nationLines, String nationId, String bio) {
        super(Component.literal("Создание персонажа"));
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.edit = edit;
        this.requireName = requireName;
        // Null text is turned into empty strings so `init` can pass them to `setValue` without
        // checks.
        this.firstName = firstName == null ? "" : firstName;
        this.lastName = lastName == null ? "" : lastName;
        this.staticId = staticId;
        this.bio = bio == null ? "" : bio;
        for (String l : nationLines) {
            // The -1 limit keeps empty trailing fields, so "ru|" still gives two parts and is kept
            // with an empty name.
            String[] p = l.split("\\|", -1);
            if (p.length >= 2) {
                nations.add(new String[]{p[0], p[1]});
            }
        }
        for (int i = 0; i < nations.size(); i++) {
            // The given id may match either a nation's name or its id, without regard to case; the
            // first match wins.
            if (nations.get(i)[1].equalsIgnoreCase(nationId)
                    || nations.get(i)[0].equalsIgnoreCase(nationId)) {
                nationIndex = i;
                break;
            }
        }
        for (String line : lines) {
            String[] parts = line.split("\\|", -1);
            // Lines with fewer than four fields are skipped silently, so the list of looks can end
            // up empty.
            if (parts.length < 4) {
                continue;
            }
            ResourceLocation texture = ResourceLocation.tryParse(parts[3]);
            looks.add(new Look(parts[0], parts[1], "1".equals(parts[2]) ? 1 : 0, texture));
        }
        pickFirst();
    }

    /**
     * Chooses the first look of the current gender, else the first look of any gender, else the
     * empty key.
     */
    private void pickFirst() {
        for (Look look : looks) {
            if (look.gender() == gender) {
                chosen = look.key();
                return;
            }
        }
        chosen = looks.isEmpty() ? "" : looks.get(0).key();
    }

    /**
     * Fixed y where the sidebar and the look grid start, below the header, which ends at PAD +
     * HEADER_H = 76.
     */
    private int top() {
        return 86;
    }

    // Sidebar controls stacked under the two gender buttons.
    private int nameFieldY() { return top() + 82; }
    private int surnameFieldY() { return top() + 124; }
    private int ageFieldY() { return top() + 166; }
    private int nationFieldY() { return top() + 208; }
    private int bioFieldY() { return top() + 250; }

    @Override
    protected void init() {
        // Runs each time the screen builds its widgets, so the name, surname and bio boxes are
        // filled from the constructor values each time `init` runs.
        firstBox = textBox(nameFieldY(), "Имя", 16);
        firstBox.setValue(firstName);
        lastBox = textBox(surnameFieldY(), "Фамилия", 16);
        lastBox.setValue(lastName);
        // The age box is built by hand rather than through `textBox`, because it needs a
        // digits-only filter and a limit of 3 characters.
        ageBox = new EditBox(font, 42, ageFieldY(), 172, 26, Component.literal("Возраст"));
        ageBox.setBordered(false);
        ageBox.setMaxLength(3);
        // The filter lets the box be empty and otherwise accepts only 1 to 3 digits, so `age` can
        // only fail to parse on empty input.
        ageBox.setFilter(s -> s.isEmpty() || s.matches("\\d{1,3}"));
        ageBox.setTextColor(0xF2F2F2);
        addRenderableWidget(ageBox);
        bioBox = new EditBox(font, 42, bioFieldY(), 172, 26, Component.literal("О себе"));
        bioBox.setBordered(false);
        bioBox.setMaxLength(120);
        bioBox.setTextColor(0xF2F2F2);
        bioBox.setValue(bio);
        addRenderableWidget(bioBox);
        // The first-name box gets keyboard focus when the screen opens.
        setInitialFocus(firstBox);
    }

    private EditBox textBox(int y, String hint, int max) {
        EditBox box = new EditBox(font, 42, y, 172, 26, Component.literal(hint));
        box.setBordered(false);
        box.setMaxLength(max);
        // The filter accepts Cyrillic and Latin letters and hyphens only, with no spaces or
        // digits, 1 to 16 characters, or empty.
        box.setFilter(s -> s.isEmpty() || s.matches("[А-Яа-яЁёA-Za-z-]{1,16}"));
        box.setTextColor(0xF2F2F2);
        addRenderableWidget(box);
        return box;
    }

    /**
     * Looks for the current gender, or every look when that gender has none, so the grid is never
     * empty while any look exists.
     */
    private List<Look> visible() {
        List<Look> list = new ArrayList<>();
        for (Look look : looks) {
            if (look.gender() == gender) {
                list.add(look);
            }
        }
        return list.isEmpty() ? looks : list;
    }

    /**
     * Counts how many card columns fit to the right of the sidebar, with at least one. For
     * example, width 600 gives space 600−48−208−10 = 334, and (334+10)/(108+10) = 2 columns.
     */
    private int cols() {
        int space = width - PAD * 2 - SIDE_W - GAP;
        return Math.max(1, (space + GAP) / (LOOK_W + GAP));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, width, height, BG);
        // header: title left, brand + static id right
        g.fill(PAD, PAD, width - PAD, PAD + HEADER_H, CARD);
        g.fill(PAD, PAD + 50, width - PAD, PAD + 52, ORANGE);
        g.drawString(font, "СОЗДАНИЕ ПЕРСОНАЖА", PAD + 14, PAD + 14, TEXT, false);
        g.drawString(font, "кем вы будете в этом городе", PAD + 14, PAD + 28, LABEL, false);
        String brand = "RPWORLD";
        g.drawString(font, brand, width - PAD - 14 - font.width(brand), PAD + 14, ORANGE, false);
        if (staticId > 0) {
            String id = "СТАТИК #" + staticId;
            g.drawString(font, id, width - PAD - 14 - font.width(id), PAD + 30, LABEL, false);
        }

        int top = top();
        renderSide(g, mouseX, mouseY, top);
        renderLooks(g, mouseX, mouseY, top);
        // Widgets are drawn by hand after the custom panels, so the edit boxes sit on top of the
        // field backgrounds.
        for (Renderable r : renderables) {
            r.render(g, mouseX, mouseY, partialTick);
        }
    }

    private void renderSide(GuiGraphics g, int mouseX, int mouseY, int top) {
        int x = PAD;
        // The sidebar reaches down to PAD above the bottom edge, and the start button is placed
        // from that height.
        int h = height - top - PAD;
        g.fill(x, top, x + SIDE_W, top + h, CARD);

        g.drawString(font, "ПОЛ", x + 14, top + 14, LABEL, false);
        int by = top + 28;
        // Each gender button is (208−28−6)/2 = 87 px wide with a 6 px gap; `mouseClicked` repeats
        // this arithmetic.
        drawGenderButton(g, mouseX, mouseY, x + 14, by, (SIDE_W - 28 - 6) / 2, "ПАРЕНЬ", 0);
        drawGenderButton(g, mouseX, mouseY, x + 14 + (SIDE_W - 28 - 6) / 2 + 6, by, (SIDE_W - 28 - 6) / 2, "ДЕВУШКА", 1);

        g.drawString(font, "ИМЯ", x + 14, top + 70, LABEL, false);
        drawField(g, x, nameFieldY(), firstBox, "например, Данил");
        g.drawString(font, "ФАМИЛИЯ", x + 14, top + 112, LABEL, false);
        drawField(g, x, surnameFieldY(), lastBox, "например, Вандер");
        g.drawString(font, "ВОЗРАСТ", x + 14, top + 154, LABEL, false);
        drawField(g, x, ageFieldY(), ageBox, "от " + minAge + " до " + maxAge);
        g.drawString(font, "НАЦИОНАЛЬНОСТЬ", x + 14, top + 196, LABEL, false);
        // The nation field is not a widget but a click target that cycles the value, so its hover
        // state and look are drawn here.
        boolean nationHover = inside(mouseX, mouseY, x + 14, nationFieldY(), SIDE_W - 28, 26);
        g.fill(x + 14, nationFieldY(), x + SIDE_W - 14, nationFieldY() + 26, nationHover ? CARD_HOVER : 0xFF101010);
        g.fill(x + 14, nationFieldY() + 25, x + SIDE_W - 14, nationFieldY() + 26, nationHover ? ORANGE : EDGE);
        String nation = nations.isEmpty() ? "не задана" : nations.get(nationIndex)[1];
        g.drawString(font, nation, x + 18, nationFieldY() + 9, TEXT, false);
        String arrow = "›";
        g.drawString(font, arrow, x + SIDE_W - 22 - font.width(arrow), nationFieldY() + 9,
                nationHover ? ORANGE : SUB, false);

        g.drawString(font, "О СЕБЕ", x + 14, top + 238, LABEL, false);
        drawField(g, x, bioFieldY(), bioBox, "пара слов о персонаже");

        int bh = 30;
        // Start button y, which works out to height − PAD − 44, the same value `mouseClicked`
        // computes.
        int byy = top + h - bh - 14;
        // Live selected-look preview: the chosen skin's face, large, centred.
        Look look = current();
        int py = top + 290;
        // The preview is drawn only if its block of 74 px fits above the start button. With top
        // 86, py is 376, so this needs byy ≥ 450, a window at least 518 px tall.
        if (look != null && look.texture() != null && py + 74 <= byy) {
            int px = x + SIDE_W / 2 - 24;
            g.fill(px - 8, py - 8, px + 56, py + 56, 0xFF101010);
            PlayerFaceRenderer.draw(g, look.texture(), px, py, 48);
            String name = look.name();
            g.drawString(font, name, x + SIDE_W / 2 - font.width(name) / 2, py + 62, TEXT, false);
        }
        // Checks the same conditions as `submit` without setting a status, and only lights the
        // button when the form would pass.
        boolean ready = ready();
        boolean hover = inside(mouseX, mouseY, x + 14, byy, SIDE_W - 28, bh);
        g.fill(x + 14, byy, x + SIDE_W - 14, byy + bh, ready && hover ? 0xFF241304 : CARD_HOVER);
        g.fill(x + 14, byy, x + SIDE_W - 14, byy + 2, ready ? ORANGE : EDGE);
        String label = "НАЧАТЬ ИГРУ";
        g.drawString(font, label, x + SIDE_W / 2 - font.width(label) / 2, byy + 11, ready ? ORANGE : SUB, false);
        if (!status.isEmpty()) {
            g.drawString(font, status, x + 14, byy - 14, ORANGE, false);
        }
    }

    /**
     * Draws only the field background, the underline and the placeholder; the EditBox is drawn
     * later by the widget loop in `render`.
     */
    private void drawField(GuiGraphics g, int x, int y, EditBox box, String hint) {
        g.fill(x + 14, y, x + SIDE_W - 14, y + 26, 0xFF101010);
        g.fill(x + 14, y + 25, x + SIDE_W - 14, y + 26, box != null && box.isFocused() ? ORANGE : EDGE);
        // The placeholder shows only while the box is empty.
        if (box != null && box.getValue().isEmpty()) {
            g.drawString(font, hint, x + 18, y + 9, SUB, false);
        }
    }

    private void drawGenderButton(GuiGraphics g, int mouseX, int mouseY, int x, int y, int w, String label, int value) {
        boolean active = gender == value;
        boolean hover = inside(mouseX, mouseY, x, y, w, 34);
        g.fill(x, y, x + w, y + 34, active ? 0xFF241304 : hover ? CARD_HOVER : 0xFF121212);
        g.fill(x, y, x + w, y + 2, active ? ORANGE : EDGE);
        g.drawString(font, label, x + w / 2 - font.width(label) / 2, y + 13, active ? ORANGE : LABEL, false);
    }

    private void renderLooks(GuiGraphics g, int mouseX, int mouseY, int top) {
        int x0 = PAD + SIDE_W + GAP;
        g.drawString(font, "ВНЕШНОСТЬ", x0, top + 2, LABEL, false);
        List<Look> list = visible();
        int cols = cols();
        int y0 = top + 18;
        for (int i = 0; i < list.size(); i++) {
            Look look = list.get(i);
            // Cards fill row by row: index 3 with 2 columns lands at column 1, row 1.
            int x = x0 + (i % cols) * (LOOK_W + GAP);
            int y = y0 + (i / cols) * (LOOK_H + GAP);
            // Rows only move downward, so the first card that would cross the bottom margin ends
            // the loop; later looks are neither drawn nor clickable.
            if (y + LOOK_H > height - PAD) {
                break;
            }
            boolean active = look.key().equals(chosen);
            boolean hover = inside(mouseX, mouseY, x, y, LOOK_W, LOOK_H);
            g.fill(x, y, x + LOOK_W, y + LOOK_H, active ? CARD_HOVER : hover ? CARD_HOVER : CARD);
            g.fill(x, y, x + LOOK_W, y + 2, active ? ORANGE : EDGE);
            // The number is the card's position in the filtered list, not in the full list.
            String num = String.format("%02d", i + 1);
            g.drawString(font, num, x + LOOK_W - 8 - font.width(num), y + 8, GLYPH, false);
            g.pose().pushPose();
            g.pose().translate(x + 10, y + 18, 0);
            g.pose().scale(3.0f, 3.0f, 1.0f);
            // A large monogram of the name's first letter; `Math.min` keeps `substring` from
            // failing on an empty name.
            g.drawString(font, look.name().substring(0, Math.min(1, look.name().length())).toUpperCase(), 0, 0, GLYPH, false);
            g.pose().popPose();
            // Face from the look's skin texture.
            if (look.texture() != null) {
                PlayerFaceRenderer.draw(g, look.texture(), x + LOOK_W / 2 - 20, y + 26, 40);
            }
            g.drawString(font, look.name(), x + LOOK_W / 2 - font.width(look.name()) / 2, y + LOOK_H - 32,
                    active ? TEXT : LABEL, false);
            String pick = active ? "ВЫБРАНО" : "ВЫБРАТЬ";
            g.drawString(font, pick, x + LOOK_W / 2 - font.width(pick) / 2, y + LOOK_H - 18,
                    active ? ORANGE : SUB, false);
        }
    }

    /**
     * Finds the look whose key equals `chosen` in the full list, or null if there is none.
     */
    private Look current() {
        for (Look look : looks) {
            if (look.key().equals(chosen)) {
                return look;
            }
        }
        return null;
    }

    private boolean ready() {
        // `age` returns 0 for an empty box, so an empty age fails unless `minAge` is 0 or below.
        return !chosen.isEmpty() && age() >= minAge && age() <= maxAge && (!requireName || namedOk());
    }

    private boolean namedOk() {
        // Checks only length, at least 2 characters each, since the edit box filter already limits
        // which characters can be typed.
        return firstBox != null && lastBox != null
                && firstBox.getValue().length() >= 2 && lastBox.getValue().length() >= 2;
    }

    private int age() {
        if (ageBox == null || ageBox.getValue().isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(ageBox.getValue());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Both edges count as inside, so the hit area is w+1 by h+1 pixels.
     */
    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        return mx >= x && mx <= x + w && my >= y && my <= y + h;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Clicks are tested in the order gender, looks, nation, start, and then passed to the base
        // class. The geometry repeats the render methods and must be changed with them.
        int top = top();
        int h = height - top - PAD;
        // gender buttons
        int by = top + 28;
        int gw = (SIDE_W - 28 - 6) / 2;
        if (inside(mouseX, mouseY, PAD + 14, by, gw, 34)) {
            gender = 0;
            // Changing gender picks a new look, because the old choice may not be visible in the
            // filtered grid.
            pickFirst();
            return true;
        }
        if (inside(mouseX, mouseY, PAD + 14 + gw + 6, by, gw, 34)) {
            gender = 1;
            pickFirst();
            return true;
        }
        // looks
        List<Look> list = visible();
        int cols = cols();
        int x0 = PAD + SIDE_W + GAP;
        int y0 = top + 18;
        for (int i = 0; i < list.size(); i++) {
            int x = x0 + (i % cols) * (LOOK_W + GAP);
            int y = y0 + (i / cols) * (LOOK_H + GAP);
            if (y + LOOK_H > height - PAD) {
                break;
            }
            if (inside(mouseX, mouseY, x, y, LOOK_W, LOOK_H)) {
                chosen = list.get(i).key();
                return true;
            }
        }
        // nationality cycle
        if (!nations.isEmpty() && inside(mouseX, mouseY, PAD + 14, nationFieldY(), SIDE_W - 28, 26)) {
            // A right click (button 1) steps back and any other button steps forward, wrapping
            // around. With 3 nations, a right click at 0 gives (0−1+3)%3 = 2.
            nationIndex = button == 1 ? (nationIndex - 1 + nations.size()) % nations.size()
                    : (nationIndex + 1) % nations.size();
            return true;
        }
        // start game
        int bh = 30;
        int byy = top + h - bh - 14;
        if (inside(mouseX, mouseY, PAD + 14, byy, SIDE_W - 28, bh)) {
            submit();
            return true;
        }
        // Clicks outside the custom areas reach the base class, which is where the edit boxes get
        // focus.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        // Both Enter keys submit before the focused edit box sees the key.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            submit();
            return true;
        }
        return super.keyPressed(key, scan, modifiers);
    }

    /**
     * Checks run in order and only the first failure sets `status`. On success the nation's id,
     * not its shown name, is sent along with trimmed text. The screen stays open.
     */
    private void submit() {
        if (chosen.isEmpty()) {
            status = "Выберите внешность";
            return;
        }
        if (requireName && !namedOk()) {
            status = "Введите имя и фамилию";
            return;
        }
        if (age() < minAge || age() > maxAge) {
            status = "Возраст: от " + minAge + " до " + maxAge;
            return;
        }
        status = "Отправлено...";
        RpWorldNetwork.createPersona(gender, age(), chosen,
                firstBox == null ? "" : firstBox.getValue().trim(),
                lastBox == null ? "" : lastBox.getValue().trim(),
                nations.isEmpty() ? "" : nations.get(nationIndex)[0],
                bioBox == null ? "" : bioBox.getValue().trim());
    }

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape closes the screen only in edit mode.
        return edit;
    }

    @Override
    public boolean isPauseScreen() {
        // The screen does not pause the game.
        return false;
    }
}
