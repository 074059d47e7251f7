package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static velmetia.rpworld.PhoneTest.BANK;
import static velmetia.rpworld.PhoneTest.CARS;
import static velmetia.rpworld.PhoneTest.FINES;
import static velmetia.rpworld.PhoneTest.TAXI;
import static velmetia.rpworld.PhoneTest.close;
import static velmetia.rpworld.PhoneTest.openPhone;

import org.junit.jupiter.api.Test;

/** Jobs 9-12: the phone's bank, taxi, garage and fines apps. */
class PhoneAppsTest {
    /** Job 9: phone_s2c 4 opens the bank with the balances from weather; deposit, withdraw, transfer. */
    @Test
    void bankShowsBalancesAndSendsDepositWithdrawTransfer() {
        close();
        String out = Play.run("recv weather i:20 i:0 b:true l:1500 l:1234567", "recv phone_s2c i:4 s:", "screen");
        assertTrue(out.contains("screen set BankScreen"), out);
        assertTrue(out.contains("\"1 500 $\""), out);
        assertTrue(out.contains("\"1 234 567 $\""), out);

        out = Play.run("type 250", "click \"Внес\"", "type 100", "click \"Снять\"",
                "type 300", "click 380 179", "type 654321", "click \"Перевести\"");
        assertTrue(out.contains("send rpworld:phonedata PhoneDataPayload[action=4, name=, number=250, text=]"), out);
        assertTrue(out.contains("send rpworld:phonedata PhoneDataPayload[action=5, name=, number=100, text=]"), out);
        assertTrue(out.contains("send rpworld:phonedata PhoneDataPayload[action=6, name=, number=654321, text=300]"), out);
        close();
    }

    /** Job 9 rules: an empty, non-numeric or zero amount sends nothing; a transfer needs a recipient. */
    @Test
    void bankRefusesBadAmountsAndMissingRecipient() {
        String out = openPhone(BANK, "screen", "click \"Внес\"", "type abc", "click \"Снять\"", "screen");
        assertTrue(out.contains("screen set BankScreen"), out);
        assertTrue(out.contains("\"Введите сумму\""), out);
        // The zero stays in the field, so the transfer below is of 050 = 50.
        out += "\n" + Play.run("type 0", "click \"Внес\"", "type 50", "click \"Перевести\"", "screen");
        assertFalse(out.contains("send rpworld:phonedata"), out);
        assertTrue(out.contains("\"получателя\""), out); // toast "Введите номер получателя"
        close();
    }

    /** Job 10: the passenger orders a taxi, the state from taxi redraws the app, and the order is cancelled. */
    @Test
    void taxiOrderAndCancel() {
        Play.run("recv taxi i:0 i:0 i:0 i:250 i:300 i:3 i:0 i:0 i:0");
        String out = openPhone(TAXI, "screen", "click \"Вызвать\"");
        assertTrue(out.contains("send rpworld:taxi_req TaxiRequestPayload[action=4, arg=]"), out);
        assertTrue(out.contains("\"Посадка 300$\""), out);
        assertTrue(out.contains("\"Километр 250$\""), out);
        assertTrue(out.endsWith("send rpworld:taxi_req TaxiRequestPayload[action=1, arg=]"), out);

        out = Play.run("recv taxi i:0 i:0 i:1 i:250 i:300 i:3 i:0 i:0 i:0", "screen", "click \"Отменить\"");
        assertTrue(out.contains("\"Ищем машину…\""), out);
        assertTrue(out.endsWith("send rpworld:taxi_req TaxiRequestPayload[action=2, arg=]"), out);
        close();
    }

