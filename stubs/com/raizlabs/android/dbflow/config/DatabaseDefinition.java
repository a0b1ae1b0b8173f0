/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** One database file and the table adapters registered on it; tables are created on first open. */
public class DatabaseDefinition extends SQLiteOpenHelper {
    private final Map<Class<?>, ModelAdapter<?>> adapters = new LinkedHashMap<>();

    public DatabaseDefinition(Context context, String fileName, int version) {
        super(context, fileName, null, version);
    }

    public void add(ModelAdapter<?> adapter) {
        adapters.put(adapter.getModelClass(), adapter);
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        return (ModelAdapter<T>) adapters.get(modelClass);
    }

    public DatabaseWrapper getWrapper() {
        return new DatabaseWrapper(getWritableDatabase());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : adapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade here only reruns the creation queries; DBFlow also runs the database's
        // migrations.
        onCreate(db);
    }
}
