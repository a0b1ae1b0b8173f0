/*
 * Holds one car record for DBFlow persistence: id, time, name, type, a 2D/3D state, a list of
 * CarBean measurement points and several text and numeric detail fields. The points live in memory
 * as carList but are stored as the JSON string valueList. saveCar turns the list into JSON before
 * saving, and setValueList parses JSON back into the list when a row is loaded. build copies
 * another record into this one, and clean resets it for reuse.
 */
package app.lgb.dbflow;

import android.text.TextUtils;

import app.lgb.com.renrenia.bean.CarBean;
import app.lgb.com.renrenia.device.CarCoatHelper;

import com.google.gson.Gson;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class CarModel extends BaseModel {

    /**
     * 数据库自增ID，save()后会更新此字段的值
     */
    public long id;

    /**
     * 时间
     */
    private long time;

    /**
     * 标记该车的名称
     */
    private String name;

    /**
     * 车的类型
     */
    private int carType;

    /**
     * 当前的状态，为2D模式或3D模式
     */
    private int state_2d_3d;

    /**
     * 测量点的各个属性值，由gson转换存储
     */
    private List<CarBean> carList = new ArrayList<>();
    /**
     * JSON form of carList; the table adapter writes and reads this string, not carList, so
     * saveCar and setValueList must keep the two in step.
     */
    private String valueList;

    private String car_cpxh;
    private String car_pzhm;
    private String car_cjh;
    private double car_xslc_yb;
    private double car_xslc_td;
    private String car_csys;
    private String car_czxm;
    //评估人
    private String car_pgr;
    //评估单位
    private String car_pgdw;
    //鉴定日期
    private String car_pdrq;





    public CarModel() {
    }

    /**
     * Copies every field of the given record into this one, id included, so a later save acts on
     * the source's row. Before the points are copied, each source bean's coat type is recomputed
     * from its values, which changes the source beans themselves. Both lists then share the same
     * bean objects. valueList is copied as it is and is not rebuilt from the list.
     */
    public void build(CarModel carModel) {
        id = carModel.id;
        time = carModel.time;
        name = carModel.name;
        carType = carModel.carType;
        state_2d_3d = carModel.state_2d_3d;
        valueList=carModel.valueList;

        // Clearing first keeps this list from gaining duplicates when build runs on a record that
        // already holds points.
        carList.clear();
        for (CarBean carBean : carModel.getCarList()) {
            carBean.setCoatType(CarCoatHelper.getOverallCoatStatus(carBean.getValueList()));
        }
        carList.addAll(carModel.getCarList());

        car_cpxh = carModel.car_cpxh;
        car_pzhm = carModel.car_pzhm;
        car_cjh = carModel.car_cjh;
        car_xslc_yb = carModel.car_xslc_yb;
        car_xslc_td = carModel.car_xslc_td;
        car_csys = carModel.car_csys;
        car_czxm = carModel.car_czxm;
        car_pgr = carModel.car_pgr;
        car_pgdw = carModel.car_pgdw;
        car_pdrq = carModel.car_pdrq;





    }

    /**
     * Resets the record for reuse: id and time become -1, text fields null, mileages zero and the
     * point list empty. carType is left as it was, and state_2d_3d keeps any non-zero value; only
     * 0 is replaced by 2.
     */
    public void clean() {
        id = -1;
        time = -1;
        name = null;
        if (state_2d_3d == 0) {
            state_2d_3d = 2;
        }
        carList.clear();
        valueList = null;
        car_cpxh = null;
        car_pzhm = null;
        car_cjh = null;
        car_xslc_yb = 0;
        car_xslc_td = 0;
        car_csys = null;
        car_czxm = null;
        car_pgr = null;
        car_pgdw = null;
        car_pdrq = null;


    }

    /**
     * Serializes carList first because only valueList is stored; an empty list becomes "[]".
     * save() then updates or inserts depending on the adapter's exists check on id.
     */
    public void saveCar() {
        valueList = new Gson().toJson(carList);
        save();
    }


    public List<CarBean> getCarList() {
        return carList;
    }

    /**
     * Replaces the list reference, so later clear calls from clean, build or setValueList also
     * empty the caller's list object.
     */
    public void setCarList(List<CarBean> carList) {
        this.carList = carList;
    }

    public int getCarType() {
        return carType;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public long getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    /**
     * This and the other car_ getters return an empty string for null, so callers never see null
     * for these fields.
     */
    public String getCar_cpxh() {
        return car_cpxh == null ? "" : car_cpxh;

    }

    public String getCar_pzhm() {
        return car_pzhm == null ? "" : car_pzhm;
    }

    public void setCar_pzhm(String car_pzhm) {
        this.car_pzhm = car_pzhm;
    }

    public String getCar_cjh() {
        return car_cjh == null ? "" : car_cjh;
    }

    public void setCar_cjh(String car_cjh) {
        this.car_cjh = car_cjh;
    }

    public double getCar_xslc_yb() {
        return car_xslc_yb;
    }

    public void setCar_xslc_yb(double car_xslc_yb) {
        this.car_xslc_yb = car_xslc_yb;
    }

    public double getCar_xslc_td() {
        return car_xslc_td;
    }

    public void setCar_xslc_td(double car_xslc_td) {
        this.car_xslc_td = car_xslc_td;
    }

    public String getCar_czxm() {
        return car_czxm == null ? "" : car_czxm;
    }

    public void setCar_czxm(String car_czxm) {
        this.car_czxm = car_czxm;
    }

    public String getCar_csys() {
        return car_csys == null ? "" : car_csys;
    }

    public void setCar_csys(String car_csys) {
        this.car_csys = car_csys;
    }

    public String getCar_pgr() {
        return car_pgr == null ? "" : car_pgr;
    }

    public void setCar_pgr(String car_pgr) {
        this.car_pgr = car_pgr;
    }

    public String getCar_pgdw() {
        return car_pgdw == null ? "" : car_pgdw;
    }

    public void setCar_pgdw(String car_pgdw) {
        this.car_pgdw = car_pgdw;
    }

    public String getCar_pdrq() {
        return car_pdrq == null ? "" : car_pdrq;
    }

    public void setCar_pdrq(String car_pdrq) {
        this.car_pdrq = car_pdrq;
    }

    public void setCar_cpxh(String car_cpxh) {
        this.car_cpxh = car_cpxh;
    }

    public String getValueList() {
        return valueList;
    }

    /**
     * Stores the JSON and rebuilds carList from it; null or empty text leaves the list empty and
     * also keeps the null result of fromJsonList away from addAll. The table adapter calls this
     * while loading a row, which is how carList gets filled after a query.
     */
    public void setValueList(String valueList) {
        this.valueList = valueList;

        carList.clear();
        if (!TextUtils.isEmpty(valueList)) {
            carList.addAll(DBHelper.fromJsonList(valueList, CarBean.class));
        }
    }

    public void setState_2d_3d(int state_2d_3d) {
        this.state_2d_3d = state_2d_3d;
    }

    public int getState_2d_3d() {
        return state_2d_3d;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
