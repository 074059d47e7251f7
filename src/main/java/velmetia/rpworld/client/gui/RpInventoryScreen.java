/*
 * Draws a three-column inventory screen with nearby ground drops and the backpack on the left, the
 * player's armour, offhand, model, health and food bars and clothing row in the centre, and the
 * main inventory, key row and hotbar on the right. Vanilla items come from the player's open
 * container menu, and clicks on them go back through the game mode as ordinary inventory clicks.
 * Ground, backpack, clothing and key data are read from lists in ClientData, and clicks on them
 * become RpWorldNetwork requests. Hit-testing recomputes the same geometry the draw methods use,
 * so any layout change must be made in both places.
 */
package velmetia.rpworld.client.gui;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.network.BackpackPayload;
import velmetia.rpworld.network.EquipPayload;
import velmetia.rpworld.network.GroundPayload;
import velmetia.rpworld.network.KeysPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class RpInventoryScreen extends Screen {
    /**
     * Colours are ARGB. Only BG has an alpha below FF, so the world behind the screen stays
     * faintly visible.
     */
    private static final int BG = 0xE60B0B0B;
    private static final int PANEL = 0xFF141414;
    private static final int CELL = 0xFF1C1C1C;
    private static final int CELL_HOVER = 0xFF2A2A2A;
    private static final int EDGE = 0xFF242424;
    private static final int ORANGE = 0xFFFF7A1A;
    private static final int TEXT = 0xFFF2F2F2;
    private static final int LABEL = 0xFF9A9A9A;
    private static final int SUB = 0xFF6E6E6E;
    private static final int RED = 0xFFE05A4A;
    private static final int GOLD = 0xFFE0B44A;

    /**
     * Each cell is 26 px with a 3 px gap, so cells repeat every 29 px. A six-cell row spans 171
     * px, or 195 px with the 12 px padding on each side.
     */
    private static final int CELL_SIZE = 26;
    private static final int GAP = 3;
    private static final int COLS = 6;
    private static final int GROUND_ROWS = 4;

    /**
     * The minimum number of key cells drawn. The key row grows past five when more keys are known.
     */
    private static final int KEY_SLOTS = 5;

    /**
     * Indices into the player's inventory menu slot list: 5–8 are armour, 9–35 the main grid,
     * 36–44 the hotbar and 45 the offhand.
     */
    private static final int ARMOR_FIRST = 5;
    private static final int OFFHAND = 45;
    private static final int INV_FIRST = 9;
    private static final int HOTBAR_FIRST = 36;

    /**
     * Cached on every render because keyPressed gets no cursor coordinates but needs to know which
     * slot is hovered.
     */
    private int lastMouseX;
    private int lastMouseY;

    public RpInventoryScreen() {
        super(Component.literal("Инвентарь"));
    }

    @Override
    protected void init() {
        // In creative mode the vanilla creative screen replaces this one, and the return skips the
        // data requests below.
        Minecraft mc = Minecraft.getInstance();
        if (mc.player != null && mc.player.isCreative()) {
            mc.setScreen(new CreativeModeInventoryScreen(mc.player, mc.player.connection.enabledFeatures(),
                mc.options.operatorItemsTab().get()));
            return;
        }
        // On open, this asks the server for clothing with -1, an index no clothing cell produces,
        // and for a fresh key list, so ClientData is filled before the player interacts.
        RpWorldNetwork.equipSlot(-1);
        RpWorldNetwork.keysRefresh();
    }

    private int columnW() { return CELL_SIZE * COLS + GAP * (COLS - 1) + 24; }

    /**
     * Centres the two 195 px side columns, the 220 px centre column and two 12 px gutters. With a
     * width of 854 the total is 634, so leftX is 110, centerX is 317 and rightX is 549.
     */
    private int leftX() { return (width - (columnW() * 2 + 220 + 24)) / 2; }
    private int centerX() { return leftX() + columnW() + 12; }
    private int rightX() { return centerX() + 220 + 12; }
    /**
     * Keeps the top at least 20 px down. With a height of 480, topY is 70, and panels are then 340
     * px tall.
     */
    private int topY() { return Math.max(20, height / 2 - 170); }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        lastMouseX = mouseX;
        lastMouseY = mouseY;
        g.fill(0, 0, width, height, BG);
        drawGround(g, mouseX, mouseY);
        drawCharacter(g, mouseX, mouseY);
        drawInventory(g, mouseX, mouseY);

        // The carried stack is drawn after all panels so it sits on top, and the tooltip is drawn
        // last so it covers even the carried stack.
        ItemStack carried = minecraft.player.containerMenu.getCarried();
        if (!carried.isEmpty()) {
            g.renderItem(carried, mouseX - 8, mouseY - 8);
            g.renderItemDecorations(font, carried, mouseX - 8, mouseY - 8);
        }
        drawTooltip(g, mouseX, mouseY);
    }

    private void drawGround(GuiGraphics g, int mouseX, int mouseY) {
        int x = leftX();
        int y = topY();
        int h = height - topY() * 2;
        g.fill(x, y, x + columnW(), y + h, PANEL);
        g.drawString(font, "ОКРУЖЕНИЕ", x + 12, y + 10, LABEL, false);

        List<GroundPayload.Drop> drops = ClientData.ground;
        // At most 24 drops are shown (four rows of six). Extra drops are neither drawn nor
        // clickable, because groundUnder uses the same cap.
        for (int i = 0; i < drops.size() && i < GROUND_ROWS * COLS; i++) {
            int cx = x + 12 + (i % COLS) * (CELL_SIZE + GAP);
            int cy = y + 28 + (i / COLS) * (CELL_SIZE + GAP);
            boolean hover = inside(mouseX, mouseY, cx, cy);
            g.fill(cx, cy, cx + CELL_SIZE, cy + CELL_SIZE, hover ? CELL_HOVER : CELL);
            ItemStack stack = stackOf(drops.get(i));
            g.renderItem(stack, cx + 5, cy + 5);
            g.renderItemDecorations(font, stack, cx + 5, cy + 5);
        }
        if (drops.isEmpty()) {
            g.drawString(font, "рядом ничего нет", x + 12, y + 30, SUB, false);
        }

        int backY = backpackTop();
        g.drawString(font, "РЮКЗАК", x + 12, backY - 16, LABEL, false);
        // Without a worn backpack only a hint is printed. backpackUnder makes the same check, so
        // no hidden cell can be clicked.
        if (!ClientData.backpackWorn) {
            g.drawString(font, "не надет", x + 12 + font.width("РЮКЗАК ") + 4, backY - 16, SUB, false);
            return;
        }
        List<BackpackPayload.Cell> cells = ClientData.backpack;
        for (int i = 0; i < cells.size(); i++) {
            int cx = x + 12 + (i % COLS) * (CELL_SIZE + GAP);
            int cy = backY + (i / COLS) * (CELL_SIZE + GAP);
            boolean hover = inside(mouseX, mouseY, cx, cy);
            g.fill(cx, cy, cx + CELL_SIZE, cy + CELL_SIZE, hover ? CELL_HOVER : CELL);
            // An empty id marks a free backpack cell, which is drawn as a bare cell.
            if (!cells.get(i).item().isEmpty()) {
                ItemStack stack = byId(cells.get(i).item(), cells.get(i).count());
                g.renderItem(stack, cx + 5, cy + 5);
                g.renderItemDecorations(font, stack, cx + 5, cy + 5);
            }
        }
    }

    private int backpackTop() {
        // Starts 170 px below the top: 28 px header, four ground rows of 29 px and 26 px of space
        // for the label printed 16 px above.
        return topY() + 28 + GROUND_ROWS * (CELL_SIZE + GAP) + 26;
    }

    private void drawCharacter(GuiGraphics g, int mouseX, int mouseY) {
        int x = centerX();
        int y = topY();
        int w = 220;
        int h = height - topY() * 2;
        g.fill(x, y, x + w, y + h, PANEL);

        String name = minecraft.player.getGameProfile().getName();
        g.drawString(font, name, x + (w - font.width(name)) / 2, y + 10, TEXT, false);

        // The four armour cells are stacked down the left edge and map to slots 5–8, top to
        // bottom. slotUnder repeats these positions exactly.
        for (int i = 0; i < 4; i++) {
            int cx = x + 12;
            int cy = y + 34 + i * (CELL_SIZE + GAP);
            slot(g, mouseX, mouseY, cx, cy, ARMOR_FIRST + i);
        }
        slot(g, mouseX, mouseY, x + w - 12 - CELL_SIZE, y + 34, OFFHAND);

        int px = x + w / 2;
        // Sets the model's bottom at 140 px below the top. The model is drawn in a 60×80 box above
        // that point and turns to follow the cursor.
        int py = y + 34 + 4 * (CELL_SIZE + GAP) - 10;
        InventoryScreen.renderEntityInInventoryFollowsMouse(g, px - 30, py - 80, px + 30, py, 30,
            0.0625F, mouseX, mouseY, minecraft.player);

        int barY = py + 12;
        // Health is shown as a fraction of max health. Food is divided by 20, the vanilla maximum
        // food level; bar clamps either ratio to 0–1.
        bar(g, x + 12, barY, w - 24, minecraft.player.getHealth() / minecraft.player.getMaxHealth(), RED,
            "Здоровье", (int) minecraft.player.getHealth());
        bar(g, x + 12, barY + 18, w - 24, minecraft.player.getFoodData().getFoodLevel() / 20f, GOLD,
            "Сытость", minecraft.player.getFoodData().getFoodLevel());

        int eqY = barY + 40;
        g.drawString(font, "ОДЕЖДА", x + 12, eqY, LABEL, false);
        List<EquipPayload.Worn> worn = ClientData.equipment;
        for (int i = 0; i < worn.size(); i++) {
            // Clothing cells run in a single row with no wrap, 204 px below the top. equipRowY
            // derives the same offset for hit-testing.
            int cx = x + 12 + i * (CELL_SIZE + GAP);
            int cy = eqY + 12;
            boolean hover = inside(mouseX, mouseY, cx, cy);
            g.fill(cx, cy, cx + CELL_SIZE, cy + CELL_SIZE, hover ? CELL_HOVER : CELL);
            EquipPayload.Worn slot = worn.get(i);
            if (!slot.item().isEmpty()) {
                ItemStack stack = byId(slot.item(), slot.count());
                g.renderItem(stack, cx + 5, cy + 5);
            }
        }
    }

    /**
     * Returns the index of the hovered backpack cell, or null when no backpack is worn or no cell
     * is hit. The position formula must match drawGround.
     */
    private Integer backpackUnder(int mouseX, int mouseY) {
        if (!ClientData.backpackWorn) return null;
        int x = leftX();
        int backY = backpackTop();
        for (int i = 0; i < ClientData.backpack.size(); i++) {
            if (inside(mouseX, mouseY, x + 12 + (i % COLS) * (CELL_SIZE + GAP),
                backY + (i / COLS) * (CELL_SIZE + GAP))) {
                return i;
            }
        }
        return null;
    }

    private Integer equipUnder(int mouseX, int mouseY) {
        int x = centerX();
        int rowY = equipRowY();
        for (int i = 0; i < ClientData.equipment.size(); i++) {
            if (inside(mouseX, mouseY, x + 12 + i * (CELL_SIZE + GAP), rowY)) return i;
        }
        return null;
    }

    /**
     * Rebuilds drawCharacter's offsets: model bottom at 140, bars 12 below, clothing label 40
     * below that, cells 12 further down, 204 px in total.
     */
    private int equipRowY() {
        int y = topY();
        int py = y + 34 + 4 * (CELL_SIZE + GAP) - 10;
        return py + 12 + 40 + 12;
    }

    /**
     * A malformed id that tryParse rejects falls back to stone. Counts of zero or below are raised
     * to one so the icon still renders.
     */
    private static ItemStack byId(String id, int count) {
        ResourceLocation key = ResourceLocation.tryParse(id);
        ItemStack stack = new ItemStack(key == null ? Items.STONE : BuiltInRegistries.ITEM.get(key));
        stack.setCount(Math.max(1, count));
        return stack;
    }

    private void drawInventory(GuiGraphics g, int mouseX, int mouseY) {
        int x = rightX();
        int y = topY();
        int h = height - topY() * 2;
        g.fill(x, y, x + columnW(), y + h, PANEL);
        g.drawString(font, "ИНВЕНТАРЬ", x + 12, y + 10, LABEL, false);

        // 27 main-grid slots laid out six per row take five rows, with three cells in the last.
        // keysY leaves room for all five.
        for (int i = 0; i < 27; i++) {
            int cx = x + 12 + (i % COLS) * (CELL_SIZE + GAP);
            int cy = y + 28 + (i / COLS) * (CELL_SIZE + GAP);
            slot(g, mouseX, mouseY, cx, cy, INV_FIRST + i);
        }

        drawKeys(g, mouseX, mouseY);

        int hotY = hotbarY();
        g.drawString(font, "ПОЯС", x + 12, hotY - 12, LABEL, false);
        for (int i = 0; i < 9; i++) {
            // The nine hotbar slots wrap after six, making two rows.
            int cx = x + 12 + (i % COLS) * (CELL_SIZE + GAP);
            int cy = hotY + (i / COLS) * (CELL_SIZE + GAP);
            slot(g, mouseX, mouseY, cx, cy, HOTBAR_FIRST + i);
        }
    }

    private void drawKeys(GuiGraphics g, int mouseX, int mouseY) {
        int x = rightX();
        int y = keysY();
        g.drawString(font, "КЛЮЧИ", x + 12, y - 12, LABEL, false);
        List<KeysPayload.Key> keys = ClientData.keys;
        // Draws at least five cells even when fewer keys are known. Cells past the list size are
        // drawn as empty placeholders.
        int count = Math.max(KEY_SLOTS, keys.size());
        for (int i = 0; i < count; i++) {
            int cx = x + 12 + i * (CELL_SIZE + GAP);
            boolean hover = inside(mouseX, mouseY, cx, y);
            g.fill(cx, y, cx + CELL_SIZE, y + CELL_SIZE, hover ? CELL_HOVER : CELL);
            KeysPayload.Key key = i < keys.size() ? keys.get(i) : null;
            if (key == null || key.isEmpty()) {
                g.fill(cx, y, cx + CELL_SIZE, y + 1, EDGE);
                continue;
            }
            // The top edge is orange for the player's own car and grey for a copied key. A red
            // strip along the bottom marks a locked car.
            g.fill(cx, y, cx + CELL_SIZE, y + 1, key.own() ? ORANGE : EDGE);
            if (key.locked()) g.fill(cx, y + CELL_SIZE - 2, cx + CELL_SIZE, y + CELL_SIZE, RED);
            g.renderItem(new ItemStack(Items.TRIPWIRE_HOOK), cx + 5, iconY(y));
            // The key whose plate matches ClientData.keyPlate, ignoring case, gets an orange
            // outline. An empty keyPlate highlights nothing.
            if (!ClientData.keyPlate.isEmpty() && ClientData.keyPlate.equalsIgnoreCase(key.plate())) {
                outline(g, cx, y, CELL_SIZE, ORANGE);
            }
        }
        if (keys.isEmpty()) {
            // The hint is placed just past the last drawn cell, so it shifts right if the cell
            // count changes.
            g.drawString(font, "ключей нет", x + 12 + count * (CELL_SIZE + GAP) + 6, y + 9, SUB, false);
        }
    }

    private static int iconY(int y) {
        return y + 5;
    }

    private static void outline(GuiGraphics g, int x, int y, int size, int color) {
        g.fill(x, y, x + size, y + 1, color);
        g.fill(x, y + size - 1, x + size, y + size, color);
        g.fill(x, y, x + 1, y + size, color);
        g.fill(x + size - 1, y, x + size, y + size, color);
    }

    private int keysY() {
        // Places keys 12 px below the five rows of the main grid, 185 px below the top. The 12 px
        // also leaves room for the label drawn above.
        return topY() + 28 + 5 * (CELL_SIZE + GAP) + 12;
    }

    private int hotbarY() {
        // The hotbar starts 48 px below the keys: the 26 px cell plus 22 px for the gap and the
        // label.
        return keysY() + CELL_SIZE + 22;
    }

    /**
     * Draws one vanilla slot by menu index. stackAt returns an empty stack for out-of-range
     * indices, so only the cell background appears.
     */
    private void slot(GuiGraphics g, int mouseX, int mouseY, int x, int y, int index) {
        boolean hover = inside(mouseX, mouseY, x, y);
        g.fill(x, y, x + CELL_SIZE, y + CELL_SIZE, hover ? CELL_HOVER : CELL);
        g.fill(x, y, x + CELL_SIZE, y + 1, EDGE);
        ItemStack stack = stackAt(index);
        if (!stack.isEmpty()) {
            g.renderItem(stack, x + 5, y + 5);
            g.renderItemDecorations(font, stack, x + 5, y + 5);
        }
    }

    private void bar(GuiGraphics g, int x, int y, int w, float ratio, int color, String label, int value) {
        g.fill(x, y, x + w, y + 10, CELL);
        // The ratio is clamped to 0–1 so the fill never leaves the bar. For example, 15 health out
        // of 20 fills 75% of the width.
        g.fill(x, y, x + (int) (w * Math.max(0, Math.min(1, ratio))), y + 10, color);
        g.drawString(font, label, x + 4, y + 1, TEXT, false);
        String v = String.valueOf(value);
        g.drawString(font, v, x + w - 4 - font.width(v), y + 1, TEXT, false);
    }

    private void drawTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // Checks the hovered area in the same order as mouseClicked: vanilla slot, ground drop,
        // then key cell. Clothing and backpack cells get no tooltip.
        Integer index = slotUnder(mouseX, mouseY);
        if (index != null) {
            ItemStack stack = stackAt(index);
            if (!stack.isEmpty()) g.renderTooltip(font, stack, mouseX, mouseY);
            return;
        }
        GroundPayload.Drop drop = groundUnder(mouseX, mouseY);
        if (drop != null) {
            g.renderTooltip(font, java.util.List.of(
                Component.literal(drop.name() + (drop.count() > 1 ? " ×" + drop.count() : "")).getVisualOrderText(),
                Component.literal("§7нажмите, чтобы поднять").getVisualOrderText()), mouseX, mouseY);
            return;
        }
        Integer key = keyUnder(mouseX, mouseY);
        if (key != null) {
            // Placeholder cells past the end of the key list count as empty.
            KeysPayload.Key entry = key < ClientData.keys.size() ? ClientData.keys.get(key) : null;
            if (entry == null || entry.isEmpty()) {
                g.renderTooltip(font, java.util.List.of(
                    Component.literal("Пустой слот").getVisualOrderText(),
                    Component.literal("§7ключ выдают вместе с госномером").getVisualOrderText()), mouseX, mouseY);
                return;
            }
            g.renderTooltip(font,
                java.util.List.of(
                    Component.literal("§6" + entry.plate() + (entry.registered() ? "" : " §c(не на учёте)"))
                        .getVisualOrderText(),
                    Component.literal("§f" + entry.model()).getVisualOrderText(),
                    Component.literal(entry.own() ? "§7ваша машина" : "§7дубликат чужого ключа").getVisualOrderText(),
                    Component.literal(entry.registered()
                        ? entry.locked() ? "§cзаперта" : "§aоткрыта"
                        : "§cоформите в ГИБДД — иначе штрафы").getVisualOrderText(),
                    Component.literal("§7ЛКМ — зажигание · ПКМ — дубликат тому, кто рядом")
                        .getVisualOrderText(),
                    Component.literal("§8Shift+ПКМ — выбросить ключ, L — замок")
                        .getVisualOrderText()),
                mouseX, mouseY);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The first matching area handles the click. Shift turns a slot click into a quick move,
        // and button 0 or 1 is passed through as the left or right click.
        Integer index = slotUnder((int) mouseX, (int) mouseY);
        if (index != null) {
            click(index, button, hasShiftDown() ? ClickType.QUICK_MOVE : ClickType.PICKUP);
            return true;
        }
        GroundPayload.Drop drop = groundUnder((int) mouseX, (int) mouseY);
        if (drop != null) {
            RpWorldNetwork.pickUp(drop.entityId());
            return true;
        }
        Integer equip = equipUnder((int) mouseX, (int) mouseY);
        if (equip != null) {
            RpWorldNetwork.equipSlot(equip);
            return true;
        }
        Integer cell = backpackUnder((int) mouseX, (int) mouseY);
        if (cell != null) {
            RpWorldNetwork.backpackSlot(cell);
            return true;
        }
        Integer key = keyUnder((int) mouseX, (int) mouseY);
        if (key != null) {
            // Empty key cells still consume the click but send nothing. Shift plus right click
            // drops the key, a plain right click copies it, and any other button triggers the
            // ignition.
            KeysPayload.Key entry = key < ClientData.keys.size() ? ClientData.keys.get(key) : null;
            if (entry != null && !entry.isEmpty()) {
                if (button == 1 && hasShiftDown()) RpWorldNetwork.keyDrop(key);
                else if (button == 1) RpWorldNetwork.keyCopy(key);
                else RpWorldNetwork.ignition();
            }
            return true;
        }
        // A click on empty space while holding a stack sends slot -999, the vanilla
        // outside-the-window index, which drops the carried items.
        if (minecraft != null && minecraft.player != null
            && !minecraft.player.containerMenu.getCarried().isEmpty()) {
            click(-999, button, ClickType.PICKUP);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean keyPressed(int key, int scan, int modifiers) {
        Minecraft mc = Minecraft.getInstance();
        // The drop key only acts on a carried stack or a hovered non-empty slot. Otherwise it
        // falls through to the default key handling.
        if (mc.options != null && mc.options.keyDrop.matches(key, scan)) {
            ItemStack carried = mc.player == null ? ItemStack.EMPTY : mc.player.containerMenu.getCarried();
            if (!carried.isEmpty()) {
                // Outside the window, button 1 drops a single carried item and button 0 the whole
                // stack. Shift or Ctrl chooses the whole stack.
                click(-999, !hasShiftDown() && !hasControlDown() ? 1 : 0, ClickType.PICKUP);
                return true;
            }
            Integer index = slotUnder(lastMouseX, lastMouseY);
            if (index != null && !stackAt(index).isEmpty()) {
                // For THROW the buttons are reversed: 0 throws one item and 1 the whole stack. The
                // modifiers again select the whole stack.
                click(index, !hasShiftDown() && !hasControlDown() ? 0 : 1, ClickType.THROW);
                return true;
            }
        }
        return super.keyPressed(key, scan, modifiers);
    }

    private void click(int slotIndex, int button, ClickType type) {
        Minecraft mc = Minecraft.getInstance();
        // Does nothing without a game mode or player, so clicks before the world has loaded are
        // ignored.
        if (mc.gameMode == null || mc.player == null) return;
        mc.gameMode.handleInventoryMouseClick(mc.player.containerMenu.containerId, slotIndex, button, type, mc.player);
    }

    private ItemStack stackAt(int index) {
        List<Slot> slots = minecraft.player.containerMenu.slots;
        return index >= 0 && index < slots.size() ? slots.get(index).getItem() : ItemStack.EMPTY;
    }

    private static ItemStack stackOf(GroundPayload.Drop drop) {
        ResourceLocation id = ResourceLocation.tryParse(drop.item());
        Item item = id == null ? Items.STONE : BuiltInRegistries.ITEM.get(id);
        ItemStack stack = new ItemStack(item);
        stack.setCount(Math.max(1, drop.count()));
        return stack;
    }

    private boolean inside(int mouseX, int mouseY, int x, int y) {
        // The bounds include the far edge, so each hit area is 27 px square. The 3 px gap still
        // keeps neighbouring cells from overlapping.
        return mouseX >= x && mouseX <= x + CELL_SIZE && mouseY >= y && mouseY <= y + CELL_SIZE;
    }

    /**
     * Returns a menu slot index for armour, offhand, main grid or hotbar, or null. The coordinates
     * must match drawCharacter and drawInventory.
     */
    private Integer slotUnder(int mouseX, int mouseY) {
        int cx = centerX();
        int cy = topY();
        for (int i = 0; i < 4; i++) {
            if (inside(mouseX, mouseY, cx + 12, cy + 34 + i * (CELL_SIZE + GAP))) return ARMOR_FIRST + i;
        }
        if (inside(mouseX, mouseY, cx + 220 - 12 - CELL_SIZE, cy + 34)) return OFFHAND;

        int x = rightX();
        int y = topY();
        for (int i = 0; i < 27; i++) {
            if (inside(mouseX, mouseY, x + 12 + (i % COLS) * (CELL_SIZE + GAP),
                y + 28 + (i / COLS) * (CELL_SIZE + GAP))) {
                return INV_FIRST + i;
            }
        }
        int hotY = hotbarY();
        for (int i = 0; i < 9; i++) {
            if (inside(mouseX, mouseY, x + 12 + (i % COLS) * (CELL_SIZE + GAP),
                hotY + (i / COLS) * (CELL_SIZE + GAP))) {
                return HOTBAR_FIRST + i;
            }
        }
        return null;
    }

    private Integer keyUnder(int mouseX, int mouseY) {
        int x = rightX();
        int y = keysY();
        // Uses the same cell count as drawKeys, so placeholder cells are hoverable too and their
        // tooltip reads as an empty slot.
        int count = Math.max(KEY_SLOTS, ClientData.keys.size());
        for (int i = 0; i < count; i++) {
            if (inside(mouseX, mouseY, x + 12 + i * (CELL_SIZE + GAP), y)) return i;
        }
        return null;
    }

    private GroundPayload.Drop groundUnder(int mouseX, int mouseY) {
        int x = leftX();
        int y = topY();
        List<GroundPayload.Drop> drops = ClientData.ground;
        for (int i = 0; i < drops.size() && i < GROUND_ROWS * COLS; i++) {
            if (inside(mouseX, mouseY, x + 12 + (i % COLS) * (CELL_SIZE + GAP),
                y + 28 + (i / COLS) * (CELL_SIZE + GAP))) {
                return drops.get(i);
            }
        }
        return null;
    }

    @Override
    public void onClose() {
        // Closes the player's open container menu before the screen itself is dismissed.
        if (minecraft != null && minecraft.player != null) minecraft.player.closeContainer();
        super.onClose();
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false means opening this screen never pauses the game.
        return false;
    }
}
