/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Saves a model through its table's adapter. */
public class ModelSaver<T> {
    private ModelAdapter<T> adapter;

    public void setModelAdapter(ModelAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return adapter;
    }

    /** Updates an existing row, else inserts one. */
    public boolean save(T model, DatabaseWrapper wrapper) {
        if (adapter.exists(model, wrapper) && update(model, wrapper)) {
            return true;
        }
        return insert(model, wrapper) > -1;
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getUpdateStatementQuery());
        try {
            adapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /** Inserts every column; the new row's id goes back into the model. */
    public long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = wrapper.compileStatement(adapter.getCompiledStatementQuery());
        try {
            adapter.bindToStatement(statement, model);
            return inserted(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }

    protected long inserted(T model, long id) {
        if (id > -1) {
            adapter.updateAutoIncrement(model, id);
        }
        return id;
    }
}
