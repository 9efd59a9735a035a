// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): UPDATE a model's table SET the given column values WHERE the conditions hold; execute() runs it at once (async() keeps it on the caller's thread).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

public class Update<T> {

    private final Class<T> table;
    private final List<SQLOperator> values = new ArrayList<>();
    private final OperatorGroup conditions = OperatorGroup.clause();

    Update(Class<T> table) {
        this.table = table;
    }

    /** Each value is a column's eq(value). */
    public Update<T> set(SQLOperator... columnValues) {
        for (SQLOperator v : columnValues) {
            values.add(v);
        }
        return this;
    }

    public Update<T> where(SQLOperator... conditions) {
        for (SQLOperator c : conditions) {
            this.conditions.and(c);
        }
        return this;
    }

    /**
     * DBFlow queues an async() query on a background thread; here execute() still runs at once.
     */
    public Update<T> async() {
        return this;
    }

    public void execute() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        StringBuilder sql = new StringBuilder("UPDATE ").append(adapter.getTableName()).append(" SET ");
        List<String> args = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            sql.append(i == 0 ? "" : ", ").append(values.get(i).getQuery());
            values.get(i).appendArgs(args);
        }
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(conditions.getQuery());
            conditions.appendArgs(args);
        }
        adapter.getDatabase().execSQL(sql.toString(), args.toArray());
    }
}
