package velmetia.rpworld;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Job 26: the character creator (persona: min and max age, looks, edit, requireName, first and last name,
 * static id, nations, nation, bio). Fields at x 42: first name y 168, last name y 210, age y 252, nation y 294.
 */
class CharacterTest {
    private static final String LOOKS = "i:2 s:\"m1|Денис|0|minecraft:textures/entity/player/wide/steve.png\""
            + " s:\"f1|Алина|1|minecraft:textures/entity/player/slim/alex.png\"";
    private static final String CLOSE = "recv persona i:0 i:0 i:0";

    @AfterEach
    void close() {
        Play.run(CLOSE);
    }

    @Test
    void creatorSendsTheFilledInPersona() {
        String out = Play.run("key ESCAPE", "recv persona i:18 i:60 " + LOOKS
                + " b:false b:true s:\"\" s:\"\" i:1042 i:2 s:\"ru|Русский\" s:\"ua|Украинец\" s:ua s:\"\"", "screen");
        assertTrue(out.contains("screen set CharacterScreen"), out);
        assertTrue(out.contains("\"СТАТИК #1042\"") && out.contains("\"Украинец\"") && out.contains("\"Денис\""), out);
        assertTrue(out.contains("\"от 18 до 60\""), out);
        out = Play.run("type Иван", "click 50 234", "type Петров", "click 50 260", "type 25", "screen",
                "click \"ДЕВУШКА\"", "click 60 300", "key ENTER");
        assertTrue(out.contains("send rpworld:persona_req PersonaRequestPayload[gender=1, age=25, look=f1,"
                + " firstName=Иван, lastName=Петров, nation=ru, bio=]"), out);
        // A look without a name draws its card with no initial.
        out = Play.run(CLOSE, "recv persona i:18 i:60 i:1 s:\"m0||0|x\"", "screen");
        assertTrue(out.contains("\"ВЫБРАНО\""), out);
    }

    @Test
    void wrongAgeOrMissingNameIsRefusedAndEscapeDoesNotCloseANewCharacter() {
        Play.run("key ESCAPE", "recv persona i:18 i:60 " + LOOKS + " b:false b:true s:\"\" s:\"\" i:0 i:0 s:\"\" s:\"\"");
        // Digits are filtered out of the name; a one-letter surname is not a name.
        String out = Play.run("type Иван1", "click 50 234", "type П", "click 50 260", "type 25", "key ENTER", "screen");
        assertTrue(out.contains("editbox 42 168 172 26 \"Иван\""), out);
        assertTrue(out.contains("\"Введите имя и фамилию\""), out);
        out = Play.run("click 50 234", "type етров", "click 50 260", "key BACKSPACE", "key BACKSPACE", "type 17",
                "key ENTER", "screen");
        assertTrue(out.contains("\"Возраст: от 18 до 60\""), out);
        assertFalse(out.contains("send "), out);
        // Not in edit mode: Escape keeps it; another persona payload does not replace the open one.
        out = Play.run("key ESCAPE", "recv persona i:18 i:60 " + LOOKS);
        assertFalse(out.contains("screen closed") || out.contains("screen set"), out);
    }

    @Test
    void shortPayloadNeedsNoNameAndEmptyLooksCloseOnlyTheCreator() {
        // Only ages and looks: no name required, edit mode off, no nations.
        String out = Play.run("key ESCAPE", "recv persona i:16 i:40 " + LOOKS, "screen", "click 50 260", "type 30",
                "key ENTER");
        assertTrue(out.contains("\"не задана\""), out);
        assertTrue(out.contains("send rpworld:persona_req PersonaRequestPayload[gender=0, age=30, look=m1,"
                + " firstName=, lastName=, nation=, bio=]"), out);
        out = Play.run(CLOSE);
        assertTrue(out.endsWith("screen closed"), out);
        out = Play.run("recv armory s:Полиция i:0 i:0 i:0", CLOSE);
        assertFalse(out.contains("screen closed"), out);
        Play.run("key ESCAPE");
    }
}
