package app.update;

import java.util.Hashtable;

// Saved values the browser reads at start; cache and values are one table
public final class PrefCache {
    public static final Hashtable<String, String> values = new Hashtable<>();
    public static final Hashtable<String, String> cache = values;

    private PrefCache() {
    }
}
