/*
 * Writes a single-sheet .xls report for the digger selected in a DiggerModel and saves it in the
 * export cache directory. outExcel(DiggerModel) builds the label maps and cell formats, creates
 * the workbook, and hands the matching DiggerBean to outExcel(WritableSheet, DiggerBean). That
 * method lays out the header, one row per data item, and a summary block. Out-of-range averages
 * found while writing rows are collected in resultList, and they decide the overall verdict. The
 * verdict and the digger name are then used to rename the finished file.
 */
package app.lgb.com.renrenia.util.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.lgb.com.renrenia.bean.DiggerBean;
import app.lgb.com.renrenia.device.DiggerUtils;
import app.lgb.dbflow.DiggerModel;

import app.time.DateFormatter;
import app.util.ContextHolder;
import app.util.ExportPaths;
import app.util.PdfExporter;

import com.renrenia.sdk.util.ParserUtils;
import com.lgb.renrenia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * Builds a one-sheet .xls report for the currently selected digger of a DiggerModel. It holds
 * per-export state (diggerModel, parts, resultList, diggerName, allResult), so one instance should
 * run one export at a time.
 */
public class DiggerExcelUtil {

    /**
     * Cell formats start as null and are only built in outExcel(DiggerModel), so the sheet writer
     * must not run before them.
     */
    private WritableCellFormat wcf_title, wcf_bold_left, wcf_bold_centre, wcf_no_bold_centre;

    private WritableCellFormat wcf_no_bold_centre_red, wcf_bold_left_red;
    private WritableFont wf_title, wf_bold, wf_bold_red;
    private WritableFont wf_no_bold, wf_no_bold_red;
    /**
     * Part labels for the current digger type, looked up by part index; set when the sheet is
     * written.
     */
    private String[] parts;
    private Map<Integer, String> diggerTextMap;
    private Map<Integer, Integer> diggerImageMap;
    /**
     * Findings added only by getStandardAverageWcf; whether it is empty picks the overall verdict,
     * and it is cleared after the findings are written.
     */
    private List<String> resultList;
    /**
     * Both are set while the sheet is written and then read by outExcel(DiggerModel) to build the
     * final file name.
     */
    private String allResult, diggerName;
    private DiggerModel diggerModel;

