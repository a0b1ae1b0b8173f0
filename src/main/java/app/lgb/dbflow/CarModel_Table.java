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
 * Binding order here must match the column lists in the SQL strings below: insert binds 15 values
 * without id, the full statement binds id first, then the same 15.
 */
public final class CarModel_Table extends g_2<CarModel> {
  public static final b<Long> id = new b<>(CarModel.class, "id");

  public static final b<Long> time = new b<>(CarModel.class, "time");

  public static final b<String> name = new b<>(CarModel.class, "name");

  public static final b<Integer> carType = new b<>(CarModel.class, "carType");

  public static final b<Integer> state_2d_3d = new b<>(CarModel.class, "state_2d_3d");

  public static final b<String> valueList = new b<>(CarModel.class, "valueList");

  public static final b<String> car_cpxh = new b<>(CarModel.class, "car_cpxh");

  public static final b<String> car_pzhm = new b<>(CarModel.class, "car_pzhm");

  public static final b<String> car_cjh = new b<>(CarModel.class, "car_cjh");

  public static final b<Double> car_xslc_yb = new b<>(CarModel.class, "car_xslc_yb");

  public static final b<Double> car_xslc_td = new b<>(CarModel.class, "car_xslc_td");

  public static final b<String> car_csys = new b<>(CarModel.class, "car_csys");

  public static final b<String> car_czxm = new b<>(CarModel.class, "car_czxm");

  public static final b<String> car_pgr = new b<>(CarModel.class, "car_pgr");

  public static final b<String> car_pgdw = new b<>(CarModel.class, "car_pgdw");

  public static final b<String> car_pdrq = new b<>(CarModel.class, "car_pdrq");

  public static final a[] ALL_COLUMN_PROPERTIES = new a[]{id, time, name, carType, state_2d_3d, valueList, car_cpxh, car_pzhm, car_cjh, car_xslc_yb, car_xslc_td, car_csys, car_czxm, car_pgr, car_pgdw, car_pdrq};

  public CarModel_Table(c_2 databaseHolder) {
    super(databaseHolder);
  }

  @Override
  public final Class<CarModel> getModelClass() {
    return CarModel.class;
  }

  @Override
  public final l getPrimaryConditionClause(CarModel model) {
    l clause = l.p();
    clause.n(id.b(model.id));
    return clause;
  }

