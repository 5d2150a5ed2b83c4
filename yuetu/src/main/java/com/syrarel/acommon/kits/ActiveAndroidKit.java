/*
 * Logs, at debug level, the CREATE TABLE statement that ActiveAndroid builds for every table
 * registered in its cache.
 */
package com.syrarel.acommon.kits;

import android.util.Log;

import com.activeandroid.Cache;
import com.activeandroid.TableInfo;
import com.activeandroid.util.SQLiteUtils;

public class ActiveAndroidKit {

    public static void printCreateTableSql(){
        for (TableInfo tableInfo : Cache.getTableInfos()) {
            String sql = SQLiteUtils.createTableDefinition(tableInfo);
            Log.d("ActiveAndroidKit", sql);
        }
    }
}
