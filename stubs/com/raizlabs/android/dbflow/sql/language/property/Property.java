// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): a typed column that makes conditions (eq, like, in).
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;

/**
 * Makes only eq, like and in; DBFlow's Property also makes notEq, greaterThan, lessThan, isNull
 * and between.
 */
public class Property<T> implements IProperty<Property<T>> {

    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    public Operator<T> eq(T value) {
        return Operator.of(getQuery(), "=", value);
    }

    public Operator<T> like(String value) {
        return Operator.of(getQuery(), "LIKE", value);
    }

    public Operator<T> in(Collection<T> values) {
        return Operator.in(getQuery(), values);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
