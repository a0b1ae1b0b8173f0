/*
 * Writes a plain-text car report to the export cache folder, named from the car's display name and
 * recorded in the shared ExportPaths.txtName. The report lists car details, a table with one row
 * per ShareDataBean from ShareDataHelper, the findings from buildResult and a signature block.
 * Table columns are padded to 15 or 40 positions, counting each CJK ideograph as two.
 */
package app.util;

import app.lgb.com.renrenia.util.share.ShareDataBean;
import app.lgb.com.renrenia.util.share.ShareDataHelper;
import app.lgb.com.renrenia.device.CarCoatHelper;
import app.lgb.dbflow.CarModel;

import com.renrenia.sdk.util.ParserUtils;
import com.lgb.renrenia.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextReportWriter {
    /**
     * Matches a single character from U+4E00 to U+9FA5.
     */
    private static String chineseRegex = "[\\u4e00-\\u9fa5]";

    /**
     * The pattern has no groups, so groupCount is 0 and the inner loop adds one per match; the
     * result is the number of such characters in data.
     */
    private static int countChineseChars(final String data) {

        Pattern pattern = Pattern.compile(chineseRegex);
        Matcher matcher = pattern.matcher(data);
        int count = 0;
        while (matcher.find()) {
            for (int i = 0; i <= matcher.groupCount(); i++) {
                count++;
            }
        }

        return count;
    }

    /**
     * Pads to 15 display positions: e.g. a 4-character value with 2 ideographs counts as 6 and
     * gets 9 spaces. A value already at 15 or more gets no padding, so the next column starts
     * later.
     */
    private static void appendNarrowColumn(StringBuffer sbData, String value) {

        sbData.append(value);

        // value中所有中文字符数
        int cnCount = countChineseChars(value);

        for (int k = 0; k < 15 - (value.length() + cnCount); k++) {
            sbData.append(" ");
        }

    }

    /**
     * Same padding rule with 40 positions, used for the car_share_coat heading and each item's
     * values.
     */
    private static void appendWideColumn(StringBuffer sbData, String value) {

        sbData.append(value);

        // value中所有中文字符数
        int cnCount = countChineseChars(value);

        for (int k = 0; k < 40 - (value.length() + cnCount); k++) {
            sbData.append(" ");
        }

    }


    /**
     * Returns true once the report is written and the streams closed, false if the file cannot be
     * opened or an I/O error occurs.
     */
    public static boolean exportCarReport(CarModel car) {

        ExportPaths.txtName = CarCoatHelper.getCarDisplayName(car) + ".txt";

        File file = new File(ExportPaths.getCachePath() + "/" + ExportPaths.txtName);

        FileOutputStream outputStream = null;
        OutputStreamWriter streamWriter = null;
        BufferedWriter writer = null;

        try {

            // append is false, so an earlier report under the same display name is overwritten.
            outputStream = new FileOutputStream(file, false);

            streamWriter = new OutputStreamWriter(outputStream);

            writer = new BufferedWriter(streamWriter);

            StringBuffer sbData = new StringBuffer();

            sbData.append("\r\n");

            sbData.append(ContextHolder.getInstance()
                    .getString(R.string.car_share_1));

            sbData.append("\r\n");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_cpxh));

            sbData.append(car.getCar_cpxh());

            sbData.append("\r\n");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_pzhm));

            sbData.append(car.getCar_pzhm());

            sbData.append("\r\n");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_xslc));

            sbData.append("\r\n");

            // The two mileage lines are indented four spaces beneath the car_xslc heading.
            sbData.append("    ");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_xslc_yb));

            sbData.append(car.getCar_xslc_yb());
            sbData.append("  ");
            sbData.append("\n");

            sbData.append("    ");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_xslc_td));

            sbData.append(car.getCar_xslc_td());
            sbData.append("  ");
            sbData.append("\n");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_cjh));

            sbData.append(car.getCar_cjh());

            sbData.append("\r\n");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_csys));

            sbData.append(car.getCar_csys());

            sbData.append("\r\n");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_czxm));

            sbData.append(car.getCar_czxm());

            sbData.append("\r\n");

            sbData.append("\r\n");

            sbData.append(ContextHolder.getInstance()
                    .getString(R.string.car_share_2));

            sbData.append("\r\n");

            appendNarrowColumn(sbData,
                    ContextHolder.getInstance().getString(R.string.car_share_part));

            appendWideColumn(sbData,
                    ContextHolder.getInstance().getString(R.string.car_share_coat));

            // The colon is stripped from the data_Average and data_StDev labels so they serve as
            // column headings.
            appendNarrowColumn(sbData,
                    ContextHolder.getInstance().getString(R.string.data_Average).replace(":", ""));

            appendNarrowColumn(sbData,
                    ContextHolder.getInstance().getString(R.string.data_StDev).replace(":", ""));

            sbData.append("\r\n");

            // Each item's getPart value indexes this array and must lie within it; the same array
            // is passed on to buildResult.
            String[] parkNameList = ContextHolder.getInstance().getContext().getResources().getStringArray(R.array.park_name);


            List<ShareDataBean> itemList = ShareDataHelper.buildDataList(car.getCarList());
            for (ShareDataBean item : itemList) {

                appendNarrowColumn(sbData, parkNameList[item.getPart()]);
                appendWideColumn(sbData, item.getValues());
                // Only the average is formatted here, with unit 0; the values and stdev columns
                // use strings the item already holds.
                appendNarrowColumn(sbData, ParserUtils.buildValue(item.getAverage(), 0));
                appendNarrowColumn(sbData, item.getStdev());
                sbData.append("\r\n");
            }

            sbData.append("\r\n");

            sbData.append(ContextHolder.getInstance()
                    .getString(R.string.car_share_3));

            sbData.append("\r\n");

            List<String> result = ShareDataHelper.buildResult(car, parkNameList);

            // An empty result list prints the car_share_no_problem line; otherwise each finding
            // gets its own line.
            if (result.size() == 0) {

                sbData.append(ContextHolder.getInstance()
                        .getString(R.string.car_share_no_problem));
                sbData.append("\r\n");

            } else {

                for (String temp : result) {
                    sbData.append(temp);
                    sbData.append("\r\n");

                }
            }

            sbData.append("\r\n");

            // Thirty spaces shift the signature block of car_pgr, car_pgdw and car_pdrq to the
            // right.
            sbData.append("                              ");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_pgr));

            sbData.append(car.getCar_pgr());

            sbData.append("\r\n");

            sbData.append("                              ");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_pgdw));

            sbData.append(car.getCar_pgdw());

            sbData.append("\r\n");

            sbData.append("                              ");

            sbData.append(ContextHolder.getInstance().getString(R.string.car_pdrq));

            sbData.append(car.getCar_pdrq());

            sbData.append("\r\n");

            // The report is written in one call, followed by a single line separator. Closing the
            // BufferedWriter also closes the streams it wraps, so the two closes after it find
            // them already closed.
            writer.write(sbData.toString());
            writer.newLine();
            writer.flush();
            writer.close();// 记得关闭
            streamWriter.close();
            outputStream.close();
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only when an exception was caught and its stack trace printed.
        return false;
    }
}
