// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's own SQLite.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** SELECT * / DELETE 的 FROM 部分；多次 where 以 AND 连接。 */
public final class From {
    private final Class<? extends Model> mType;
    private final boolean mDelete;
    private String mWhere;
    private String mOrderBy;
    private String mLimit;
    private String mOffset;
    private final List<Object> mArgs = new ArrayList<>();

    From(Class<? extends Model> type, boolean delete) {
        mType = type;
        mDelete = delete;
    }

    public From where(String clause) {
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        return this;
    }

    public From where(String clause, Object... args) {
        where(clause);
        if (args != null) mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    public From offset(int offset) {
        mOffset = String.valueOf(offset);
        return this;
    }

    private String sql(String head, boolean paging) {
        StringBuilder sql = new StringBuilder(head).append(" FROM \"")
                .append(Cache.getTableInfo(mType).getTableName()).append('"');
        if (mWhere != null) sql.append(" WHERE ").append(mWhere);
        if (!paging) return sql.toString();
        if (mOrderBy != null) sql.append(" ORDER BY ").append(mOrderBy);
        if (mLimit != null || mOffset != null) sql.append(" LIMIT ").append(mLimit != null ? mLimit : "-1");
        if (mOffset != null) sql.append(" OFFSET ").append(mOffset);
        return sql.toString();
    }

    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String[] args = SQLiteUtils.toArgs(mArgs);
        if (mDelete) {
            Cache.openDatabase().execSQL(sql("DELETE", false), args);
            return null;
        }
        Cursor cursor = Cache.openDatabase().rawQuery(sql("SELECT *", true), args);
        return (List<T>) SQLiteUtils.processCursor(mType, cursor);
    }

    public <T extends Model> T executeSingle() {
        // A delete gets no limit here, so every matching row goes, unlike ActiveAndroid, where
        // executeSingle on a delete removes one row.
        if (!mDelete) limit(1);
        List<T> list = execute();
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        Cursor cursor = Cache.openDatabase().rawQuery(sql("SELECT COUNT(*)", false), SQLiteUtils.toArgs(mArgs));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
