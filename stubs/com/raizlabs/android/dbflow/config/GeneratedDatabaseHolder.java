// Stand-in for the output of DBFlow's annotation processor (not served): it names the app's @Database class, which
// FlowManager loads by this name; the database's name, version and migrations are read from that class.
package com.raizlabs.android.dbflow.config;

import com.braberel.manager.core.db.AppDatabase;

public final class GeneratedDatabaseHolder {
    public static final Class<?> DATABASE = AppDatabase.class;
}
