/*
 * Holds the latest list of fines with its summary values, and each accept call replaces all of
 * them together. Other code reads them directly as public static fields.
 */
package velmetia.rpworld.client;

import java.util.ArrayList;
import java.util.List;

/** Последний полученный список штрафов. */
public final class FinesData {
    public record Fine(int id, int amount, String reason, int state,
                       String issuer, String date, String plate) {
    }

    public static int unpaid;
    public static long total;
    public static boolean atBank;
    public static List<Fine> fines = new ArrayList<>();

    private FinesData() {
    }

    /**
     * The three summary values are stored as given. Lines need at least seven pipe fields (id,
     * amount, reason, state, issuer, date, plate), and shorter lines are dropped while extra
     * fields are ignored.
     */
    public static void accept(int unpaidCount, long totalSum, boolean bank, List<String> lines) {
        unpaid = unpaidCount;
        total = totalSum;
        atBank = bank;
        List<Fine> parsed = new ArrayList<>();
        for (String line : lines) {
            String[] p = line.split("\\|", -1);
            if (p.length < 7) {
                continue;
            }
            parsed.add(new Fine(num(p[0]), num(p[1]), p[2], num(p[3]),
                    p[4], p[5], p[6]));
        }
        fines = parsed;
    }

    /**
     * There is no trimming, so empty, non-integer or space-padded text gives 0.
     */
    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
