/*
 * Maps CarModel to the `CarModel` SQLite table for DBFlow. It declares a typed Property for each
 * column to build queries, supplies the create, insert, update and delete SQL, and binds model
 * fields to each statement's placeholders. It also fills a model from a cursor row. Placeholders
 * are positional, so the binding order must match the column order of the matching SQL string. The
 * id column is AUTOINCREMENT: exists decides whether save updates or inserts, and after an insert
 * updateAutoIncrement writes the new id back. carList is not a column and travels only as the
 * valueList JSON text.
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

public final class CarModel_Table extends ModelAdapter<CarModel> {
  public static final Property<Long> id = new Property<>(CarModel.class, "id");

  public static final Property<Long> time = new Property<>(CarModel.class, "time");

  public static final Property<String> name = new Property<>(CarModel.class, "name");

  public static final Property<Integer> carType = new Property<>(CarModel.class, "carType");

  public static final Property<Integer> state_2d_3d = new Property<>(CarModel.class, "state_2d_3d");

  public static final Property<String> valueList = new Property<>(CarModel.class, "valueList");

  public static final Property<String> car_cpxh = new Property<>(CarModel.class, "car_cpxh");

  public static final Property<String> car_pzhm = new Property<>(CarModel.class, "car_pzhm");

  public static final Property<String> car_cjh = new Property<>(CarModel.class, "car_cjh");

  public static final Property<Double> car_xslc_yb = new Property<>(CarModel.class, "car_xslc_yb");

  public static final Property<Double> car_xslc_td = new Property<>(CarModel.class, "car_xslc_td");

  public static final Property<String> car_csys = new Property<>(CarModel.class, "car_csys");

  public static final Property<String> car_czxm = new Property<>(CarModel.class, "car_czxm");

  public static final Property<String> car_pgr = new Property<>(CarModel.class, "car_pgr");

  public static final Property<String> car_pgdw = new Property<>(CarModel.class, "car_pgdw");

  public static final Property<String> car_pdrq = new Property<>(CarModel.class, "car_pdrq");

  /**
   * Column properties in table order, the same order as the column list of
   * getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, time, name, carType, state_2d_3d, valueList, car_cpxh, car_pzhm, car_cjh, car_xslc_yb, car_xslc_td, car_csys, car_czxm, car_pgr, car_pgdw, car_pdrq};

  public CarModel_Table(DatabaseDefinition databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<CarModel> getModelClass() {
    return CarModel.class;
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(CarModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.id));
    return clause;
  }

  @Override
  public final Property getProperty(String columnName) {
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch (columnName) {
      case "`id`": {
        return id;
      }
      case "`time`": {
        return time;
      }
      case "`name`": {
        return name;
      }
      case "`carType`": {
        return carType;
      }
      case "`state_2d_3d`": {
        return state_2d_3d;
      }
      case "`valueList`": {
        return valueList;
      }
      case "`car_cpxh`": {
        return car_cpxh;
      }
      case "`car_pzhm`": {
        return car_pzhm;
      }
      case "`car_cjh`": {
        return car_cjh;
      }
      case "`car_xslc_yb`": {
        return car_xslc_yb;
      }
      case "`car_xslc_td`": {
        return car_xslc_td;
      }
      case "`car_csys`": {
        return car_csys;
      }
      case "`car_czxm`": {
        return car_czxm;
      }
      case "`car_pgr`": {
        return car_pgr;
      }
      case "`car_pgdw`": {
        return car_pgdw;
      }
      case "`car_pdrq`": {
        return car_pdrq;
      }
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final Number getAutoIncrementingId(CarModel model) {
    return model.id;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, CarModel model, int start) {
    statement.bindLong(start + 1, model.getTime());
    statement.bindStringOrNull(start + 2, model.getName());
    statement.bindLong(start + 3, model.getCarType());
    statement.bindLong(start + 4, model.getState_2d_3d());
    statement.bindStringOrNull(start + 5, model.getValueList());
    statement.bindStringOrNull(start + 6, model.getCar_cpxh() != null ? model.getCar_cpxh() : "");
    statement.bindStringOrNull(start + 7, model.getCar_pzhm() != null ? model.getCar_pzhm() : "");
    statement.bindStringOrNull(start + 8, model.getCar_cjh() != null ? model.getCar_cjh() : "");
    statement.bindDouble(start + 9, model.getCar_xslc_yb());
    statement.bindDouble(start + 10, model.getCar_xslc_td());
    statement.bindStringOrNull(start + 11, model.getCar_csys() != null ? model.getCar_csys() : "");
    statement.bindStringOrNull(start + 12, model.getCar_czxm() != null ? model.getCar_czxm() : "");
    statement.bindStringOrNull(start + 13, model.getCar_pgr() != null ? model.getCar_pgr() : "");
    statement.bindStringOrNull(start + 14, model.getCar_pgdw() != null ? model.getCar_pgdw() : "");
    statement.bindStringOrNull(start + 15, model.getCar_pdrq()!=null?model.getCar_pdrq():"");
  }

  @Override
  public final void bindToInsertValues(ContentValues values, CarModel model) {
    values.put("`time`", model.getTime());
    values.put("`name`", model.getName());
    values.put("`carType`", model.getCarType());
    values.put("`state_2d_3d`", model.getState_2d_3d());
    values.put("`valueList`", model.getValueList());
    values.put("`car_cpxh`", model.getCar_cpxh() != null ? model.getCar_cpxh() : "");
    values.put("`car_pzhm`", model.getCar_pzhm() != null ? model.getCar_pzhm() : "");
    values.put("`car_cjh`", model.getCar_cjh() != null ? model.getCar_cjh() : "");
    values.put("`car_xslc_yb`", model.getCar_xslc_yb());
    values.put("`car_xslc_td`", model.getCar_xslc_td());
    values.put("`car_csys`", model.getCar_csys() != null ? model.getCar_csys() : "");
    values.put("`car_czxm`", model.getCar_czxm() != null ? model.getCar_czxm() : "");
    values.put("`car_pgr`", model.getCar_pgr() != null ? model.getCar_pgr() : "");
    values.put("`car_pgdw`", model.getCar_pgdw() != null ? model.getCar_pgdw() : "");
    values.put("`car_pdrq`", model.getCar_pdrq()!=null?model.getCar_pdrq():"");
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, CarModel model) {
    statement.bindLong(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, CarModel model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, CarModel model) {
    // Sets the single placeholder of getDeleteStatementQuery.
    statement.bindLong(1, model.id);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, CarModel model) {
    statement.bindLong(1, model.id);
    statement.bindLong(2, model.getTime());
    statement.bindStringOrNull(3, model.getName());
    statement.bindLong(4, model.getCarType());
    statement.bindLong(5, model.getState_2d_3d());
    statement.bindStringOrNull(6, model.getValueList());
    statement.bindStringOrNull(7, model.getCar_cpxh());
    statement.bindStringOrNull(8, model.getCar_pzhm());
    statement.bindStringOrNull(9, model.getCar_cjh());
    statement.bindDouble(10, model.getCar_xslc_yb());
    statement.bindDouble(11, model.getCar_xslc_td());
    statement.bindStringOrNull(12, model.getCar_csys());
    statement.bindStringOrNull(13, model.getCar_czxm());
    statement.bindStringOrNull(14, model.getCar_pgr());
    statement.bindStringOrNull(15, model.getCar_pgdw());
    statement.bindStringOrNull(16, model.getCar_pdrq());
    statement.bindLong(17, model.id);
  }

  @Override
  public final void updateAutoIncrement(CarModel model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final boolean exists(CarModel model, DatabaseWrapper wrapper) {
    return model.id > 0 && SQLite.selectCountOf().from(CarModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `CarModel`(`id`,`time`,`name`,`carType`,`state_2d_3d`,`valueList`,`car_cpxh`,`car_pzhm`,`car_cjh`,`car_xslc_yb`,`car_xslc_td`,`car_csys`,`car_czxm`,`car_pgr`,`car_pgdw`,`car_pdrq`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final CarModel newInstance() {
    return new CarModel();
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, CarModel model) {
    model.id = cursor.getLongOrDefault("id");
    model.setTime(cursor.getLongOrDefault("time"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setCarType(cursor.getIntOrDefault("carType"));
    model.setState_2d_3d(cursor.getIntOrDefault("state_2d_3d"));
    model.setValueList(cursor.getStringOrDefault("valueList"));
    model.setCar_cpxh(cursor.getStringOrDefault("car_cpxh"));
    model.setCar_pzhm(cursor.getStringOrDefault("car_pzhm"));
    model.setCar_cjh(cursor.getStringOrDefault("car_cjh"));
    model.setCar_xslc_yb(cursor.getDoubleOrDefault("car_xslc_yb"));
    model.setCar_xslc_td(cursor.getDoubleOrDefault("car_xslc_td"));
    model.setCar_csys(cursor.getStringOrDefault("car_csys"));
    model.setCar_czxm(cursor.getStringOrDefault("car_czxm"));
    model.setCar_pgr(cursor.getStringOrDefault("car_pgr"));
    model.setCar_pgdw(cursor.getStringOrDefault("car_pgdw"));
    model.setCar_pdrq(cursor.getStringOrDefault("car_pdrq"));
  }

  @Override
  public final ModelSaver<CarModel> createSingleModelSaver() {
    // Uses the auto-increment saver to match the AUTOINCREMENT id column, so inserts end in
    // updateAutoIncrement receiving the generated id.
    return new AutoIncrementModelSaver<>();
  }

  @Override
  public final String getTableName() {
    return "`CarModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `CarModel` SET `id`=?,`time`=?,`name`=?,`carType`=?,`state_2d_3d`=?,`valueList`=?,`car_cpxh`=?,`car_pzhm`=?,`car_cjh`=?,`car_xslc_yb`=?,`car_xslc_td`=?,`car_csys`=?,`car_czxm`=?,`car_pgr`=?,`car_pgdw`=?,`car_pdrq`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `CarModel`(`time`,`name`,`carType`,`state_2d_3d`,`valueList`,`car_cpxh`,`car_pzhm`,`car_cjh`,`car_xslc_yb`,`car_xslc_td`,`car_csys`,`car_czxm`,`car_pgr`,`car_pgdw`,`car_pdrq`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS leaves an existing table and its rows untouched when this runs again.
    return "CREATE TABLE IF NOT EXISTS `CarModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `name` TEXT, `carType` INTEGER, `state_2d_3d` INTEGER, `valueList` TEXT, `car_cpxh` TEXT, `car_pzhm` TEXT, `car_cjh` TEXT, `car_xslc_yb` REAL, `car_xslc_td` REAL, `car_csys` TEXT, `car_czxm` TEXT, `car_pgr` TEXT, `car_pgdw` TEXT, `car_pdrq` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CarModel` WHERE `id`=?";
  }
}
