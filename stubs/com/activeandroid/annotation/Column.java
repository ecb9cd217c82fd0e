/*
 * Stand-in for ActiveAndroid's @Column annotation (com.activeandroid is not served): written from
 * this app's models; marks a Model field stored in a table column. Columns that share a unique
 * group form one UNIQUE constraint; onUniqueConflicts[i] is the conflict action of uniqueGroups[i].
 */
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    enum ConflictAction {
        ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
    }

    String name();

    boolean notNull() default false;

    String[] uniqueGroups() default {};

    ConflictAction[] onUniqueConflicts() default {};
}
