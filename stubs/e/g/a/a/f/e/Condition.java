/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.f.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A piece of SQL with its parameter values. */
public class Condition {
    String sql;
    final List<Object> args;

    public Condition(String sql, Object... args) {
        this.sql = sql;
        this.args = new ArrayList<>(Arrays.asList(args));
    }
}
