/* Stand-in for the DBFlow database library (not served by any registry), under its own names:
 * just the members the app calls, over android.database.sqlite. */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** A table's adapter: its SQL, how a model binds to statements and loads from a cursor. */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition database;

    public ModelAdapter(DatabaseDefinition database) {
        this.database = database;
        // Registers itself on the database, so building the adapter is what adds its table; in
        // DBFlow the generated database class registers adapters, not the ModelAdapter
        // constructor.
        database.add(this);
    }

    public DatabaseWrapper getWrapper() {
        return database.getWrapper();
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract T newInstance();

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract Property getProperty(String columnName);

    public abstract IProperty[] getAllColumnProperties();

    public abstract String getAutoIncrementingColumnName();

    public abstract Number getAutoIncrementingId(T model);

    public abstract void updateAutoIncrement(T model, Number id);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract String getCompiledStatementQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract String getCreationQuery();

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    @SuppressWarnings("unchecked")
    boolean save(Object model) {
        return saver().save((T) model, getWrapper());
    }

    @SuppressWarnings("unchecked")
    boolean update(Object model) {
        return saver().update((T) model, getWrapper());
    }

    private ModelSaver<T> saver() {
        // A new saver is made for each save or update call; DBFlow's ModelAdapter keeps one saver
        // and reuses it.
        ModelSaver<T> saver = createSingleModelSaver();
        saver.setModelAdapter(this);
        return saver;
    }
}
