// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): holds the database and one ModelAdapter per model class (the class named <Model>_Table beside the model).
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {

    private static final String DATABASE_NAME = "AppDatabase";
    private static Context context;
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    private FlowManager() {
    }

    /** Called once from the Application, before any query. */
    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        database = null;
        adapters.clear();
    }

    static synchronized DatabaseDefinition getDatabase() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(context) was not called");
        }
        if (database == null) {
            database = new DatabaseDefinition(context, DATABASE_NAME);
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            DatabaseDefinition db = getDatabase();
            try {
                Class<?> table = Class.forName(modelClass.getName() + "_Table");
                adapter = (ModelAdapter<T>) table.getConstructor(DatabaseDefinition.class).newInstance(db);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("No table adapter for " + modelClass.getName(), e);
            }
            db.getWritableDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }
}
