// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): DELETE FROM a model's table WHERE the conditions hold.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Values go to execSQL as ? parameters, whereas DBFlow writes them, escaped, into the SQL text.
 */
public class Delete {

    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        OperatorGroup group = OperatorGroup.clause();
        for (SQLOperator c : conditions) {
            group.and(c);
        }
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(adapter.getTableName());
        List<String> args = new ArrayList<>();
        if (!group.isEmpty()) {
            sql.append(" WHERE ").append(group.getQuery());
            group.appendArgs(args);
        }
        adapter.getDatabase().execSQL(sql.toString(), args.toArray());
    }
}
