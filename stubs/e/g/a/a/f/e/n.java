/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.f.e;

/** Starts a query: select, count, delete or update. */
public class n {

    public static Query<Object> c() {
        return new Query<>(Query.SELECT, null);
    }

    public static Query<Object> d() {
        return new Query<>(Query.COUNT, null);
    }

    public static <T> Query<T> b(Class<T> table) {
        return new Query<>(Query.DELETE, table);
    }

    public static <T> Query<T> e(Class<T> table) {
        return new Query<>(Query.UPDATE, table);
    }
}
