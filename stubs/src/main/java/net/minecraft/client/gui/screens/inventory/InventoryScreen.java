// Stand-in for Minecraft 1.21.1's InventoryScreen: the survival inventory, shown by its title and the player model.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class InventoryScreen extends Screen {
    private final Player player;

    public InventoryScreen(Player player) {
        super(Component.literal("Inventory"));
        this.player = player;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(font, title, width / 2, 20, 0xFFFFFFFF);
        renderEntityInInventoryFollowsMouse(g, width / 2 - 30, 40, width / 2 + 30, 120, 30, 0.0625F,
                mouseX, mouseY, player);
        super.render(g, mouseX, mouseY, partialTick);
    }

    /** Records the entity's box (the model itself is not drawn by the stand-in). */
    public static void renderEntityInInventoryFollowsMouse(GuiGraphics g, int x1, int y1, int x2, int y2, int scale,
                                                           float yOffset, float mouseX, float mouseY, Entity entity) {
        if (entity == null) return;
        g.draws.add("entity " + g.point(x1, y1) + " " + g.point(x2, y2));
    }
}
