// Stand-in for Minecraft 1.21.1's CreativeModeInventoryScreen: the creative inventory, shown by its title.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;

public class CreativeModeInventoryScreen extends Screen {
    /**
     * Player, features and the operator tab are ignored; no tabs or items are shown.
     */
    public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean operatorTab) {
        super(Component.literal("Creative Inventory"));
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(font, title, width / 2, 20, 0xFFFFFFFF);
        super.render(g, mouseX, mouseY, partialTick);
    }
}
