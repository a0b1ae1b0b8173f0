/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor read by column name; a missing column or NULL gives 0 or null. */
public class FlowCursor extends CursorWrapper {

    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int column(String name) {
        int index = getColumnIndex(name);
        return index < 0 || isNull(index) ? -1 : index;
    }

    public long getLongOrDefault(String name) {
        int index = column(name);
        return index < 0 ? 0 : getLong(index);
    }

    public String getStringOrDefault(String name) {
        int index = column(name);
        return index < 0 ? null : getString(index);
    }

    public int getIntOrDefault(String name) {
        int index = column(name);
        return index < 0 ? 0 : getInt(index);
    }

    public double getDoubleOrDefault(String name) {
        int index = column(name);
        return index < 0 ? 0 : getDouble(index);
    }
}
