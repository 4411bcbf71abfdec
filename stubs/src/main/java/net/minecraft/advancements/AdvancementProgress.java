// Stand-in for Minecraft 1.20.1 (net.minecraft.advancements.AdvancementProgress): which criteria a player has met.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(Set<String> criteria) {
        this.criteria = criteria;
    }

    /** grantProgress: false when the criterion is unknown or already met. */
    public boolean m_8196_(String criterion) {
        return criteria.contains(criterion) && done.add(criterion);
    }

    /** isDone */
    public boolean m_8193_() {
        return !criteria.isEmpty() && done.containsAll(criteria);
    }
}
