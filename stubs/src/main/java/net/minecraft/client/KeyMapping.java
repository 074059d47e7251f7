// Stand-in for Minecraft 1.21.1's KeyMapping: a named binding that counts clicks and knows whether it is held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<InputConstants.Key, KeyMapping> MAP = new HashMap<>();

    private final String name;
    private InputConstants.Key key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int code, String category) {
        this.name = name;
        this.key = type.getOrCreate(code);
        ALL.add(this);
        if (!isUnbound()) MAP.put(key, this);
    }

    /** A key event from the window: the mapping bound to that key is pressed or released. */
    public static void set(InputConstants.Key key, boolean held) {
        KeyMapping km = MAP.get(key);
        if (km == null) return;
        // Counts a click on each press too; the game's set only updates the held state.
        if (held && !km.down) km.clickCount++;
        km.down = held;
    }

    public static void resetMapping() {
        MAP.clear();
        for (KeyMapping km : ALL) {
            if (!km.isUnbound()) MAP.put(km.key, km);
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean isDown() {
        return down;
    }

    public InputConstants.Key getKey() {
        return key;
    }

    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public boolean isUnbound() {
        return key == InputConstants.UNKNOWN;
    }

    /**
     * Scancode is ignored: unlike the game, scancode bindings never match an unknown keysym.
     */
    public boolean matches(int keysym, int scancode) {
        return key.getType() == InputConstants.Type.KEYSYM && key.getValue() == keysym && keysym != -1;
    }

    public String getName() {
        return name;
    }
}
