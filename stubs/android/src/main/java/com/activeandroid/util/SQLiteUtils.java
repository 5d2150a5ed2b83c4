// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's own SQLite.
package com.activeandroid.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SQLiteUtils {
    private SQLiteUtils() {
    }

    public static String createTableDefinition(TableInfo tableInfo) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableInfo.getTableName())
                .append("\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : tableInfo.getFields()) {
            sql.append(", \"").append(tableInfo.getColumnName(field)).append("\" ").append(sqlType(field.getType()));
        }
        return sql.append(")").toString();
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) return "REAL";
        if (type == byte[].class) return "BLOB";
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        return "TEXT";
    }

    public static void putValue(ContentValues values, String column, Object value) {
        // A Model-typed field reaches the last branch and is stored as its toString(), whereas
        // ActiveAndroid stores the related row's Id.
        if (value == null) values.putNull(column);
        else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
        else if (value instanceof Float || value instanceof Double) values.put(column, ((Number) value).doubleValue());
        else if (value instanceof Number) values.put(column, ((Number) value).longValue());
        else if (value instanceof Date) values.put(column, ((Date) value).getTime());
        else if (value instanceof byte[]) values.put(column, (byte[]) value);
        else if (value instanceof Enum) values.put(column, ((Enum<?>) value).name());
        else values.put(column, value.toString());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (cursor.isNull(index)) return null;
        if (type == String.class) return cursor.getString(index);
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == Date.class) return new Date(cursor.getLong(index));
        if (type == byte[].class) return cursor.getBlob(index);
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, cursor.getString(index));
        return cursor.getString(index);
    }

    /** 查询参数统一按字符串绑定；布尔转 1/0，日期转毫秒，Model 转其 Id。 */
    public static String[] toArgs(List<Object> args) {
        String[] result = new String[args.size()];
        for (int i = 0; i < result.length; i++) {
            Object arg = args.get(i);
            if (arg instanceof Boolean) arg = (Boolean) arg ? 1 : 0;
            else if (arg instanceof Date) arg = ((Date) arg).getTime();
            else if (arg instanceof Model) arg = ((Model) arg).getId();
            else if (arg instanceof Enum) arg = ((Enum<?>) arg).name();
            result[i] = arg == null ? null : arg.toString();
        }
        return result;
    }

    public static <T extends Model> List<T> processCursor(Class<T> type, Cursor cursor) {
        List<T> list = new ArrayList<>();
        try {
            java.lang.reflect.Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            // Each row yields a new instance, whereas ActiveAndroid reuses an instance already in
            // its entity cache for the same Id.
            while (cursor.moveToNext()) {
                T model = constructor.newInstance();
                model.loadFromCursor(cursor);
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("无法创建 " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }
}
