/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Saver of tables with an auto-increment id: a model without an id gets one from SQLite. */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        if (getModelAdapter().getAutoIncrementingId(model).longValue() > 0) {
            return super.insert(model, wrapper);
        }
        DatabaseStatement statement = wrapper.compileStatement(getModelAdapter().getInsertStatementQuery());
        try {
            getModelAdapter().bindToInsertStatement(statement, model, 0);
            return inserted(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }
}
