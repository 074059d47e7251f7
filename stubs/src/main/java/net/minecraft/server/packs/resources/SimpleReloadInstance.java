// Stand-in for Minecraft 1.21.1's SimpleReloadInstance, reduced to a progress the stand-in game sets by hand.
package net.minecraft.server.packs.resources;

public class SimpleReloadInstance implements ReloadInstance {
    private float progress;

    @Override
    public float getActualProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
