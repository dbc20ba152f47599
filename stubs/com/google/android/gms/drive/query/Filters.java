// Stand-in for the Drive API's query Filters (plain: the filters are only kept).
package com.google.android.gms.drive.query;

import java.util.Arrays;
import java.util.List;

/**
 * These filters only record their parts, unlike Drive's; nothing evaluates them.
 */
public final class Filters {

    private Filters() {
    }

    public static Filter eq(String field, Object value) {
        return new Condition(Arrays.asList(field, value));
    }

    public static Filter and(Filter filter, Filter... more) {
        Object[] all = new Object[more.length + 1];
        all[0] = filter;
        System.arraycopy(more, 0, all, 1, more.length);
        return new Condition(Arrays.asList(all));
    }

    private static final class Condition implements Filter {
        private final List<Object> parts;

        Condition(List<Object> parts) {
            this.parts = parts;
        }
    }
}
