// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's own SQLite.
package com.activeandroid;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TableInfo {
    private final Class<? extends Model> mType;
    private final String mTableName;
    private final Map<Field, String> mColumns = new LinkedHashMap<>();

    TableInfo(Class<? extends Model> type) {
        mType = type;
        Table table = type.getAnnotation(Table.class);
        mTableName = table != null ? table.name() : type.getSimpleName();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) continue;
                field.setAccessible(true);
                mColumns.put(field, column.name().isEmpty() ? field.getName() : column.name());
            }
        }
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    public String getTableName() {
        return mTableName;
    }

    public String getIdName() {
        // Always "Id" in this stub; ActiveAndroid reads the id column name from the id element of
        // @Table, which defaults to "Id".
        return "Id";
    }

    public Collection<Field> getFields() {
        return mColumns.keySet();
    }

    public String getColumnName(Field field) {
        return mColumns.get(field);
    }
}
