// Stand-in for the minimap mod's per-chunk highlighter: a 16x16 colour store the subclass fills.
package xaero.common.minimap.highlight;

public abstract class ChunkHighlighter extends AbstractHighlighter {
    /** Colour of block (x, z) of the chunk at index z * 16 + x. */
    protected final int[] resultStore = new int[256];

    protected ChunkHighlighter(boolean option) {
        super(option);
    }

    protected void setResult(int x, int z, int color) {
        resultStore[(z << 4) | x] = color;
    }
}
