/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    /** The column name in backticks, unless it already has them. */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
