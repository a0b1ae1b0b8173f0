package com.renrenia.sdk.util;

import com.renrenia.sdk.bean.BaseBean;
import com.renrenia.sdk.bean.SyncDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Frame heads and checks, readings, their statistics and their display form.
 */
public class ParserUtils {
    /** Unit of the gauge's readings: 0 µm, 1 mm, 2 mil, 3 inch. */
    public static int unit;
    /** The gauge reports a tenth of its unit: values show one more decimal place. */
    public static boolean isTen;

    /**
     * The head is four little-endian 16-bit fields in bytes 0-7: source port, destination port,
     * length and check, so the frame needs at least 8 bytes.
     */
    public static void parserHead(byte[] data, BaseBean bean) {
        bean.setSourcePort(ByteUtils.byte2int(data, 0));
        bean.setDestinationPort(ByteUtils.byte2int(data, 2));
        bean.setLength(ByteUtils.byte2int(data, 4));
        bean.setChecksum(ByteUtils.byte2int(data, 6));
    }

    /** CRC of the whole frame with its check bytes 6 and 7 taken as zero. */
    public static int parserCheck(byte[] frame) {
        // Works on a copy so the caller's frame keeps its received check bytes to compare against
        // the result.
        byte[] copy = Arrays.copyOf(frame, frame.length);
        copy[6] = 0;
        copy[7] = 0;
        return CRCUtils.calcCrc16(copy);
    }

    /**
     * The readings of a group block from byte 28 on, oldest first: a full ring of readings
     * starts at slot dataStart.
     */
    public static List<Float> getSyncData(byte[] data, int dataStart, int dataCnt) {
        List<Float> list = new ArrayList<>();
        // A group with no readings, or a block too short for dataCnt floats, gives an empty list
        // instead of reading past the end; 3 readings need 28 + 12 = 40 bytes.
        if (dataCnt <= 0 || 28 + dataCnt * 4 > data.length) {
            return list;
        }
        for (int i = 0; i < dataCnt; i++) {
            // Wraps around the ring: with dataCnt 3 and dataStart 2, slots are read in the order
            // 2, 0, 1.
            list.add(ByteUtils.byte2float(data, 28 + ((dataStart + i) % dataCnt) * 4));
        }
        return list;
    }

    public static void getAllValue(List<Float> values, SyncDataBean bean) {
        List<SyncDataBean.ValueBean> list = new ArrayList<>();
        for (Float value : values) {
            list.add(new SyncDataBean.ValueBean(value, 'X'));
        }
        getAllValueByBean(list, bean);
    }

    /** Average, min, max, sample standard deviation and CV (in %) of the readings. */
    public static void getAllValueByBean(List<SyncDataBean.ValueBean> values, SyncDataBean bean) {
        int n = 0;
        double sum = 0;
        float min = 0;
        float max = 0;
        for (SyncDataBean.ValueBean valueBean : values) {
            Float value = valueBean.getValue();
            if (value == null) {
                continue;
            }
            // The first non-null value seeds min and max; if every value is null, both stay 0.
            min = n == 0 ? value : Math.min(min, value);
            max = n == 0 ? value : Math.max(max, value);
            sum += value;
            n++;
        }
        double average = n == 0 ? 0 : sum / n;
        double squares = 0;
        for (SyncDataBean.ValueBean valueBean : values) {
            if (valueBean.getValue() != null) {
                squares += Math.pow(valueBean.getValue() - average, 2);
            }
        }
        // The sample deviation divides by n - 1, and fewer than two readings give 0. For 100, 120
        // and 140 the average is 120, the squares sum to 800, and the result is sqrt(800 / 2) =
        // 20.
        double stDev = n < 2 ? 0 : Math.sqrt(squares / (n - 1));
        bean.setAllAverage((float) average);
        bean.setAllMin(min);
        bean.setAllMax(max);
        bean.setAllStDev((float) stDev);
        // A zero average gives a CV of 0 instead of a division by zero.
        bean.setAllCV(average == 0 ? 0 : (float) (stDev / average * 100));
    }

    /** A reading as a number with a '.' separator: µm whole, mil with one decimal, mm two, inch three. */
    public static String buildValue(float value, int unit) {
        // Any unit code other than 1, 2 or 3 gets no decimals, the same as µm.
        int decimals = unit == 1 ? 2 : unit == 2 ? 1 : unit == 3 ? 3 : 0;
        // isTen is static, so it shifts the format of every reading; mm then shows three decimals.
        if (isTen) {
            decimals++;
        }
        // Locale.US keeps the '.' separator whatever the device locale is.
        return String.format(Locale.US, "%." + decimals + "f", value);
    }

    /** Index of the part code in the groups, or -1. */
    public static int getGcp4Position(byte[][] groups, byte[] part) {
        for (int i = 0; i < groups.length; i++) {
            // Compares contents, not references; the first matching group wins.
            if (Arrays.equals(groups[i], part)) {
                return i;
            }
        }
        return -1;
    }
}
