// Stand-in for Minecraft 1.21.1's ResourceKey, only named as a type (a level's dimension here).
package net.minecraft.resources;

public final class ResourceKey<T> {
}
