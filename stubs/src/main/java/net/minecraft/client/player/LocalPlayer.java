// Stand-in for Minecraft 1.21.1's LocalPlayer: the client player; messages, respawn and container close are logged.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import standin.Host;

/**
 * Health stays at 20 and messages, respawn and container close are only logged here, whereas
 * Minecraft's LocalPlayer shows messages and sends respawn and close packets.
 */
public class LocalPlayer extends Player {
    public final ClientPacketListener connection;
    private final FoodData foodData = new FoodData();
    private float health = 20f;
    private float maxHealth = 20f;
    private boolean creative;

    public LocalPlayer(GameProfile profile, ClientPacketListener connection) {
        super(profile);
        this.connection = connection;
    }

    public float getHealth() { return health; }

    public float getMaxHealth() { return maxHealth; }

    public FoodData getFoodData() { return foodData; }

    public boolean isCreative() { return creative; }

    public void setCreative(boolean creative) { this.creative = creative; }

    /** The skin from the player list, else the default skin for this player's UUID. */
    public PlayerSkin getSkin() {
        PlayerInfo info = connection == null ? null : connection.getPlayerInfo(getGameProfile().getName());
        return info != null ? info.getSkin() : DefaultPlayerSkin.get(getGameProfile().getId());
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        Host.log((actionBar ? "actionbar " : "chat ") + message.getString());
    }

    public void respawn() {
        Host.log("respawn");
    }

    public void closeContainer() {
        Host.log("container close " + containerMenu.containerId);
        containerMenu = inventoryMenu;
    }
}
