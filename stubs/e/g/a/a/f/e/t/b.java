/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.f.e.t;

import e.g.a.a.f.c_2;
import e.g.a.a.f.e.Condition;

/** A typed column. */
public class b<T> implements a {
    private final String column;

    public b(Class<?> table, String column) {
        this.column = c_2.m(column);
    }

    /** column = value, the value bound as a parameter. */
    public Condition b(T value) {
        return new Condition(column + "=?", value);
    }
}
