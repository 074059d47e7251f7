package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Jobs 5-8: the phone on key B, contacts, SMS and calls. */
class PhoneTest {
    // Centres of the home screen's app tiles (3 x 3 grid of 20 px tiles from 367, 85, pitch 26 x 36).
    static final String CONTACTS = "click 377 95", SMS = "click 403 95", DIALER = "click 429 95";
    static final String SERVICES = "click 377 131", BANK = "click 403 131", CALLS = "click 429 131";
    static final String TAXI = "click 377 167", FINES = "click 403 167", CARS = "click 429 167";
    // GLFW codes of Escape and Enter.
    static final String ESC = "key 256", ENTER = "key 257";

    /** Closes whatever a previous test left open, ends any ringing call, replaces any toast, and presses B. */
    static String openPhone(String... then) {
        close();
        String[] all = new String[then.length + 3];
        all[0] = "recv phone_s2c i:2 s:";
        all[1] = "recv phone_s2c i:3 s:-";
        all[2] = "press key.rpworld.phone";
        System.arraycopy(then, 0, all, 3, then.length);
        return Play.run(all);
    }

    /** Leaves no screen open for the next test. */
    static void close() {
        Play.GAME.mc.setScreen(null);
    }

    /** Job 5: B opens the home screen with its nine apps; with a call ringing it opens the incoming call. */
    @Test
    void phoneKeyOpensHomeOrTheRingingCall() {
        String out = openPhone("screen");
        assertTrue(out.contains("screen set PhoneScreen"), out);
        for (String glyph : new String[] {"\"SMS\"", "\"123\"", "\"SOS\"", "\"$\"", "\"Банк\"", "\"Такси\""}) {
            assertTrue(out.contains(glyph), glyph + "\n" + out);
        }

        close();
        out = Play.run("recv phone_s2c i:0 s:Ringo", "press key.rpworld.phone", "screen");
        assertTrue(out.contains("screen set IncomingCallScreen"), out);
        assertTrue(out.contains("\"Ringo\""), out);
        assertTrue(out.contains("\"Входящий вызов\""), out);
        close();
    }

    /** Job 6: contacts list, add, delete, call; the placed call tops the call log. */
    @Test
    void contactsAddDeleteAndCall() {
        Play.run("recv phonenum i:555001", "recv contacts i:1 s:Boris i:123456 s:BorisNick b:false");
        String out = openPhone(CONTACTS, "screen");
        assertTrue(out.contains("screen set ContactsScreen"), out);
        assertTrue(out.contains("\"555-001\""), out);
        assertTrue(out.contains("text 369 108 #FFF2F2F2 \"Boris\""), out);
        assertTrue(out.contains("\"123-456\""), out);

        out = Play.run("click \"Добавить\"", "screen", "type Alice", "click 380 135", "type 654321", "screen", "click \"Сохранить\"");
        assertTrue(out.contains("send rpworld:phonedata PhoneDataPayload[action=0, name=Alice, number=654321, text=]"), out);
        assertTrue(out.endsWith("screen set ContactsScreen"), out);

        out = Play.run("screen", "click 380 112 1");
        assertTrue(out.contains("send rpworld:phonedata PhoneDataPayload[action=2, name=, number=123456, text=]"), out);

        out = Play.run("click 380 112", "screen");
        assertTrue(out.contains("send rpworld:phone_c2s PhoneC2SPayload[action=0, arg=123456]"), out);
        assertTrue(out.contains("screen set CallingScreen"), out);
        assertTrue(out.contains("\"BorisNick\""), out);

        out = Play.run(ESC, ESC, CALLS, "screen");
        assertTrue(out.contains("send rpworld:phone_c2s PhoneC2SPayload[action=3, arg=]"), out);
        assertTrue(out.contains("text 369 87 #FFF2F2F2 \"→ Boris\""), out);
        close();
    }

