/*
 * Wraps ActiveAndroid operations on the one model class a subclass returns from getModelClass. It
 * saves or deletes a given instance, loads by id, lists all rows, counts them, and deletes or
 * updates one row matched on its Id column. The instance-based calls ignore a null model and, in
 * debug builds, log the model as JSON before writing.
 */
package com.syrarel.acommon.dao;

import com.activeandroid.Model;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.syrarel.acommon.BuildConfig;
import com.syrarel.acommon.kits.GsonKit;
import com.syrarel.acommon.log.WALog;

import java.util.List;

/**
 * Active Android 的数据库操作基类。
 *
 */
public abstract class ActiveAndroidDao<T extends Model> {
    /** 保存一行。*/
    public Long insertOrUpdate(Model model) {
        // Stays null when model is null; otherwise it is whatever save() returns.
        Long rowId = null;
        if (model != null) {
            if (BuildConfig.DEBUG) WALog.d("INSERT or UPDATE (" + model.getClass().getSimpleName() + "): " + GsonKit.toJson(model));
            rowId = model.save();
        }
        return rowId;
    }

    public void delete(Model model) {
        if (model != null) {
            if (BuildConfig.DEBUG) WALog.d("DELETE (" + model.getClass().getSimpleName() + "): " + GsonKit.toJson(model));
            model.delete();
        }
    }

    public T getById(long id) {
        return Model.load(getModelClass(), id);
    }

    public List<T> getAll() {
        // Sorted by the Id column, ascending by SQL default.
        List<T> allList = new Select().from(getModelClass())
                .orderBy("Id")
                .execute();

        return allList;
    }

    public int countAll() {
        return new Select().from(getModelClass()).count();
    }

    public void deleteById(Long id) {
        // A null id returns at once, with no query built.
        if (id != null) new Delete().from(getModelClass()).where("Id = ?", id).executeSingle();
    }

    public void updateById(Long id, String updateSetSql, Object... parameters) {
        // updateSetSql is the SET clause, and its ? marks bind to parameters in order. For
        // example, "Name = ?, Age = ?" with "a" and 3 sets both columns on the row whose Id is id.
        new Update(getModelClass())
                .set(updateSetSql, parameters)
                .where("Id = ?", id)
                .execute();
    }

    public abstract Class<T> getModelClass();
}
