/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

/** Conditions joined by AND. */
public class OperatorGroup extends Condition {

    private OperatorGroup() {
        super("");
    }

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(Condition condition) {
        sql = sql.isEmpty() ? condition.sql : sql + " AND " + condition.sql;
        args.addAll(condition.args);
        return this;
    }
}
