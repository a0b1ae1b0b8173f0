/*
 * Turns CarBean lists into ShareDataBean rows and into result text lines, without shared state.
 * Both list builders return one bean for each CarBean in the same order, while the result builders
 * skip any entry that carries no warning. parseCarShareResult reduces a part's per-reading coat
 * codes to one tip, and buildResult numbers the tips it keeps.
 */
package app.lgb.com.renrenia.util.share;

import app.lgb.com.renrenia.bean.CarBean;
import app.lgb.com.renrenia.bean.DiggerAverageBean;
import app.lgb.com.renrenia.device.CarCoatHelper;
import app.lgb.com.renrenia.device.DiggerUtils;
import app.lgb.dbflow.CarModel;
import app.util.ContextHolder;

import com.renrenia.sdk.util.ParserUtils;
import com.lgb.renrenia.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDataHelper {

    /**
     * With no readings, values is empty and min, max and average stay 0. The stdev text holds max
     * minus min, not a standard deviation: readings 2, 5, 3 give min 2, max 5, average 10/3 and a
     * spread of 3.
     */
    public static List<ShareDataBean> buildDataList(List<CarBean> carBeanList){
        List<ShareDataBean> shareDataList = new ArrayList<>();
        for(int i = 0; i < carBeanList.size(); i++) {
            ShareDataBean shareDataBean = new ShareDataBean();
            CarBean carBean = carBeanList.get(i);
            //id position
            shareDataBean.setPart(carBean.getPartPosition());

            //status
            int positionCoatType = CarCoatHelper.getOverallCoatStatus(carBean.getValueList());
            shareDataBean.setCoatType(positionCoatType);

            //values
            List<CarBean.ValueBean> valueBeanList = carBean.getValueList();

            StringBuilder value = new StringBuilder();
            float min = 0;
            float max = 0;
            float average = 0;
            if(valueBeanList != null && valueBeanList.size() >0){
                List<Float> values = new ArrayList<>();

                float sum = 0;
                for(CarBean.ValueBean valueBean: valueBeanList){
                    float v = valueBean.getValue();
                    sum += v;

                    // The first value seeds min, so readings 0, 5, 3 give min 0.
                    if(values.isEmpty()){
                        min = v;
                    }

                    if(max < v){
                        max = v;
                    }

                    if(min > v){
                        min = v;
                    }

                    // Each reading is joined with a comma and two spaces, which the trim below
                    // removes from the end.
                    String sV = ParserUtils.buildValue(v, 0);
                    value.append(sV).append(",").append("  ");
                    values.add(v);
                }

                shareDataBean.setValueList(values);

                if(value.length() > 0){
                    // Drops the last separator, a comma and two spaces: "1,  2,  " becomes "1,  2".
                    value = new StringBuilder(value.substring(0, value.length() - 3));
                }
                // The guard above ensures the count is at least one here.
                average = sum / valueBeanList.size();
            }
            shareDataBean.setValues(value.toString());

            //max, min, average
            shareDataBean.setMax(max);
            shareDataBean.setMin(min);
            shareDataBean.setAverage(average);
            //stdev, [max-min]
            float standard = max - min;

            shareDataBean.setStdev(ParserUtils.buildValue(standard, 0));

            shareDataList.add(shareDataBean);
        }

        return shareDataList;
    }

    /**
     * Values come from DiggerUtils.averageValues rather than the raw readings, and the overall
     * average is taken from that result. Beans with no readings keep -1000 in max, min and
     * average, which DiggerPdfUtils prints as blank.
     */
    public static List<ShareDataBean> buildDiggerDataList(List<CarBean> carBeanList){
        List<ShareDataBean> shareDataList = new ArrayList<>();
        for(int i = 0; i < carBeanList.size(); i++) {
            ShareDataBean shareDataBean = new ShareDataBean();
            CarBean carBean = carBeanList.get(i);
            //id position
            shareDataBean.setPart(carBean.getPartPosition());

            //values
            List<CarBean.ValueBean> valueBeanList = carBean.getValueList();

            float min = -1000;
            float max = -1000;
            float average = -1000;
            if(valueBeanList != null && valueBeanList.size() >0){
                DiggerAverageBean bean = DiggerUtils.averageValues(valueBeanList);
                List<Float> averageValueList = bean.getAverageValueList();
                for(float f: averageValueList){
                    // On the first value, -1000 becomes 0 and then min takes that value: averages
                    // 4, 2, 6 give min -1000 to 0 to 4, then 2; max 0 to 4, then 6.
                    if(min == -1000){
                        min = 0;
                    }

                    if(max == -1000){
                        max = 0;
                    }

                    if(min == 0){
                        min = f;
                    }

                    if(max < f){
                        max = f;
                    }

                    if(min > f){
                        min = f;
                    }
                }
                // If averageValues returns an empty list, max and min stay -1000 while the average
                // is still set.
                shareDataBean.setValueList(averageValueList);
                average = bean.getAverageAll();
            }

            //max, min, average
            shareDataBean.setMax(max);
            shareDataBean.setMin(min);
            shareDataBean.setAverage(average);

            shareDataList.add(shareDataBean);
        }

        return shareDataList;
    }

    /**
     * Skips coat types 0 and -1; type 1 is reported as yellow and any other type as red, each line
     * being the part label, a space and the state text.
     */
    public static List<String> buildDiggerResult(List<CarBean> carList, String[] parts) {
        List<String> result = new ArrayList<>();
        for(CarBean carBean: carList){
            int coatType = carBean.getCoatType();
            if(coatType == 0 || coatType == -1) {
                continue;
            }

            String sCoatType;
            if(coatType == 1) {
                sCoatType = ContextHolder.getInstance().getString(R.string.digger_state_yellow);
            } else {
                sCoatType = ContextHolder.getInstance().getString(R.string.digger_state_red);
            }
            String re = parts[carBean.getPartPosition()] + " " + sCoatType;
            result.add(re);
        }

        return result;
    }

    public static List<String> buildResult(CarModel carModel, String[] parts){
        List<String> result = new ArrayList<>();
        int i = 0;
        for(CarBean carBean: carModel.getCarList()){
            String sResult = parseCarShareResult(carBean.getValueList());
            if(sResult == null){
                continue;
            }

            i++;

            String re = i + "、" + parts[carBean.getPartPosition()] + " " + sResult;
            result.add(re);
        }

        return result;
    }

    /**
     * Returns null for a null or empty list or when no code matches. Codes rank 22 above 2 above
     * 11 above 1 whatever their order in the list, and other codes are ignored, so codes 1 and 11
     * together give the yellow tip.
     */
    public static String parseCarShareResult(List<CarBean.ValueBean> valueBeanList){
        if(valueBeanList == null || valueBeanList.size() == 0){
            return null;
        }

        boolean isYellowLeak = false;
        boolean isRedLeak = false;
        boolean isYellow2 = false;
        boolean isRed2 = false;
        for(CarBean.ValueBean valueBean: valueBeanList){
            int coatType = valueBean.getCoatType();
            if(coatType == 22){
                isRed2 = true;
                continue;
            }
            if(coatType == 2){
                isRedLeak = true;
                continue;
            }
            if(coatType == 11){
                isYellowLeak = true;
                continue;
            }
            if(coatType == 1){
                isYellow2 = true;
                continue;
            }
        }

        if(isRed2) {
            return ContextHolder.getInstance().getString(R.string.device_car_tip_red_2);
        }

        if(isRedLeak) {
            return ContextHolder.getInstance().getString(R.string.device_car_tip_red);
        }

        if(isYellowLeak) {
            return ContextHolder.getInstance().getString(R.string.device_car_tip_yellow);
        }

        if(isYellow2) {
            return ContextHolder.getInstance().getString(R.string.device_car_tip_yellow_2);
        }

        return null;
    }
}
