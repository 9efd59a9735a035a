// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): what an INSERT does when the primary key is already stored.
package com.raizlabs.android.dbflow.annotation;

public enum ConflictAction {
    NONE, ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
}
