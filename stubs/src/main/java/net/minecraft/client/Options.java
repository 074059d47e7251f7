// Stand-in for Minecraft 1.21.1's Options: the key mappings, the few options the mod reads and the resource packs it applies.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.server.packs.repository.PackRepository;

import org.lwjgl.glfw.GLFW;

import standin.Host;

public class Options {
    public final KeyMapping keyInventory = vanilla("key.inventory", GLFW.GLFW_KEY_E);
    public final KeyMapping keyDrop = vanilla("key.drop", GLFW.GLFW_KEY_Q);
    public final KeyMapping keyChat = vanilla("key.chat", GLFW.GLFW_KEY_T);
    public final KeyMapping keyPlayerList = vanilla("key.playerlist", GLFW.GLFW_KEY_TAB);
    /** The vanilla mappings, then other mods' (the backpack and gun mods register theirs unbound). */
    public KeyMapping[] keyMappings = {keyInventory, keyDrop, keyChat, keyPlayerList,
            vanilla("key.snatched.bb", -1), vanilla("key.pointblack.reload", -1),
            vanilla("key.pointblack.firemode", -1), vanilla("key.pointblack.scope_switch", -1)};
    public boolean hideGui;
    private final OptionInstance<Boolean> operatorItemsTab = new OptionInstance<>(false);

    private static KeyMapping vanilla(String name, int key) {
        return new KeyMapping(name, InputConstants.Type.KEYSYM, key, "key.categories.misc");
    }

    public OptionInstance<Boolean> operatorItemsTab() {
        return operatorItemsTab;
    }

    public void save() {
        Host.log("options saved");
    }

    /** Takes the repository's selected packs as the resource packs, then saves the options. */
    public void updateResourcePacks(PackRepository repository) {
        Host.log("options resource packs applied");
        save();
    }
}
