/*
 * Stand-in for ActiveAndroid's @Table annotation (com.activeandroid is not served): written from
 * this app's models; names the SQLite table that holds a Model subclass.
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
    String name();
}
