/*
 * Runs the vehicle showroom through Play scripts: a vehshop message fills VehiclesScreen one
 * vehicle at a time, the arrows page through it, and Купить sends buyveh with the shown vehicle's
 * name and closes the screen.
 */
package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 35: vehshop → VehiclesScreen → buyveh. */
class VehicleShowroomTest {
    @Test
    void showroomOpensAndBuySendsTheVehicleName() {
        String out = Play.run("key ESCAPE",
                "recv vehshop i:2 s:Sedan i:15000 s:\"mts:mts.sedan\" s:B s:V8 s:180 s:6 s:9 s:Bike i:2000 s: s: s: s: s: s:",
                "screen", "click 40 135", "screen", "click \"Купить\"");
        assertTrue(out.contains("screen set VehiclesScreen"), out);
        // 15000 is drawn with a space as the thousands separator, as "15 000$".
        assertTrue(out.contains("\"Sedan\"") && out.contains("\"15 000$\"") && out.contains("\"180 км/ч\""), out);
        // The model id mts:mts.sedan maps to the texture mts:textures/item/vehicles/sedan.png.
        assertTrue(out.contains("blit mts:textures/item/vehicles/sedan.png"), out);
        // the left arrow wraps from the first vehicle to the last
        assertTrue(out.contains("\"2 / 2\"") && out.contains("\"Bike\"") && out.contains("\"(превью недоступно)\""), out);
        assertTrue(out.contains("send rpworld:buyveh BuyVehiclePayload[name=Bike]"), out);
        assertTrue(out.endsWith("screen closed"), out);
    }

    @Test
    void emptyCatalogShowsAHintAndBuysNothing() {
        // With a count of 0 the list shows the config hint, and the click at 100 237 sends no
        // purchase.
        String out = Play.run("recv vehshop i:0", "screen", "click 100 237", "key ESCAPE");
        assertTrue(out.contains("\"Список пуст (настройте Vehicles в config.yml)\""), out);
        assertFalse(out.contains("send rpworld:buyveh"), out);
    }
}
