/*
 * Replaces the vanilla player list with a custom roster while the player-list key is held.
 * accept() parses server-sent rows and header text into static fields, active() decides
 * visibility, and render() lays the rows out in up to four columns with faces, names, static ids,
 * factions and ping. accept() builds a new list and swaps it in at the end, so render() sees
 * either the old roster or the new one, never half of each. Faces and latency come from the
 * client's own online player list, matched by nick without regard to case.
 */
package velmetia.rpworld.client.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.resources.ResourceLocation;

public final class TabHud {
   public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("rpworld", "tab");
   private static final int BG = 0xC00B0B0B;
   private static final int CARD = 0xE0161616;
   private static final int ROW = 0xC0101010;
   private static final int ROW_SELF = 0xC01E1508;
   private static final int EDGE = 0xFF262626;
   private static final int ORANGE = 0xFFFF7A1A;
   private static final int TEXT = 0xFFF2F2F2;
   private static final int LABEL = 0xFF9A9A9A;
   private static final int SUB = 0xFF7A7A7A;
   private static final int GREEN = 0xFF4FA85C;
   private static final int YELLOW = 0xFFF2C31A;
   private static final int RED = 0xFFE05A4A;
   private static final int COL_W = 232;
   private static final int PAD = 8;
   private static final int HEADER_H = 34;
   private static final int ROW_H = 13;
   private static final int COL_ROWS = 32;
   private static final int MAX_COLS = 4;
   public static String title = "RPWORLD";
   public static String subtitle = "";
   public static String footer = "";
   public static int online;
   public static int max;
   public static List<Row> rows = new ArrayList<>();

   private TabHud() {
   }

   /**
    * Each line is nick|name|id|faction|job with an optional sixth hex colour field. Lines with
    * fewer than five fields are dropped, a non-numeric id becomes 0 (no #id drawn), and a colour
    * that cannot be parsed stays 0, which accent() maps to the grey label colour.
    */
   public static void accept(String titleText, String subtitleText, String footerText, int onlineCount, int maxCount, List<String> lines) {
      title = titleText != null && !titleText.isEmpty() ? titleText : "RPWORLD";
      subtitle = subtitleText == null ? "" : subtitleText;
      footer = footerText == null ? "" : footerText;
      online = onlineCount;
      max = maxCount;
      List<Row> parsed = new ArrayList<>();
      Iterator<String> iterator = lines.iterator();

      while(iterator.hasNext()) {
         String line = iterator.next();
         // The -1 limit keeps trailing empty fields, so "a|b|1||" still yields five parts.
         String[] p = line.split("\\|", -1);
         if (p.length >= 5) {
            int id;
            try {
               id = Integer.parseInt(p[2]);
            } catch (NumberFormatException e) {
               id = 0;
            }

            int color = 0;
            if (p.length > 5 && !p[5].isBlank()) {
               try {
                  // A leading # is stripped and full alpha is forced, so "#FF8800" becomes
                  // 0xFFFF8800.
                  color = 0xFF000000 | Integer.parseInt(p[5].trim().replace("#", ""), 16);
               } catch (NumberFormatException ignored) {
               }
            }

            parsed.add(new Row(p[0], p[1], id, p[3], p[4], color));
         }
      }

      rows = parsed;
   }

   public static boolean active() {
      Minecraft mc = Minecraft.getInstance();
      // Shown only in a world, with a non-empty roster, while the player-list key is held and no
      // screen is open.
      return mc.player != null && !rows.isEmpty() && mc.options.keyPlayerList.isDown() && mc.screen == null;
   }

