// Stand-in for Minecraft 1.21.1's Level: a world with a game-time counter.
package net.minecraft.world.level;

public abstract class Level implements BlockGetter {
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long gameTime) {
        this.gameTime = gameTime;
    }
}
