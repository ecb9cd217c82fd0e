/*
 * Stand-in for ActiveAndroid's Delete query builder (com.activeandroid is not served): written
 * from this app's callers: new Delete().from(Model.class).where(...).execute() deletes rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
