/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

/** Starts a query: select, count, delete or update. */
public class SQLite {

    public static Query<Object> select() {
        return new Query<>(Query.SELECT, null);
    }

    public static Query<Object> selectCountOf() {
        return new Query<>(Query.COUNT, null);
    }

    public static <T> Query<T> delete(Class<T> table) {
        return new Query<>(Query.DELETE, table);
    }

    public static <T> Query<T> update(Class<T> table) {
        return new Query<>(Query.UPDATE, table);
    }
}
