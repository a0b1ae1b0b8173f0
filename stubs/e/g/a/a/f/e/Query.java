/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.f.e;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.ArrayList;
import java.util.List;

import e.g.a.a.g.g_2;
import e.g.a.a.g.l.i;
import e.g.a.a.g.l.j;

/** A query on one table, built step by step; every value is a bound parameter. */
public class Query<T> {
    static final int SELECT = 0;
    static final int COUNT = 1;
    static final int DELETE = 2;
    static final int UPDATE = 3;

    private final int kind;
    private final Class<T> table;
    private final List<Condition> sets = new ArrayList<>();
    private final List<Condition> wheres = new ArrayList<>();

    Query(int kind, Class<T> table) {
        this.kind = kind;
        this.table = table;
    }

    /** FROM the model's table. */
    public <X> Query<X> b(Class<X> from) {
        return new Query<>(kind, from);
    }

    /** SET these columns. */
    public Query<T> b(Condition... values) {
        for (Condition value : values) {
            sets.add(value);
        }
        return this;
    }

    /** WHERE all of these hold. */
    public Query<T> p(Condition... conditions) {
        for (Condition condition : conditions) {
            wheres.add(condition);
        }
        return this;
    }

    private String clause(List<Condition> conditions, String join, List<Object> args) {
        StringBuilder sql = new StringBuilder();
        for (Condition condition : conditions) {
            sql.append(sql.length() == 0 ? "" : join).append(condition.sql);
            args.addAll(condition.args);
        }
        return sql.toString();
    }

    private String where(List<Object> args) {
        String sql = clause(wheres, " AND ", args);
        return sql.isEmpty() ? "" : " WHERE " + sql;
    }

    private static String[] strings(List<Object> args) {
        String[] values = new String[args.size()];
        for (int k = 0; k < values.length; k++) {
            values[k] = String.valueOf(args.get(k));
        }
        return values;
    }

    /** The rows, in the order they were stored. */
    public List<T> n() {
        g_2<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        List<T> models = new ArrayList<>();
        try (j cursor = adapter.getWrapper().rawQuery("SELECT * FROM " + adapter.getTableName() + where(args), strings(args))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /** Whether any row matches. */
    public boolean h(i wrapper) {
        g_2<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        try (j cursor = wrapper.rawQuery("SELECT COUNT(*) FROM " + adapter.getTableName() + where(args), strings(args))) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    /** Runs the delete or update. */
    public void g() {
        g_2<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        String sql = kind == UPDATE
                ? "UPDATE " + adapter.getTableName() + " SET " + clause(sets, ",", args) + where(args)
                : "DELETE FROM " + adapter.getTableName() + where(args);
        adapter.getWrapper().execSQL(sql, args.toArray());
    }
}
