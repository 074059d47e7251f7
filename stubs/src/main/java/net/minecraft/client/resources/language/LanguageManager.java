// Stand-in for Minecraft 1.21.1's LanguageManager, only handed to LanguageSelectScreen.
package net.minecraft.client.resources.language;

public class LanguageManager {
}
