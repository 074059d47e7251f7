/*
 * Draws a vehicle dashboard in the lower right each frame while VehicleInfo.current() returns a
 * vehicle. It shows a rev dial with the gear in its centre, a large speed readout, a fuel or
 * charge bar with a label, and a key-status line above the panel. Quest keys are reported on every
 * frame the dashboard is drawn. When weather is known, the panel moves left by a share of the info
 * panel's width to leave room for it. All values are read from shared client state; the class
 * keeps none of its own.
 */
package velmetia.rpworld.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import velmetia.rpworld.client.ClientData;
import velmetia.rpworld.client.QuestData;
import velmetia.rpworld.client.VehicleInfo;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

public final class SpeedoHud {
   private static final int ORANGE = 0xFFFF7A1A;
   private static final int RED = 0xFFE0554A;
   private static final int DIAL = 0xFF6E7278;
   private static final int W = 116;
   private static final int H = 62;
   private static final int MARGIN = 4;
   private static final int TICKS = 21;
   private static final float ARC_FROM = -210.0F;
   private static final float ARC_TO = 30.0F;
   private static final float REDLINE = 0.8F;

   private SpeedoHud() {
   }

   public static void render(GuiGraphics g, Font font) {
      VehicleInfo info = VehicleInfo.current();
      if (info != null) {
         QuestData.report("ui.dashboard");
         if (info.engine) {
            QuestData.report("ui.engine");
         }

         // Right-aligned: screen width minus the margin, the info panel allowance (0 without
         // weather), a 3-pixel gap and the panel width.
         int x = g.guiWidth() - MARGIN - infoPanelWidth(font) - 3 - W;
         int y = g.guiHeight() - MARGIN - H;
         RpHudLayer.panel(g, x, y, W, H, ORANGE);
         keyLine(g, font, x, y, info); // key-status tag above the panel
         int dialSize = 46;
         int dialX = x + 5;
         int dialY = y + 5;
         // Rev fraction capped at 1; a non-positive maxRpm gives 0 so the needle rests at the
         // start of the arc.
         float load = info.maxRpm > 0.0D ? (float)Math.min(1.0D, info.rpm / info.maxRpm) : 0.0F;
         dial(g, dialX, dialY, dialSize, load);
         // Gear 0 shows N, any negative gear shows R, and anything else shows its number.
         String gear = info.gear == 0 ? "N" : (info.gear < 0 ? "R" : String.valueOf(info.gear));
         int gearColor = info.engine ? ORANGE : DIAL;
         g.drawCenteredString(font, gear, dialX + dialSize / 2, dialY + dialSize / 2 - 4, gearColor);
         g.drawString(font, "R ↑  F ↓", x + 6, y + H - 11, 0xFF9DA1A6, false);
         if (info.speed < 1.0D) {
            String help = "/unstuck";
            g.drawString(font, help, x + W - 6 - font.width(help), y + H - 11, 0xFF9DA1A6, false);
         }

         int speed = (int)Math.round(info.speed);
         String value = String.valueOf(speed);
         int right = x + W - 6;
         g.pose().pushPose();
         // Shifted left by twice the text width because the scale below doubles it, so the number
         // ends exactly at the right edge.
         g.pose().translate(right - font.width(value) * 2, y + 14, 0.0D);
         g.pose().scale(2.0F, 2.0F, 1.0F);
         g.drawString(font, value, 0, 0, -1, false);
         g.pose().popPose();
         String unit = "KM/H";
         g.drawString(font, unit, right - font.width(unit), y + 6, ORANGE, false);
         int barX = dialX + dialSize + 4;
         int barW = right - barX;
         // Fuel fraction clamped to 0..1, and 0 when fuelMax is not positive.
         float fuel = info.fuelMax > 0.0D ? (float)Math.max(0.0D, Math.min(1.0D, info.fuel / info.fuelMax)) : 0.0F;
         // Below 15% the bar and label turn red, except in creative, where fuel is ignored and the
         // bar is drawn full.
         boolean low = fuel < 0.15F && !info.creative;
         RpHudLayer.bar(g, barX, y + H - 14, barW, 4, info.creative ? 1.0F : fuel, low ? RED : ORANGE, low ? RED : ORANGE);
         String label;
         if (info.creative) {
            label = "служебная";
         } else if (info.electric) {
            label = "заряд " + Math.round(fuel * 100.0F) + "%";
         } else if (info.fuel <= 0.0D) {
            label = "нет топлива";
         } else {
            // Fuel is divided by 1000 and rounded, e.g. 12500 gives 13.
            label = (int)Math.round(info.fuel / 1000.0D) + " л";
         }

         g.drawString(font, label, barX, y + H - 24, low ? RED : 0xFF9DA1A6, false);
      }
   }

