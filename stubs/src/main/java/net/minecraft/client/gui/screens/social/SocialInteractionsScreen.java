// Stand-in for Minecraft 1.21.1's SocialInteractionsScreen: shown by its title; ESC goes back.
package net.minecraft.client.gui.screens.social;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SocialInteractionsScreen extends Screen {
    private final Screen lastScreen;

    public SocialInteractionsScreen(Screen lastScreen) {
        super(Component.literal("Social Interactions"));
        this.lastScreen = lastScreen;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Shows only the title; Minecraft lists the players under tabs for all, hidden and
        // blocked.
        g.drawCenteredString(font, title, width / 2, 20, 0xFFFFFFFF);
        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        minecraft.setScreen(lastScreen);
    }
}
