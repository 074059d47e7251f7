// Stand-in for Minecraft 1.21.1's ClientLevel: a flat world, stone below the ground height and air above.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class ClientLevel extends Level {
    public static final BlockState AIR = new BlockState("minecraft:air", false);
    public static final BlockState STONE = new BlockState("minecraft:stone", true);

    /** The first air block above the ground; blocks below it are stone. */
    private int groundHeight = 64;

    public int getHeight(Heightmap.Types type, int x, int z) {
        return groundHeight;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return pos.getY() < groundHeight ? STONE : AIR;
    }

    /** Advances the game time by one tick. */
    public void tick() {
        setGameTime(getGameTime() + 1);
    }
}
