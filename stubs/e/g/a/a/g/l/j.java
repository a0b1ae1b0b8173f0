/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.g.l;

import android.database.Cursor;
import android.database.CursorWrapper;

/** A cursor read by column name; a missing column or NULL gives 0 or null. */
public class j extends CursorWrapper {

    public j(Cursor cursor) {
        super(cursor);
    }

    private int column(String name) {
        int index = getColumnIndex(name);
        return index < 0 || isNull(index) ? -1 : index;
    }

    public long O(String name) {
        int index = column(name);
        return index < 0 ? 0 : getLong(index);
    }

    public String Q(String name) {
        int index = column(name);
        return index < 0 ? null : getString(index);
    }

    public int E(String name) {
        int index = column(name);
        return index < 0 ? 0 : getInt(index);
    }

    public double t(String name) {
        int index = column(name);
        return index < 0 ? 0 : getDouble(index);
    }
}