  @Override
  public final b getProperty(String columnName) {
    // The name is normalised before the switch, so each case label includes backticks.
    columnName = e.g.a.a.f.c_2.m(columnName);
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
        // Any column not in this table ends up here, including columns belonging to DiggerModel.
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
  public final a[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertStatement(e.g.a.a.g.l.g_2 statement, CarModel model, int start) {
    statement.g(start + 1, model.getTime());
    statement.d(start + 2, model.getName());
    statement.g(start + 3, model.getCarType());
    statement.g(start + 4, model.getState_2d_3d());
    statement.d(start + 5, model.getValueList());
    // The getters already map null to an empty string, so these checks never pick the fallback;
    // name and valueList have no fallback and can be stored as null.
    statement.d(start + 6, model.getCar_cpxh() != null ? model.getCar_cpxh() : "");
    statement.d(start + 7, model.getCar_pzhm() != null ? model.getCar_pzhm() : "");
    statement.d(start + 8, model.getCar_cjh() != null ? model.getCar_cjh() : "");
    statement.f(start + 9, model.getCar_xslc_yb());
    statement.f(start + 10, model.getCar_xslc_td());
    statement.d(start + 11, model.getCar_csys() != null ? model.getCar_csys() : "");
    statement.d(start + 12, model.getCar_czxm() != null ? model.getCar_czxm() : "");
    statement.d(start + 13, model.getCar_pgr() != null ? model.getCar_pgr() : "");
    statement.d(start + 14, model.getCar_pgdw() != null ? model.getCar_pgdw() : "");
    statement.d(start + 15, model.getCar_pdrq()!=null?model.getCar_pdrq():"");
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
  public final void bindToStatement(e.g.a.a.g.l.g_2 statement, CarModel model) {
    // Slot 1 takes id, so the remaining columns are bound from slot 2 onward.
    statement.g(1, model.id);
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToContentValues(ContentValues values, CarModel model) {
    values.put("`id`", model.id);
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToDeleteStatement(e.g.a.a.g.l.g_2 statement, CarModel model) {
    statement.g(1, model.id);
  }

  @Override
  public final void bindToUpdateStatement(e.g.a.a.g.l.g_2 statement, CarModel model) {
    statement.g(1, model.id);
    statement.g(2, model.getTime());
    statement.d(3, model.getName());
    statement.g(4, model.getCarType());
    statement.g(5, model.getState_2d_3d());
    statement.d(6, model.getValueList());
    // Unlike the insert path there is no null check here; the getters still return an empty string
    // in place of null.
    statement.d(7, model.getCar_cpxh());
    statement.d(8, model.getCar_pzhm());
    statement.d(9, model.getCar_cjh());
    statement.f(10, model.getCar_xslc_yb());
    statement.f(11, model.getCar_xslc_td());
    statement.d(12, model.getCar_csys());
    statement.d(13, model.getCar_czxm());
    statement.d(14, model.getCar_pgr());
    statement.d(15, model.getCar_pgdw());
    statement.d(16, model.getCar_pdrq());
    statement.g(17, model.id);
  }

  /**
   * Called with the row id produced by an insert, so the model's id matches the stored row after
   * save().
   */
  @Override
  public final void updateAutoIncrement(CarModel model, Number id) {
    model.id = id.longValue();
  }

  @Override
  public final boolean exists(CarModel model, i wrapper) {
    // An id of 0 or less, such as the -1 set by clean(), counts as not existing without querying
    // the table.
    return model.id > 0 && n.d().b(CarModel.class).p(getPrimaryConditionClause(model)).h(wrapper);
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Full insert with an explicit id, 16 placeholders; bindToStatement fills slot 1 with id and
    // shifts the rest by one.
    return "INSERT INTO `CarModel`(`id`,`time`,`name`,`carType`,`state_2d_3d`,`valueList`,`car_cpxh`,`car_pzhm`,`car_cjh`,`car_xslc_yb`,`car_xslc_td`,`car_csys`,`car_czxm`,`car_pgr`,`car_pgdw`,`car_pdrq`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final CarModel newInstance() {
    return new CarModel();
  }

  @Override
  public final void loadFromCursor(j cursor, CarModel model) {
    // id is written directly because CarModel exposes it as a public field.
    model.id = cursor.O("id");
    model.setTime(cursor.O("time"));
    model.setName(cursor.Q("name"));
    model.setCarType(cursor.E("carType"));
    model.setState_2d_3d(cursor.E("state_2d_3d"));
    // setValueList also rebuilds carList from the JSON, so loading a row refills the measurement
    // list.
    model.setValueList(cursor.Q("valueList"));
    model.setCar_cpxh(cursor.Q("car_cpxh"));
    model.setCar_pzhm(cursor.Q("car_pzhm"));
    model.setCar_cjh(cursor.Q("car_cjh"));
    model.setCar_xslc_yb(cursor.t("car_xslc_yb"));
    model.setCar_xslc_td(cursor.t("car_xslc_td"));
    model.setCar_csys(cursor.Q("car_csys"));
    model.setCar_czxm(cursor.Q("car_czxm"));
    model.setCar_pgr(cursor.Q("car_pgr"));
    model.setCar_pgdw(cursor.Q("car_pgdw"));
    model.setCar_pdrq(cursor.Q("car_pdrq"));
  }

  @Override
  public final e.g.a.a.f.h.c_2<CarModel> createSingleModelSaver() {
    return new e.g.a.a.f.h.a<>();
  }

  @Override
  public final String getTableName() {
    return "`CarModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Seventeen placeholders: 16 SET values plus the id in the WHERE clause, which
    // bindToUpdateStatement binds at slot 17.
    return "UPDATE `CarModel` SET `id`=?,`time`=?,`name`=?,`carType`=?,`state_2d_3d`=?,`valueList`=?,`car_cpxh`=?,`car_pzhm`=?,`car_cjh`=?,`car_xslc_yb`=?,`car_xslc_td`=?,`car_csys`=?,`car_czxm`=?,`car_pgr`=?,`car_pgdw`=?,`car_pdrq`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Insert without id, so SQLite assigns it through AUTOINCREMENT; bindToInsertStatement with
    // start 0 fills slots 1 to 15.
    return "INSERT INTO `CarModel`(`time`,`name`,`carType`,`state_2d_3d`,`valueList`,`car_cpxh`,`car_pzhm`,`car_cjh`,`car_xslc_yb`,`car_xslc_td`,`car_csys`,`car_czxm`,`car_pgr`,`car_pgdw`,`car_pdrq`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `CarModel`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `time` INTEGER, `name` TEXT, `carType` INTEGER, `state_2d_3d` INTEGER, `valueList` TEXT, `car_cpxh` TEXT, `car_pzhm` TEXT, `car_cjh` TEXT, `car_xslc_yb` REAL, `car_xslc_td` REAL, `car_csys` TEXT, `car_czxm` TEXT, `car_pgr` TEXT, `car_pgdw` TEXT, `car_pdrq` TEXT)";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `CarModel` WHERE `id`=?";
  }
}
