/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language;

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
