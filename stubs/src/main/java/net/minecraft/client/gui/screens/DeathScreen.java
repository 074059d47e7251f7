// Stand-in for Minecraft 1.21.1's DeathScreen: shows the title and the cause of death.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    private final Component causeOfDeath;

    public DeathScreen(Component causeOfDeath, boolean hardcore) {
        super(Component.literal(hardcore ? "Game Over!" : "You Died!"));
        this.causeOfDeath = causeOfDeath;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Unlike Minecraft, no buttons or score are drawn, only the title and the cause.
        g.drawCenteredString(font, title, width / 2, 30, 0xFFFFFFFF);
        if (causeOfDeath != null) g.drawCenteredString(font, causeOfDeath, width / 2, 85, 0xFFFFFFFF);
        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
