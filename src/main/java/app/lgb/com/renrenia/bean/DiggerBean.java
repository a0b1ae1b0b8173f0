/*
 * Groups the CarBean part records for one type code, taken from the TYPE_ constants, together with
 * an ok flag and part and serial numbers. clean() resets the readings so the same object and its
 * CarBean positions can be reused for a new measurement.
 */
package app.lgb.com.renrenia.bean;

import java.util.List;

public class DiggerBean {
    public static final int TYPE_DOUGAN = 0;
    public static final int TYPE_DONGBI = 1;
    public static final int TYPE_SHANGCHEJIA = 2;
    public static final int TYPE_XIACHEJIA = 3;
    public static final int TYPE_XIACHEJIADIBU = 4;
    private List<CarBean> carBeanList;
    private boolean isOk;
    private int type;

    private String partNumber;
    private String serialNumber;

    public DiggerBean(int type) {
        this.type = type;
    }

    /**
     * Keeps type and the CarBean objects with their positions, but drops the flag, both numbers
     * and every reading.
     */
    public void clean() {
        this.isOk = false;
        this.partNumber = null;
        this.serialNumber = null;
        // carBeanList stays null until setCarBeanList is called, so clean works before any parts
        // are attached.
        if (carBeanList != null) {
            for (CarBean carBean : carBeanList) {
                // Empties the list in place, so any caller still holding that list from
                // getValueList sees it emptied too.
                carBean.getValueList().clear();
                carBean.setCoatType(-1);
            }
        }
    }

    public List<CarBean> getCarBeanList() {
        return carBeanList;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getType() {
        return type;
    }

    public boolean isOk() {
        return isOk;
    }

    public void setCarBeanList(List<CarBean> carBeanList) {
        this.carBeanList = carBeanList;
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setType(int type) {
        this.type = type;
    }
}
