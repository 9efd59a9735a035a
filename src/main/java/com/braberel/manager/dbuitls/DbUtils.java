package com.braberel.manager.dbuitls;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's store of work saved for upload later (reports, patrol and maintenance feedback, ...): one
 * table a kind, each row one saved item as JSON.
 */
public class DbUtils {
    private final SQLiteOpenHelper helper;
    private final Gson gson = new Gson();

    public DbUtils(Context context) {
        // Tables aren't created here: db() creates each kind's table on its first use.
        helper = new SQLiteOpenHelper(context, "lm_upload.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The table is the class's simple name: renaming a saved class hides its old rows, and two
     * classes with the same simple name share a table.
     */
    private static String table(Class<?> type) {
        return type.getSimpleName();
    }

    private SQLiteDatabase db(Class<?> type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs on every access, so a kind gets its table the first time it is read or written.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(type) + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
        return db;
    }

    /** Every saved item of the kind, oldest first; an empty list when there is none. */
    public <T> List<T> findAll(Class<T> type) throws DbException {
        List<T> items = new ArrayList<>();
        // Ordered by _id, which AUTOINCREMENT never reuses, so items come back in the order they
        // were saved.
        try (Cursor cursor = db(type).query(table(type), new String[]{"json"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                items.add(gson.fromJson(cursor.getString(0), type));
            }
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
        return items;
    }

    public void save(Object item) throws DbException {
        ContentValues values = new ContentValues();
        values.put("json", gson.toJson(item));
        try {
            // The table comes from the runtime class, so a subclass instance is stored apart from
            // its parent kind.
            db(item.getClass()).insertOrThrow(table(item.getClass()), null, values);
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }

    /** Removes the saved item that equals this one field for field. */
    public void delete(Object item) throws DbException {
        try {
            // Deletes at most one row, the oldest whose JSON equals this item's; a twice-saved
            // item needs two calls, and no match deletes nothing.
            db(item.getClass()).delete(table(item.getClass()), "_id = (SELECT MIN(_id) FROM " + table(item.getClass()) + " WHERE json = ?)",
                    new String[]{gson.toJson(item)});
        } catch (SQLiteException e) {
            throw new DbException(e);
        }
    }
}
