// Stand-in for Minecraft 1.21.1's MutableComponent: holds one literal string.
package net.minecraft.network.chat;

public class MutableComponent implements Component {
    private final String text;

    MutableComponent(String text) {
        this.text = text == null ? "" : text;
    }

    @Override
    public String getString() {
        return text;
    }

    /**
     * Compares only the text; Minecraft's also compares style and siblings.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent other && other.text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }

    @Override
    public String toString() {
        return text;
    }
}
