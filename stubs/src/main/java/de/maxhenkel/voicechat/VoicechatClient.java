// Stand-in for the voice-chat mod's client entry: holds the client config.
package de.maxhenkel.voicechat;

import de.maxhenkel.voicechat.config.ClientConfig;

public final class VoicechatClient {
    public static ClientConfig CLIENT_CONFIG = new ClientConfig();

    private VoicechatClient() {
    }
}
