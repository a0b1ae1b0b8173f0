/*
 * Supplies the fixed reference data for the digger signal types 0 to 4 (with -1 for none): their
 * shape lists, icons, view ids, labels and acceptable value ranges, and checks readings against
 * those ranges. initDiggerArrays must run first, because buildDiggerBean and parseRangeKey, and so
 * the range lookups for types 2 and 3, read the static diggerArrays map. Readings are grouped in
 * threes by averageValues and compared against getRange or getRangeAlt by the classify methods.
 * checkBeanComplete marks a bean ok, and isModelComplete relies on that mark across a whole model.
 */
package app.lgb.com.renrenia.device;

import android.text.TextUtils;

import app.lgb.com.renrenia.bean.CarBean;
import app.lgb.com.renrenia.bean.DiggerAverageBean;
import app.lgb.com.renrenia.bean.DiggerBean;
import app.lgb.dbflow.DiggerModel;

import com.lgb.renrenia.R;

import app.util.ContextHolder;

import app.time.DateFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiggerUtils {
    /**
     * Each range is {low, high}, with both ends inclusive in classifyValue. A high of 100000 marks
     * an open upper end for formatRange.
     */
    private static final int[] rangeDefault = {80, 120};
    private static final int[] rangeAlt = {72, 120};
    private static final int[] rangeLow = {20, 80};
    private static final int[] rangeMid = {30, 70};
    private static final int[] rangeHigh = {60, 100000};
    private static final int[] rangeHighAlt = {40, 100000};

    /**
     * Shape label arrays keyed by signal type 0 to 4, filled by initDiggerArrays from string
     * resources; the field is null until then, so any earlier read throws a NullPointerException.
     */
    public static Map<Integer, String[]> diggerArrays;

    public static String rangeText(int type, int shape) {
        return formatRange(getRange(type, shape));
    }

    /**
     * Builds one CarBean per entry of the type's shape array, with shape indexes from 0 and coat
     * type -1 on each; a type missing from the map gives a null array and a NullPointerException.
     */
    private static DiggerBean buildDiggerBean(int type) {
        String[] temp = diggerArrays.get(type);
        DiggerBean bean = new DiggerBean(type);
        List<CarBean> list = new ArrayList<>();
        for (int shape = 0; shape < temp.length; shape++) {
            CarBean carBean = new CarBean(shape);
            carBean.setCoatType(-1);
            list.add(carBean);
        }
        bean.setCarBeanList(list);
        return bean;
    }

    /**
     * Returns fresh beans with empty shapes for the five TYPE_ constants, in this fixed order.
     */
    public static List<DiggerBean> buildDiggerList() {
        List<DiggerBean> list = new ArrayList<>();
        list.add(buildDiggerBean(DiggerBean.TYPE_DOUGAN));
        list.add(buildDiggerBean(DiggerBean.TYPE_DONGBI));
        list.add(buildDiggerBean(DiggerBean.TYPE_SHANGCHEJIA));
        list.add(buildDiggerBean(DiggerBean.TYPE_XIACHEJIA));
        list.add(buildDiggerBean(DiggerBean.TYPE_XIACHEJIADIBU));
        return list;
    }

    public static String rangeTextAlt(int type, int shape) {
        return formatRange(getRangeAlt(type, shape));
    }

    // An upper bound of 100000 means the range has no upper limit
    private static String formatRange(int[] range) {
        // For example {60, 100000} yields the fixed prefix followed by 60, while {80, 120} yields
        // "80-120".
        if (range[1] == 100000) {
            return "大于" + range[0];
        } else {
            return range[0] + "-" + range[1];
        }
    }

    /**
     * Only types 2 and 3 look at the shape, and shape -1 (nothing chosen) skips the array lookup.
     * Example: for type 2, a shape whose entry reads "7." followed by a number gives key 7 and so
     * {60, 100000}; type 3 needs key 12 for {40, 100000}; any other type, including -1, gets {80,
     * 120}.
     */
    public static int[] getRange(int type, int shape) {
        if (type == 0 || type == 1) {
            return rangeDefault;
        } else if (type == 4) {
            return rangeMid;
        } else if (type == 2) {
            if (shape == -1) {
                return rangeDefault;
            } else {
                // parseRangeKey returns -1 for entries that do not split into exactly two parts,
                // so those entries fall back to the default range.
                int key = parseRangeKey(type, shape);
                if (key == 3 || key == 9 || key == 7 || key == 8) {
                    return rangeHigh;
                } else {
                    return rangeDefault;
                }
            }
        } else if (type == 3) {
            if (shape == -1) {
                return rangeDefault;
            } else {
                int key = parseRangeKey(type, shape);
                if (key == 12) {
                    return rangeHighAlt;
                } else {
                    return rangeDefault;
                }
            }
        }
        return rangeDefault;
    }

    /**
     * A null or empty name is replaced by the record time as yyyyMMdd, an underscore and the
     * serial number.
     */
    public static String getDisplayName(DiggerModel diggerModel) {
        if (TextUtils.isEmpty(diggerModel.getName())) {
            return DateFormatter.format(diggerModel.getTime(), "yyyyMMdd")
                    + "_" + diggerModel.getSerialNumber();
        } else {
            return diggerModel.getName();
        }
    }

    /**
     * Splits on literal dots, so "1.2.3" gives three parts, while a dotless "5" becomes {"", "5"}
     * and index 1 always exists. Java's split drops trailing empty parts, so "1." also gives {"",
     * "1"}.
     */
    public static String[] splitVersion(String signal) {
        String[] strings = signal.split("\\.");
        if (strings.length == 1) {
            return new String[]{"", strings[0]};
        } else {
            return strings;
        }
    }

    // Leading number of an entry written as "number.number", or -1 when the entry has no such form
    private static int parseRangeKey(int signal, int shape) {
        String[] temp = diggerArrays.get(signal);
        // shape must be a valid index into the type's array, and parseInt throws
        // NumberFormatException when the part before the dot is not an integer.
        String[] strings = temp[shape].split("\\.");
        if (strings.length == 2) {
            return Integer.parseInt(strings[0]);
        }
        return -1;
    }

    /**
     * Builds the same fallback as getDisplayName, but with a caller-chosen separator, and appends
     * the suffix only to that generated form; a stored name comes back as it is.
     */
    public static String buildFileName(DiggerModel diggerModel, String splitString, String suffix) {
        if (TextUtils.isEmpty(diggerModel.getName())) {
            return DateFormatter.format(diggerModel.getTime(), "yyyyMMdd")
                    + splitString + diggerModel.getSerialNumber() + suffix;
        } else {
            return diggerModel.getName();
        }
    }

    /**
     * Branches like getRange, but over rangeAlt, rangeLow, rangeHigh and rangeHighAlt; types
     * outside 0 to 4 get rangeDefault.
     */
    public static int[] getRangeAlt(int type, int shape) {
        if (type == 0 || type == 1) {
            return rangeAlt;
        } else if (type == 4) {
            return rangeLow;
        } else if (type == 2) {
            if (shape == -1) {
                return rangeAlt;
            } else {
                int key = parseRangeKey(type, shape);
                if (key == 3 || key == 9 || key == 7 || key == 8) {
                    return rangeHigh;
                } else {
                    return rangeAlt;
                }
            }
        } else if (type == 3) {
            if (shape == -1) {
                return rangeAlt;
            } else {
                int key = parseRangeKey(type, shape);
                if (key == 12) {
                    return rangeHighAlt;
                } else {
                    return rangeAlt;
                }
            }
        } else {
            return rangeDefault;
        }
    }

    /**
     * Each call builds a new map from signal type to icon resource. Key -1 maps to 0, so a lookup
     * with no selection yields 0 rather than null.
     */
    public static Map<Integer, Integer> signalIconMap() {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(-1, 0);
        map.put(0, R.mipmap.digger_signal_dougan);
        map.put(1, R.mipmap.digger_signal_dongbi);
        map.put(2, R.mipmap.digger_signal_shangchejia);
        map.put(3, R.mipmap.digger_signal_xiachejia);
        map.put(4, R.mipmap.digger_signal_xiachejiadibu);
        return map;
    }

    /**
     * Uses the same keys as signalIconMap, mapped to view ids.
     */
    public static Map<Integer, Integer> signalViewIdMap() {
        Map<Integer, Integer> map = new HashMap<>();
        map.put(-1, 0);
        map.put(0, R.id.rb_dougan);
        map.put(1, R.id.rb_dongbi);
        map.put(2, R.id.rb_shangchejia);
        map.put(3, R.id.rb_xiachejia);
        map.put(4, R.id.rb_xiachejiadibu);
        return map;
    }

    /**
     * Strings are read from resources at call time, so the labels follow the locale in effect when
     * the map is built.
     */
    public static Map<Integer, String> signalLabelMap() {
        Map<Integer, String> map = new HashMap<>();
        map.put(-1, ContextHolder.getInstance().getString(R.string.digger_select));
        map.put(0, ContextHolder.getInstance().getString(R.string.digger_dougan));
        map.put(1, ContextHolder.getInstance().getString(R.string.digger_dongbi));
        map.put(2, ContextHolder.getInstance().getString(R.string.digger_shangchejia));
        map.put(3, ContextHolder.getInstance().getString(R.string.digger_xiachejia));
        map.put(4, ContextHolder.getInstance().getString(R.string.digger_xiachejiadibu));
        return map;
    }

    /**
     * Needs ContextHolder initialized, and replaces the whole map, so calling it again reloads
     * every array.
     */
    public static void initDiggerArrays() {
        diggerArrays = new HashMap<>();
        diggerArrays.put(0, ContextHolder.getInstance().getContext().getResources().getStringArray(R.array.digger_dougan_array));
        diggerArrays.put(1, ContextHolder.getInstance().getContext().getResources().getStringArray(R.array.digger_dongbi_array));
        diggerArrays.put(2, ContextHolder.getInstance().getContext().getResources().getStringArray(R.array.digger_shangchejia_array));
        diggerArrays.put(3, ContextHolder.getInstance().getContext().getResources().getStringArray(R.array.digger_xiachejia_array));
        diggerArrays.put(4, ContextHolder.getInstance().getContext().getResources().getStringArray(R.array.digger_xiachejiadibu_array));
    }

    /**
     * A bean counts as complete when it has at least one CarBean and every CarBean holds three or
     * more values. Only success writes the ok flag; a failure leaves an earlier true in place.
     */
    public static boolean checkBeanComplete(DiggerBean diggerBean) {
        if (diggerBean == null) {
            return false;
        }
        List<CarBean> list = diggerBean.getCarBeanList();
        if (list == null || list.size() == 0) {
            return false;
        }
        for (CarBean carBean : list) {
            List<CarBean.ValueBean> valueList = carBean.getValueList();
            if (valueList == null || valueList.size() < 3) {
                return false;
            }
        }
        diggerBean.setOk(true);
        return true;
    }

    /**
     * Beans of type -1 are skipped, and every other bean must already carry the ok flag from
     * checkBeanComplete. A null or empty list counts as incomplete.
     */
    public static boolean isModelComplete(DiggerModel diggerModel) {
        if (diggerModel == null) {
            return false;
        }
        List<DiggerBean> list = diggerModel.getDiggerList();
        if (list == null || list.size() == 0) {
            return false;
        }
        for (DiggerBean diggerBean : list) {
            if (diggerBean.getType() == -1) {
                continue;
            }
            if (!diggerBean.isOk()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns 0 inside the inclusive range, 1 below it and 2 above it; with {80, 120}, the values
     * 80 and 120 give 0 and 79.5 gives 1.
     */
    private static int classifyValue(int[] range, float value) {
        if (value < range[0]) {
            return 1;
        }
        if (value > range[1]) {
            return 2;
        }
        return 0;
    }

    /**
     * Averages consecutive groups of three readings: the first group always, the second from six
     * readings on, and the third only at exactly nine. Example: 10, 20, 30, 40, 50, 60 give group
     * averages 20 and 50 and an overall 35. Seven, eight or ten readings also give two groups and
     * the extra readings are ignored, and fewer than three give null.
     */
    public static DiggerAverageBean averageValues(List<CarBean.ValueBean> list) {
        if (list == null || list.size() < 3) {
            return null;
        }
        DiggerAverageBean diggerAverageBean = new DiggerAverageBean();
        List<Float> averageValueList = new ArrayList<>();
        float averageAll = 0;
        int listSize = list.size();
        if (listSize >= 3) {
            averageValueList.add((list.get(0).getValue() + list.get(1).getValue() + list.get(2).getValue()) / 3.0F);
        }
        if (listSize >= 6) {
            averageValueList.add((list.get(3).getValue() + list.get(4).getValue() + list.get(5).getValue()) / 3.0F);
        }
        if (listSize == 9) {
            averageValueList.add((list.get(6).getValue() + list.get(7).getValue() + list.get(8).getValue()) / 3.0F);
        }
        diggerAverageBean.setAverageValueList(averageValueList);
        for (Float value : averageValueList) {
            averageAll += value;
        }
        diggerAverageBean.setAverageAll(averageAll / averageValueList.size());
        return diggerAverageBean;
    }

    /**
     * Classifies against getRange, while classifyList and classifyAlt use getRangeAlt.
     */
    public static int classifyByRange(int signal, int shape, float value) {
        int[] range = DiggerUtils.getRange(signal, shape);
        return classifyValue(range, value);
    }

    /**
     * Returns -1 for no readings, 0 when all are in range, and otherwise the code of the last
     * out-of-range reading. For example, readings 130 then 70 against {72, 120} give 1.
     */
    public static int classifyList(int signal, int shape, List<CarBean.ValueBean> list) {
        if (list == null || list.size() < 1) {
            return -1;
        }
        int value = 0;
        for (CarBean.ValueBean valueBean : list) {
            int temp = classifyAlt(signal, shape, valueBean.getValue());
            if (temp == 0) {
                continue;
            }
            value = temp;
        }
        return value;
    }

    public static int classifyAlt(int signal, int shape, float value) {
        int[] range = DiggerUtils.getRangeAlt(signal, shape);
        return classifyValue(range, value);
    }
}
