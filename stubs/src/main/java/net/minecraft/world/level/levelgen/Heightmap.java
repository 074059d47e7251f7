// Stand-in for Minecraft 1.21.1's Heightmap: only the heightmap kind the mod asks for.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE
    }
}
