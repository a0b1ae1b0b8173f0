/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import e.g.a.a.g.g_2;
import e.g.a.a.g.l.i;

/** One database file and the table adapters registered on it; tables are created on first open. */
public class c_2 extends SQLiteOpenHelper {
    private final Map<Class<?>, g_2<?>> adapters = new LinkedHashMap<>();

    public c_2(Context context, String fileName, int version) {
        super(context, fileName, null, version);
    }

    public void add(g_2<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    @SuppressWarnings("unchecked")
    public <T> g_2<T> getModelAdapter(Class<T> modelClass) {
        return (g_2<T>) adapters.get(modelClass);
    }

    public i getWrapper() {
        return new i(getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (g_2<?> adapter : adapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
