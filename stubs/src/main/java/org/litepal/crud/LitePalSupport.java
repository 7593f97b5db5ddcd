/* Stand-in for LitePal's model base class (see org.litepal.LitePal): saves a row of its table. */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    /** The row's id, 0 until the model is first saved. */
    public transient long baseObjId;

    /** Inserts the model's row, or updates it once it has been saved or found. */
    public boolean save() {
        Class<?> modelClass = getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(modelClass)) {
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase database = LitePal.database(modelClass);
        if (baseObjId > 0) {
            return database.update(modelClass.getSimpleName(), values, "id = ?",
                    new String[] {String.valueOf(baseObjId)}) > 0;
        }
        baseObjId = database.insert(modelClass.getSimpleName(), null, values);
        return baseObjId > 0;
    }
}
