package app.lgb.dbflow;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.c_2;

import e.g.a.a.f.e.l;
import e.g.a.a.f.e.n;
import e.g.a.a.f.e.t.a;
import e.g.a.a.f.e.t.b;
import e.g.a.a.g.g_2;
import e.g.a.a.g.l.i;
import e.g.a.a.g.l.j;

/**
 * Generated-style table adapter for DiggerModel. Parameter positions in the bind methods must
 * match the column order of the SQL strings below.
 */
public final class DiggerModel_Table extends g_2<DiggerModel> {
	public static final b<Long> id = new b<Long>(DiggerModel.class, "id");
	public static final b<Long> time = new b<Long>(DiggerModel.class, "time");
	public static final b<String> name = new b<String>(DiggerModel.class, "name");
	public static final b<String> reportName     = new b<String>(DiggerModel.class, "reportName");
	public static final b<String> userName = new b<String>(DiggerModel.class, "userName");
	public static final b<String> number = new b<String>(DiggerModel.class, "number");
	public static final b<String> partNumber = new b<String>(DiggerModel.class, "partNumber");
	public static final b<String> serialNumber = new b<String>(DiggerModel.class, "serialNumber");
	public static final b<String> valueList    = new b<String>(DiggerModel.class, "valueList");

	/**
	 * Same order as the columns in getCreationQuery and getCompiledStatementQuery.
	 */
	public static final a[] ALL_COLUMN_PROPERTIES = new a[]{id, time, name, reportName, userName, number, partNumber, serialNumber, valueList};

	@Override
	public final b getProperty(String columnName) {
		// The cases compare backtick-quoted names, so the name is compared in the form this call
		// returns.
		columnName = e.g.a.a.f.c_2.m(columnName);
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
			// A name from another table, or a misspelled one, fails loudly here rather than
			// returning null.
			default: {
				throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
			}
		}
	}

	public DiggerModel_Table(c_2 databaseDefinition) {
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
	public final a[] getAllColumnProperties() {
		return ALL_COLUMN_PROPERTIES;
	}
	/**
	 * Binds positions start+1 through start+8 in the order of getInsertStatementQuery. The id is
	 * left out so SQLite can assign it.
	 */
	@Override
	public final void bindToInsertStatement(e.g.a.a.g.l.g_2 statement, DiggerModel model, int start) {
		statement.g(1 + start, model.getTime());
		statement.d(2 + start, model.getName());
		statement.d(3 + start, model.getReportName());
		statement.d(4 + start, model.getUserName());
		statement.d(5 + start, model.getNumber());
		statement.d(6 + start, model.getPartNumber());
		statement.d(7 + start, model.getSerialNumber());
		statement.d(8 + start, model.getValueList());

	}

	/**
	 * Puts id at position 1, then shifts the other columns by one. This gives positions 1 to 9 for
	 * the nine placeholders of getCompiledStatementQuery.
	 */
	@Override
	public final void bindToStatement(e.g.a.a.g.l.g_2 statement, DiggerModel model) {
		statement.g(1, model.id);
		bindToInsertStatement(statement, model, 1);
	}

	@Override
	public final void bindToContentValues(ContentValues contentValues, DiggerModel model) {
		contentValues.put("`id`", model.id);
		bindToInsertValues(contentValues, model);
	}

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
	 * Positions 1 to 9 fill the SET list. Position 10 is the WHERE `id`=?, so the row is matched
	 * by its current id.
	 */
	@Override
	public final void bindToUpdateStatement(e.g.a.a.g.l.g_2 statement, DiggerModel model) {
		statement.g(1, model.id);
		statement.g(2, model.getTime());
		statement.d(3, model.getName());
		statement.d(4, model.getReportName());
		statement.d(5, model.getUserName());
		statement.d(6, model.getNumber());
		statement.d(7, model.getPartNumber());
		statement.d(8, model.getSerialNumber());
		statement.d(9, model.getValueList());
		statement.g(10, model.id);
	}

	/**
	 * Called with the key SQLite generated after an insert, so the model's id matches its row.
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
	 * Uses unquoted column names, unlike the backtick-quoted keys used for ContentValues.
	 */
	@Override
	public final void loadFromCursor(j cursor, DiggerModel model) {
		model.id = cursor.O("id");
		model.setTime(cursor.O("time"));
		model.setName(cursor.Q("name"));
		model.setReportName(cursor.Q("reportName"));
		model.setUserName(cursor.Q("userName"));
		model.setNumber(cursor.Q("number"));
		model.setPartNumber(cursor.Q("partNumber"));
		model.setSerialNumber(cursor.Q("serialNumber"));
		model.setValueList(cursor.Q("valueList"));
	}

	/**
	 * An id of 0 or less is treated as never saved, so no query runs for it.
	 */
	@Override
	public final boolean exists(DiggerModel model, i databaseWrapper) {
		return model.id > 0 && n.d().b(DiggerModel.class).p(getPrimaryConditionClause(model)).h(databaseWrapper);
	}

	@Override
	public final l getPrimaryConditionClause(DiggerModel model) {
		l clause = l.p();
		clause.n(id.b(model.id));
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
	public final void bindToDeleteStatement(e.g.a.a.g.l.g_2 statement, DiggerModel model) {
		statement.g(1, model.id);
	}


	@Override
	public final String getUpdateStatementQuery() {
		return "UPDATE `DiggerModel` SET `id`=?,`time`=?,`name`=?,`reportName`=?,`userName`=?,`number`=?,`partNumber`=?,`serialNumber`=?,`valueList`=? WHERE `id`=?";
	}

	@Override
	public final String getDeleteStatementQuery() {
		return "DELETE FROM `DiggerModel` WHERE `id`=?";
	}

	@Override
	public final String getCreationQuery() {
		// AUTOINCREMENT makes SQLite assign id values that are never reused, which is why the
		// plain insert omits `id`.
		return "CREATE TABLE IF NOT EXISTS `DiggerModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `name` TEXT, `reportName` TEXT, `userName` TEXT, `number` TEXT, `partNumber` TEXT, `serialNumber` TEXT, `valueList` TEXT)";
	}

	@Override
	public final e.g.a.a.f.h.c_2<DiggerModel> createSingleModelSaver() {
		return new e.g.a.a.f.h.a<DiggerModel>();
	}

}
