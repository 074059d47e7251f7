// Stand-in for the minimap mod's highlight handler: counts and prints each refresh request.
package xaero.common.minimap.highlight;

import standin.Host;

public class DimensionHighlighterHandler {
    private int refreshes;

    public void requestRefresh() {
        refreshes++;
        Host.log("minimap highlights refresh #" + refreshes);
    }
}
