// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): a piece of a WHERE clause, its values kept apart as parameters.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {

    /** The condition with a ? for each value. */
    String getQuery();

    /** Appends the values, in the order of the ?s. */
    void appendArgs(List<String> args);
}
