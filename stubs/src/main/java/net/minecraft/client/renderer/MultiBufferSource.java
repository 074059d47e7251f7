// Stand-in for Minecraft 1.21.1's MultiBufferSource: only a parameter type of the minimap's icon drawing; no members are used.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
