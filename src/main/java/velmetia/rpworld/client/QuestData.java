package velmetia.rpworld.client;

import velmetia.rpworld.network.RpWorldNetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The quest the client is working on. */
public final class QuestData {
    private QuestData() {}

    /** mark: 1 = the current step, 0 = done. */
    public record Step(int mark, String text, String hint, int counter, int need, boolean optional) {
        public boolean current() {
            return mark == 1;
        }

        public boolean done() {
            return mark == 0;
        }
    }

    public static String title = "";
    public static String position = "";
    public static int reward;
    public static boolean finished;
    public static List<Step> steps = new ArrayList<>();

    // Step keys already sent to the server since the last quest update, so each is reported once.
    private static final Set<String> REPORTED = new HashSet<>();

    public static void accept(boolean finished, String title, String position, int reward,
            List<String> lines) {
        QuestData.finished = finished;
        QuestData.title = title == null ? "" : title;
        QuestData.position = position == null ? "" : position;
        QuestData.reward = reward;
        List<Step> parsed = new ArrayList<>();
        for (String line : lines) {
            // The -1 limit keeps trailing empty fields, so a line with empty last fields still has
            // six parts; shorter lines are dropped.
            String[] p = line.split("\\|", -1);
            if (p.length < 6) {
                continue;
            }
            // Any field that is not a number reads as 0, so a bad mark makes the step count as
            // done.
            parsed.add(new Step(num(p[0]), p[1], p[2], num(p[3]), Math.max(1, num(p[4])), "1".equals(p[5])));
        }
        steps = parsed;
        // A new quest update lets every step key be reported again.
        REPORTED.clear();
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The current step, or null when there is none. */
    public static Step current() {
        for (Step step : steps) {
            if (step.current()) {
                return step;
            }
        }
        return null;
    }

    /** This step was just worked - send it to the server once. */
    public static void report(String key) {
        // Once the quest is finished, nothing more is sent.
        if (finished || key == null || REPORTED.contains(key)) {
            return;
        }
        REPORTED.add(key);
        RpWorldNetwork.questClientStep(key);
    }
}
