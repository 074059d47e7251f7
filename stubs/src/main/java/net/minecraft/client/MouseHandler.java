// Stand-in for Minecraft 1.21.1's MouseHandler: grabbing and releasing the mouse do nothing here.
package net.minecraft.client;

public class MouseHandler {
    public void grabMouse() {
    }

    public void releaseMouse() {
    }
}
