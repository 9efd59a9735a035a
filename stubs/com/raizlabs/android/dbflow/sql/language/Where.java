// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): a SELECT with its WHERE conditions, limit and offset; runs on the app's SQLite database.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds only AND conditions, limit and offset; DBFlow's Where also has or(), orderBy, groupBy and
 * having.
 */
public class Where<T> {

    private final From<T> from;
    private final OperatorGroup group = OperatorGroup.clause();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        group.and(condition);
        return this;
    }

    public Where<T> limit(int count) {
        this.limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    private FlowCursor query(ModelAdapter<T> adapter, DatabaseWrapper db) {
        StringBuilder sql = new StringBuilder("SELECT ").append(from.select.columns)
                .append(" FROM ").append(adapter.getTableName());
        List<String> args = new ArrayList<>();
        if (!group.isEmpty()) {
            sql.append(" WHERE ").append(group.getQuery());
            group.appendArgs(args);
        }
        if (limit >= 0) {
            sql.append(" LIMIT ").append(limit);
        }
        if (offset >= 0) {
            if (limit < 0) {
                sql.append(" LIMIT -1");
            }
            sql.append(" OFFSET ").append(offset);
        }
        return db.rawQuery(sql.toString(), args.toArray(new String[0]));
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<T> list = new ArrayList<>();
        FlowCursor cursor = query(adapter, adapter.getDatabase());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** True when a row matches (for a count query: when the count is above zero). */
    public boolean hasData(DatabaseWrapper databaseWrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        FlowCursor cursor = query(adapter, databaseWrapper);
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            return !from.select.count || cursor.getLong(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
