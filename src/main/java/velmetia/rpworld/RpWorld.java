/*
 * Client-only mod entry point that hooks the mod's handlers into NeoForge's two event buses when
 * the mod is constructed, and does no work of its own after that. Mod-bus listeners run
 * registration hooks during loading for networking, HUD layers and a key mapping. Game-bus
 * listeners then run every tick, on screen opening, while the HUD renders, at each world-render
 * stage and for debug text. From then on, all behaviour is driven by those events.
 */
package velmetia.rpworld;

import velmetia.rpworld.client.AtmMarkers;
import velmetia.rpworld.client.AuthClient;
import velmetia.rpworld.client.BizMarkers;
import velmetia.rpworld.client.CarPadMarkers;
import velmetia.rpworld.client.DeliveryZones;
import velmetia.rpworld.client.DeskMarkers;
import velmetia.rpworld.client.FactionMarkers;
import velmetia.rpworld.client.FlatMarkers;
import velmetia.rpworld.client.FlightManager;
import velmetia.rpworld.client.FrustumCapture;
import velmetia.rpworld.client.IdentityClient;
import velmetia.rpworld.client.MedicClient;
import velmetia.rpworld.client.PerfConfig;
import velmetia.rpworld.client.PhoneClient;
import velmetia.rpworld.client.RouteLine;
import velmetia.rpworld.client.ZoneMarkers;
import velmetia.rpworld.client.gui.RpHudLayer;
import velmetia.rpworld.client.key.PhoneKey;
import velmetia.rpworld.network.RpWorldNetwork;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;

/**
 * With dist = Dist.CLIENT this class is constructed only on a physical client, so the client-side
 * classes it references are never loaded on a dedicated server.
 */
@Mod(value = RpWorld.MOD_ID, dist = Dist.CLIENT)
public class RpWorld {
    public static final String MOD_ID = "rpworld";

    public RpWorld(IEventBus modBus) {
        modBus.addListener(RpWorldNetwork::register);
        modBus.addListener(RpHudLayer::registerLayers);
        modBus.addListener(PhoneKey::register);

        // addListener takes the event type from the single parameter of each method reference, so
        // each handler receives only its own event type.
        NeoForge.EVENT_BUS.addListener(PhoneKey::onClientTick);
        NeoForge.EVENT_BUS.addListener(PhoneClient::onClientTick);
        NeoForge.EVENT_BUS.addListener(AuthClient::onClientTick);

        NeoForge.EVENT_BUS.addListener(RpHudLayer::hideVanilla);

        // register(Class) subscribes the class's annotated static handler methods as a group,
        // unlike addListener, which binds one method.
        NeoForge.EVENT_BUS.register(IdentityClient.class);
        NeoForge.EVENT_BUS.addListener(MedicClient::onScreenOpening);

        NeoForge.EVENT_BUS.addListener(FlatMarkers::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(DeskMarkers::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(BizMarkers::onRenderLevel);

        NeoForge.EVENT_BUS.addListener(DeliveryZones::onRenderLevel);

        NeoForge.EVENT_BUS.addListener(RouteLine::onRenderLevel);

        NeoForge.EVENT_BUS.addListener(AtmMarkers::onRenderLevel);

        NeoForge.EVENT_BUS.addListener(CarPadMarkers::onRenderLevel);

        NeoForge.EVENT_BUS.addListener(FactionMarkers::onRenderLevel);

        NeoForge.EVENT_BUS.addListener(ZoneMarkers::onRenderLevel);

        // The config is loaded during construction, before any render event can reach the
        // FrustumCapture handlers registered next.
        PerfConfig.load();
        NeoForge.EVENT_BUS.addListener(FrustumCapture::onRenderLevel);
        NeoForge.EVENT_BUS.addListener(FrustumCapture::onDebugText);

        NeoForge.EVENT_BUS.register(FlightManager.class);
    }
}
