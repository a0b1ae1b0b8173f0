/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.g;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c_2;

import e.g.a.a.f.e.l;
import e.g.a.a.f.e.t.a;
import e.g.a.a.f.e.t.b;
import e.g.a.a.g.l.i;
import e.g.a.a.g.l.j;

/** A table's adapter: its SQL, how a model binds to statements and loads from a cursor. */
public abstract class g_2<T> {
    private final c_2 database;

    public g_2(c_2 database) {
        this.database = database;
        database.add(this);
    }

    public i getWrapper() {
        return database.getWrapper();
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract T newInstance();

    public abstract l getPrimaryConditionClause(T model);

    public abstract b getProperty(String columnName);

    public abstract a[] getAllColumnProperties();

    public abstract String getAutoIncrementingColumnName();

    public abstract Number getAutoIncrementingId(T model);

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract void bindToInsertStatement(e.g.a.a.g.l.g_2 statement, T model, int start);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToStatement(e.g.a.a.g.l.g_2 statement, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToDeleteStatement(e.g.a.a.g.l.g_2 statement, T model);

    public abstract void bindToUpdateStatement(e.g.a.a.g.l.g_2 statement, T model);

    public abstract boolean exists(T model, i wrapper);

    public abstract void loadFromCursor(j cursor, T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public e.g.a.a.f.h.c_2<T> createSingleModelSaver() {
        return new e.g.a.a.f.h.c_2<>();
    }

    @SuppressWarnings("unchecked")
    boolean save(Object model) {
        return saver().save((T) model, getWrapper());
    }

    @SuppressWarnings("unchecked")
    boolean update(Object model) {
        return saver().update((T) model, getWrapper());
    }

    private e.g.a.a.f.h.c_2<T> saver() {
        e.g.a.a.f.h.c_2<T> saver = createSingleModelSaver();
        saver.setModelAdapter(this);
        return saver;
    }
}
