package velmetia.rpworld.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import minecrafttransportsimulator.entities.instances.EntityVehicleF_Physics;
import org.junit.jupiter.api.Test;

import velmetia.rpworld.Play;

/** Jobs 40-42: the HUD layer, the player list and the vehicle dashboard. */
class HudTest {
    private static final String RED = "#FFE0554A";

    private static int count(String out, String part) {
        return out.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /** The cards that stack on the right are put back to empty, so other tests see the HUD as at start. */
    private static void clearCards() {
        Play.run("recv daily i:0 i:0 b:false", "recv hints i:0", "recv bar i:3 s:\"\" i:0 i:0 i:0 i:0",
                "recv jobs_menu i:2 s:\"\" i:0 i:0", "recv capture s:\"\" s:\"\" s:\"\" i:0 i:0",
                "recv harvest b:false s:\"\" i:0 i:0", "recv gather i:0 s:\"\" i:0 s:\"\"");
    }

    // Job 40: the server's values reach each part of the HUD, and the vanilla bars it replaces are cancelled.
    @Test
    void hudDrawsServerValuesAndHidesVanillaBars() {
        Seen.noScreen();
        try {
            String out = Play.run("recv money l:12345 i:2", "recv level i:7 i:30 i:100",
                    "recv passport s:Полиция s:Офицер s:Школа s:2024 i:3 i:0 b:false s:Город s:RU s:\"\"",
                    "recv weather i:-5 i:2 b:false l:1234567 l:890", "recv daily i:3725 i:500 b:false",
                    "recv hints i:1 s:\"/work — работа\"", "recv bar i:3 s:\"\" i:0 i:0 i:0 i:1 s:\"Здоровье +2|600\"",
                    "recv jobs_menu i:2 s:Грузчик i:150 i:0", "recv capture s:Docks s:Ballas s:Vagos i:125 i:300",
                    "recv gather i:1 s:Пшеница i:40 s:\"\"", "recv harvest b:true s:Яблоки i:50 i:12",
                    "recv phone_s2c i:3 s:\"Перевод +500$\"", "hud");
            Seen.has(out, "cancelled minecraft:player_health", "cancelled minecraft:food_level",
                    "cancelled minecraft:experience_bar", "cancelled minecraft:experience_level",
                    "\"123.45$\"", "#FFFFFFFF \"7\"", "draw TRIANGLES 57 vertices", "\"Полиция\"", "\"Офицер\"",
                    "\"-5°\"", "\"Снег\"", "hud/weather_moon.png", "\"$1 234 567\"", "\"$890\"",
                    "\"500\"", "\"БЕСПЛАТНО\"", "\"01:02\"", "\"КОМАНДЫ\"", "\"/work — работа\"",
                    "\"ПОСЛЕ ОТДЫХА\"", "\"Здоровье +2\"", "hud/heart.png", "\"РАБОТА\"", "\"Грузчик\"", "\"150 м\"",
                    "\"DOCKS\"", "\"Vagos\"", "\"2:05\"",
                    "\"СБОР УРОЖАЯ\"", "\"Пшеница\"", "\"40%\"", "\"Яблоки\"", "\"12 с\"", "\"Перевод +500$\"");
            assertEquals(3, count(out, "hud/star.png"), out);
            Seen.lacks(out, "банда Ballas"); // in war the attacker takes the owner's line
        } finally {
            clearCards();
        }
    }

    // Job 40 rules: empty experience, capped stars, day weather at zero, claimed reward, a zone at peace, growing crop.
    @Test
    void hudCardsFollowBoundaryValues() {
        Seen.noScreen();
        try {
            String out = Play.run("recv level i:3 i:0 i:0",
                    "recv passport s:\"\" s:\"\" s:x s:x i:9 i:0 b:false s:x s:\"\" s:\"\"",
                    "recv weather i:0 i:0 b:true l:0 l:0", "recv daily i:100 i:50 b:true",
                    "recv capture s:Park s:\"\" s:\"\" i:0 i:0", "recv gather i:2 s:Морковь i:10 s:поливать", "hud");
            Seen.lacks(out, "draw TRIANGLES", "\"0:00\"");
            Seen.has(out, "#FFFFFFFF \"—\"", "\"+0°\"", "\"Солнечно\"", "hud/weather_sun.png", "\"Получено сегодня\"",
                    "#FFFFFFFF \"PARK\"", "\"ничья территория\"", "\"РАСТЁТ\"", "\"Морковь\"", "\"поливать\"");
            assertEquals(5, count(out, "hud/star.png"), out);
            // Experience above the maximum fills the whole ring (64 triangles).
            Seen.has(Play.run("recv level i:3 i:500 i:100", "hud"), "draw TRIANGLES 192 vertices");
        } finally {
            clearCards();
        }
    }

    // Job 40 rules: cleared payloads take their cards away; while a screen is open the HUD draws nothing of its own.
    @Test
    void hudCardsGoWhenClearedAndWhileAScreenIsOpen() {
        Seen.noScreen();
        Play.run("recv money l:5 i:0", "recv daily i:60 i:70 b:false", "recv capture s:Park s:\"\" s:\"\" i:0 i:0",
                "recv gather i:1 s:Морковь i:10 s:\"\"", "recv harvest b:true s:Яблоки i:50 i:12");
        String paused = Play.run("open pause", "hud");
        Seen.has(paused, "cancelled minecraft:player_health");
        Seen.lacks(paused, "\"5$\"", "\"PARK\"");
        Seen.noScreen();
        String out = Play.run("recv daily i:0 i:0 b:false", "recv capture s:\"\" s:\"\" s:\"\" i:0 i:0",
                "recv gather i:0 s:\"\" i:0 s:\"\"", "recv harvest b:false s:Яблоки i:50 i:12", "hud");
        Seen.has(out, "\"5$\"");
        Seen.lacks(out, "\"БЕСПЛАТНО\"", "\"PARK\"", "\"СБОР УРОЖАЯ\"", "\"Яблоки\"");
    }

    // Job 41: holding the player-list key draws the server's rows instead of the vanilla list.
    @Test
    void playerListShowsServerRowsWhileKeyHeld() {
        Seen.noScreen();
        try {
            String out = Play.run("recv tab s:\"Velmetia RP\" s:Город s:velmetia.ru i:2 i:100 i:3"
                    + " s:\"Player|Иван Петров|12|Полиция|Офицер|\" s:\"Bob|Боб Смит|0|Банда|—|FF0000\" s:broken|line",
                    "hold key.playerlist", "hud");
            Seen.has(out, "cancelled minecraft:tab_list", "\"VELMETIA RP\"", "\"Город\"", "\"2 / 100\"",
                    "#FFFF7A1A \"Иван Петров\"", "\"#12\"", "\"Полиция\"", "#FFFF0000 \"Боб Смит\"", "\"Банда\"",
                    "\"velmetia.ru\"");
            Seen.lacks(out, "\"broken\"", "\"#0\"");
            String released = Play.run("release key.playerlist", "hud");
            Seen.has(released, "vanilla minecraft:tab_list");
            Seen.lacks(released, "VELMETIA RP");
        } finally {
            Play.run("release key.playerlist");
        }
    }

    // Job 41 rules: no rows keep the vanilla list; an overstated row count; rows past the fitting columns are counted.
    @Test
    void playerListFallsBackAndCountsRowsItCannotFit() {
        Seen.noScreen();
        try {
            String none = Play.run("recv tab s:\"\" s:\"\" s:\"\" i:0 i:0 i:0", "hold key.playerlist", "hud");
            Seen.has(none, "vanilla minecraft:tab_list");
            Seen.lacks(none, "cancelled minecraft:tab_list", "\"RPWORLD\"");
            // 32 rows sent under a count of 33; the nick stands in for an empty name, a bad id shows no "#".
            String rows = IntStream.rangeClosed(1, 32).mapToObj(i -> " s:nick" + i + "||abc|||").collect(Collectors.joining());
            String out = Play.run("recv tab s:\"\" s:\"\" s:\"\" i:32 i:0 i:33" + rows, "hud");
            Seen.has(out, "\"RPWORLD\"", "#FFFF7A1A \"32\"", "\"nick1\"", "\"nick30\"", "\"…и ещё 2\"");
            Seen.lacks(out, "\"nick31\"", "\"#");
        } finally {
            Play.run("release key.playerlist", "recv tab s:\"\" s:\"\" s:\"\" i:0 i:0 i:0");
        }
    }

    // Job 42: riding a vehicle-mod vehicle shows its speed, gear, fuel and the key's plate; leaving it hides them.
    @Test
    void dashboardShowsTheRiddenVehicle() {
        Seen.noScreen();
        int before = EntityVehicleF_Physics.IN_LEVEL.size();
        try {
            String out = Play.run("recv keys i:0 s:A001AA s:Lada b:true s:\"\"", "vehicle ride 72 12400 3000 2", "hud");
            Seen.has(out, "#FFFF7A1A \"KM/H\"", "#FFFFFFFF \"72\"", "#FFFF7A1A \"2\"", "\"12 л\"", "#FF9DA1A6 \"A001AA\"");
            Seen.lacks(out, "/unstuck", "ЗАВЕСТИ");
            Seen.lacks(Play.run("vehicle leave", "hud"), "KM/H");
        } finally {
            Play.run("vehicle leave");
            EntityVehicleF_Physics.IN_LEVEL.subList(before, EntityVehicleF_Physics.IN_LEVEL.size()).clear();
        }
    }

    // Job 42 rules: engine off at a standstill with an empty tank, then no key for the car, then reverse.
    @Test
    void dashboardWarnsAboutEngineFuelAndKey() {
        Seen.noScreen();
        int before = EntityVehicleF_Physics.IN_LEVEL.size();
        try {
            String out = Play.run("recv keys i:0 s:A001AA s:Lada b:true s:\"\"", "vehicle ride 0 0 0 0", "hud");
            Seen.has(out, "#FFFF7A1A \"K — ЗАВЕСТИ · A001AA\"", "#FF6E7278 \"N\"", "\"/unstuck\"", RED + " \"нет топлива\"");
            String noKey = Play.run("recv keys i:0 s:A001AA s:Lada b:false s:\"Это не ваша машина\"", "hud");
            Seen.has(noKey, "actionbar Это не ваша машина", RED + " \"НЕТ КЛЮЧА · A001AA\"");
            Seen.has(Play.run("vehicle leave", "vehicle ride 5 100 1000 -1", "hud"), "#FFFF7A1A \"R\"");
        } finally {
            Play.run("vehicle leave", "recv keys i:0 s:\"\" s:\"\" b:true s:\"\"");
            EntityVehicleF_Physics.IN_LEVEL.subList(before, EntityVehicleF_Physics.IN_LEVEL.size()).clear();
        }
    }
}
