/*
 * Writes a PDF report of a measurement group into the cache directory with iText. A left table
 * lists each item with its index, base type, value and limit comment, and a right table lists
 * group statistics and limits read from the preference store. init must run first, since it stores
 * the context and loads the font that every cell selector is built from. The group name and unit
 * come from the stored sync settings, and the file name is also placed in ExportPaths.pdfName for
 * other code to read.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.FontSelector;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.lgb.renrenia.R;

import d.a.a.a.adapter.GroupDataAdapter;

import app.format.NumberFormats;
import app.lgb.com.renrenia.global.PreferenceStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class PdfExporter {
    /**
     * Cell fonts by role; all share baseFont and fontSize and differ only in colour or bold style.
     */
    private FontSelector plainFont;
    private FontSelector redFont;
    private FontSelector blueFont;
    private FontSelector boldFont;
    private FontSelector valueFont;

    private BaseFont baseFont;
    /**
     * Point size given to every selector; a change only takes effect if made before init builds
     * them.
     */
    private float fontSize = 7;

    private Context context;

    /**
     * Wraps a single font in a selector so that process() turns a string into a phrase in that
     * font; a null colour keeps the font's default colour, and the unstyled helpers pass style -1.
     */
    private FontSelector createFontSelector(BaseColor color, int style) {
        FontSelector selector = new FontSelector();
        Font font = new Font(baseFont);
        if (color != null) {
            font.setColor(color);
        }
        font.setSize(fontSize);
        font.setStyle(style);
        selector.addFont(font);
        return selector;
    }

    private FontSelector createPlainSelector() {
        return createFontSelector(null, -1);
    }

    private FontSelector createStyledSelector(int style) {
        return createFontSelector(null, style);
    }

    private FontSelector createColorSelector(BaseColor color) {
        return createFontSelector(color, -1);
    }

    /**
     * Compresses the bitmap losslessly to PNG bytes, where the quality argument of 100 has no
     * effect. Returns null for a null bitmap or when closing the stream throws.
     */
    public static byte[] bitmapToPng(Bitmap bitmap) {
        if (bitmap==null){
            return null;
        }
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
            byte[] bytes = baos.toByteArray();
            baos.close();
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void init(Context context) {
        this.context = context;
        try {
            // Identity-H makes iText address glyphs by Unicode, so the Chinese label text can be
            // drawn with this font; the false argument leaves the font unembedded. If loading
            // throws, the error is only printed and baseFont keeps its earlier value.
            baseFont = BaseFont.createFont("assets/fonts/STSong.ttf", "Identity-H", false);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        plainFont = createPlainSelector();
        redFont = createColorSelector(BaseColor.RED);
        blueFont = createColorSelector(BaseColor.BLUE);
        boldFont = createStyledSelector(Font.BOLD);
        // valueFont has the same settings as plainFont but is a separate selector, used for the
        // unit header cell.
        valueFont = createPlainSelector();
    }

    /**
     * Returns true once the document and stream are closed, and false if the file cannot be opened
     * or iText or I/O throws; an empty list still gives a report with headers only.
     */
    public boolean exportPdf(List<GroupDataAdapter.GroupItem> groupItems) {
        // Defaults used when no sync settings are stored: the resource group name and unit 0,
        // whose label is the micrometre one.
        String groupName = ContextHolder.getInstance().getString(R.string.data_Group);
        int unit = 0;
        String unitEx = "μm";

        SyncSetBean syncSetBean = (SyncSetBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (syncSetBean != null) {
            groupName = LabelFormatter.formatName(syncSetBean.getName());
            unit = syncSetBean.getUnit();
            unitEx = LabelFormatter.getUnitLabel(unit);
        }
        // The name sits in a static field, so the last export's file name stays readable by other
        // code; an existing file with the same name is overwritten.
        ExportPaths.pdfName = groupName + ".pdf";
        File file = new File(ExportPaths.getCachePath() + "/" + ExportPaths.pdfName);
        Document document = new Document();
        FileOutputStream fileOutputStream;
        try {
            fileOutputStream = new FileOutputStream(file);
            // The writer has to be attached before open so that content added later is written
            // into the file.
            PdfWriter.getInstance(document, fileOutputStream);
            document.setMargins(10, 10, 10, 10);
            //打开文件 开始编辑
            document.open();

            // leftTable has two columns and receives four cells: the bold group name and a blank,
            // then the nested item table and the nested statistics table, giving two rows.
            PdfPTable leftTable = new PdfPTable(2);
            leftTable.addCell(boldFont.process(groupName));
            leftTable.addCell(plainFont.process(""));

            // Four columns per row: index, base type, value, comment. The first row leaves three
            // cells blank and puts the unit label above the comment column.
            PdfPTable indexTable = new PdfPTable(4);
            indexTable.addCell(plainFont.process(""));
            indexTable.addCell(plainFont.process(""));
            indexTable.addCell(plainFont.process(""));
            // Every μ is rewritten as u, so the default μm prints as um.
            if(!TextUtils.isEmpty(unitEx) && unitEx.contains("μ"))
                unitEx = unitEx.replace("μ", "u");
            indexTable.addCell(valueFont.process(unitEx));

            indexTable.addCell(boldFont.process(context.getString(R.string.group_Index)));
            indexTable.addCell(boldFont.process(context.getString(R.string.group_Base)));
            indexTable.addCell(boldFont.process(context.getString(R.string.group_Value)));
            indexTable.addCell(boldFont.process(context.getString(R.string.group_Comment)));


            // Each item adds exactly one four-cell row; the index is the list position plus one,
            // so the third item is numbered 3.
            for (int i = 0; i < groupItems.size(); i++) {
                int level = groupItems.get(i).getLevel();
                // Type J is tested before the level, so a J item is always shown in red with the
                // fixed base label and a ! comment, whatever its level.
                if ("J".equals(String.valueOf(groupItems.get(i).getType()))) {
                    String string = "!" + context.getString(R.string.device_car_jinshunizi);
                    indexTable.addCell(plainFont.process(String.valueOf(i + 1)));
                    indexTable.addCell(plainFont.process(context.getString(R.string.device_car_fe)));
                    indexTable.addCell(redFont.process(groupItems.get(i).getValue()));
                    indexTable.addCell(redFont.process(string));
                } else if (level == 1 || level == 11) {// 大于
                    // Levels 1 and 11 mark values above a limit: red value and an up-arrow
                    // comment, 1 naming the normal high limit and 11 the serious one.
                    String string = level == 1 ? "↑" + context.getString(R.string.data_HiLimit) : "↑" + context.getString(R.string.data_HiLimit_serious);

                    indexTable.addCell(plainFont.process(String.valueOf(i + 1)));
                    indexTable.addCell(plainFont.process(LabelFormatter.getCarTypeLabel(groupItems.get(i).getType())));
                    indexTable.addCell(redFont.process(groupItems.get(i).getValue()));
                    indexTable.addCell(redFont.process(string));
                } else if (level == 2 || level == 22) {//小于

                    // Levels 2 and 22 mirror this below the limit, in blue with a down arrow, 2
                    // for the normal and 22 for the serious low limit.
                    String string = level == 2 ? "↓" + context.getString(R.string.data_LoLimit) : "↓" + context.getString(R.string.data_LoLimit_serious);


                    indexTable.addCell(plainFont.process(String.valueOf(i + 1)));
                    indexTable.addCell(plainFont.process(LabelFormatter.getCarTypeLabel(groupItems.get(i).getType())));
                    indexTable.addCell(blueFont.process(groupItems.get(i).getValue()));
                    indexTable.addCell(blueFont.process(string));
                } else {
                    // Any other level, 0 included, gets plain text and an empty comment cell.
                    indexTable.addCell(plainFont.process(String.valueOf(i + 1)));
                    indexTable.addCell(plainFont.process(LabelFormatter.getCarTypeLabel(groupItems.get(i).getType())));
                    indexTable.addCell(plainFont.process(groupItems.get(i).getValue()));
                    indexTable.addCell(plainFont.process(""));
                }
            }

            // The item table becomes the first cell of leftTable's second row.
            leftTable.addCell(indexTable);


            // The first column stays blank in every row; only the Item and Value columns carry
            // text.
            PdfPTable rightTable = new PdfPTable(3);
            rightTable.addCell(plainFont.process(""));
            rightTable.addCell(boldFont.process("Item"));
            rightTable.addCell(boldFont.process("Value"));

            // Statistics come from a second stored object; when it is missing, the right table
            // holds only its header row.
            SyncDataBean allGroupData = (SyncDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", SyncDataBean.class);
            if (allGroupData != null) {
                rightTable.addCell(plainFont.process(""));
                rightTable.addCell(plainFont.process(context.getString(R.string.data_Count)));
                rightTable.addCell(plainFont.process(String.valueOf(allGroupData.getDataCnt())));
                rightTable.addCell(plainFont.process(""));
                rightTable.addCell(plainFont.process(context.getString(R.string.data_Average)));
                // Measured values are formatted by ParserUtils.buildValue with the stored unit
                // number, which is 0 when no settings were found.
                rightTable.addCell(plainFont.process(ParserUtils.buildValue(allGroupData.getAllAverage(), unit)));
                rightTable.addCell(plainFont.process(""));
                rightTable.addCell(plainFont.process(context.getString(R.string.data_Min)));
                rightTable.addCell(plainFont.process(ParserUtils.buildValue(allGroupData.getAllMin(), unit)));
                rightTable.addCell(plainFont.process(""));
                rightTable.addCell(plainFont.process(context.getString(R.string.data_Max)));
                rightTable.addCell(plainFont.process(ParserUtils.buildValue(allGroupData.getAllMax(), unit)));
                rightTable.addCell(plainFont.process(""));
                rightTable.addCell(plainFont.process(context.getString(R.string.data_StDev)));
                rightTable.addCell(plainFont.process(ParserUtils.buildValue(allGroupData.getAllStDev(), unit)));
                rightTable.addCell(plainFont.process(""));
                rightTable.addCell(plainFont.process(context.getString(R.string.data_CV)));
                // CV bypasses the unit formatting: it is printed as a plain number with a percent
                // sign appended.
                rightTable.addCell(plainFont.process(NumberFormats.getNumberFormat().format(allGroupData.getAllCV()) + "%"));

                rightTable.addCell(plainFont.process(""));
                rightTable.addCell(blueFont.process(context.getString(R.string.data_LoLimit)));
                // A limit of -1 prints as None; any other value goes through the unit formatting.
                // Low limits use blue and high limits red, matching the item rows.
                rightTable.addCell(blueFont.process(allGroupData.getLoLimit() == -1 ? "None" : ParserUtils.buildValue(allGroupData.getLoLimit(), unit)));
                rightTable.addCell(plainFont.process(""));
                rightTable.addCell(redFont.process(context.getString(R.string.data_HiLimit)));
                rightTable.addCell(redFont.process(allGroupData.getHiLimit() == -1 ? "None" : ParserUtils.buildValue(allGroupData.getHiLimit(), unit)));
                rightTable.addCell(plainFont.process(""));
                rightTable.addCell(blueFont.process(context.getString(R.string.data_LoLimit_serious)));
                rightTable.addCell(blueFont.process(allGroupData.getSeriousLoLimit() == -1 ? "None" : ParserUtils.buildValue(allGroupData.getSeriousLoLimit(), unit)));
                rightTable.addCell(plainFont.process(""));
                rightTable.addCell(redFont.process(context.getString(R.string.data_HiLimit_serious)));
                rightTable.addCell(redFont.process(allGroupData.getSeriousHiLimit() == -1 ? "None" : ParserUtils.buildValue(allGroupData.getSeriousHiLimit(), unit)));
            }
            // The statistics table is right-aligned at 30 percent of the width it is given inside
            // leftTable's second cell.
            rightTable.setHorizontalAlignment(Element.ALIGN_RIGHT);
            rightTable.setWidthPercentage(30);
            leftTable.addCell(rightTable);

            document.add(leftTable);
            // Closing the document finishes the PDF; the stream is flushed and closed after it,
            // and only then is true returned.
            document.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
