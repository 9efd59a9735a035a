// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): conditions joined with AND, used as one condition.
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins with AND only; DBFlow's OperatorGroup also has or() for OR joins.
 */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> operators = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator operator) {
        operators.add(operator);
        return this;
    }

    boolean isEmpty() {
        return operators.isEmpty();
    }

    @Override
    public String getQuery() {
        StringBuilder sb = new StringBuilder();
        for (SQLOperator op : operators) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append('(').append(op.getQuery()).append(')');
        }
        return sb.toString();
    }

    @Override
    public void appendArgs(List<String> args) {
        for (SQLOperator op : operators) {
            op.appendArgs(args);
        }
    }
}
