// Stand-in for Minecraft 1.21.1's PackSelectionScreen: shown by its title; closing hands the repository back.
package net.minecraft.client.gui.screens.packs;

import java.nio.file.Path;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.repository.PackRepository;

public class PackSelectionScreen extends Screen {
    private final PackRepository repository;
    private final Consumer<PackRepository> output;
    private final Path packDir;

    public PackSelectionScreen(PackRepository repository, Consumer<PackRepository> output, Path packDir, Component title) {
        super(title);
        this.repository = repository;
        this.output = output;
        this.packDir = packDir;
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(font, title, width / 2, 8, 0xFFFFFFFF);
        g.drawCenteredString(font, String.valueOf(packDir), width / 2, 20, 0xFF808080);
        super.render(g, mouseX, mouseY, partialTick);
    }

    @Override
    public void onClose() {
        // Hands the repository back unchanged, since no pack lists are offered here; Minecraft
        // first commits the selection made on the screen.
        output.accept(repository);
    }
}
