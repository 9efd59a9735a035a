// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): holds the database and one ModelAdapter per model class (the class named <Model>_Table beside the model).
// The database class is the one that GeneratedDatabaseHolder (what DBFlow's annotation processor would write) names.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashMap;
import java.util.Map;

public final class FlowManager {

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
            database = new DatabaseDefinition(context, GeneratedDatabaseHolder.DATABASE);
        }
        return database;
    }

    @SuppressWarnings("unchecked")
    private static <T> ModelAdapter<T> newAdapter(Class<T> modelClass) {
        try {
            Class<?> table = Class.forName(modelClass.getName() + "_Table");
            return (ModelAdapter<T>) table.getConstructor(DatabaseDefinition.class).newInstance(getDatabase());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No table adapter for " + modelClass.getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter == null) {
            adapter = newAdapter(modelClass);
            // Tables are created on first use here; DBFlow creates them all with the database.
            adapter.getDatabase().execSQL(adapter.getCreationQuery());
            adapters.put(modelClass, adapter);
        }
        return adapter;
    }

    /** The quoted table name of a model: its adapter's, else (a model without one) its class name. */
    public static synchronized String getTableName(Class<?> modelClass) {
        try {
            return newAdapter(modelClass).getTableName();
        } catch (IllegalArgumentException e) {
            // DBFlow throws for a model without a table instead.
            return QueryBuilder.quoteIfNeeded(modelClass.getSimpleName());
        }
    }
}
