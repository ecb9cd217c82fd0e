/*
 * Stand-in for ActiveAndroid's entry class (com.activeandroid is not served): written from this
 * app's callers (BeamApplication, RouteSyncHandler). It opens the app's SQLite database and creates
 * the tables of the models named in the manifest.
 *
 * Manifest meta-data read by initialize (inside <application>):
 *   AA_MODELS       comma-separated class names of the Model subclasses whose tables are created
 *   AA_SERIALIZERS  comma-separated class names of TypeSerializer subclasses
 * A Model class met later that was not listed gets its table when first used. Joda DateTime
 * columns are always handled by DateTimeSerializer (stored as epoch milliseconds).
 */
package com.activeandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.serializer.DateTimeSerializer;
import com.activeandroid.serializer.TypeSerializer;

import java.util.HashMap;
import java.util.Map;

public final class ActiveAndroid {

    public static final String MODELS_META_DATA = "AA_MODELS";
    public static final String SERIALIZERS_META_DATA = "AA_SERIALIZERS";
    /**
     * Fixed here. ActiveAndroid reads the name and version from the AA_DB_NAME and AA_DB_VERSION
     * meta-data and uses these values only as defaults.
     */
    static final String DATABASE_NAME = "Application.db";
    static final int DATABASE_VERSION = 1;

    private static SQLiteOpenHelper sHelper;
    private static SQLiteDatabase sDatabase;
    private static final Map<Class<?>, TypeSerializer> sSerializers = new HashMap<Class<?>, TypeSerializer>();

    private ActiveAndroid() {
    }

    /**
     * Opens the database and creates the tables of the models listed in AA_MODELS. A second call
     * (a new Application, as under Robolectric) closes the previous database and starts afresh.
     */
    public static synchronized void initialize(Context context) {
        // ActiveAndroid ignores a repeated initialize; this stub disposes and reopens instead.
        if (sHelper != null) {
            dispose();
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Bundle metaData = readMetaData(appContext);
        ClassLoader loader = appContext.getClassLoader();

        registerSerializer(new DateTimeSerializer());
        for (String name : splitNames(metaData, SERIALIZERS_META_DATA)) {
            try {
                registerSerializer((TypeSerializer) Class.forName(name, true, loader).getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create serializer " + name, e);
            }
        }

        sHelper = new SQLiteOpenHelper(appContext, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created by TableInfo (CREATE TABLE IF NOT EXISTS)
            }

            // Empty here. ActiveAndroid runs its SQL migration scripts from the assets/migrations
            // folder on upgrade.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        sDatabase = sHelper.getWritableDatabase();

        for (String name : splitNames(metaData, MODELS_META_DATA)) {
            try {
                TableInfo.get(Class.forName(name, true, loader).asSubclass(Model.class));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("model class not found: " + name, e);
            }
        }
    }

    /** Closes the database opened by initialize. */
    public static synchronized void dispose() {
        TableInfo.clear();
        synchronized (sSerializers) {
            sSerializers.clear();
        }
        if (sHelper != null) {
            sHelper.close();
        }
        sHelper = null;
        sDatabase = null;
    }

    public static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = sDatabase;
        if (db == null) {
            throw new IllegalStateException("ActiveAndroid.initialize(Context) has not been called");
        }
        return db;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }

    static TypeSerializer getSerializer(Class<?> type) {
        synchronized (sSerializers) {
            return sSerializers.get(type);
        }
    }

    private static void registerSerializer(TypeSerializer serializer) {
        synchronized (sSerializers) {
            sSerializers.put(serializer.getDeserializedType(), serializer);
        }
    }

    private static Bundle readMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static String[] splitNames(Bundle metaData, String key) {
        String value = metaData != null ? metaData.getString(key) : null;
        if (value == null) {
            return new String[0];
        }
        String[] parts = value.split(",");
        int count = 0;
        for (String part : parts) {
            if (part.trim().length() > 0) {
                parts[count++] = part.trim();
            }
        }
        String[] names = new String[count];
        System.arraycopy(parts, 0, names, 0, count);
        return names;
    }
}
