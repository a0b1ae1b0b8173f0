/*
 * Builds an .xls workbook with jxl in the export cache folder from a list of group readings. The
 * sheet name and unit come from the stored SyncSetBean, falling back to the data_Group string,
 * "μm" and unit 0; the chosen name also becomes the file name, kept in the shared
 * ExportPaths.xlsName. Each reading becomes one row of index, type, value and comment, red above a
 * high limit and blue below a low one. A summary block from the stored SyncDataBean goes beside
 * the table when one is present.
 */
package app.util;

import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;
import com.lgb.renrenia.R;

import d.a.a.a.adapter.GroupDataAdapter;
import app.format.NumberFormats;
import app.lgb.com.renrenia.global.PreferenceStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import jxl.Workbook;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class ExcelReportWriter {

    /**
     * Returns true once the workbook is written and closed, false after any caught file or write
     * exception. data must not be null; an empty list still yields the caption, unit cell and
     * heading row.
     */
    public static boolean exportExcelReport(List<GroupDataAdapter.GroupItem> data) {

        // Passed to ParserUtils.buildValue for every summary number; 0 stays in effect when no
        // SyncSetBean is stored.
        int unit = 0;
        String unitLabel = "μm";
        String sheetName = ContextHolder.getInstance().getString(R.string.data_Group);

        SyncSetBean bean = (SyncSetBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (bean != null) {
            sheetName = LabelFormatter.formatName(bean.getName());
            unitLabel = LabelFormatter.getUnitLabel(bean.getUnit());
            unit = bean.getUnit();
        }

        // Kept in the static ExportPaths.xlsName, which is shared state; a later export with the
        // same sheet name targets the same file and truncates it.
        ExportPaths.xlsName = sheetName + ".xls";

        File file = new File(ExportPaths.getCachePath() + "/" + ExportPaths.xlsName);

        // Heading texts for columns 0 to 3 of row 2, in the order the data rows fill those
        // columns.
        String[] title =
                {
                        ContextHolder.getInstance().getString(R.string.group_Index),
                        ContextHolder.getInstance().getString(R.string.group_Base),
                        ContextHolder.getInstance().getString(R.string.group_Value),
                        ContextHolder.getInstance().getString(R.string.group_Comment)
                };

        try {
            WritableWorkbook workbook = Workbook.createWorkbook(new FileOutputStream(file));

            // All four fonts are Arial at 10 points: plain, bold for headings, red for readings
            // above a high limit and blue for readings below a low limit; each backs one cell
            // format below.
            WritableFont appFont = new WritableFont(WritableFont.ARIAL);
            WritableFont titleFont = new WritableFont(WritableFont.ARIAL);// 标题字体
            WritableFont appFont2 = new WritableFont(WritableFont.ARIAL);// 报警红色
            WritableFont appFont3 = new WritableFont(WritableFont.ARIAL);// 报警蓝色

            titleFont.setBoldStyle(WritableFont.BOLD);
            appFont2.setColour(Colour.RED);
            appFont3.setColour(Colour.BLUE);

            appFont.setPointSize(10);
            titleFont.setPointSize(10);
            appFont2.setPointSize(10);
            appFont3.setPointSize(10);

            WritableCellFormat headerFormat = new WritableCellFormat(appFont);
            WritableCellFormat titleFormat = new WritableCellFormat(titleFont);// 标题样式
            WritableCellFormat headerFormat2 = new WritableCellFormat(appFont2);// 报警样式
            WritableCellFormat headerFormat3 = new WritableCellFormat(appFont3);

            // 设置工作表名称
            WritableSheet sheet = workbook.createSheet(sheetName, 0);

            // 设置行高
            for (int i = 0; i < 70; i++) {
                // Only rows 0 to 69 get this fixed height, so from the 68th reading (row 70) on
                // rows keep jxl's default.
                sheet.setRowView(i, 240);
            }

            // Row 0 holds the caption, row 1 the unit in column 3 above the comment heading, and
            // row 2 the headings, so readings begin at row 3.
            Label captionLabel = new Label(0, 0, sheetName, titleFormat);
            sheet.addCell(captionLabel);

            Label unitLabelCell = new Label(3, 1, unitLabel, headerFormat);
            sheet.addCell(unitLabelCell);

            Label titleLabel;
            for (int i = 0; i < title.length; i++) {

                titleLabel = new Label(i, 2, title[i], titleFormat);
                sheet.addCell(titleLabel);
            }

            // 开始生成主体内容
            for (int i = 0; i < data.size(); i++) {

                GroupDataAdapter.GroupItem item = data.get(i);

                int level = item.getLevel();

                // The type is compared as text, so only a type whose String.valueOf is exactly "J"
                // takes this branch; these rows use fixed labels and are red whatever their level.
                if ("J".equals(String.valueOf(data.get(i).getType()))) {

                    String comment = "!" + ContextHolder.getInstance().getString(
                            R.string.device_car_jinshunizi);

                    // Reading i goes to row i + 3 with a one-based index, e.g. the first reading
                    // (i = 0) lands on row 3 showing "1".
                    Label n = new Label(0, i + 3, String.valueOf(i + 1), headerFormat);
                    sheet.addCell(n);

                    Label t = new Label(1, i + 3,
                            ContextHolder.getInstance().getString(R.string.device_car_fe),
                            headerFormat);
                    sheet.addCell(t);

                    Label v = new Label(2, i + 3, item.getValue(), headerFormat2);
                    sheet.addCell(v);

                    Label c = new Label(3, i + 3, comment, headerFormat2);
                    sheet.addCell(c);
                } else {
                    // Levels 1 and 11 mean above the high and serious-high limits: value and
                    // comment are red, and for level 11 the comment is "↑" followed by the
                    // data_HiLimit_serious text.
                    if (level == 1 || level == 11) {// 超上限
                        String strBegin = "";
                        if (level == 1) {
                            strBegin = "↑" + ContextHolder.getInstance().getString(R.string.data_HiLimit);
                        } else if (level == 11) {
                            strBegin = "↑" + ContextHolder.getInstance().getString(R.string.data_HiLimit_serious);
                        }

                        Label n = new Label(0, i + 3, String.valueOf(i + 1), headerFormat);
                        sheet.addCell(n);

                        // LabelFormatter.getCarTypeLabel supplies the column-1 text here; the "J"
                        // branch above uses a fixed string instead.
                        Label t = new Label(1, i + 3, LabelFormatter.getCarTypeLabel(item.getType()), headerFormat);
                        sheet.addCell(t);

                        Label v = new Label(2, i + 3, item.getValue(), headerFormat2);
                        sheet.addCell(v);

                        Label c = new Label(3, i + 3, strBegin, headerFormat2);
                        sheet.addCell(c);

                    } else if (level == 2 || level == 22) {// 超下限
                        // Levels 2 and 22 mirror the case above for the low and serious-low
                        // limits, in blue with a "↓" prefix.
                        String strBegin = "";
                        if (level == 2) {
                            strBegin = "↓" + ContextHolder.getInstance().getString(R.string.data_LoLimit);
                        } else if (level == 22) {
                            strBegin = "↓" + ContextHolder.getInstance().getString(R.string.data_LoLimit_serious);
                        }

                        Label n = new Label(0, i + 3, String.valueOf(i + 1), headerFormat);
                        sheet.addCell(n);

                        Label t = new Label(1, i + 3, LabelFormatter.getCarTypeLabel(item.getType()), headerFormat);
                        sheet.addCell(t);

                        Label v = new Label(2, i + 3, item.getValue(), headerFormat3);
                        sheet.addCell(v);

                        Label c = new Label(3, i + 3, strBegin, headerFormat3);
                        sheet.addCell(c);

                    } else {
                        // Any other level, such as 0 or an unlisted code, is written plain with an
                        // empty comment cell, so every row still gets four cells.
                        Label n = new Label(0, i + 3, String.valueOf(i + 1), headerFormat);
                        sheet.addCell(n);

                        Label t = new Label(1, i + 3, LabelFormatter.getCarTypeLabel(item.getType()), headerFormat);
                        sheet.addCell(t);

                        Label v = new Label(2, i + 3, item.getValue(), headerFormat);
                        sheet.addCell(v);

                        Label c = new Label(3, i + 3, "", headerFormat);
                        sheet.addCell(c);
                    }
                }

            }// end for

            // The summary is read from separately stored state rather than computed from data;
            // with no stored bean, columns 5 and 6 stay empty.
            SyncDataBean syncDataBean = (SyncDataBean) PreferenceStore.getInstance()
                    .getObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", SyncDataBean.class);

            if (syncDataBean != null) {

                // Columns 5 and 6 form an Item/Value table over rows 2 to 12: count, average, min,
                // max, standard deviation, CV, then the four limits.
                Label item = new Label(5, 2, "Item", titleFormat);
                sheet.addCell(item);
                Label value = new Label(6, 2, "Value", titleFormat);
                sheet.addCell(value);

                Label countTitle = new Label(5, 3, ContextHolder.getInstance().getString(R.string.data_Count), headerFormat);
                sheet.addCell(countTitle);
                Label averageTitle = new Label(5, 4, ContextHolder.getInstance().getString(R.string.data_Average), headerFormat);
                sheet.addCell(averageTitle);
                Label minTitle = new Label(5, 5, ContextHolder.getInstance().getString(R.string.data_Min), headerFormat);
                sheet.addCell(minTitle);
                Label maxTitle = new Label(5, 6, ContextHolder.getInstance().getString(R.string.data_Max), headerFormat);
                sheet.addCell(maxTitle);

                Label stdevTitle = new Label(5, 7, ContextHolder.getInstance().getString(R.string.data_StDev), headerFormat);
                sheet.addCell(stdevTitle);
                Label cvTitle = new Label(5, 8, ContextHolder.getInstance().getString(R.string.data_CV), headerFormat);
                sheet.addCell(cvTitle);

                // Limit labels and values reuse the reading colours: blue for the low limits, red
                // for the high ones.
                Label loLimitTitle = new Label(5, 9, ContextHolder.getInstance().getString(R.string.data_LoLimit), headerFormat3);
                sheet.addCell(loLimitTitle);
                Label hiLimitTitle = new Label(5, 10, ContextHolder.getInstance().getString(R.string.data_HiLimit), headerFormat2);
                sheet.addCell(hiLimitTitle);

                Label seriousLoLimitTitle = new Label(5, 11, ContextHolder.getInstance().getString(R.string.data_LoLimit_serious), headerFormat3);
                sheet.addCell(seriousLoLimitTitle);
                Label seriousHiLimitTitle = new Label(5, 12, ContextHolder.getInstance().getString(R.string.data_HiLimit_serious), headerFormat2);
                sheet.addCell(seriousHiLimitTitle);

                // The count is a plain integer string, while average, min, max and standard
                // deviation go through ParserUtils.buildValue with the settings unit.
                Label countValue = new Label(6, 3, String.valueOf(syncDataBean.getDataCnt()), headerFormat);
                sheet.addCell(countValue);
                Label averageValue = new Label(6, 4, ParserUtils.buildValue(syncDataBean.getAllAverage(), unit), headerFormat);
                sheet.addCell(averageValue);
                Label minValue = new Label(6, 5, ParserUtils.buildValue(syncDataBean.getAllMin(), unit), headerFormat);
                sheet.addCell(minValue);
                Label maxValue = new Label(6, 6, ParserUtils.buildValue(syncDataBean.getAllMax(), unit), headerFormat);
                sheet.addCell(maxValue);

                Label stdevValue = new Label(6, 7, ParserUtils.buildValue(syncDataBean.getAllStDev(), unit), headerFormat);
                sheet.addCell(stdevValue);
                // CV gets no unit conversion: it is formatted by the shared NumberFormats format
                // and suffixed with "%".
                Label cvValue = new Label(6, 8, NumberFormats.getNumberFormat().format(syncDataBean.getAllCV()) + "%", headerFormat);
                sheet.addCell(cvValue);

                // A limit of exactly -1 is written as "None" instead of a converted number.
                Label loLimitValue = new Label(6, 9, syncDataBean.getLoLimit() == -1 ? "None" : ParserUtils.buildValue(syncDataBean.getLoLimit(), unit), headerFormat3);
                sheet.addCell(loLimitValue);
                Label hiLimitValue = new Label(6, 10, syncDataBean.getHiLimit() == -1 ? "None" : ParserUtils.buildValue(syncDataBean.getHiLimit(), unit), headerFormat2);
                sheet.addCell(hiLimitValue);

                Label seriousLoLimitValue = new Label(6, 11, syncDataBean.getSeriousLoLimit() == -1 ? "None" : ParserUtils.buildValue(syncDataBean.getSeriousLoLimit(), unit), headerFormat3);
                sheet.addCell(seriousLoLimitValue);
                Label seriousHiLimitValue = new Label(6, 12, syncDataBean.getSeriousHiLimit() == -1 ? "None" : ParserUtils.buildValue(syncDataBean.getSeriousHiLimit(), unit), headerFormat2);
                sheet.addCell(seriousHiLimitValue);
            }

            // 把创建的内容写入到输出流中，并关闭输出流
            workbook.write();
            // write and close put the cells into the file; an exception at any earlier step skips
            // both and ends in the false return.
            workbook.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
        }

        // Reached only after a caught exception whose stack trace has been printed.
        return false;

    }
}
