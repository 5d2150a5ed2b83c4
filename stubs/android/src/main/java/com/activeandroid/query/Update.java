// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's own SQLite.
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Update {
    private final Class<? extends Model> mType;

    public Update(Class<? extends Model> table) {
        mType = table;
    }

    public Set set(String set) {
        return new Set(mType, set, new Object[0]);
    }

    public Set set(String set, Object... args) {
        return new Set(mType, set, args);
    }
}
