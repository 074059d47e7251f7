package velmetia.rpworld.client;

import velmetia.rpworld.network.AuthPayload;
import velmetia.rpworld.network.RpWorldNetwork;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * Silent auth handshake: once after each join, sends the token the launcher passed as the JVM
 * property {@code rpworld.auth}. Without a token nothing is sent.
 */
public final class AuthClient {
    private static boolean sent;

    private AuthClient() {
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        if (Minecraft.getInstance().player == null) {
            sent = false; // left the world: send again after the next join
            return;
        }
        String token = System.getProperty("rpworld.auth");
        if (sent || token == null || token.isEmpty()) return;
        sent = true;
        RpWorldNetwork.sendAuth(new AuthPayload(token));
    }
}
