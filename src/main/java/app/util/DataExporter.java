/*
 * Builds a tab-aligned plain-text report from a list of grouped readings and writes it to a .txt
 * file in the cache directory, returning false if the file cannot be opened or written. The group
 * name and unit come from the sync settings in PreferenceStore, with built-in defaults when none
 * are stored. Each list item becomes one row, and a summary block follows only when stored sync
 * data exists. The chosen file name is also stored in the shared static ExportPaths.txtName.
 */
package app.util;

import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;
import com.lgb.renrenia.R;

import d.a.a.a.adapter.GroupDataAdapter;
import app.lgb.com.renrenia.global.PreferenceStore;
import app.format.NumberFormats;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataExporter {
    private static String CHINESE_CHAR_REGEX = "[\\u4e00-\\u9fa5]";

    /**
     * Chinese characters count double toward the width, so wide text gets one tab and short text
     * gets two. For example, "Value" is 5 wide and gets two tabs, "1234567890" is 10 wide and gets
     * one, and a three-character Chinese label is 3 + 3 = 6 wide and gets two.
     */
    private static void appendCell(StringBuffer sb, String str) {
        sb.append(str);
        if ((str.length() + countChineseChars(str)) > 8) {
            sb.append("\t");
        } else {
            sb.append("\t\t");
        }
    }

    /**
     * 中文字符数
     */
    private static int countChineseChars(String str) {
        // The pattern is compiled again on every call. It has no groups, so groupCount() is 0, the
        // inner loop runs once per match, and the result equals the number of characters in the
        // range.
        Pattern p = Pattern.compile(CHINESE_CHAR_REGEX);
        Matcher m = p.matcher(str);
        int count = 0;
        while (m.find()) {
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }

    public static boolean exportToTxt(List<GroupDataAdapter.GroupItem> list) {
        String groupName = ContextHolder.getInstance().getString(R.string.data_Group);
        // When no settings are stored, the defaults stay in place: the resource group name, "μm",
        // and unit 0 for value formatting.
        SyncSetBean setBean = (SyncSetBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        String unitLabel = "μm";
        int unit = 0;

        if (setBean != null) {
            groupName = LabelFormatter.formatName(setBean.getName());
            unitLabel = LabelFormatter.getUnitLabel(setBean.getUnit());
            unit = setBean.getUnit();
        }

        // The file name follows the group name. Opening the stream with append false overwrites
        // any earlier export of the same group.
        ExportPaths.txtName = groupName + ".txt";
        File file = new File(ExportPaths.getCachePath() + "/" + ExportPaths.txtName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream);

            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);

            StringBuffer sb = new StringBuffer();

            sb.append(groupName);
            sb.append("\r\n");
            // Six tabs push the unit label to the right, over the later columns.
            for (int i = 0; i < 6; i++) {
                sb.append("\t");
            }
            sb.append(unitLabel);
            sb.append("\r\n");

            appendCell(sb, ContextHolder.getInstance().getString(R.string.group_Index));
            appendCell(sb, ContextHolder.getInstance().getString(R.string.group_Base));
            appendCell(sb, ContextHolder.getInstance().getString(R.string.group_Value));
            appendCell(sb, ContextHolder.getInstance().getString(R.string.group_Comment));
            sb.append("\r\n");

            String comment;
            // The "J" type is checked first, so it wins over any level. Levels 1 and 11 get an up
            // arrow with the high or serious-high text, levels 2 and 22 get a down arrow with the
            // low texts, and any other level leaves the comment cell empty.
            for (int i = 0; i < list.size(); i++) {
                comment = "";
                int level = list.get(i).getLevel();
                if ("J".equals(String.valueOf(list.get(i).getType()))) {
                    comment = "!" + ContextHolder.getInstance().getString(R.string.device_car_jinshunizi);
                } else if (level == 1) {
                    comment = "↑" + ContextHolder.getInstance().getString(R.string.data_HiLimit);
                } else if (level == 2) {
                    comment = "↓" + ContextHolder.getInstance().getString(R.string.data_LoLimit);
                } else if (level == 11) {
                    comment = "↑" + ContextHolder.getInstance().getString(R.string.data_HiLimit_serious);
                } else if (level == 22) {
                    comment = "↓" + ContextHolder.getInstance().getString(R.string.data_LoLimit_serious);
                }
                // Row numbers are 1-based, so the first item is written as "1".
                appendCell(sb, String.valueOf(i + 1));
                appendCell(sb, LabelFormatter.getCarTypeLabel(list.get(i).getType()));
                appendCell(sb, list.get(i).getValue());
                appendCell(sb, comment);
                sb.append("\r\n");
            }

            // Three blank lines separate the rows from the summary block.
            sb.append("\r\n");
            sb.append("\r\n");
            sb.append("\r\n");
            // With no stored sync data, the summary is skipped and the file ends after the rows.
            SyncDataBean dataBean = (SyncDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", SyncDataBean.class);
            if (dataBean != null) {
                appendCell(sb, "Item");
                appendCell(sb, "Value");
                sb.append("\r\n");

                appendCell(sb, ContextHolder.getInstance().getString(R.string.data_Count));
                appendCell(sb, String.valueOf(dataBean.getDataCnt()));
                sb.append("\r\n");

                appendCell(sb, ContextHolder.getInstance().getString(R.string.data_Average));
                // Values are formatted by ParserUtils.buildValue with the unit from the settings,
                // or 0 when none are stored.
                appendCell(sb, ParserUtils.buildValue(dataBean.getAllAverage(), unit));
                sb.append("\r\n");

                appendCell(sb, ContextHolder.getInstance().getString(R.string.data_Min));
                appendCell(sb, ParserUtils.buildValue(dataBean.getAllMin(), unit));
                sb.append("\r\n");

                appendCell(sb, ContextHolder.getInstance().getString(R.string.data_Max));
                appendCell(sb, ParserUtils.buildValue(dataBean.getAllMax(), unit));
                sb.append("\r\n");

                appendCell(sb, ContextHolder.getInstance().getString(R.string.data_StDev));
                appendCell(sb, ParserUtils.buildValue(dataBean.getAllStDev(), unit));
                sb.append("\r\n");

                appendCell(sb, ContextHolder.getInstance().getString(R.string.data_CV));
                // The coefficient of variation is formatted as a plain number with a "%" suffix
                // and does not go through the unit.
                appendCell(sb, new StringBuilder().append(NumberFormats.getNumberFormat().format(dataBean.getAllCV())).append("%").toString());
                sb.append("\r\n");

                appendCell(sb, ContextHolder.getInstance().getString(R.string.data_LoLimit));
                // A limit of -1 means no limit is set and is written as "None". The same rule
                // applies to the three limits below.
                appendCell(sb, (dataBean.getLoLimit() == -1) ? "None" : ParserUtils.buildValue(dataBean.getLoLimit(), unit));
                sb.append("\r\n");

                appendCell(sb, ContextHolder.getInstance().getString(R.string.data_HiLimit));
                appendCell(sb, (dataBean.getHiLimit() == -1) ? "None" : ParserUtils.buildValue(dataBean.getHiLimit(), unit));
                sb.append("\r\n");

                appendCell(sb, ContextHolder.getInstance().getString(R.string.data_LoLimit_serious));
                appendCell(sb, (dataBean.getSeriousLoLimit() == -1) ? "None" : ParserUtils.buildValue(dataBean.getSeriousLoLimit(), unit));
                sb.append("\r\n");

                appendCell(sb, ContextHolder.getInstance().getString(R.string.data_HiLimit_serious));
                appendCell(sb, (dataBean.getSeriousHiLimit() == -1) ? "None" : ParserUtils.buildValue(dataBean.getSeriousHiLimit(), unit));
                sb.append("\r\n");
            }

            bufferedWriter.write(sb.toString());
            // newLine adds the platform line separator after the final CRLF of the buffer.
            bufferedWriter.newLine();
            bufferedWriter.flush();
            bufferedWriter.close();

            outputStreamWriter.close();
            fileOutputStream.close();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return false;
        } catch (IOException ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }
}
