/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.f.e;

/** Conditions joined by AND. */
public class l extends Condition {

    private l() {
        super("");
    }

    public static l p() {
        return new l();
    }

    public l n(Condition condition) {
        sql = sql.isEmpty() ? condition.sql : sql + " AND " + condition.sql;
        args.addAll(condition.args);
        return this;
    }
}
