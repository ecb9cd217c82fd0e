/*
 * Stand-in for ActiveAndroid's Select query builder (com.activeandroid is not served): written
 * from this app's callers: new Select().from(Model.class) gives a From that reads rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
