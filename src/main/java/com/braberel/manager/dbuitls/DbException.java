/*
 * A checked exception holding a message, a cause, or both; DbUtils wraps each SQLiteException it
 * catches through the cause-only form.
 */
package com.braberel.manager.dbuitls;

/** A failure of the local database. */
public class DbException extends Exception {
    public DbException(String message) {
        super(message);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
