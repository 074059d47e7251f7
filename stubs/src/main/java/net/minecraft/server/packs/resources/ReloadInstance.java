// Stand-in for Minecraft 1.21.1's ReloadInstance: a resource reload's progress, 0..1.
package net.minecraft.server.packs.resources;

public interface ReloadInstance {
    float getActualProgress();
}
