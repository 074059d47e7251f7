// Stand-in for the minimap mod's info-display compiler: collects the text lines of a tooltip.
package xaero.hud.minimap.info.render.compile;

import java.util.ArrayList;
import java.util.List;

public class InfoDisplayCompiler {
    private final List<String> lines = new ArrayList<>();

    public void addLine(String line) {
        lines.add(line);
    }

    public List<String> getLines() {
        return lines;
    }
}
