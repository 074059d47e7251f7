package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 28: fuel → FuelScreen → fuel_req. */
class FuelTest {
    @Test
    void pumpOpensAndSendsTheChosenLitres() {
        String out = Play.run("key ESCAPE",
                "recv fuel i:0 s:\"АЗС Север\" s:АИ-95 i:3 i:500 i:30 i:60 b:false i:25",
                "screen", "click \"ПОЛНЫЙ БАК\"", "click \"10 л\"", "key ESCAPE");
        assertTrue(out.contains("screen set FuelScreen"), out);
        assertTrue(out.contains("\"30 / 60 л  (50%)\"") && out.contains("\"наличные: 500$\""), out);
        // a full tank is limited by the 25 litres left at the pump: 25 × 3$
        assertTrue(out.contains("\"ПОЛНЫЙ БАК — 75$\""), out);
        assertTrue(out.contains("send rpworld:fuel_req FuelRequestPayload[litres=0]"), out);
        assertTrue(out.contains("send rpworld:fuel_req FuelRequestPayload[litres=10]"), out);
    }

    @Test
    void updateWithoutStockFieldAndTheOpenCloseRules() {
        // an update (mode 1) never opens the pump screen by itself
        String out = Play.run("key ESCAPE", "recv fuel i:1 s:АЗС s:АИ-92 i:2 i:100 i:10 i:60 b:false i:40");
        assertFalse(out.contains("screen set"), out);

        // a message that ends after "mine" decodes with stock 0
        out = Play.run("recv fuel i:0 s:АЗС s:АИ-92 i:2 i:100 i:10 i:60 b:true i:40",
                "recv fuel i:1 s:АЗС s:АИ-92 i:2 i:100 i:10 i:60 b:true", "screen", "recv fuel i:2");
        assertTrue(out.contains("\"НА КОЛОНКЕ НЕТ БЕНЗИНА\"") && out.contains("\"на колонке: 0 л\""), out);
        assertTrue(out.contains("\"своё топливо — бесплатно\""), out);
        assertTrue(out.endsWith("screen closed"), out);
    }
}
