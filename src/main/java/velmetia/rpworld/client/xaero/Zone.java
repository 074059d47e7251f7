package velmetia.rpworld.client.xaero;

/** A city zone on inclusive block bounds, with the colour its kind and owner give it. */
public record Zone(String kind, String name, String owner, int minX, int minZ, int maxX, int maxZ, int color) {

    public boolean contains(int x, int z) {
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }

    /** Whether the block rectangle x1..x2, z1..z2 (inclusive) shares a block with this zone. */
    public boolean intersects(int x1, int z1, int x2, int z2) {
        return x1 <= maxX && x2 >= minX && z1 <= maxZ && z2 >= minZ;
    }
}
