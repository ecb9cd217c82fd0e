/*
 * Stand-in for ActiveAndroid's Model (com.activeandroid is not served): written from this app's
 * callers. Every model row has the implicit INTEGER primary key column "Id". save() inserts a new
 * row (or updates the row of a loaded/saved model), delete() removes it.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public abstract class Model {

    /** Row id; null until saved or loaded. An insert dropped by ON CONFLICT IGNORE leaves -1. */
    Long mId;

    public Model() {
    }

    public Long getId() {
        return mId;
    }

    /**
     * Unlike ActiveAndroid, save and delete send no content-change notification and keep no entity
     * cache.
     */
    public Long save() {
        TableInfo info = TableInfo.get(getClass());
        ContentValues values = info.toContentValues(this);
        SQLiteDatabase db = ActiveAndroid.getDatabase();
        if (mId == null) {
            mId = db.insert(info.getTableName(), null, values);
        } else {
            db.update(info.getTableName(), values, TableInfo.ID + " = ?", new String[] { mId.toString() });
        }
        return mId;
    }

    public void delete() {
        if (mId == null) {
            return;
        }
        TableInfo info = TableInfo.get(getClass());
        ActiveAndroid.getDatabase().delete(info.getTableName(), TableInfo.ID + " = ?", new String[] { mId.toString() });
    }
}
