// Stand-in for Minecraft 1.21.1's Player: an entity with a game profile and its open container menu.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Player extends Entity {
    private final GameProfile gameProfile;
    /** The player's own inventory: menu id 0 with 46 slots, as in the survival inventory. */
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(0, 46);
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public Player(GameProfile gameProfile) {
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }
}