   /**
    * Three cases in order: a known plate without an owned key shows a red warning, a stopped
    * engine shows the start hint (with the plate if any), and a running engine shows just the
    * plate or nothing.
    */
   private static void keyLine(GuiGraphics g, Font font, int x, int y, VehicleInfo info) {
      String plate = ClientData.keyPlate;
      String text;
      int color;
      if (!plate.isEmpty() && !ClientData.keyOwned) {
         text = "НЕТ КЛЮЧА · " + plate;
         color = RED;
      } else if (!info.engine) {
         text = plate.isEmpty() ? "K — ЗАВЕСТИ" : "K — ЗАВЕСТИ · " + plate;
         color = ORANGE;
      } else {
         if (plate.isEmpty()) {
            return;
         }

         text = plate;
         color = 0xFF9DA1A6;
      }

      // Right-aligned to the panel's right edge, 11 pixels above its top.
      g.drawString(font, text, x + W - font.width(text), y - 11, color, false);
   }

   private static int infoPanelWidth(Font font) {
      if (!ClientData.weatherKnown) {
         return 0;
      } else {
         // The weather panel is reserved at 80% of its full width.
         return Math.round(RpHudLayer.infoWidth(font) * 0.8F);
      }
   }

   private static void dial(GuiGraphics g, int x, int y, int size, float load) {
      RenderSystem.enableBlend();
      float cx = x + size / 2.0F;
      float cy = y + size / 2.0F;
      float radius = size / 2.0F;

      for(int i = 0; i < TICKS; ++i) {
         // Dividing by 20 makes ticks 0..20 span 0..1 inclusive; ticks 16 to 20 fall at or past
         // REDLINE and turn red, and every fourth tick (0, 4, ..., 20) is long.
         float part = i / 20.0F;
         // The arc sweeps 240 degrees, from -210 (lower left) clockwise over the top to 30 (lower
         // right), with -90 pointing straight up at half load.
         float angle = ARC_FROM + 240.0F * part;
         boolean red = part >= REDLINE;
         boolean big = i % 4 == 0;
         int color = red ? RED : DIAL;
         int length = big ? 7 : 4;
         g.pose().pushPose();
         g.pose().translate(cx, cy, 0.0D);
         g.pose().mulPose(Axis.ZP.rotationDegrees(angle));
         // After rotation the tick is a horizontal strip from radius - length out to the rim, so
         // it points outward along its angle; long ticks are 2 pixels thick, short ones 1.
         g.fill((int)(radius - length), big ? -1 : 0, (int)radius, big ? 1 : 1, color);
         g.pose().popPose();
      }

      // Load is clamped again so the needle cannot leave the arc.
      float angle = ARC_FROM + 240.0F * Math.max(0.0F, Math.min(1.0F, load));
      g.pose().pushPose();
      g.pose().translate(cx, cy, 0.0D);
      g.pose().mulPose(Axis.ZP.rotationDegrees(angle));
      // The needle runs from just behind the centre to 8 pixels inside the rim and turns red at or
      // past the redline.
      g.fill(-2, -1, (int)(radius - 8.0F), 1, load >= REDLINE ? RED : -1);
      g.pose().popPose();
   }
}
