// Stand-in for the vehicle mod's config: client rendering settings with the two HUD switches.
package minecrafttransportsimulator.systems;

import standin.Host;

public final class ConfigSystem {
    public static ClientConfig client = new ClientConfig();

    private ConfigSystem() {
    }

    /**
     * Only logs the two HUD switches instead of writing the config to disk.
     */
    public static void saveToDisk() {
        RenderingSettings r = client.renderingSettings;
        Host.log("mts config saved renderHUD_1P=" + r.renderHUD_1P.value + " renderHUD_3P=" + r.renderHUD_3P.value);
    }

    public static class ClientConfig {
        public RenderingSettings renderingSettings = new RenderingSettings();
    }

    public static class RenderingSettings {
        public BooleanSetting renderHUD_1P = new BooleanSetting();
        public BooleanSetting renderHUD_3P = new BooleanSetting();
    }

    public static class BooleanSetting {
        public Boolean value = Boolean.TRUE;
    }
}
