/*
 * Maps DiggerModel objects to and from the `DiggerModel` SQLite table for DBFlow. It declares one
 * typed Property per column, the SQL for create, insert, update and delete, and binders that copy
 * model fields into statement slots or ContentValues and back from a cursor. The column order id,
 * time, name, reportName, userName, number, partNumber, serialNumber, valueList is shared by
 * ALL_COLUMN_PROPERTIES, every query string and every binder, so a column added or moved in one
 * place must be changed in all of them.
 */
package app.lgb.dbflow;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DiggerModel_Table extends ModelAdapter<DiggerModel> {
	public static final Property<Long> id = new Property<Long>(DiggerModel.class, "id");
	public static final Property<Long> time = new Property<Long>(DiggerModel.class, "time");
	public static final Property<String> name = new Property<String>(DiggerModel.class, "name");
	public static final Property<String> reportName     = new Property<String>(DiggerModel.class, "reportName");
	public static final Property<String> userName = new Property<String>(DiggerModel.class, "userName");
	public static final Property<String> number = new Property<String>(DiggerModel.class, "number");
	public static final Property<String> partNumber = new Property<String>(DiggerModel.class, "partNumber");
	public static final Property<String> serialNumber = new Property<String>(DiggerModel.class, "serialNumber");
	public static final Property<String> valueList    = new Property<String>(DiggerModel.class, "valueList");

	/**
	 * Same order as the columns in getCreationQuery; getAllColumnProperties returns this array
	 * itself, so every caller shares one instance.
	 */
	public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, time, name, reportName, userName, number, partNumber, serialNumber, valueList};

	@Override
	public final Property getProperty(String columnName) {
		// quoteIfNeeded adds backticks to a bare name, so both "time" and "`time`" reach the
		// `time` case; the switch is case-sensitive, and any other name falls to the default and
		// throws.
		columnName = QueryBuilder.quoteIfNeeded(columnName);
		switch (columnName) {
			case "`time`": {
				return time;
			}
			case "`partNumber`": {
				return partNumber;
			}
			case "`name`": {
				return name;
			}
			case "`userName`": {
				return userName;
			}
			case "`reportName`": {
				return reportName;
			}
			case "`id`": {
				return id;
			}
			case "`serialNumber`": {
				return serialNumber;
			}
			case "`valueList`": {
				return valueList;
			}
			case "`number`": {
				return number;
			}
			default: {
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
			}
		}
	}

	public DiggerModel_Table(DatabaseDefinition databaseDefinition) {
		super(databaseDefinition);
	}

	@Override
	public final Class<DiggerModel> getModelClass() {
		return DiggerModel.class;
	}

	@Override
	public final String getTableName() {
		return "`DiggerModel`";
	}

	@Override
	public final DiggerModel newInstance() {
		return new DiggerModel();
	}

	@Override
	public final IProperty[] getAllColumnProperties() {
		return ALL_COLUMN_PROPERTIES;
	}
	/**
	 * Binds the eight non-id columns from slot start+1: with start 0, time goes to slot 1 and
	 * valueList to slot 8, matching the placeholders of getInsertStatementQuery; null strings
	 * become SQL NULL.
	 */
	@Override
	public final void bindToInsertStatement(DatabaseStatement statement, DiggerModel model, int start) {
		statement.bindLong(1 + start, model.getTime());
		statement.bindStringOrNull(2 + start, model.getName());
		statement.bindStringOrNull(3 + start, model.getReportName());
		statement.bindStringOrNull(4 + start, model.getUserName());
		statement.bindStringOrNull(5 + start, model.getNumber());
		statement.bindStringOrNull(6 + start, model.getPartNumber());
		statement.bindStringOrNull(7 + start, model.getSerialNumber());
		statement.bindStringOrNull(8 + start, model.getValueList());

	}

	/**
	 * Fills the nine placeholders of getCompiledStatementQuery: id takes slot 1, then the insert
	 * binder runs with start 1, so time lands in slot 2 and valueList in slot 9.
	 */
	@Override
	public final void bindToStatement(DatabaseStatement statement, DiggerModel model) {
		statement.bindLong(1, model.id);
		bindToInsertStatement(statement, model, 1);
	}

	@Override
	public final void bindToContentValues(ContentValues contentValues, DiggerModel model) {
		contentValues.put("`id`", model.id);
		bindToInsertValues(contentValues, model);
	}

	/**
	 * Leaves `id` out so an insert from these values lets SQLite choose the row id;
	 * bindToContentValues adds `id` first for the full-row form.
	 */
	@Override
	public final void bindToInsertValues(ContentValues values, DiggerModel model) {
		values.put("`time`", model.getTime());
		values.put("`name`", model.getName());
		values.put("`reportName`", model.getReportName());
		values.put("`userName`", model.getUserName());
		values.put("`number`", model.getNumber());
		values.put("`partNumber`", model.getPartNumber());
		values.put("`serialNumber`", model.getSerialNumber());
		values.put("`valueList`", model.getValueList());

	}

	/**
	 * Ten slots: id is bound at slot 1 for SET `id`=? and again at slot 10 for WHERE `id`=?, so
	 * the row is found by its id and keeps it; slots 2 to 9 follow the insert column order.
	 */
	@Override
	public final void bindToUpdateStatement(DatabaseStatement statement, DiggerModel model) {
		statement.bindLong(1, model.id);
		statement.bindLong(2, model.getTime());
		statement.bindStringOrNull(3, model.getName());
		statement.bindStringOrNull(4, model.getReportName());
		statement.bindStringOrNull(5, model.getUserName());
		statement.bindStringOrNull(6, model.getNumber());
		statement.bindStringOrNull(7, model.getPartNumber());
		statement.bindStringOrNull(8, model.getSerialNumber());
		statement.bindStringOrNull(9, model.getValueList());
		statement.bindLong(10, model.id);
	}

	/**
	 * Stores the row id the database generated on insert into the model's id field.
	 */
	@Override
	public final void updateAutoIncrement(DiggerModel model, Number id) {
		model.id = id.longValue();
	}

	@Override
	public final Number getAutoIncrementingId(DiggerModel model) {
		return model.id;
	}

	@Override
	public final String getAutoIncrementingColumnName() {
		return "id";
	}

	/**
	 * Reads by column name, not position, so the cursor may hold the columns in any order.
	 */
	@Override
	public final void loadFromCursor(FlowCursor cursor, DiggerModel model) {
		model.id = cursor.getLongOrDefault("id");
		model.setTime(cursor.getLongOrDefault("time"));
		model.setName(cursor.getStringOrDefault("name"));
		model.setReportName(cursor.getStringOrDefault("reportName"));
		model.setUserName(cursor.getStringOrDefault("userName"));
		model.setNumber(cursor.getStringOrDefault("number"));
		model.setPartNumber(cursor.getStringOrDefault("partNumber"));
		model.setSerialNumber(cursor.getStringOrDefault("serialNumber"));
		model.setValueList(cursor.getStringOrDefault("valueList"));
	}

	/**
	 * An id of 0 or less means the model was never saved, so the check returns false without
	 * running the count query.
	 */
	@Override
	public final boolean exists(DiggerModel model, DatabaseWrapper databaseWrapper) {
		return model.id > 0 && SQLite.selectCountOf().from(DiggerModel.class).where(getPrimaryConditionClause(model)).hasData(databaseWrapper);
	}

	/**
	 * The primary key is the single id column, so the clause is one equality, id = model.id.
	 */
	@Override
	public final OperatorGroup getPrimaryConditionClause(DiggerModel model) {
		OperatorGroup clause = OperatorGroup.clause();
		clause.and(id.eq(model.id));
		return clause;
	}

	@Override
	public final String getInsertStatementQuery() {
		return "INSERT INTO `DiggerModel`(`time`,`name`,`reportName`,`userName`,`number`,`partNumber`,`serialNumber`,`valueList`) VALUES (?,?,?,?,?,?,?,?)";
	}

	@Override
	public final String getCompiledStatementQuery() {
		return "INSERT INTO `DiggerModel`(`id`,`time`,`name`,`reportName`,`userName`,`number`,`partNumber`,`serialNumber`,`valueList`) VALUES (?,?,?,?,?,?,?,?,?)";
	}

	@Override
	public final void bindToDeleteStatement(DatabaseStatement statement, DiggerModel model) {
		statement.bindLong(1, model.id);
	}


	@Override
	public final String getUpdateStatementQuery() {
		return "UPDATE `DiggerModel` SET `id`=?,`time`=?,`name`=?,`reportName`=?,`userName`=?,`number`=?,`partNumber`=?,`serialNumber`=?,`valueList`=? WHERE `id`=?";
	}

	@Override
	public final String getDeleteStatementQuery() {
		return "DELETE FROM `DiggerModel` WHERE `id`=?";
	}

	/**
	 * AUTOINCREMENT makes SQLite hand out ids larger than any used before, so a deleted row's id
	 * is not reused; no other column has a NOT NULL constraint.
	 */
	@Override
	public final String getCreationQuery() {
		return "CREATE TABLE IF NOT EXISTS `DiggerModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `name` TEXT, `reportName` TEXT, `userName` TEXT, `number` TEXT, `partNumber` TEXT, `serialNumber` TEXT, `valueList` TEXT)";
	}

	/**
	 * Pairs inserts with updateAutoIncrement, so the row id SQLite assigns ends up in model.id.
	 */
	@Override
	public final ModelSaver<DiggerModel> createSingleModelSaver() {
		return new AutoIncrementModelSaver<DiggerModel>();
	}

}
