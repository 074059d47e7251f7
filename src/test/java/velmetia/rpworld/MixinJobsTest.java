/*
 * Checks behaviour hooked into the game and other mods: the loading screen drawn at reload
 * progress, the weapon counter drawn in place of a gun mod's overlay, and vehicle drawing that
 * skips far and off-screen vehicles. Tests that change shared game state restore it in finally, so
 * later tests start from the defaults.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import org.junit.jupiter.api.Test;

/** Jobs 51-54: the mod reaches the game and the other mods only through its mixins. */
class MixinJobsTest {
    @Test
    void loadingOverlayDrawsTheRpLoadingScreenAtTheReloadProgress() {
        // Progress 0.4 fills 160 of the bar's pixels, and because the bar starts at x 40 the fill
        // ends at 200.
        String out = Play.run("reload 0.4");
        assertTrue(out.contains("blit rpworld:textures/gui/loading.png 0 0 480 270"), out);
        assertTrue(out.contains("fill 40 165 200 169 #FFFF7A1A"), out); // 40% of the 400-pixel bar
    }

    @Test
    void weaponHudReplacesTheGunModsOverlay() {
        try {
            String out = Play.run("gun 7 30 Auto", "hud");
            assertTrue(out.contains("\"7/30\"") && out.contains("\"Auto\""), out);
            // The spaced counter form must not also be drawn.
            assertFalse(out.contains("\"7 / 30\""), out);
        } finally {
            // Calling gun with no arguments resets the held-gun state even when an assertion
            // fails.
            Play.run("gun");
        }
    }

    @Test
    void farAndOffscreenVehiclesAndEmptyModelsAreNotDrawn() {
        try {
            // The player stands at 20000, 64, 20000. The vehicle near is 20 blocks ahead, far is
            // 400 blocks ahead, behind lies in the opposite direction, and hollow is close by with
            // an empty model.
            String out = Play.run("pos 20000 64 20000 0", "vehicle place near 20000 64 20020",
                    "vehicle place far 20000 64 20400", "vehicle place behind 20000 64 19980",
                    "vehicle place hollow 20005 64 20025 empty", "world", "world", "debug");
            assertTrue(out.contains("vehicle drawn near\nmodel drawn 24 vertices"), out);
            assertTrue(out.contains("vehicle drawn hollow\n") && !out.contains("vehicle drawn hollow\nmodel drawn"), out);
            assertFalse(out.contains("vehicle drawn far") || out.contains("vehicle drawn behind"), out);
            assertTrue(out.contains("debug [RPWORLD] транспорт вне кадра: 2 из 4 проверок"), out);
        } finally {
            // Placed vehicles stay in the static list until it is cleared, and the player is moved
            // back to the origin.
            EntityVehicleF_Physics.IN_LEVEL.clear();
            Play.run("pos 0 64 0 0");
        }
    }
}
