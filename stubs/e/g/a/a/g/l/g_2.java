/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.g.l;

import android.database.sqlite.SQLiteStatement;

/** A compiled statement. */
public class g_2 {
    private final SQLiteStatement statement;

    g_2(SQLiteStatement statement) {
        this.statement = statement;
    }

    /** Binds a string, or NULL. */
    public void d(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void f(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void g(int index, long value) {
        statement.bindLong(index, value);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
