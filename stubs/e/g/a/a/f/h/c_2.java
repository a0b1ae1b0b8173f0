/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.f.h;

import e.g.a.a.g.g_2;
import e.g.a.a.g.l.i;

/** Saves a model through its table's adapter. */
public class c_2<T> {
    private g_2<T> adapter;

    public void setModelAdapter(g_2<T> adapter) {
        this.adapter = adapter;
    }

    public g_2<T> getModelAdapter() {
        return adapter;
    }

    /** Updates an existing row, else inserts one. */
    public boolean save(T model, i wrapper) {
        if (adapter.exists(model, wrapper) && update(model, wrapper)) {
            return true;
        }
        return insert(model, wrapper) > -1;
    }

    public boolean update(T model, i wrapper) {
        e.g.a.a.g.l.g_2 statement = wrapper.compileStatement(adapter.getUpdateStatementQuery());
        try {
            adapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /** Inserts every column; the new row's id goes back into the model. */
    public long insert(T model, i wrapper) {
        e.g.a.a.g.l.g_2 statement = wrapper.compileStatement(adapter.getCompiledStatementQuery());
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