    /** Job 6 rules: an empty name or number is refused with a toast; a service number is not deleted; a contact cut short is a person. */
    @Test
    void contactMistakesAndServiceNumbers() {
        String out = openPhone(CONTACTS, "screen", "click \"Добавить\"", "screen", "click \"Сохранить\"", "screen");
        assertFalse(out.contains("send rpworld:phonedata"), out);
        assertTrue(out.contains("\"Введите имя\""), out);

        out = Play.run("type Vera", "click 380 135", "type abc", "screen", "click \"Сохранить\"", "screen");
        assertFalse(out.contains("send rpworld:phonedata"), out);
        assertTrue(out.contains("\"Введите номер\""), out);

        // A contact cut short after its number (no owner, no service flag) is an ordinary person.
        close();
        out = Play.run("recv contacts i:2 s:Police i:102 s: b:true s:Carl i:777",
                "press key.rpworld.phone", CONTACTS, "screen", "click 380 112 1", "click 380 130", "screen");
        assertTrue(out.contains("text 432 112 #FFFFFFFF \"!\""), out);
        assertFalse(out.contains("text 432 130 #FFFFFFFF \"!\""), out);
        assertFalse(out.contains("send rpworld:phonedata"), out);
        assertTrue(out.contains("\"удаляется\""), out); // toast "Служебный номер не удаляется"
        assertTrue(out.contains("send rpworld:phone_c2s PhoneC2SPayload[action=0, arg=777]"), out);
        assertTrue(out.contains("screen set CallingScreen"), out);
        close();
    }

    /** Job 7: a new unread SMS chimes and toasts; opening the inbox marks it read; reply sends the SMS. */
    @Test
    void smsInboxReadAndReply() {
        close();
        String out = Play.run("recv sms_in i:0", "recv sms_in i:1 s:Carol i:246810 s:\"at noon\" b:false", "hud");
        assertTrue(out.contains("sound play minecraft:block.note_block.pling"), out);
        assertTrue(out.contains("\"Новое SMS от Carol\""), out);

        out = openPhone("screen", SMS, "screen");
        assertTrue(out.contains("text 407 85 #FFFFFFFF \"1\""), out); // unread badge on the SMS tile
        assertTrue(out.contains("send rpworld:phonedata PhoneDataPayload[action=3, name=, number=0, text=]"), out);
        assertTrue(out.contains("\"Carol\""), out);

        out = Play.run("click 380 90", "screen");
        assertTrue(out.contains("screen set MessageScreen"), out);
        assertTrue(out.contains("\"at noon\""), out);
        assertTrue(out.contains("\"246-810\""), out);

        out = Play.run("click \"Ответить\"", "screen", "type on my way", "screen", "click \"Отправить\"");
        assertTrue(out.contains("send rpworld:phonedata PhoneDataPayload[action=1, name=, number=246810, text=on my way]"), out);
        assertTrue(out.endsWith("screen set MessagesScreen"), out);
        close();
    }

    /** Job 7 rules: fewer unread messages is silent; an empty number or text is refused. */
    @Test
    void smsMistakesAndSilentUpdates() {
        close();
        Play.run("recv sms_in i:2 s:Dan i:111222 s:hi b:false s:Dan i:111222 s:yo b:false");
        String out = Play.run("recv sms_in i:2 s:Dan i:111222 s:hi b:true s:Dan i:111222 s:yo b:false");
        assertFalse(out.contains("sound play"), out);

        out = openPhone(SMS, "screen", "click \"Написать\"", "screen", "click \"Отправить\"", "screen");
        assertFalse(out.contains("PhoneDataPayload[action=1"), out);
        assertTrue(out.contains("\"получателя\""), out); // toast "Введите номер получателя"

        out = Play.run("type 111222", "screen", "click \"Отправить\"", "screen");
        assertFalse(out.contains("PhoneDataPayload[action=1"), out);
        assertTrue(out.contains("\"сообщения\""), out); // toast "Введите текст сообщения"
        close();
    }