   public static void render(GuiGraphics g, Font font) {
      if (active()) {
         Minecraft mc = Minecraft.getInstance();
         int footerH = footer.isEmpty() ? 0 : 12;
         // Example: a 960x540 GUI with 50 rows and no footer gives fitCols 4 and fitRows 36, so
         // perColMax is 32, cols is 2, shown is 50 and perCol is 25.
         int fitCols = Math.max(1, (g.guiWidth() - 16) / COL_W);
         int fitRows = Math.max(3, (g.guiHeight() - 24 - HEADER_H - PAD - footerH) / ROW_H);
         int perColMax = Math.min(COL_ROWS, fitRows);
         // Columns are capped by MAX_COLS, by what fits across, and by how many are needed (rows
         // divided by perColMax, rounded up).
         int cols = Math.min(Math.min(MAX_COLS, fitCols), Math.max(1, (rows.size() + perColMax - 1) / perColMax));
         int shown = Math.min(rows.size(), cols * perColMax);
         // Rows are spread evenly: with 50 rows in 2 columns each column gets 25 rather than 32
         // and 18.
         int perCol = Math.min(perColMax, (shown + cols - 1) / cols);
         int w = cols * COL_W + 16;
         int h = HEADER_H + perCol * ROW_H + PAD + footerH;
         int left = Math.max(2, (g.guiWidth() - w) / 2);
         // The card is placed a third of the spare height from the top, and never closer than 4
         // pixels.
         int top = Math.max(4, (g.guiHeight() - h) / 3);
         // Only the drawn width is clamped to the screen; left still comes from the unclamped w.
         int W = Math.min(w, g.guiWidth() - 4);
         g.fill(0, 0, g.guiWidth(), g.guiHeight(), BG);
         g.fill(left, top, left + W, top + h, CARD);
         g.fill(left, top, left + W, top + 2, ORANGE);
         g.drawString(font, title.toUpperCase(), left + PAD, top + 12, TEXT, false);
         if (!subtitle.isEmpty()) {
            g.drawString(font, subtitle, left + PAD, top + 24, LABEL, false);
         }

         // The maximum is appended only when the server sent a positive one.
         String count = online + (max > 0 ? " / " + max : "");
         g.drawString(font, count, left + W - PAD - font.width(count), top + 12, ORANGE, false);
         String word = "в сети";
         g.drawString(font, word, left + W - PAD - font.width(word), top + 24, SUB, false);
         g.fill(left + PAD, top + HEADER_H - 6, left + W - PAD, top + HEADER_H - 5, EDGE);

         for(int i = 0; i < shown; ++i) {
            Row row = rows.get(i);
            // Rows fill downward first, so index i sits in column i / perCol.
            int col = i / perCol;
            int rowInCol = i % perCol;
            int colLeft = left + PAD + col * COL_W;
            int colRight = colLeft + COL_W - 6;
            int y = top + HEADER_H + rowInCol * ROW_H;
            // The local player's row gets a warm background and an orange edge, matched by nick
            // without regard to case.
            boolean self = mc.player != null && mc.player.getGameProfile().getName().equalsIgnoreCase(row.nick());
            g.fill(colLeft, y, colRight, y + ROW_H - 2, self ? ROW_SELF : ROW);
            // Other rows get an edge stripe only when they carry their own colour.
            if (self || row.color() != 0) {
               g.fill(colLeft, y, colLeft + 2, y + ROW_H - 2, self ? ORANGE : row.color());
            }

            PlayerInfo info = infoOf(mc, row.nick());

            try {
               if (info != null) {
                  // Face drawing errors are swallowed so one bad skin cannot break the whole list.
                  PlayerFaceRenderer.draw(g, info.getSkin().texture(), colLeft + 4, y + 2, 8);
               }
            } catch (Throwable e) {
            }

            int textY = y + 3;
            int nameX = colLeft + 16;
            int pingRoom = 22;
            int right = colRight - pingRoom;
            String fullName = row.name().isEmpty() ? row.nick() : row.name();
            String id = row.staticId() > 0 ? "#" + row.staticId() : "";
            String job = row.faction();
            // The faction text is dropped when keeping it would leave the name less than 40
            // pixels.
            if (!job.isEmpty() && right - font.width(job) - 6 - nameX < 40) {
               job = "";
            }

            int nameRoom = right - nameX - (job.isEmpty() ? 0 : font.width(job) + 6);
            String name = fullName;
            boolean showId = !id.isEmpty();
            // The #id is dropped before the name is cut.
            if (font.width(fullName) + (showId ? font.width(id) + 3 : 0) > nameRoom) {
               showId = false;
            }

            int forName = nameRoom - (showId ? font.width(id) + 3 : 0);
            if (font.width(fullName) > forName) {
               // The name is cut to fit with a trailing ellipsis, keeping at least 8 pixels of
               // text.
               name = font.plainSubstrByWidth(fullName, Math.max(8, forName - font.width("…"))) + "…";
            }

            g.drawString(font, name, nameX, textY, self ? ORANGE : row.accent(), false);
            if (showId) {
               g.drawString(font, id, nameX + font.width(name) + 3, textY, SUB, false);
            }

            if (!job.isEmpty()) {
               g.drawString(font, job, right - font.width(job), textY, row.accent(), false);
            }

            // A missing player entry passes -1, which drawPing skips.
            drawPing(g, font, colRight - pingRoom, textY, info == null ? -1 : info.getLatency());
         }

         // Rows beyond the visible grid are summarised in one line under the last row.
         if (rows.size() > shown) {
            String more = "…и ещё " + (rows.size() - shown);
            g.drawString(font, more, left + PAD, top + HEADER_H + perCol * ROW_H + 2, SUB, false);
         }

         if (!footer.isEmpty()) {
            g.drawString(font, footer, left + W / 2 - font.width(footer) / 2, top + h - 10, SUB, false);
         }

      }
   }

   private static void drawPing(GuiGraphics g, Font font, int x, int y, int latency) {
      if (latency >= 0) {
         // Under 120 is green, under 300 yellow, and anything higher red; the value is
         // right-aligned within a 20-pixel slot.
         int color = latency < 120 ? GREEN : (latency < 300 ? YELLOW : RED);
         String text = latency + "";
         g.drawString(font, text, x + 20 - font.width(text), y, color, false);
      }
   }

   /**
    * Linear scan of the connection's online players; returns null when there is no connection or
    * no nick matches.
    */
   private static PlayerInfo infoOf(Minecraft mc, String nick) {
      if (mc.getConnection() == null) {
         return null;
      } else {
         Iterator<PlayerInfo> iterator = mc.getConnection().getOnlinePlayers().iterator();

         PlayerInfo info;
         do {
            if (!iterator.hasNext()) {
               return null;
            }

            info = iterator.next();
         } while(!info.getProfile().getName().equalsIgnoreCase(nick));

         return info;
      }
   }

   /**
    * A colour of 0 means the row has none.
    */
   public record Row(String nick, String name, int staticId, String faction, String job, int color) {
      public int accent() {
         return this.color == 0 ? LABEL : this.color;
      }
   }
}
