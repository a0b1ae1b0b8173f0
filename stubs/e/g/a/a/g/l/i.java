/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.g.l;

import android.database.sqlite.SQLiteDatabase;

/** The open database. */
public class i {
    private final SQLiteDatabase database;

    public i(SQLiteDatabase database) {
        this.database = database;
    }

    public g_2 compileStatement(String sql) {
        return new g_2(database.compileStatement(sql));
    }

    public j rawQuery(String sql, String[] args) {
        return new j(database.rawQuery(sql, args));
    }

    public void execSQL(String sql, Object[] args) {
        database.execSQL(sql, args);
    }
}