    /**
     * Fonts are made once per instance; the cell formats that wrap them are rebuilt on each export
     * call.
     */
    public DiggerExcelUtil() {
        wf_title = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
                Colour.BLACK);
        wf_bold = new WritableFont(WritableFont.ARIAL, 11, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
                Colour.BLACK);
        wf_bold_red = new WritableFont(WritableFont.ARIAL, 11, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE,
                Colour.RED);
        wf_no_bold = new WritableFont(WritableFont.ARIAL, 11, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE,
                Colour.BLACK);
        wf_no_bold_red = new WritableFont(WritableFont.ARIAL, 11, WritableFont.NO_BOLD, false,
                UnderlineStyle.NO_UNDERLINE, Colour.RED);
        resultList = new ArrayList<>();
    }

    // 2 = red, 1 = yellow; both are highlighted and recorded as a finding
    private WritableCellFormat getStandardAverageWcf(int dType, int part, float value) {
        WritableCellFormat wcf;
        // Only this classification adds to resultList, so only the average column affects the
        // verdict. A result of 2 or 1 returns the red format and records the part label plus a
        // state text.
        int result = DiggerUtils.classifyByRange(dType, part, value);
        if (result == 2) {
            wcf = wcf_no_bold_centre_red;
            resultList.add(parts[part] + ContextHolder.getInstance().getString(R.string.digger_state_red));
        } else if (result == 1) {
            wcf = wcf_no_bold_centre_red;
            resultList.add(parts[part] + ContextHolder.getInstance().getString(R.string.digger_state_yellow));
        } else {
            wcf = wcf_no_bold_centre;
        }

        return wcf;

    }

    /**
     * Colours a single measured, max or min value red when classifyAlt returns 1 or 2. Unlike the
     * average check, it records nothing in resultList.
     */
    private WritableCellFormat getStandardWcf(int dType, int part, float value) {
        WritableCellFormat wcf;
        int result = DiggerUtils.classifyAlt(dType, part, value);
        if (result == 2 || result == 1) {
            wcf = wcf_no_bold_centre_red;
        } else {
            wcf = wcf_no_bold_centre;
        }
        return wcf;
    }

    /**
     * Every format shares a white background, thin black borders on all sides, vertical centring
     * and wrapped text; only the font and horizontal alignment vary.
     */
    private WritableCellFormat initCellFormat(WritableFont font, Alignment alignment) throws WriteException {
        WritableCellFormat wcf = new WritableCellFormat(font);
        wcf.setBackground(Colour.WHITE);
        wcf.setAlignment(alignment);
        wcf.setVerticalAlignment(VerticalAlignment.CENTRE);
        wcf.setBorder(Border.ALL, BorderLineStyle.THIN, Colour.BLACK);
        wcf.setWrap(true);
        return wcf;
    }

    /**
     * Height is passed straight to jxl, which counts it in twips (1/20 point), so 600 gives 30 pt
     * rows.
     */
    private void setRowView(WritableSheet sheet, int rowSize, int... rows) throws RowsExceededException {
        for (int row : rows) {
            sheet.setRowView(row, rowSize, false);
        }
    }

    /**
     * Expects diggerModel, diggerTextMap, diggerImageMap and every cell format to be set already,
     * which outExcel(DiggerModel) does first. Rows 0-6 are the header, data rows start at 7, and
     * the summary follows the last data row.
     */
    public void outExcel(WritableSheet sheet, DiggerBean digger) throws WriteException {
        // jxl widths are in characters: column 2, which holds the part name, gets 15 and columns
        // 0, 1 and 3 to 10 get 11.
        sheet.setColumnView(0, 11);
        sheet.setColumnView(1, 11);
        sheet.setColumnView(2, 15);
        for (int column = 3; column < 11; column++) {
            sheet.setColumnView(column, 11);
        }

        Bitmap bitmap = BitmapFactory.decodeResource(ContextHolder.getInstance().getContext().getResources(), R.drawable.ic_main_logo);
        // Anchored at column 0, row 0 and spanning one cell, so the logo sits over the left end of
        // the merged title row.
        WritableImage writableImage = new WritableImage(0, 0, 1, 1, PdfExporter.bitmapToPng(bitmap));
        sheet.addImage(writableImage);

        sheet.addCell(new Label(0, 0, ContextHolder.getInstance().getString(R.string.digger_share_report), wcf_title));
        sheet.mergeCells(0, 0, 10, 0);

        sheet.addCell(new Label(0, 1, ContextHolder.getInstance().getString(R.string.digger_share_1), wcf_bold_left));
        sheet.mergeCells(0, 1, 1, 1);
        sheet.addCell(new Label(9, 1, ContextHolder.getInstance().getString(R.string.digger_share_3_user), wcf_bold_left));
        sheet.addCell(new Label(10, 1, diggerModel.getUserName(), wcf_bold_left));

        sheet.addCell(new Label(0, 2, ContextHolder.getInstance().getString(R.string.digger_share_1_name), wcf_bold_left));
        sheet.mergeCells(0, 2, 1, 2);
        // Kept in the field as well as written to the cell, because the final file name is built
        // from it.
        diggerName = diggerTextMap.get(digger.getType());
        sheet.addCell(new Label(2, 2, diggerName, wcf_bold_left));
        sheet.mergeCells(2, 2, 3, 2);
        sheet.addCell(new Label(9, 2, ContextHolder.getInstance().getString(R.string.digger_share_3_number), wcf_bold_left));
        sheet.addCell(new Label(10, 2, diggerModel.getNumber(), wcf_bold_left));

        sheet.addCell(new Label(0, 3, ContextHolder.getInstance().getString(R.string.digger_share_1_number), wcf_bold_left));
        sheet.mergeCells(0, 3, 1, 3);
        sheet.addCell(new Label(2, 3, digger.getPartNumber(), wcf_bold_left));
        sheet.mergeCells(2, 3, 3, 3);
        sheet.addCell(new Label(9, 3, ContextHolder.getInstance().getString(R.string.digger_share_3_date), wcf_bold_left));
        sheet.addCell(new Label(10, 3, DateFormatter.format(diggerModel.getTime(), "yyyy-MM-dd HH:mm:ss"), wcf_bold_left));

        sheet.addCell(new Label(0, 4, ContextHolder.getInstance().getString(R.string.digger_share_1_serial), wcf_bold_left));
        sheet.mergeCells(0, 4, 1, 4);
        sheet.addCell(new Label(2, 4, digger.getSerialNumber(), wcf_bold_left));
        sheet.mergeCells(2, 4, 3, 4);

        sheet.addCell(new Label(0, 5, ContextHolder.getInstance().getString(R.string.digger_share_2), wcf_bold_left));
        sheet.mergeCells(0, 5, 1, 5);

        sheet.addCell(new Label(0, 6, ContextHolder.getInstance().getString(R.string.digger_share_2_number), wcf_bold_centre));
        sheet.addCell(new Label(1, 6, ContextHolder.getInstance().getString(R.string.digger_share_2_no), wcf_bold_centre));
        sheet.addCell(new Label(2, 6, ContextHolder.getInstance().getString(R.string.digger_share_2_part), wcf_bold_centre));
        sheet.addCell(new Label(3, 6, ContextHolder.getInstance().getString(R.string.digger_share_2_value), wcf_bold_centre));
        sheet.mergeCells(3, 6, 5, 6);
        sheet.addCell(new Label(6, 6, ContextHolder.getInstance().getString(R.string.digger_share_2_max), wcf_bold_centre));
        sheet.addCell(new Label(7, 6, ContextHolder.getInstance().getString(R.string.digger_share_2_min), wcf_bold_centre));
        sheet.addCell(new Label(8, 6, ContextHolder.getInstance().getString(R.string.digger_share_2_standard), wcf_bold_centre));
        sheet.addCell(new Label(9, 6, ContextHolder.getInstance().getString(R.string.digger_share_2_average), wcf_bold_centre));
        sheet.addCell(new Label(10, 6, ContextHolder.getInstance().getString(R.string.digger_share_2_average_standard), wcf_bold_centre));

        // Must be set before the loop, since both the row labels and getStandardAverageWcf read
        // parts.
        parts = DiggerUtils.diggerArrays.get(digger.getType());

        int part = 0;
        List<ShareDataBean> dataList = ShareDataHelper.buildDiggerDataList(digger.getCarBeanList());
        // i and part rise together, so data rows run from sheet row 7 to 6 + dataList.size(), and
        // part equals that size once the loop ends.
        for (int i = 0; i < dataList.size(); i++, part++) {
        	ShareDataBean item=dataList.get(i);
            sheet.addCell(new Number(0, 7 + part, i+1, wcf_no_bold_centre));
            // Splits the part label into two pieces: ss[0] goes to column 1 and ss[1] to column 2,
            // so the split must give at least two entries.
            String[] ss = DiggerUtils.splitVersion(parts[item.getPart()]);
            sheet.addCell(new Label(1, 7 + part, ss[0], wcf_no_bold_centre));
            sheet.addCell(new Label(2, 7 + part, ss[1], wcf_no_bold_centre));
            int nN = 0;
            List<Float> valueList = item.getValueList();
            if (valueList != null) {
                // at most three measured values per row
                for (float value : valueList) {
                    // The value is formatted by ParserUtils and parsed back to a double, so the
                    // cell holds a number rather than text.
                    sheet.addCell(new Number(3 + nN, 7 + part, Double.parseDouble(ParserUtils.buildValue(value, 0)),
                            getStandardWcf(digger.getType(), i, value)));
                    if (++nN == 3) break;
                }
            }

            // Fills the rest of value columns 3 to 5 with blank bordered cells. With two values,
            // nN is 2 and one blank goes in column 5; with none, all three are blank.
            for (int no = 0; no < 3 - nN; no++) {
                sheet.addCell(new Label(3 + nN + no, 7 + part, "", wcf_no_bold_centre));
            }

            // -1000 marks a missing value
            float flMax = item.getMax();
            // The same -1000 check is used for the max, min and average columns, and each writes
            // an empty label instead of a number.
            if (flMax == -1000f) {
                sheet.addCell(new Label(6, 7 + part, "", wcf_no_bold_centre));

            } else {
                sheet.addCell(new Number(6, 7 + part, Double.parseDouble(ParserUtils.buildValue(flMax, 0)),
                        getStandardWcf(digger.getType(), i, flMax)));

            }


            float flMin = item.getMin();
            if (flMin == -1000f) {
                sheet.addCell(new Label(7, 7 + part, "", wcf_no_bold_centre));
            } else {
                sheet.addCell(new Number(7, 7 + part, Double.parseDouble(ParserUtils.buildValue(flMin, 0)),
                        getStandardWcf(digger.getType(), i, flMin)));
            }

            // Column 8 shows the range text from rangeTextAlt, matching the classifyAlt check used
            // on columns 3 to 7. Column 10 shows rangeText, matching the average check.
            sheet.addCell(new Label(8, 7 + part, DiggerUtils.rangeTextAlt(digger.getType(), i),
                    wcf_no_bold_centre));

            float average = item.getAverage();
            if (average == -1000f) {
                sheet.addCell(new Label(9, 7 + part, "", wcf_no_bold_centre));
            } else {
                sheet.addCell(new Number(9, 7 + part, Double.parseDouble(ParserUtils.buildValue(average, 0)),
                        getStandardAverageWcf(digger.getType(), i, average)));
            }
            sheet.addCell(new Label(10, 7 + part,
                    DiggerUtils.rangeText(digger.getType(), i), wcf_no_bold_centre));
        }
        // The summary starts on the row after the last data row. For example, four data items put
        // it on row 11 and the result label on row 12.
        sheet.addCell(new Label(0, 7 + part, ContextHolder.getInstance().getString(R.string.digger_share_3),
                wcf_bold_left));
        sheet.mergeCells(0, 7 + part, 2, 7 + part);
        setRowView(sheet, 600, 7 + part);
        // Any recorded average finding switches the verdict from the OK text to the not-OK text.
        if (resultList.size() == 0) {
            allResult = ContextHolder.getInstance().getString(R.string.digger_share_3_ok);

        } else {
            allResult = ContextHolder.getInstance().getString(R.string.digger_share_3_no);

        }
        sheet.addCell(new Label(3, 7 + part, allResult, wcf_bold_left));
        sheet.mergeCells(3, 7 + part, 10, 7 + part);

        sheet.addCell(new Label(0, 7 + part + 1,
                ContextHolder.getInstance().getString(R.string.digger_share_3_result), wcf_bold_left));
        sheet.mergeCells(0, 7 + part + 1, 2, 7 + part + 1);
        if (resultList.size() == 0) {
            sheet.addCell(new Label(3, 7 + part + 1,
                    ContextHolder.getInstance().getString(R.string.digger_share_3_result_ok), wcf_bold_left));
            sheet.mergeCells(3, 7 + part + 1, 10, 7 + part + 1);
        } else {
            // The first finding shares the row of the result label. Each later finding takes the
            // next row, merged across columns 3 to 10 and shown in red bold.
            int line = 7 + part + 1;
            for (String str : resultList) {
                sheet.addCell(new Label(3, line, str, wcf_bold_left_red));
                sheet.mergeCells(3, line, 10, line);
                line++;
            }

            // Clearing here lets a later export on the same instance start with no findings; in
            // the empty branch there is nothing to clear.
            resultList.clear();
        }

        // The title row gets 40 pt and header rows 1 to 6 get 30 pt. Data rows keep the default
        // height, apart from the summary row set earlier.
        setRowView(sheet, 800, 0);
        setRowView(sheet, 600, 1, 2, 3, 4, 5, 6);
        Bitmap imgBmp = BitmapFactory.decodeResource(ContextHolder.getInstance().getContext().getResources(),
                diggerImageMap.get(digger.getType()));
        // Placed at column 4, row 1 and spanning 4 columns and 5 rows, so it fills columns 4 to 7
        // of header rows 1 to 5, which the header labels leave empty.
        WritableImage diggerImg = new WritableImage(4, 1, 4, 5, PdfExporter.bitmapToPng(imgBmp));
        sheet.addImage(diggerImg);
    }

    /**
     * Returns true only when the workbook is written and the rename succeeds. An exception from
     * creating, formatting or writing is printed and gives false.
     */
    public boolean outExcel(DiggerModel diggerModel) {
        this.diggerModel = diggerModel;

        final int curDigger = diggerModel.getCurDigger();
        // A current digger of -1 means none is selected, so no file is created.
        if (curDigger == -1) {
            return false;
        }
        // Must be set before the sheet is created, since the sheet name and the header read
        // diggerTextMap and the sheet writer reads diggerImageMap.
        diggerTextMap = DiggerUtils.signalLabelMap();
        diggerImageMap = DiggerUtils.signalIconMap();

        // A provisional name, used only until the overall result is known.
        ExportPaths.xlsName = DiggerUtils.getDisplayName(diggerModel) + ".xls";
        File file = new File(ExportPaths.getCachePath() + "/" + ExportPaths.xlsName);
        try {
            WritableWorkbook workbook = Workbook.createWorkbook(file);
            // The formats are built here, before any sheet is written, because the sheet writer
            // uses them all.
            wcf_title = initCellFormat(wf_title, Alignment.CENTRE);
            wcf_bold_left = initCellFormat(wf_bold, Alignment.LEFT);
            wcf_bold_centre = initCellFormat(wf_bold, Alignment.CENTRE);
            wcf_no_bold_centre = initCellFormat(wf_no_bold, Alignment.CENTRE);
            wcf_no_bold_centre_red = initCellFormat(wf_no_bold_red, Alignment.CENTRE);
            wcf_bold_left_red = initCellFormat(wf_bold_red, Alignment.LEFT);
            // Only the first digger whose type equals the current one gets a sheet at index 0. If
            // none matches, the workbook is written with no sheet and diggerName and allResult
            // keep their earlier values.
            for (DiggerBean digger : diggerModel.getDiggerList()) {
                if (digger.getType() == curDigger) {
                    WritableSheet sheet = workbook.createSheet(diggerTextMap.get(digger.getType()), 0);
                    outExcel(sheet, digger);
                    break;
                }
            }

            // Write and close must both finish before the rename, so the renamed file is complete.
            workbook.write();
            workbook.close();
            // rename once the overall result is known
            ExportPaths.xlsName = DiggerUtils.buildFileName(diggerModel, diggerName, allResult) + ".xls";
            // The file is renamed from the provisional name to one built from the model, digger
            // name and verdict. The shared xlsName then holds the final name even if renameTo
            // returns false.
            return file.renameTo(new File(ExportPaths.getCachePath() + "/" + ExportPaths.xlsName));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
