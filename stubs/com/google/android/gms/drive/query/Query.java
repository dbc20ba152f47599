// Stand-in for the Drive API's Query.
package com.google.android.gms.drive.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Only keeps its filters; unlike Drive's, nothing runs it.
 */
public final class Query {

    private final List<Filter> filters;

    private Query(List<Filter> filters) {
        this.filters = filters;
    }

    public static final class Builder {
        private final List<Filter> filters = new ArrayList<>();

        public Builder addFilter(Filter filter) {
            filters.add(filter);
            return this;
        }

        public Query build() {
            return new Query(filters);
        }
    }
}
