/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/** A model stored in its table; it has no fields of its own (models are also stored as JSON). */
public class BaseModel {

    @SuppressWarnings("unchecked")
    private <T> ModelAdapter<T> adapter() {
        return (ModelAdapter<T>) FlowManager.getModelAdapter(getClass());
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
