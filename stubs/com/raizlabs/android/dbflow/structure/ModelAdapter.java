// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): maps one model class to its table; the generated <Model>_Table classes fill in the SQL and bindings, saveAll stores a list.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.annotation.ConflictAction;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Collection;

/**
 * Of DBFlow's write methods only saveAll is here; single-model save, insert, update and delete are
 * absent.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseWrapper getDatabase() {
        return databaseDefinition.getWritableDatabase();
    }

    public abstract Class<T> getModelClass();

    public abstract T newInstance();

    public ConflictAction getInsertOnConflictAction() {
        return ConflictAction.ABORT;
    }

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract void bindToInsertValues(ContentValues contentValues, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract boolean exists(T model, DatabaseWrapper databaseWrapper);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getCreationQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getTableName();

    public abstract String getUpdateStatementQuery();

    /** Saves each model in one transaction: an update when its primary key is stored, else an insert. */
    public void saveAll(Collection<T> models) {
        if (models == null || models.isEmpty()) {
            return;
        }
        DatabaseWrapper db = getDatabase();
        DatabaseStatement insert = db.compileStatement(getCompiledStatementQuery());
        DatabaseStatement update = db.compileStatement(getUpdateStatementQuery());
        db.beginTransaction();
        try {
            for (T model : models) {
                if (exists(model, db)) {
                    bindToUpdateStatement(update, model);
                    update.executeUpdateDelete();
                } else {
                    bindToInsertStatement(insert, model, 0);
                    // The row id from executeInsert is dropped, so unlike DBFlow no auto-increment
                    // key is written back into the model, and no change notification is sent.
                    insert.executeInsert();
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            insert.close();
            update.close();
        }
    }
}
