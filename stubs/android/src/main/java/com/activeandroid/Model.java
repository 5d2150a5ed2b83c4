// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's own SQLite.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.util.SQLiteUtils;

import java.lang.reflect.Field;
import java.util.List;

public abstract class Model {
    /** 行号，对应 Id 列；未保存时为 null。 */
    private Long mId = null;

    public Model() {
    }

    public final Long getId() {
        return mId;
    }

    /** 插入或按 Id 更新本行，返回 Id。 */
    public final Long save() {
        TableInfo info = Cache.getTableInfo(getClass());
        SQLiteDatabase db = Cache.openDatabase();
        ContentValues values = new ContentValues();
        try {
            for (Field field : info.getFields()) {
                SQLiteUtils.putValue(values, info.getColumnName(field), field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // An Id whose update touches no row is inserted again under that same Id, whereas
        // ActiveAndroid only updates once the Id is set.
        if (mId == null
                || db.update(info.getTableName(), values, "Id=?", new String[]{mId.toString()}) == 0) {
            if (mId != null) values.put("Id", mId);
            mId = db.insert(info.getTableName(), null, values);
        }
        return mId;
    }

    public final void delete() {
        if (mId == null) return;
        TableInfo info = Cache.getTableInfo(getClass());
        Cache.openDatabase().delete(info.getTableName(), "Id=?", new String[]{mId.toString()});
        mId = null;
    }

    public static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = Cache.getTableInfo(type);
        Cursor cursor = Cache.openDatabase().rawQuery("SELECT * FROM \"" + info.getTableName() + "\" WHERE Id=?",
                new String[]{String.valueOf(id)});
        List<T> list = SQLiteUtils.processCursor(type, cursor);
        return list.isEmpty() ? null : list.get(0);
    }

    /** 从游标当前行读取 Id 和各 @Column 字段。 */
    public final void loadFromCursor(Cursor cursor) {
        TableInfo info = Cache.getTableInfo(getClass());
        int idIndex = cursor.getColumnIndex("Id");
        if (idIndex >= 0) mId = cursor.getLong(idIndex);
        try {
            for (Field field : info.getFields()) {
                int index = cursor.getColumnIndex(info.getColumnName(field));
                if (index < 0) continue;
                Object value = SQLiteUtils.readValue(cursor, index, field.getType());
                if (value != null || !field.getType().isPrimitive()) field.set(this, value);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
