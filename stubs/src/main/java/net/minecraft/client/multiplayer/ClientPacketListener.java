// Stand-in for Minecraft 1.21.1's ClientPacketListener: the player list the game fills; commands sent are logged.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.world.flag.FeatureFlagSet;
import standin.Host;

public class ClientPacketListener {
    private final List<PlayerInfo> players = new ArrayList<>();
    private final FeatureFlagSet features = FeatureFlagSet.of("minecraft:vanilla");

    /** The live list: the stand-in game adds and removes entries here. */
    public Collection<PlayerInfo> getOnlinePlayers() {
        return players;
    }

    /** The entry whose profile name is exactly name, or null. */
    public PlayerInfo getPlayerInfo(String name) {
        for (PlayerInfo info : players) {
            if (info.getProfile().getName().equals(name)) return info;
        }
        return null;
    }

    public FeatureFlagSet enabledFeatures() {
        return features;
    }

    public void sendCommand(String command) {
        Host.log("command /" + command);
    }
}
