// Stand-in for DBFlow 4.x (com.raizlabs.android.dbflow): marks a migration class with the version it upgrades the database to.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Migration {
    int version();

    Class<?> database();
}
