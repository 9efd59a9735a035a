// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): one condition on a column (=, LIKE, IN, IS NULL).
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Each value becomes String.valueOf(value) and is bound as a ? parameter, whereas DBFlow converts
 * values and writes them, escaped, into the query text.
 */
public class Operator<T> implements SQLOperator {

    private final String query;
    private final List<String> values = new ArrayList<>();

    private Operator(String query) {
        this.query = query;
    }

    public static <T> Operator<T> of(String column, String operation, Object value) {
        if (value == null) {
            return new Operator<>(column + ("=".equals(operation) ? " IS NULL" : " " + operation + " NULL"));
        }
        Operator<T> op = new Operator<>(column + " " + operation + " ?");
        op.values.add(String.valueOf(value));
        return op;
    }

    public static <T> Operator<T> in(String column, Collection<?> values) {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        int i = 0;
        for (Object ignored : values) {
            sb.append(i++ == 0 ? "?" : ",?");
        }
        Operator<T> op = new Operator<>(sb.append(")").toString());
        for (Object value : values) {
            op.values.add(String.valueOf(value));
        }
        return op;
    }

    @Override
    public String getQuery() {
        return query;
    }

    @Override
    public void appendArgs(List<String> args) {
        args.addAll(values);
    }
}
