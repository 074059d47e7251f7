// Stand-in for Minecraft 1.21.1's OptionsScreen: the options menu, shown by its title; ESC goes back.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.Options;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsScreen extends OptionsSubScreen {
    public OptionsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.literal("Options"));
    }
}
