/*
 * Holds one digger record for DBFlow persistence: id, time, name, several identifying strings, a
 * user name and a list of DiggerBean measurement points. The points live both as diggerList in
 * memory and as the JSON string valueList. saveDigger turns the list into JSON and then saves,
 * while setValueList parses JSON back into the list. curDigger and haveValue are plain values with
 * accessors and no other logic here. clean resets part of the record for reuse.
 */
package app.lgb.dbflow;

import android.text.TextUtils;

import app.lgb.com.renrenia.bean.DiggerBean;

import com.google.gson.Gson;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class DiggerModel extends BaseModel {

    /**
     * 数据库自增ID，save()后会更新此字段的值
     */
    public long id;

    /**
     * 时间
     */
    private long time;

    /**
     * 名称
     */
    private String name;

    private String number;

    private String partNumber;

    /**
     * 产品识别号
     */
    private String serialNumber;

    private String reportName;


    /**
     * 用户名
     */
    private String userName;





    /**
     * Starts at -1 until setCurDigger stores another value.
     */
    private int curDigger = -1;
    /**
     * 测量点的各个属性值，由gson转换存储
     */
    private List<DiggerBean> diggerList = new ArrayList<>();
    /**
     * JSON form of diggerList, rebuilt by saveDigger and parsed back into the list by
     * setValueList.
     */
    private String valueList;

    private boolean haveValue = false;

    public DiggerModel() {
    }

    /**
     * Sets id and time to -1 and empties name, the point list and valueList. number, partNumber,
     * serialNumber, reportName, userName, curDigger and haveValue keep their values.
     */
    public void clean() {
        id = -1;
        time = -1;
        name = null;
        diggerList.clear();
        valueList = null;

    }

    /**
     * Serializes diggerList into valueList first so the stored text matches the list, then returns
     * save()'s success flag.
     */
    public boolean saveDigger() {
        valueList = new Gson().toJson(diggerList);
        return save();
    }


    public List<DiggerBean> getDiggerList() {
        return diggerList;
    }

    /**
     * Replaces the list reference, so a later clean or setValueList clears the caller's list
     * object.
     */
    public void setDiggerList(List<DiggerBean> digger) {
        this.diggerList = digger;
    }

    public int getCurDigger() {
        return curDigger;
    }

    public void setCurDigger(int curDigger) {
        this.curDigger = curDigger;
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

    public String getValueList() {
        return valueList;
    }

    /**
     * Rebuilds diggerList from the JSON; null or empty text leaves it empty. The emptiness check
     * also keeps fromJsonList's null result away from addAll.
     */
    public void setValueList(String valueList) {
        this.valueList = valueList;
        diggerList.clear();
        if (!TextUtils.isEmpty(valueList)) {
            diggerList.addAll(DBHelper.fromJsonList(valueList, DiggerBean.class));
        }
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

    public boolean isHaveValue() {
        return haveValue;
    }

    public void setHaveValue(boolean haveValue) {
        this.haveValue = haveValue;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
