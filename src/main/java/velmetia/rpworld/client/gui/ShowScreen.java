/*
 * Full-screen timed show. A looping sound starts when the screen initialises. Each frame draws an
 * optional PNG from the shows folder as a cover-scaled background, then a bottom bar with the
 * artist, a countdown and a progress track, and the screen closes itself once the countdown
 * reaches zero. Textures are loaded once per lowercased name into a static cache that every
 * instance shares, and are registered on the client thread. The sound is stopped in removed(), so
 * both the timer and ESC end playback.
 */
package velmetia.rpworld.client.gui;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class ShowScreen extends Screen {
   public static final String SHOWS_DIR = "config/rpworld/shows";
   private static final int BG = 0xFF08070A;
   private static final int PINK = 0xFFE0559A;
   private static final int TEXT = 0xFFF2F2F2;
   private static final int SUB = 0xFF8A8A8A;
   /**
    * Maps a lowercased image name to its registered texture id; a null value marks a name already
    * tried, so a missing or failed file is not re-read every frame.
    */
   private static final Map<String, ResourceLocation> CACHE = new HashMap<>();
   private final String artist;
   private final String image;
   private final String sound;
   private final int seconds;
   /**
    * Taken at construction rather than in init(), so a resize, which re-runs init(), does not
    * restart the countdown.
    */
   private final long started = System.currentTimeMillis();
   private SoundInstance playing;

   public ShowScreen(String artist, String image, String sound, int seconds) {
      super(Component.literal("Номер"));
      this.artist = artist == null ? "" : artist;
      this.image = image == null ? "" : image;
      // A null or blank sound name falls back to show_1.
      this.sound = sound != null && !sound.isBlank() ? sound : "show_1";
      // Values under 5 become 5, so zero or negative input still gives a short show and the
      // progress division in render() never divides by zero.
      this.seconds = Math.max(5, seconds);
   }

   protected void init() {
      this.startSound();
   }

   private void startSound() {
      // init() runs again on every resize; this check keeps a second looping instance from
      // starting on top of the first.
      if (this.playing == null) {
         try {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("rpworld", this.sound);
            // Looping, with no attenuation and positioned relative to the listener, so it plays at
            // full volume wherever the player stands until stopSound() stops it.
            this.playing = new SimpleSoundInstance(id, SoundSource.MASTER, 1.0F, 1.0F, RandomSource.create(), true, 0, SoundInstance.Attenuation.NONE, 0.0D, 0.0D, 0.0D, true);
            Minecraft.getInstance().getSoundManager().play(this.playing);
         } catch (Throwable t) {
            // A failed start leaves the screen running silently.
            this.playing = null;
         }

      }
   }

   private void stopSound() {
      if (this.playing != null) {
         try {
            Minecraft.getInstance().getSoundManager().stop(this.playing);
         } catch (Throwable e) {
         }

         this.playing = null;
      }

   }

   private int left() {
      // Whole seconds elapsed, truncated: with seconds = 5, after 2.9 s passed is 2 and left()
      // returns 3; the result is clamped so it never drops below 0.
      long passed = (System.currentTimeMillis() - this.started) / 1000L;
      return (int)Math.max(0L, this.seconds - passed);
   }

   public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      graphics.fill(0, 0, this.width, this.height, BG);
      ResourceLocation texture = texture(this.image);
      if (texture != null) {
         // Cover scaling keeps 16:9 and fills the screen: at 1000x500 the scale is max(0.5208,
         // 0.463), so the image is 1000x563 and sits at y = -31, cropping the overflow evenly.
         float scale = Math.max(this.width / 1920.0F, this.height / 1080.0F);
         int w = Math.round(1920.0F * scale);
         int h = Math.round(1080.0F * scale);
         graphics.blit(texture, (this.width - w) / 2, (this.height - h) / 2, 0.0F, 0.0F, w, h, w, h);
         // Translucent black veil over the image so the bar text stays readable.
         graphics.fill(0, 0, this.width, this.height, 0x33000000);
      }

      int barY = this.height - 46;
      graphics.fill(0, barY - 8, this.width, this.height, 0xC0000000);
      graphics.drawString(this.font, this.artist.toUpperCase(), 24, barY, TEXT, false);
      // 75 seconds left formats as 01:15.
      String time = String.format("%02d:%02d", this.left() / 60, this.left() % 60);
      graphics.drawString(this.font, time, this.width - 24 - this.font.width(time), barY, PINK, false);
      int trackW = this.width - 48;
      int passed = this.seconds - this.left();
      graphics.fill(24, barY + 16, 24 + trackW, barY + 19, 0x40FFFFFF);
      graphics.fill(24, barY + 16, 24 + Math.round(trackW * ((float)passed / this.seconds)), barY + 19, PINK);
      String hint = "ESC — уйти";
      graphics.drawString(this.font, hint, this.width / 2 - this.font.width(hint) / 2, barY + 26, SUB, false);
      // Closing here leads to removed(), which stops the sound.
      if (this.left() <= 0) {
         this.onClose();
      }

   }

   private static ResourceLocation texture(String name) {
      if (name != null && !name.isBlank()) {
         String key = name.toLowerCase(Locale.ROOT);
         if (CACHE.containsKey(key)) {
            return CACHE.get(key);
         } else {
            // The null placeholder goes in before loading, so an unreadable file or a read error
            // is remembered and never retried.
            CACHE.put(key, null);

            try {
               Path path = Paths.get(SHOWS_DIR, key + ".png");
               if (!Files.isReadable(path)) {
                  return null;
               }

               byte[] bytes = Files.readAllBytes(path);
               NativeImage image = NativeImage.read(new ByteArrayInputStream(bytes));
               // Texture creation and registration are handed to the client thread, so this call
               // may return null until that task has stored the id.
               Minecraft.getInstance().execute(() -> {
                  try {
                     DynamicTexture texture = new DynamicTexture(image);
                     // The id is built from the key's hash, so each image name maps to one fixed
                     // texture path.
                     ResourceLocation id = ResourceLocation.fromNamespaceAndPath("rpworld", "show/" + Integer.toHexString(key.hashCode()));
                     Minecraft.getInstance().getTextureManager().register(id, texture);
                     CACHE.put(key, id);
                  } catch (Throwable t) {
                     // The decoded image is released if the texture cannot be created or
                     // registered.
                     image.close();
                  }

               });
            } catch (Throwable e) {
            }

            return CACHE.get(key);
         }
      } else {
         return null;
      }
   }

   public void removed() {
      this.stopSound();
   }

   /**
    * Returning false keeps the game running underneath the show.
    */
   public boolean isPauseScreen() {
      return false;
   }
}
