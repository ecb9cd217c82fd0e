/*
 * Part of the ActiveAndroid stand-in (com.activeandroid is not served): the table of one Model
 * subclass, read from its @Table and @Column annotations. It creates the table, turns field values
 * into column values (and query arguments into bind values) and builds models from cursor rows.
 *
 * Field types: String, int/Integer, long/Long, boolean/Boolean (1/0), double/Double, float/Float,
 * enums (stored by name()), other Models (stored by row id and loaded back as entities) and every
 * type that has a registered TypeSerializer (Joda DateTime is stored as epoch milliseconds, so it
 * sorts).
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.activeandroid.serializer.TypeSerializer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TableInfo {

    public static final String ID = "Id";

    private static final Map<Class<?>, TableInfo> sInfos = new HashMap<Class<?>, TableInfo>();

    private final Class<? extends Model> mType;
    private final String mTableName;
    private final List<Field> mFields = new ArrayList<Field>();

    private TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : type.getSimpleName();
        List<Class<?>> hierarchy = new ArrayList<Class<?>>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            hierarchy.add(0, c);
        }
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    mFields.add(field);
                }
            }
        }
    }

    /** The table of a model class; the table is created in the database on first use. */
    public static TableInfo get(Class<? extends Model> type) {
        synchronized (sInfos) {
            TableInfo info = sInfos.get(type);
            if (info == null) {
                info = new TableInfo(type);
                // The table is created here, the first time a model class is looked up, with
                // CREATE TABLE IF NOT EXISTS. ActiveAndroid instead creates the tables of all
                // model classes when its database helper creates the database.
                ActiveAndroid.getDatabase().execSQL(info.createTableSql());
                sInfos.put(type, info);
            }
            return info;
        }
    }

    static void clear() {
        synchronized (sInfos) {
            sInfos.clear();
        }
    }

    public String getTableName() {
        return mTableName;
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    String createTableSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(mTableName).append(" (")
                .append(ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        Map<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
        Map<String, Column.ConflictAction> actions = new HashMap<String, Column.ConflictAction>();
        for (Field field : mFields) {
            Column column = field.getAnnotation(Column.class);
            sql.append(", ").append(column.name()).append(' ').append(sqlType(field.getType()));
            if (column.notNull()) {
                sql.append(" NOT NULL");
            }
            String[] uniqueGroups = column.uniqueGroups();
            Column.ConflictAction[] conflicts = column.onUniqueConflicts();
            for (int i = 0; i < uniqueGroups.length; i++) {
                List<String> columns = groups.get(uniqueGroups[i]);
                if (columns == null) {
                    columns = new ArrayList<String>();
                    groups.put(uniqueGroups[i], columns);
                }
                columns.add(column.name());
                if (i < conflicts.length && !actions.containsKey(uniqueGroups[i])) {
                    actions.put(uniqueGroups[i], conflicts[i]);
                }
            }
        }
        for (Map.Entry<String, List<String>> group : groups.entrySet()) {
            Column.ConflictAction action = actions.get(group.getKey());
            sql.append(", UNIQUE (").append(join(group.getValue())).append(") ON CONFLICT ")
                    .append((action != null ? action : Column.ConflictAction.FAIL).name());
        }
        return sql.append(")").toString();
    }

    ContentValues toContentValues(Model model) {
        ContentValues values = new ContentValues();
        for (Field field : mFields) {
            String name = field.getAnnotation(Column.class).name();
            Object value;
            try {
                value = toSqlValue(field.get(model));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Double) {
                values.put(name, (Double) value);
            } else {
                values.put(name, value.toString());
            }
        }
        return values;
    }

    /** Builds a model from the cursor's current row. */
    @SuppressWarnings("unchecked")
    public <T extends Model> T load(Cursor cursor) {
        T model;
        try {
            Constructor<? extends Model> constructor = mType.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = (T) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + mType.getName(), e);
        }
        int idIndex = cursor.getColumnIndex(ID);
        if (idIndex >= 0 && !cursor.isNull(idIndex)) {
            model.mId = cursor.getLong(idIndex);
        }
        for (Field field : mFields) {
            int index = cursor.getColumnIndex(field.getAnnotation(Column.class).name());
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (type.isPrimitive()) {
                    continue;
                }
                value = null;
            } else {
                TypeSerializer serializer = ActiveAndroid.getSerializer(type);
                if (serializer != null) {
                    value = serializer.deserialize(readPlain(cursor, index, serializer.getSerializedType()));
                } else if (Model.class.isAssignableFrom(type)) {
                    value = new Select().from(type.asSubclass(Model.class))
                            .where(ID + " = ?", cursor.getLong(index)).executeSingle();
                } else if (type.isEnum()) {
                    value = enumValue(type, cursor.getString(index));
                } else {
                    value = readPlain(cursor, index, type);
                }
            }
            try {
                field.set(model, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return model;
    }

    /**
     * Turns a field value or query argument into what SQLite stores: null, Long, Double or String.
     * Booleans become 1/0, enums their name, models their row id, serialized types their
     * serialized value.
     */
    public static Object toSqlValue(Object value) {
        if (value == null) {
            return null;
        }
        TypeSerializer serializer = ActiveAndroid.getSerializer(value.getClass());
        if (serializer != null) {
            return toSqlValue(serializer.serialize(value));
        }
        if (value instanceof Model) {
            return ((Model) value).getId();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Long || value instanceof Integer) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        return value.toString();
    }

    private static String sqlType(Class<?> type) {
        TypeSerializer serializer = ActiveAndroid.getSerializer(type);
        if (serializer != null) {
            type = serializer.getSerializedType();
        }
        if (Model.class.isAssignableFrom(type)) {
            return "INTEGER";
        }
        if (type.isEnum() || type == String.class) {
            return "TEXT";
        }
        if (type == Long.class || type == long.class || type == Integer.class || type == int.class
                || type == Boolean.class || type == boolean.class) {
            return "INTEGER";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        throw new IllegalArgumentException("no column type for " + type.getName()
                + " (register a TypeSerializer in " + ActiveAndroid.SERIALIZERS_META_DATA + ")");
    }

    private static Object readPlain(Cursor cursor, int index, Class<?> type) {
        if (type == Long.class || type == long.class) {
            return cursor.getLong(index);
        }
        if (type == Integer.class || type == int.class) {
            return cursor.getInt(index);
        }
        if (type == Boolean.class || type == boolean.class) {
            return cursor.getLong(index) != 0;
        }
        if (type == Double.class || type == double.class) {
            return cursor.getDouble(index);
        }
        if (type == Float.class || type == float.class) {
            return cursor.getFloat(index);
        }
        return cursor.getString(index);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static Object enumValue(Class<?> type, String name) {
        return Enum.valueOf((Class) type, name);
    }

    private static String join(List<String> names) {
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(name);
        }
        return sb.toString();
    }
}
