package velmetia.rpworld.client;

import velmetia.rpworld.client.gui.FlightScreen;
import velmetia.rpworld.network.FlightStartPayload;

import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Runs a flight. The flight screen is the only screen the client may show until the flight ends or
 * its deadline passes. Any other screen the game tries to open is redirected back to
 * {@link FlightScreen}, or cancelled while a flight screen is showing.
 */
public final class FlightManager {

  private FlightManager() {}

  private static volatile boolean inFlight;
  private static FlightScreen screen;
  private static long deadlineMs;

  public static boolean inFlight() {
    return inFlight;
  }

  public static void beginFlight(String from, String to, int etaSeconds) {
    beginFlight(from, to, etaSeconds, FlightStartPayload.AIR);
  }

  public static void beginFlight(String from, String to, int etaSeconds, int kind) {
    inFlight = true;
    // Safety deadline well past the ETA, in case the flight is never ended explicitly.
    deadlineMs = System.currentTimeMillis() + (Math.max(20, etaSeconds + 25) * 1000L);
    screen = new FlightScreen(from, to, kind);
    // Both fields are set first, so the Opening event triggered here lets this screen through.
    Minecraft.getInstance().setScreen(screen);
  }

  public static void endFlight() {
    boolean was = inFlight;
    // Cleared before closing, so the redirect handlers no longer act on the close.
    inFlight = false;
    screen = null;
    if (was) {
      Minecraft mc = Minecraft.getInstance();
      if (mc.screen instanceof FlightScreen) {
        mc.setScreen(null);
      }
    }
  }

  @SubscribeEvent
  public static void onScreenOpening(ScreenEvent.Opening e) {
    if (!inFlight) return;
    // Swap any other screen for the canonical flight screen.
    if (!(e.getNewScreen() instanceof FlightScreen)) {
      if (e.getCurrentScreen() instanceof FlightScreen) {
        e.setCanceled(true); // forbid moving off the flight screen mid-flight
      } else {
        // If no screen is stored, a blank one is built and kept for later redirects.
        e.setNewScreen(screen != null ? screen : (screen = new FlightScreen("", "")));
      }
    }
  }

  @SubscribeEvent
  public static void onClientTick(ClientTickEvent.Post e) {
    if (!inFlight) return;
    if (System.currentTimeMillis() > deadlineMs) { // never lock forever if no release arrives
      inFlight = false;
      screen = null;
      Minecraft mc = Minecraft.getInstance();
      // The flight screen is closed only while a level is loaded.
      if (mc.screen instanceof FlightScreen && mc.level != null) {
        mc.setScreen(null);
      }
      return;
    }
    Minecraft mc = Minecraft.getInstance();
    // A null mc.screen also counts, so a closed flight screen is reopened on the next tick.
    if (screen != null && mc.screen != screen && !(mc.screen instanceof FlightScreen)) {
      mc.setScreen(screen);
    }
  }
}
