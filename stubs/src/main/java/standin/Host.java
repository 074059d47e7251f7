// Stand-in game (not the mod's code): the one sink for everything the stand-in game prints.
package standin;

import java.util.ArrayList;
import java.util.List;

public final class Host {
    /** Every line printed since the game started; tests read it. */
    public static final List<String> LOG = new ArrayList<>();

    private Host() {
    }

    public static void log(String line) {
        LOG.add(line);
        System.out.println(line);
    }
}