    /** Job 8: dialer call, connect with its timer, hang-up from the server; emergency call; call-back from the log. */
    @Test
    void dialEmergencyAndCallBack() {
        String out = openPhone(DIALER, "type 7654321", ENTER, "screen");
        assertTrue(out.contains("send rpworld:phone_c2s PhoneC2SPayload[action=0, arg=7654321]"), out);
        assertTrue(out.contains("screen set CallingScreen"), out);
        assertTrue(out.contains("\"Вызов…\""), out);

        out = Play.run("recv phone_s2c i:1 s:Gleb", "screen");
        assertTrue(out.contains("sound play minecraft:block.note_block.pling"), out);
        assertTrue(out.contains("\"Gleb\""), out);
        assertTrue(out.contains("\"Разговор  00:00\""), out);
        assertTrue(Play.run("recv phone_s2c i:2 s:").endsWith("screen closed"));

        Play.run("recv contacts i:1 s:Police i:102 s: b:true");
        out = openPhone(SERVICES, "screen", "click 400 95", "screen");
        assertTrue(out.contains("send rpworld:phone_c2s PhoneC2SPayload[action=0, arg=102]"), out);
        assertTrue(out.contains("\"Вызов: Police\""), out);
        assertFalse(out.contains("CallingScreen"), out);

        out = Play.run("recv calls i:1 s:Dasha i:222333 i:1 l:0", ESC, CALLS, "screen", "click 380 87");
        assertTrue(out.contains("\"← Dasha\""), out);
        assertTrue(out.contains("send rpworld:phone_c2s PhoneC2SPayload[action=0, arg=222333]"), out);
        assertTrue(out.endsWith("screen set CallingScreen"), out);
        close();
    }

    /** Job 8: phone_s2c 0 rings and opens the incoming call over the phone; accept / reject; missed-call and plain toasts. */
    @Test
    void incomingCallsAcceptRejectMissedAndToast() {
        String out = openPhone("recv phone_s2c i:0 s:Eva", "tick", "screen", "click \"Принять\"");
        assertTrue(out.contains("screen set IncomingCallScreen"), out);
        assertTrue(out.contains("sound play minecraft:block.note_block.bell"), out);
        assertTrue(out.contains("\"Eva\""), out);
        assertTrue(out.contains("send rpworld:phone_c2s PhoneC2SPayload[action=1, arg=]"), out);
        assertTrue(out.endsWith("screen set CallingScreen"), out);

        out = openPhone("recv phone_s2c i:0 s:Fedor", "screen", "click \"Отклонить\"");
        assertTrue(out.contains("send rpworld:phone_c2s PhoneC2SPayload[action=2, arg=]"), out);
        assertTrue(out.endsWith("screen closed"), out);

        out = Play.run("recv phone_s2c i:0 s:Galya", "hud", "recv phone_s2c i:2 s:", "hud");
        assertTrue(out.contains("\"Входящий вызов: Galya\""), out);
        assertTrue(out.contains("\"Пропущенный вызов: Galya\""), out);

        assertTrue(Play.run("recv phone_s2c i:3 s:\"Баланс пополнен\"", "hud").contains("\"Баланс пополнен\""));
        close();
    }

    /** Job 8 rules: an empty dialer sends nothing; a nickname is dialled as text; ESC on a call hangs up. */
    @Test
    void dialerMistakesAndNicknames() {
        String out = openPhone(DIALER, ENTER, "screen");
        assertFalse(out.contains("send rpworld:phone_c2s"), out);
        assertTrue(out.contains("\"Введите номер\""), out);

        out = Play.run("type Kolya_9", ENTER, ESC, ESC, CALLS, "screen");
        assertTrue(out.contains("send rpworld:phone_c2s PhoneC2SPayload[action=0, arg=Kolya_9]"), out);
        assertTrue(out.contains("send rpworld:phone_c2s PhoneC2SPayload[action=3, arg=]"), out);
        assertTrue(out.contains("text 369 87 #FFF2F2F2 \"→ Kolya_9\""), out);
        close();
    }
}
