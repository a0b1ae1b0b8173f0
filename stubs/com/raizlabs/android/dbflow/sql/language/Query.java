/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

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
    public <X> Query<X> from(Class<X> from) {
        return new Query<>(kind, from);
    }

    /** SET these columns. */
    public Query<T> set(Condition... values) {
        for (Condition value : values) {
            sets.add(value);
        }
        return this;
    }

    /** WHERE all of these hold. */
    public Query<T> where(Condition... conditions) {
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
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        List<T> models = new ArrayList<>();
        // Runs SELECT * for any kind, COUNT included, and binds each value as its String.valueOf
        // text, so a null value becomes the string null; DBFlow itself writes values into the SQL
        // text instead of binding them.
        try (FlowCursor cursor = adapter.getWrapper().rawQuery("SELECT * FROM " + adapter.getTableName() + where(args), strings(args))) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    /** Whether any row matches. */
    public boolean hasData(DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        try (FlowCursor cursor = wrapper.rawQuery("SELECT COUNT(*) FROM " + adapter.getTableName() + where(args), strings(args))) {
            return cursor.moveToFirst() && cursor.getLong(0) > 0;
        }
    }

    /** Runs the delete or update. */
    public void execute() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        // Any kind other than UPDATE runs as a DELETE in this stub.
        String sql = kind == UPDATE
                ? "UPDATE " + adapter.getTableName() + " SET " + clause(sets, ",", args) + where(args)
                : "DELETE FROM " + adapter.getTableName() + where(args);
        adapter.getWrapper().execSQL(sql, args.toArray());
    }
}
