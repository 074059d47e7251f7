// Stand-in for Minecraft 1.21.1's Component: plain text only (no styles, no translations).
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return new MutableComponent("");
    }

    default FormattedCharSequence getVisualOrderText() {
        return FormattedCharSequence.of(getString());
    }
}
