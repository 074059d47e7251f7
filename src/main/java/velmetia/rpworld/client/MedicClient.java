package velmetia.rpworld.client;

import velmetia.rpworld.client.gui.RpChatScreen;
import velmetia.rpworld.client.gui.RpDeathScreen;
import velmetia.rpworld.client.gui.RpInventoryScreen;
import velmetia.rpworld.client.gui.RpOptionsScreen;
import velmetia.rpworld.client.gui.RpPauseScreen;
import velmetia.rpworld.client.gui.WoundedScreen;
import velmetia.rpworld.network.MedicPayload;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Client side of the medic system: swaps vanilla GUIs for the project's own and drives the wounded
 * timer screen.
 */
public final class MedicClient {

  private MedicClient() {}

  /** Decide which GUI stands in for the one the game tried to open; the first match wins. */
  public static void onScreenOpening(ScreenEvent.Opening e) {
    Screen newScreen = e.getNewScreen();
    boolean death = newScreen instanceof DeathScreen;
    boolean pause = newScreen instanceof PauseScreen;
    // Project screens are excluded so an already chosen replacement passes through unchanged.
    boolean vanillaPause = pause && !(newScreen instanceof RpPauseScreen);
    boolean inventory = newScreen instanceof InventoryScreen;
    boolean vanillaInventory = inventory && !(newScreen instanceof RpInventoryScreen);
    boolean chat = newScreen instanceof ChatScreen;
    boolean vanillaChat = chat && !(newScreen instanceof RpChatScreen);
    boolean configuration = newScreen instanceof OptionsScreen;
    boolean vanillaConfiguration = configuration && !(newScreen instanceof RpOptionsScreen);
    // Creative players keep the vanilla inventory.
    if (death) {
      // Death comes first in the chain and wins over any other match.
      e.setNewScreen(new RpDeathScreen());
    } else if (vanillaPause) {
      e.setNewScreen(new RpPauseScreen());
    } else if (vanillaInventory && !creative()) {
      e.setNewScreen(new RpInventoryScreen());
    } else if (vanillaChat) {
      // Hand over the original pre-filled text.
      e.setNewScreen(new RpChatScreen(initialText(newScreen)));
    } else if (vanillaConfiguration) {
      // Built off the current screen so that it can return there.
      e.setNewScreen(new RpOptionsScreen(Minecraft.getInstance().screen));
    }
  }

  /** Read the vanilla draft out of a chat screen, since its field is private. */
  private static String initialText(Screen screen) {
    try {
      // The field is found by name. If it is missing or inaccessible, the catch opens chat with an
      // empty draft.
      Field f = ChatScreen.class.getDeclaredField("initial");
      f.setAccessible(true);
      Object value = f.get(screen);
      return value == null ? "" : String.valueOf(value);
    } catch (Throwable t) {
      return "";
    }
  }

  /** Whether the local player is in creative mode. */
  public static boolean creative() {
    Minecraft mc = Minecraft.getInstance();
    // With no local player this is false.
    return mc.player != null && mc.player.isCreative();
  }

  /** Follow the server's picture of the wound, opening or closing the timer screen to match. */
  public static void wounded(int state, int remainingSeconds, int medics) {
    Minecraft mc = Minecraft.getInstance();
    // State 0 closes only a showing timer screen. Other screens stay open, and any non-zero state
    // counts as wounded.
    if (state == MedicPayload.CLOSE) {
      if (mc.screen instanceof WoundedScreen) {
        mc.setScreen(null);
      }
      return;
    }
    // An open timer screen is updated in place rather than replaced, so only one exists.
    if (mc.screen instanceof WoundedScreen screen) {
      screen.update(remainingSeconds, medics);
    } else {
      mc.setScreen(new WoundedScreen(remainingSeconds, medics));
    }
  }
}
