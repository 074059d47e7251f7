// Stand-in for NeoForge's RegisterKeyMappingsEvent: registered mappings join the game's options.
package net.neoforged.neoforge.client.event;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping mapping) {
        KeyMapping[] all = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
        all[all.length - 1] = mapping;
        options.keyMappings = all;
    }
}
