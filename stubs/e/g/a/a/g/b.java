/* Stand-in for the DBFlow database library (not served by any registry), under the names the
 * app's code uses: just the members it calls, over android.database.sqlite. */
package e.g.a.a.g;

import com.raizlabs.android.dbflow.config.FlowManager;

/** A model stored in its table; it has no fields of its own (models are also stored as JSON). */
public class b {

    @SuppressWarnings("unchecked")
    private <T> g_2<T> adapter() {
        return (g_2<T>) FlowManager.getModelAdapter(getClass());
    }

    /** Updates the model's row, or inserts it when it has none. */
    public boolean save() {
        return adapter().save(this);
    }

    /** Updates the model's row; false when it has none. */
    public boolean update() {
        return adapter().update(this);
    }
}
