/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.f.h;

import e.g.a.a.g.l.i;

/** Saver of tables with an auto-increment id: a model without an id gets one from SQLite. */
public class a<T> extends c_2<T> {

    @Override
    public long insert(T model, i wrapper) {
        if (getModelAdapter().getAutoIncrementingId(model).longValue() > 0) {
            return super.insert(model, wrapper);
        }
        e.g.a.a.g.l.g_2 statement = wrapper.compileStatement(getModelAdapter().getInsertStatementQuery());
        try {
            getModelAdapter().bindToInsertStatement(statement, model, 0);
            return inserted(model, statement.executeInsert());
        } finally {
            statement.close();
        }
    }
}
