// Stand-in for Minecraft 1.21.1's AbstractTexture: the base of registered textures (no GPU id).
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
