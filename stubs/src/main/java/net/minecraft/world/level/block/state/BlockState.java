// Stand-in for Minecraft 1.21.1's BlockState: a named block that is either a full solid cube or not.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public final class BlockState {
    private final String id;
    private final boolean solid;

    public BlockState(String id, boolean solid) {
        this.id = id;
        this.solid = solid;
    }

    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        return solid;
    }

    @Override
    public String toString() {
        return id;
    }
}
