// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): SELECT ... FROM a model's table.
package com.raizlabs.android.dbflow.sql.language;

public class From<T> {

    final Select select;
    final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        Where<T> where = new Where<>(this);
        for (SQLOperator c : conditions) {
            where.and(c);
        }
        return where;
    }

    /** Every row of the table (a SELECT without conditions). */
    public java.util.List<T> queryList() {
        return new Where<>(this).queryList();
    }
}
