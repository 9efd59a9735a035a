// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): the app's one database, an Android SQLite file opened through SQLiteOpenHelper.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class DatabaseDefinition {

    private final SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    DatabaseDefinition(Context context, String name) {
        helper = new SQLiteOpenHelper(context, name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // each table is created by its ModelAdapter's creation query when first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }
}
