// Stand-in for Minecraft 1.21.1's PackRepository: the ids of available and selected resource packs.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

public class PackRepository {
    private final List<String> available = new ArrayList<>(List.of("vanilla", "mod_resources"));
    private final LinkedHashSet<String> selected = new LinkedHashSet<>(available);

    public Collection<String> getAvailableIds() {
        return available;
    }

    public Collection<String> getSelectedIds() {
        return selected;
    }

    public void setSelected(Collection<String> ids) {
        selected.clear();
        for (String id : ids) if (available.contains(id)) selected.add(id);
    }
}
