// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's own SQLite.
package com.activeandroid.query;

import com.activeandroid.Cache;
import com.activeandroid.Model;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** UPDATE 的 SET/WHERE 部分；参数按 SET 在前、WHERE 在后的顺序绑定。 */
public final class Set {
    private final Class<? extends Model> mType;
    private final String mSet;
    private String mWhere;
    private final List<Object> mArgs = new ArrayList<>();

    Set(Class<? extends Model> type, String set, Object[] args) {
        mType = type;
        mSet = set;
        if (args != null) mArgs.addAll(Arrays.asList(args));
    }

    public Set where(String clause) {
        mWhere = mWhere == null ? clause : "(" + mWhere + ") AND (" + clause + ")";
        return this;
    }

    public Set where(String clause, Object... args) {
        where(clause);
        if (args != null) mArgs.addAll(Arrays.asList(args));
        return this;
    }

    public void execute() {
        String sql = "UPDATE \"" + Cache.getTableInfo(mType).getTableName() + "\" SET " + mSet
                + (mWhere != null ? " WHERE " + mWhere : "");
        Cache.openDatabase().execSQL(sql, SQLiteUtils.toArgs(mArgs));
    }
}
