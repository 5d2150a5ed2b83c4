// Stand-in for ActiveAndroid (not served by any registry): a small ORM over Android's own SQLite.
// initialize 读取应用 manifest 的 meta-data：AA_DB_NAME（库名，默认 Application.db）、AA_DB_VERSION（默认 1）、
// AA_MODELS（逗号分隔的 Model 子类全名，启动时建表）；未列出的 Model 在第一次使用时建表。
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    public static void initialize(Context context) {
        initialize(context, false);
    }

    @SuppressWarnings("unchecked")
    public static void initialize(Context context, boolean loggingEnabled) {
        Bundle meta = null;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (meta == null) meta = new Bundle();
        String name = meta.get("AA_DB_NAME") != null ? meta.get("AA_DB_NAME").toString() : "Application.db";
        int version = meta.get("AA_DB_VERSION") != null ? Integer.parseInt(meta.get("AA_DB_VERSION").toString().trim()) : 1;
        List<Class<? extends Model>> models = new ArrayList<>();
        // Without AA_MODELS this stub creates no tables at start-up, whereas ActiveAndroid scans
        // the app's classes for Model subclasses and creates all their tables.
        if (meta.get("AA_MODELS") != null) {
            for (String cls : meta.get("AA_MODELS").toString().split(",")) {
                if (cls.trim().isEmpty()) continue;
                try {
                    models.add((Class<? extends Model>) Class.forName(cls.trim(), false, context.getClassLoader()));
                } catch (ClassNotFoundException e) {
                    Log.e("ActiveAndroid", "AA_MODELS 中的类不存在: " + cls, e);
                }
            }
        }
        Cache.initialize(context.getApplicationContext(), name, version, models);
    }

    public static void dispose() {
        Cache.dispose();
    }
}
