/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Condition;

/** A typed column. */
public class Property<T> implements IProperty {
    private final String column;

    public Property(Class<?> table, String column) {
        // The table argument is unused in this stub.
        this.column = QueryBuilder.quoteIfNeeded(column);
    }

    /** column = value, the value bound as a parameter. */
    public Condition eq(T value) {
        return new Condition(column + "=?", value);
    }
}