    /** Job 10 rules: a driver sees at most four orders, short rows dropped, and accepts by nick; an update redraws without a new refresh. */
    @Test
    void taxiDriverOrdersAndUpdates() {
        Play.run("recv taxi i:1 i:1 i:0 i:250 i:300 i:0 i:0 i:0 i:6 s:broken s:petya|120|Petr"
                + " s:a|1 s:b|2 s:c|3 s:d|4");
        String out = openPhone(TAXI, "screen");
        assertTrue(out.contains("\"Уйти с линии\""), out);
        assertFalse(out.contains("broken"), out);
        assertTrue(out.contains("\"c • 3 м\""), out);
        assertFalse(out.contains("\"d • 4 м\""), out);
        out = Play.run("click \"Petr • 120 м\"");
        assertTrue(out.endsWith("send rpworld:taxi_req TaxiRequestPayload[action=3, arg=petya]"), out);

        // The server's answer to the accept: state 1 adds the refuse button; it must not ask for another refresh.
        out = Play.run("recv taxi i:1 i:1 i:1 i:250 i:300 i:0 i:0 i:0 i:0", "screen");
        assertTrue(out.contains("\"Отказаться"), out);
        assertFalse(out.contains("send rpworld:taxi_req"), out);
        close();
    }

    /** Job 11: the garage lists the cars; a row delivers the car, its right third works the lock. */
    @Test
    void garageDeliversAndLocks() {
        Play.run("recv cars i:500 i:2 s:A123|Sedan|0|1|near s:B456|Truck|1|0|far s:");
        String out = openPhone(CARS, "screen", "click 380 100", "click 430 125");
        assertTrue(out.contains("send rpworld:cars_req CarsRequestPayload[action=0, index=0]"), out);
        assertTrue(out.contains("text 369 98 #FFF2F2F2 \"A123\""), out);
        assertTrue(out.contains("\"Truck\""), out);
        assertTrue(out.contains("send rpworld:cars_req CarsRequestPayload[action=1, index=0]"), out);
        assertTrue(out.endsWith("send rpworld:cars_req CarsRequestPayload[action=2, index=1]"), out);
        close();
    }

    /** Job 11 rules: a car line with fewer than five fields is dropped; the status line is shown. */
    @Test
    void garageDropsShortCarLinesAndShowsTheStatus() {
        Play.run("recv cars i:700 i:2 s:C789|Van s:D012|Coupe|0|1|ok s:\"Машина в пути\"");
        String out = openPhone(CARS, "screen", "click 380 125");
        assertFalse(out.contains("C789"), out);
        assertTrue(out.contains("text 369 98 #FFF2F2F2 \"D012\""), out);
        assertTrue(out.contains("\"Машина в пути\""), out);
        assertEquals(1, out.lines().filter(l -> l.startsWith("send rpworld:cars_req")).count(), out);
        close();
    }

    /** Job 12: the fines list with its states; paying at the bank sends fines_req. */
    @Test
    void finesListAndPay() {
        Play.run("recv fines i:2 l:1500 b:true i:2 s:\"1|500|Speeding|0|Officer|01.01|A123\""
                + " s:\"2|1000|Parking|1|Officer|02.01|B456\"");
        String out = openPhone(FINES, "screen", "click \"ОПЛАТИТЬ ВСЁ\"");
        assertTrue(out.contains("send rpworld:fines_req FinesRequestPayload[action=0, id=0]"), out);
        assertTrue(out.contains("\"1500$\""), out);
        assertTrue(out.contains("\"Speeding\""), out);
        assertTrue(out.contains("\"просрочен\""), out);
        assertTrue(out.endsWith("send rpworld:fines_req FinesRequestPayload[action=1, id=0]"), out);
        close();
    }

    /** Job 12 rules: a count longer than the lines sent and short lines are dropped; away from the bank nothing is paid. */
    @Test
    void finesShortTailShortLinesAndNoPayAwayFromTheBank() {
        Play.run("recv fines i:1 l:700 b:false i:3 s:\"7|700|Noise|0|Officer|03.01|C789\" s:short|line");
        String out = openPhone(FINES, "screen", "click 400 209");
        assertTrue(out.contains("\"Noise\""), out);
        assertFalse(out.contains("short"), out);
        assertFalse(out.contains("ОПЛАТИТЬ"), out);
        assertTrue(out.contains("Платят в банке"), out);
        assertEquals(1, out.lines().filter(l -> l.startsWith("send rpworld:fines_req")).count(), out);
        close();
    }
}
