/*
 * Builds an A4 PDF report for one digger record with iText: a borderless header with type, part
 * and serial text, an icon and user details, then an eleven-column measurement table, then a pass
 * or fail verdict with a list of warnings. outPdf picks the matching bean, turns its readings into
 * rows through ShareDataHelper.buildDiggerDataList, and colours each cell by class through
 * DiggerUtils. The fields parts and resultList are shared between outPdf and buildAverageCell:
 * parts must be set before any row is built, and resultList collects the warnings whose presence
 * decides the verdict. The cell helpers add one cell at a time, so each row must add exactly as
 * many cells as the table has columns.
 */
package app.lgb.com.renrenia.util.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.time.DateFormatter;
import app.lgb.com.renrenia.bean.DiggerBean;
import app.lgb.com.renrenia.device.DiggerUtils;
import app.lgb.dbflow.DiggerModel;
import app.util.ExportPaths;
import app.util.PdfExporter;
import app.util.ContextHolder;

import com.renrenia.sdk.util.ParserUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.lgb.renrenia.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiggerPdfUtils {

    /**
     * Part labels for the current digger type, set by outPdf just before the data rows;
     * buildAverageCell indexes it by row number, so it must be set before that method runs.
     */
    private String[] parts;
    /**
     * Warning lines added by buildAverageCell, one for each average classed 1 or 2; outPdf chooses
     * the verdict and the result listing by whether it is empty.
     */
    private List<String> resultList = new ArrayList<>();

    /**
     * Adds an average cell and, for type 1 or 2, records parts[row] joined with the yellow or red
     * state text in resultList. Types 1 and 2 both print with fonts[2]; any other type uses
     * fonts[0] and records nothing. With row 3 and type 2, parts[3] followed by the red text is
     * added.
     */
    private void buildAverageCell(PdfPTable table, String value, Font[] fonts, int type, int row) {
        PdfPCell cell;
        if (type == 1) {
            String re = parts[row] + ContextHolder.getInstance().getString(R.string.digger_state_yellow);
            resultList.add(re);

            cell = new PdfPCell(new Phrase(value, fonts[2]));
        } else if (type == 2) {
            String re = parts[row] + ContextHolder.getInstance().getString(R.string.digger_state_red);
            resultList.add(re);

            cell = new PdfPCell(new Phrase(value, fonts[2]));
        } else {
            cell = new PdfPCell(new Phrase(value, fonts[0]));
        }

        table.addCell(cell);
    }

    private static void buildCell(PdfPTable table, String value, Font font) {
        PdfPCell cell = new PdfPCell(new Phrase(value, font));
        table.addCell(cell);
    }

    /**
     * Uses fonts[2] for types 1 and 2 and fonts[0] otherwise, so the array needs at least three
     * entries; unlike buildAverageCell it records no warning.
     */
    private static void buildCell(PdfPTable table, String value, Font[] font, int type) {
        PdfPCell cell;
        if (type == 2 || type == 1) {
            cell = new PdfPCell(new Phrase(value, font[2]));
        } else {
            cell = new PdfPCell(new Phrase(value, font[0]));
        }
        table.addCell(cell);
    }

    private static void buildTitleCell(PdfPTable table, String value, Font font) {
        PdfPCell cell = new PdfPCell(new Phrase(value, font));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);
    }

    /**
     * Writes the report to the cache directory. It returns false if no bean matches getCurDigger()
     * or if font, image or file I/O fails. On success it leaves ExportPaths.pdfName set to the
     * written file name.
     */
    public boolean outPdf(DiggerModel diggerModel, byte[] logoBytes) {
        // The current type selects one bean; the loop keeps the first match, so a later bean of
        // the same type is ignored.
        int type = diggerModel.getCurDigger();
        // Both maps are keyed by digger type: the label names the type in the header and in the
        // file name, and the icon value is a drawable resource id.
        Map<Integer, String> labelMap = DiggerUtils.signalLabelMap();
        Map<Integer, Integer> iconMap = DiggerUtils.signalIconMap();

        DiggerBean diggerBean = null;
        for (DiggerBean bean : diggerModel.getDiggerList()) {
            if (bean.getType() == type) {
                diggerBean = bean;
                break;
            }
        }
        if (diggerBean == null) {
            return false;
        }

        //Unit User Report
        Document document = new Document();
        document.setPageSize(PageSize.A4);
        try {
            // Loads the bundled TrueType font with the Identity-H encoding, which maps Unicode
            // text for horizontal writing, without embedding it; if the asset cannot be read, an
            // exception is caught below and the method returns false.
            BaseFont baseFont = BaseFont.createFont("assets/fonts/STSong.ttf", "Identity-H", false);

            // Six fonts share one base font: 7 pt plain, yellow, red and bold for the table, 12 pt
            // bold for the title and 9 pt bold for section headings.
            Font fs = new Font(baseFont);
            fs.setSize(7);

            Font fsY = new Font(baseFont);
            fsY.setSize(7);
            fsY.setColor(BaseColor.YELLOW);

            Font fsR = new Font(baseFont);
            fsR.setSize(7);
            fsR.setColor(BaseColor.RED);

            Font fsB = new Font(baseFont);
            fsB.setSize(7);
            fsB.setStyle(Font.BOLD);

            Font fsB1 = new Font(baseFont);
            fsB1.setSize(12);
            fsB1.setStyle(Font.BOLD);

            Font fsB2 = new Font(baseFont);
            fsB2.setSize(9);
            fsB2.setStyle(Font.BOLD);

            //Title
            Paragraph paragraphTitle = new Paragraph(
                    ContextHolder.getInstance().getString(R.string.digger_share_report) + "\n", fsB1);
            paragraphTitle.setAlignment(Element.ALIGN_CENTER);

            Paragraph paragraphTitle1 = new Paragraph(
                    ContextHolder.getInstance().getString(R.string.digger_share_1) + "\n", fsB2);
            paragraphTitle1.setAlignment(Element.ALIGN_LEFT);

            // Four columns whose relative widths add to 570, the locked total, so each width is in
            // points: type details 180, icon 210, spacer 60, user details 120. 570 fits inside the
            // A4 width of 595 less two 10-point margins.
            PdfPTable tableTitle = new PdfPTable(new float[]{180, 210, 60, 120});
            tableTitle.setHorizontalAlignment(Element.ALIGN_LEFT);
            tableTitle.setTotalWidth(570);
            tableTitle.setLockedWidth(true);

            String typeName = labelMap.get(diggerBean.getType());
            //1. digger type
            String typeString = ContextHolder.getInstance().getString(R.string.digger_share_1_name);
            String partNum = ContextHolder.getInstance().getString(R.string.digger_share_1_number);
            String partNumValue = diggerBean.getPartNumber();

            String seriesNum = ContextHolder.getInstance().getString(R.string.digger_share_1_serial);
            String seriesNumValue = diggerBean.getSerialNumber();

            String typeValue = typeString + typeName + "\n"
                    + partNum + partNumValue + "\n"
                    + seriesNum + seriesNumValue + "\n";

            Paragraph paragraphTitle1Value = new Paragraph(
                    "\n" + typeValue, fs);
            paragraphTitle1Value.setAlignment(Element.ALIGN_LEFT);

            PdfPCell cell7 = new PdfPCell(paragraphTitle1Value);
            // Leading is 1 point plus 1.3 times the font size, so 7-point text gets 1 + 9.1 = 10.1
            // points per line.
            cell7.setLeading(1f, 1.3f);
            // The top, bottom, left and right borders are turned off, so the header cells print
            // without lines.
            cell7.disableBorderSide(Rectangle.BOX);
            tableTitle.addCell(cell7);

            //2. digger icon
            Bitmap bitmap = BitmapFactory.decodeResource(ContextHolder.getInstance().getContext().getResources(),
                    iconMap.get(diggerBean.getType()));
            // iText takes the bitmap as PNG bytes; the cell holding it is fixed at 100 points
            // high.
            Image imageIcon = Image.getInstance(PdfExporter.bitmapToPng(bitmap));
            imageIcon.setAlignment(Element.ALIGN_CENTER);
            PdfPCell cell8 = new PdfPCell();
            cell8.setFixedHeight(100);
            cell8.setImage(imageIcon);
            cell8.disableBorderSide(Rectangle.BOX);
            tableTitle.addCell(cell8);

            //3. empty cell
            PdfPCell cell9 = new PdfPCell(new Paragraph());
            cell9.disableBorderSide(Rectangle.BOX);
            tableTitle.addCell(cell9);

            //4. user
            String userName = ContextHolder.getInstance().getString(R.string.digger_share_3_user);
            String userNameValue = diggerModel.getUserName();
            String userNum = ContextHolder.getInstance().getString(R.string.digger_share_3_number);
            String userNumValue = diggerModel.getNumber();
            String date = ContextHolder.getInstance().getString(R.string.digger_share_3_date);
            String dateValue = DateFormatter.format(diggerModel.getTime(), "yyyy-MM-dd HH:mm:ss");

            String userValue = userName + userNameValue + "\n"
                    + userNum + userNumValue + "\n"
                    + date + dateValue + "\n";

            Paragraph paragraphTitle2 = new Paragraph(
                    "\n" + userValue, fs);
            paragraphTitle2.setAlignment(Element.ALIGN_LEFT);

            PdfPCell cell5 = new PdfPCell(paragraphTitle2);
            cell5.setLeading(1f, 1.3f);
            cell5.disableBorderSide(Rectangle.BOX);
            tableTitle.addCell(cell5);

            //Data
            Paragraph paragraphTitle3 = new Paragraph(
                    ContextHolder.getInstance().getString(R.string.digger_share_2) + "\n\n", fsB2);

            // The eleven relative widths add to 460 and are stretched to the locked 570 points,
            // about 1.24 points per unit, so a 40-unit column is about 49.6 points wide.
            PdfPTable table = new PdfPTable(new float[]{30, 30, 80, 40, 40, 40, 40, 40, 40, 40, 40});
            table.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.setTotalWidth(570);
            table.setLockedWidth(true);

            //table header
            buildTitleCell(table, ContextHolder.getInstance().getString(R.string.digger_share_2_number), fsB);
            buildTitleCell(table, ContextHolder.getInstance().getString(R.string.digger_share_2_no), fsB);
            buildTitleCell(table, ContextHolder.getInstance().getString(R.string.digger_share_2_part), fsB);

            PdfPCell cellTitle = new PdfPCell(new Phrase(ContextHolder.getInstance().getString(R.string.digger_share_2_value), fsB));
            cellTitle.setColspan(3);
            cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(cellTitle);

            buildTitleCell(table, ContextHolder.getInstance().getString(R.string.digger_share_2_max), fsB);
            buildTitleCell(table, ContextHolder.getInstance().getString(R.string.digger_share_2_min), fsB);

            buildTitleCell(table, ContextHolder.getInstance().getString(R.string.digger_share_2_standard), fsB);
            buildTitleCell(table, ContextHolder.getInstance().getString(R.string.digger_share_2_average), fsB);

            buildTitleCell(table, ContextHolder.getInstance().getString(R.string.digger_share_2_average_standard), fsB);

            //table data
            parts = DiggerUtils.diggerArrays.get(diggerBean.getType());

            // One row for each CarBean, in list order; max, min and average are -1000 when a bean
            // has no readings.
            List<ShareDataBean> dataList = ShareDataHelper.buildDiggerDataList(diggerBean.getCarBeanList());

            Font[] fonts = new Font[]{fs, fsY, fsR};
            for (int i = 0; i < dataList.size(); i++) {
                ShareDataBean shareDataBean = dataList.get(i);

                //1. order number
                buildCell(table, String.valueOf(i + 1), fonts, 0);

                //2. part number
                String[] keys = DiggerUtils.splitVersion(parts[shareDataBean.getPart()]);
                buildCell(table, keys[0], fonts, 0);
                buildCell(table, keys[1], fonts, 0);

                //2. part value, at most three
                List<Float> valueList = shareDataBean.getValueList();
                // k counts the values printed. The loop stops at three and the padding loop fills
                // the rest, so a part with one value gets two blank cells and the row keeps its
                // width.
                int k = 0;
                if (valueList != null) {
                    for (float f : valueList) {
                        String value = ParserUtils.buildValue(f, 0);
                        // The class depends on type, row index and value: classes 1 and 2 print in
                        // the red font, anything else in the plain font.
                        int type1 = DiggerUtils.classifyAlt(diggerBean.getType(), i, f);

                        buildCell(table, value, fonts, type1);
                        k++;

                        if (k == 3) {
                            break;
                        }
                    }
                }
                for (int j = 0; j < 3 - k; j++) {
                    buildCell(table, "", fonts, 0);
                }

                //2. part max
                float max = shareDataBean.getMax();
                // -1000 is buildDiggerDataList's "no data" marker: an empty part prints blank.
                if (max == -1000) {
                    buildCell(table, "", fonts, 0);
                } else {
                    String value = ParserUtils.buildValue(max, 0);

                    int type1 = DiggerUtils.classifyAlt(diggerBean.getType(), i, max);
                    buildCell(table, value, fonts, type1);
                }

                //2. part min
                float min = shareDataBean.getMin();
                if (min == -1000) {
                    buildCell(table, "", fonts, 0);
                } else {
                    String value = ParserUtils.buildValue(min, 0);

                    int type1 = DiggerUtils.classifyAlt(diggerBean.getType(), i, min);
                    buildCell(table, value, fonts, type1);
                }

                //2. part standard
                String s = DiggerUtils.rangeTextAlt(diggerBean.getType(), i);
                buildCell(table, s, fonts, 0);

                //2. part average
                float average = shareDataBean.getAverage();
                if (average == -1000) {
                    buildCell(table, "", fonts, 0);
                } else {
                    String value = ParserUtils.buildValue(average, 0);

                    // Only the average goes through classifyByRange and buildAverageCell, so only
                    // averages feed resultList; coloured values, max and min do not change the
                    // verdict.
                    int type1 = DiggerUtils.classifyByRange(diggerBean.getType(), i, average);
                    buildAverageCell(table, value, fonts, type1, i);
                }

                //2. part average standard
                String s1 = DiggerUtils.rangeText(diggerBean.getType(), i);
                buildCell(table, s1, fonts, 0);
            }

            //Result
            String result;
            // No recorded warnings gives the passing text, and any warning gives the failing text;
            // the same text also goes into the file name.
            if(resultList.size() == 0){
                result = ContextHolder.getInstance().getString(R.string.digger_share_3_ok);
            }else {
                result = ContextHolder.getInstance().getString(R.string.digger_share_3_no);
            }

            Paragraph paragraphResult = new Paragraph(
                    "\n" + ContextHolder.getInstance().getString(R.string.digger_share_3) + "        " + result, fsB2);

            Paragraph paragraphResultTitle = new Paragraph(
                    "\n" + ContextHolder.getInstance().getString(R.string.digger_share_3_result), fsB2);

            StringBuilder sb = new StringBuilder();
            Paragraph paragraphResultValue;
            // A passing report prints one indented line in the plain font; otherwise each warning
            // prints on its own indented line in red.
            if(resultList.size() == 0){
                sb.append("            ").append(ContextHolder.getInstance().getString(R.string.digger_share_3_result_ok)).append("\n");
                paragraphResultValue = new Paragraph(sb.toString(), fs);
            }else {
                for(String re: resultList){
                    sb.append("            ").append(re).append("\n");
                }
                paragraphResultValue = new Paragraph(sb.toString(), fsR);
            }

            sb.append("\n");
            paragraphResultValue.setAlignment(Element.ALIGN_LEFT);

            //Save File
            ExportPaths.pdfName = DiggerUtils.buildFileName(diggerModel, typeName, result) + ".pdf";
            File currentPDF = new File(ExportPaths.getCachePath() + "/" + ExportPaths.pdfName);
            // An existing report with the same name is deleted first.
            if (currentPDF.exists()) {
                currentPDF.delete();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(currentPDF);
            // The writer must be attached before open; margins set before open apply from the
            // first page on.
            PdfWriter.getInstance(document, fileOutputStream);

            document.setMargins(10, 10, 10, 10);
            document.open();

            // logoBytes must hold image data that iText recognises; otherwise an exception is
            // caught below and the method returns false.
            Image image = Image.getInstance(logoBytes);
            image.setAlignment(Element.ALIGN_LEFT);
            // Scaling to 20% keeps the logo small at the top of the page.
            image.scalePercent(20);

            // The adds run in page order: logo, title, section heading, header table, data
            // heading, data table, verdict, result heading and result lines.
            document.add(image);
            document.add(paragraphTitle);
            document.add(paragraphTitle1);
            document.add(tableTitle);
            document.add(paragraphTitle3);
            document.add(table);
            document.add(paragraphResult);
            document.add(paragraphResultTitle);
            document.add(paragraphResultValue);
            // Closing the document finishes the PDF before the stream is flushed and closed.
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
