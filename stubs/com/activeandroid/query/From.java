/*
 * Stand-in for ActiveAndroid's From (com.activeandroid is not served): written from this app's
 * callers. A From is a query on one model's table that is kept and run later (the app passes it
 * to its loaders). where() arguments are bound as parameters: booleans as 1/0, enums by name,
 * models by row id, Joda DateTime as epoch milliseconds (see TableInfo.toSqlValue). Several
 * where() calls are joined with AND.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private final StringBuilder mWhere = new StringBuilder();
    private final List<Object> mArguments = new ArrayList<Object>();
    private String mOrderBy;

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause, Object... args) {
        if (mWhere.length() > 0) {
            mWhere.append(" AND ");
        }
        mWhere.append('(').append(clause).append(')');
        if (args != null) {
            for (Object arg : args) {
                mArguments.add(arg);
            }
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    /**
     * A Select returns the matching models (an empty list when none match); a Delete deletes the
     * matching rows and returns null.
     */
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.get(mType);
        if (mDelete) {
            // Unlike ActiveAndroid, a delete sends no content-change notification here.
            ActiveAndroid.getDatabase().delete(info.getTableName(), mWhere.length() > 0 ? mWhere.toString() : null,
                    arguments());
            return null;
        }
        return query(info, false);
    }

    /** The first matching model, or null. */
    public <T extends Model> T executeSingle() {
        List<T> list = query(TableInfo.get(mType), true);
        return list.isEmpty() ? null : list.get(0);
    }

    private <T extends Model> List<T> query(TableInfo info, boolean single) {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(info.getTableName());
        if (mWhere.length() > 0) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (single) {
            sql.append(" LIMIT 1");
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql.toString(), arguments());
        try {
            while (cursor.moveToNext()) {
                result.add(info.<T>load(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private String[] arguments() {
        String[] args = new String[mArguments.size()];
        for (int i = 0; i < args.length; i++) {
            Object value = TableInfo.toSqlValue(mArguments.get(i));
            args[i] = value != null ? value.toString() : null;
        }
        return args;
    }
}
