// Stand-in for Minecraft's AdvancementProgress (plain: which criteria are done; done when all are).
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final Map<String, Boolean> criteria = new LinkedHashMap<>();

    public AdvancementProgress(List<String> criteriaNames) {
        for (String c : criteriaNames) criteria.put(c, false);
    }

    /** isDone: every criterion granted (an advancement without criteria is never done). */
    public boolean m_8193_() {
        return !criteria.isEmpty() && !criteria.containsValue(false);
    }

    /** grantProgress: true if the criterion was not yet granted. */
    public boolean m_8196_(String criterion) {
        Boolean done = criteria.get(criterion);
        if (done == null || done) return false;
        criteria.put(criterion, true);
        return true;
    }

    /** getRemainingCriteria (a fresh list). */
    public Iterable<String> m_8219_() {
        List<String> out = new ArrayList<>();
        criteria.forEach((k, v) -> { if (!v) out.add(k); });
        return out;
    }

    /** getCompletedCriteria (a fresh list). */
    public Iterable<String> m_8220_() {
        List<String> out = new ArrayList<>();
        criteria.forEach((k, v) -> { if (v) out.add(k); });
        return out;
    }
}
