// Stand-in for Minecraft 1.21.1's PackRepository, only handed to PackSelectionScreen and back.
package net.minecraft.server.packs.repository;

public class PackRepository {
}
