// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's own SQLite.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Cache {
    private static final Map<Class<? extends Model>, TableInfo> sTables = new LinkedHashMap<>();
    private static SQLiteOpenHelper sHelper;

    private Cache() {
    }

    static synchronized void initialize(Context context, String name, int version, List<Class<? extends Model>> models) {
        if (sHelper != null) return;
        for (Class<? extends Model> type : models) {
            if (!sTables.containsKey(type)) sTables.put(type, new TableInfo(type));
        }
        sHelper = new SQLiteOpenHelper(context, name, null, version) {
            // Empty in this stub, unlike ActiveAndroid, whose helper creates the tables on create
            // and runs migrations on upgrade.
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                // 每次打开都补建缺少的表
                for (TableInfo info : sTables.values()) db.execSQL(SQLiteUtils.createTableDefinition(info));
            }
        };
        sHelper.getWritableDatabase();
    }

    static synchronized void dispose() {
        if (sHelper != null) sHelper.close();
        sHelper = null;
        sTables.clear();
    }

    public static synchronized SQLiteDatabase openDatabase() {
        if (sHelper == null) throw new IllegalStateException("ActiveAndroid 尚未 initialize");
        return sHelper.getWritableDatabase();
    }

    public static synchronized Collection<TableInfo> getTableInfos() {
        return new ArrayList<>(sTables.values());
    }

    public static synchronized TableInfo getTableInfo(Class<? extends Model> type) {
        TableInfo info = sTables.get(type);
        // An unknown type is registered and its table created here, unlike ActiveAndroid, which
        // gives null.
        if (info == null) {
            info = new TableInfo(type);
            sTables.put(type, info);
            openDatabase().execSQL(SQLiteUtils.createTableDefinition(info));
        }
        return info;
    }
}
