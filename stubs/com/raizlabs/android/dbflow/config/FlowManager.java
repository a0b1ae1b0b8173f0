/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import app.lgb.dbflow.AppDatabase;
import app.lgb.dbflow.CarModel_Table;
import app.lgb.dbflow.DiggerModel_Table;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Opens the app's database and registers its two tables. */
public class FlowManager {
    private static DatabaseDefinition database;
    private static Context initContext;

    public static synchronized void init(Context context) {
        if (initContext == context) {
            return;
        }
        if (database != null) {
            database.close();
        }
        initContext = context;
        database = new DatabaseDefinition(context, AppDatabase.NAME + ".db", AppDatabase.VERSION);
        new CarModel_Table(database);
        new DiggerModel_Table(database);
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        // A class without a registered adapter gives null here, where DBFlow throws.
        return database.getModelAdapter(modelClass);
    }
}
