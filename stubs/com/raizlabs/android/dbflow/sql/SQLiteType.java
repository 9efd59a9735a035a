// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): the SQLite column types a migration adds.
package com.raizlabs.android.dbflow.sql;

/**
 * DBFlow also has REAL and BLOB, which this stub lacks.
 */
public enum SQLiteType {
    INTEGER, TEXT
}
