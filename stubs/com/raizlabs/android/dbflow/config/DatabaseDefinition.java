// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): the app's one database, an Android SQLite file opened through SQLiteOpenHelper
// at the version its @Database class declares; an upgrade runs that class's @Migration classes in version order.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.Migration;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DatabaseDefinition {

    private final SQLiteOpenHelper helper;
    private DatabaseWrapper wrapper;

    DatabaseDefinition(Context context, final Class<?> databaseClass) {
        Database database = databaseClass.getAnnotation(Database.class);
        helper = new SQLiteOpenHelper(context, database.name() + ".db", null, database.version()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // each table is created by its ModelAdapter's creation query when first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DatabaseWrapper wrapper = new DatabaseWrapper(db);
                for (Class<?> migration : migrations(databaseClass)) {
                    int version = migration.getAnnotation(Migration.class).version();
                    if (version > oldVersion && version <= newVersion) {
                        try {
                            // Each migration must extend AlterTableMigration here; DBFlow accepts
                            // any Migration.
                            AlterTableMigration<?> step = (AlterTableMigration<?>) migration.getDeclaredConstructor().newInstance();
                            step.onPreMigrate();
                            step.migrate(wrapper);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException("Cannot run migration " + migration.getName(), e);
                        }
                    }
                }
            }
        };
    }

    /** The database class's nested @Migration classes that target it, lowest version first. */
    private static List<Class<?>> migrations(Class<?> databaseClass) {
        List<Class<?>> list = new ArrayList<>();
        // Only nested classes are searched here; DBFlow also runs @Migration classes declared
        // elsewhere.
        for (Class<?> nested : databaseClass.getDeclaredClasses()) {
            Migration migration = nested.getAnnotation(Migration.class);
            if (migration != null && migration.database() == databaseClass) {
                list.add(nested);
            }
        }
        list.sort(Comparator.comparingInt(c -> c.getAnnotation(Migration.class).version()));
        return list;
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            wrapper = new DatabaseWrapper(helper.getWritableDatabase());
        }
        return wrapper;
    }
}
