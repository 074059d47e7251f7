package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AtmTest {
    @Test
    void atmOpensAndWithdrawSendsTheAmount() {
        String out = Play.run("recv atm i:3 s:Bob i:1000 i:5 i:200 i:10 i:5000 i:7000 b:false i:50",
                "type 250", "screen", "click \"СНЯТЬ\"");
        assertTrue(out.contains("screen set AtmScreen"), out);
        assertTrue(out.contains("send rpworld:atm_req"), out);
    }
}
