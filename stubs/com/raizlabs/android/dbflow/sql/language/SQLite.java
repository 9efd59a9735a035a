// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): entry point of the query builder (select, count, update).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * Only select, count and update are offered; DBFlow's SQLite also starts delete, insert and
 * distinct selects.
 */
public class SQLite {

    public static Select select(IProperty... properties) {
        return new Select(columns(properties), false);
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select("COUNT(" + (properties.length == 0 ? "*" : columns(properties)) + ")", true);
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    private static String columns(IProperty... properties) {
        if (properties.length == 0) {
            return "*";
        }
        StringBuilder sb = new StringBuilder();
        for (IProperty p : properties) {
            sb.append(sb.length() == 0 ? "" : ",").append(p.getQuery());
        }
        return sb.toString();
    }
}
