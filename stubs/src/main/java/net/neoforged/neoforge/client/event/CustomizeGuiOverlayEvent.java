// Stand-in for NeoForge's CustomizeGuiOverlayEvent: the F3 debug text's right column, open to listeners.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

public abstract class CustomizeGuiOverlayEvent extends Event {
    public static class DebugText extends CustomizeGuiOverlayEvent {
        private final List<String> right = new ArrayList<>();

        public List<String> getRight() {
            return right;
        }
    }
}
