// Stand-in for the voice-chat mod's client config: the "disabled" and "muted" switches (both start on).
package de.maxhenkel.voicechat.config;

public class ClientConfig {
    public BooleanEntry disabled = new BooleanEntry("disabled", true);
    public BooleanEntry muted = new BooleanEntry("muted", true);
}
