// Stand-in for Minecraft 1.21.1's FormattedText: any text that can give its plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
