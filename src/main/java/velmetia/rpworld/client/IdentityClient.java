package velmetia.rpworld.client;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

/**
 * Client-side cache of the server's identity table: RP names and static ids keyed by lowercase
 * nickname. The RP name replaces the in-world nametag.
 */
public final class IdentityClient {

  private IdentityClient() {}

  private static final Map<String, String> NAMES = new HashMap<>();
  private static final Map<String, Integer> STATICS = new HashMap<>();
  private static boolean showStatic = true;

  /** Entries are "nick|staticId|name". */
  public static void apply(List<String> entries) {
    // Each call replaces the whole table. Nicks missing from entries are forgotten.
    NAMES.clear();
    STATICS.clear();
    for (String e : entries) {
      // A limit of -1 keeps trailing empty fields. "nick|5|" then yields three parts and keeps its
      // id instead of failing the length check.
      String[] p = e.split("\\|", -1);
      if (p.length < 3) continue;
      // Lowercased with ROOT, so lookups ignore case and don't depend on the default locale.
      String n = p[0].toLowerCase(Locale.ROOT);
      try {
        // A non-numeric id is skipped while the name is still stored.
        STATICS.put(n, Integer.parseInt(p[1]));
      } catch (NumberFormatException ignored) {
      }
      if (!p[2].isBlank()) NAMES.put(n, p[2]);
    }
  }

  /** RP name if the player has one, otherwise the nickname unchanged. */
  public static String name(String nick) {
    return NAMES.getOrDefault(nick.toLowerCase(Locale.ROOT), nick);
  }

  public static int staticId(String nick) {
    return STATICS.getOrDefault(nick.toLowerCase(Locale.ROOT), 0);
  }

  /** Name tag text: the RP name plus the static id when the option is on. */
  public static String display(String nick) {
    int sid = staticId(nick);
    String base = name(nick);
    // A name with id 42 shows "name [42]". An id of 0 or less adds nothing.
    return (sid > 0 && showStatic) ? base + " [" + sid + "]" : base;
  }

  public static void showStatic(boolean show) {
    showStatic = show;
  }

  /** Overrides the visible name tag with the cached name; never touches the real game profile. */
  @SubscribeEvent
  public static void onNameTag(RenderNameTagEvent event) {
    if (!(event.getEntity() instanceof Player p)) return;
    String n = p.getGameProfile().getName();
    // Players with a static id but no RP name keep the vanilla tag, so their id is not shown.
    if (!NAMES.containsKey(n.toLowerCase(Locale.ROOT))) return;
    event.setContent(Component.literal(display(n)));
  }
}
