// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): an SQLite function applied to columns, e.g. date(`planEndTime`), to compare in a WHERE clause.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class Method {

    private final String expression;

    public Method(String methodName, IProperty... properties) {
        StringBuilder sb = new StringBuilder(methodName).append('(');
        for (int i = 0; i < properties.length; i++) {
            sb.append(i == 0 ? "" : ",").append(properties[i].getQuery());
        }
        expression = sb.append(')').toString();
    }

    public Operator<Object> is(Object value) {
        return Operator.of(expression, "=", value);
    }
}
