/*
 * Builds a car coating report as a PDF with iText, and offers helpers to render a PDF back into
 * bitmaps and to rotate a bitmap. outPdf reads the car's fields and string resources through
 * ContextHolder. It lays out a logo, titles, a car info table with the preview picture, a per-part
 * measurement table shaded by coat type, a result list and a footer. It writes them to the cache
 * directory under the name it stores in ExportPaths.pdfName. pdfToBitmap can read such a file page
 * by page through Android's PdfRenderer, and rotateBitmap turns one of the resulting images.
 */
package app.lgb.com.renrenia.util.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.lgb.com.renrenia.device.CarCoatHelper;
import app.lgb.dbflow.CarModel;

import app.util.ContextHolder;
import app.util.ExportPaths;

import com.renrenia.sdk.util.ParserUtils;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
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

public class CarPdfUtils {

    /**
     * Adds a plain bordered text cell. iText fills a table row by row, so each call takes the next
     * column and wraps to a new row after the last one.
     */
    private static void buildCell(PdfPTable table, String val, Font font) {
        PdfPCell cell = new PdfPCell(new Phrase(val, font));
        table.addCell(cell);
    }

    /**
     * Same as the plain version but shades the cell by coat code. Codes 1 and 11 give an olive
     * background (211,210,138), code 2 a light pink one (254,197,193), and any other code keeps
     * the default background. The part table passes one code to all four cells of a row, so the
     * whole row is shaded alike.
     */
    private static void buildCell(PdfPTable table, String val, Font font, int coat) {
        PdfPCell cell = new PdfPCell(new Phrase(val, font));
        BaseColor color = null;
        if (coat == 11 || coat == 1) {
            color = new BaseColor(211, 210, 138);
        } else if (coat == 2) {
            color = new BaseColor(254, 197, 193);
        }
        if (color != null) {
            cell.setBackgroundColor(color);
        }
        table.addCell(cell);
    }

    /**
     * Writes the report for carModel and returns true only once the document has been written and
     * closed. Any IO or iText error is printed and gives false. previewImage is the car picture and
     * logoBytes the header logo, both as encoded image bytes.
     */
    public static boolean outPdf(CarModel carModel, byte[] previewImage, byte[] logoBytes) {
        boolean flag = false;

        // The name is kept in the shared ExportPaths.pdfName so later steps can find the same
        // file. A car with the same display name overwrites the earlier report.
        ExportPaths.pdfName = CarCoatHelper.getCarDisplayName(carModel) + ".pdf";
        // If the cache directory does not exist, the FileOutputStream below throws
        // FileNotFoundException and the method returns false.
        File oriFile = new File(ExportPaths.getCachePath() + "/" + ExportPaths.pdfName);
        Document document = new Document();
        FileOutputStream fos;
        try {
            // Identity-H encoding addresses glyphs directly, which the CJK text from the string
            // resources needs, and the false flag leaves the font unembedded. A failure here
            // throws before the output file is touched.
            BaseFont bfChinese = BaseFont.createFont("assets/fonts/STSong.ttf", "Identity-H", false);
            Font smallFont = new Font(bfChinese);
            smallFont.setSize(7);

            Font smallFontBold = new Font(bfChinese);
            smallFontBold.setSize(7);
            smallFontBold.setStyle(Font.BOLD);

            Font titleFont = new Font(bfChinese);
            titleFont.setSize(12);
            titleFont.setStyle(Font.BOLD);

            Font titleFont2 = new Font(bfChinese);
            titleFont2.setSize(9);
            titleFont2.setStyle(Font.BOLD);

            Paragraph title = new Paragraph(ContextHolder.getInstance().getString(R.string.car_share_title) + "\n", titleFont);
            title.setAlignment(Element.ALIGN_CENTER);

            Paragraph title2 = new Paragraph(ContextHolder.getInstance().getString(R.string.car_share_1) + "\n", titleFont2);
            title2.setAlignment(Element.ALIGN_LEFT);

            // Relative widths 350 and 220 add up to the locked total of 570 points, so they are
            // the real column widths. 570 fits the default A4 width of 595 less the 10-point
            // margins set below.
            PdfPTable carTable = new PdfPTable(new float[]{350, 220});
            carTable.setHorizontalAlignment(Element.ALIGN_LEFT);
            carTable.setTotalWidth(570);
            carTable.setLockedWidth(true);
            String cpxh_str = ContextHolder.getInstance().getString(R.string.car_cpxh) + carModel.getCar_cpxh();
            String pzhm_str = ContextHolder.getInstance().getString(R.string.car_pzhm) + carModel.getCar_pzhm();
            // The mileage entry spans three lines, with its two readings indented four spaces
            // under the heading.
            String xslc_str = ContextHolder.getInstance().getString(R.string.car_xslc) + "\n    " + ContextHolder.getInstance().getString(R.string.car_xslc_yb) + carModel.getCar_xslc_yb() +
                    "  \n    " + ContextHolder.getInstance().getString(R.string.car_xslc_td) + carModel.getCar_xslc_td() + "  ";
            String cjh_str = ContextHolder.getInstance().getString(R.string.car_cjh) + carModel.getCar_cjh();
            String csys_str = ContextHolder.getInstance().getString(R.string.car_csys) + carModel.getCar_csys();
            String czxm_str = ContextHolder.getInstance().getString(R.string.car_czxm) + carModel.getCar_czxm();
            Paragraph infom = new Paragraph("\n" + cpxh_str + "\n" + pzhm_str + "\n" + xslc_str + "\n" + cjh_str + "\n" + csys_str + "\n" + czxm_str + "\n", smallFont);
            infom.setAlignment(Element.ALIGN_LEFT);
            PdfPCell infomCell = new PdfPCell(infom);
            // Leading is 1 point plus 1.3 times the font size, so with the 7-point font each line
            // takes 1 + 9.1 = 10.1 points.
            infomCell.setLeading(1f, 1.3f);
            // No border on any of the four sides.
            infomCell.disableBorderSide(Rectangle.BOX);
            carTable.addCell(infomCell);

            Image image = Image.getInstance(previewImage);
            image.setAlignment(Image.ALIGN_CENTER);
            PdfPCell imageCell = new PdfPCell();
            // Fixes this cell at 150 points high, whatever the pixel size of the preview picture.
            imageCell.setFixedHeight(150);
            imageCell.setImage(image);
            imageCell.disableBorderSide(Rectangle.BOX);
            carTable.addCell(imageCell);

            Paragraph title3 = new Paragraph(ContextHolder.getInstance().getString(R.string.car_share_2) + "\n" + "\n", titleFont2);

            String[] part_names = ContextHolder.getInstance().getContext().getResources().getStringArray(R.array.park_name);
            // Widths 100:210:50:50 are relative. Scaled to the locked 570 points (factor 570/410 ≈
            // 1.39), the columns become about 139, 292, 70 and 70 points wide.
            PdfPTable partTable = new PdfPTable(new float[]{100, 210, 50, 50});
            partTable.setHorizontalAlignment(Element.ALIGN_LEFT);
            partTable.setTotalWidth(570);
            partTable.setLockedWidth(true);
            buildCell(partTable, ContextHolder.getInstance().getString(R.string.car_share_part), smallFontBold);
            buildCell(partTable, ContextHolder.getInstance().getString(R.string.car_share_coat), smallFontBold);
            // The average and deviation headings reuse data-screen labels with every colon
            // removed, so they read as column headers.
            buildCell(partTable, ContextHolder.getInstance().getString(R.string.data_Average).replace(":", ""), smallFontBold);
            buildCell(partTable, ContextHolder.getInstance().getString(R.string.data_StDev).replace(":", ""), smallFontBold);
            List<ShareDataBean> shareDataBeans = ShareDataHelper.buildDataList(carModel.getCarList());
            // index is incremented before use, so rows are numbered from 1.
            int index = 0;
            for (ShareDataBean data : shareDataBeans) {
                index++;
                // data.getPart() indexes the park_name array. An out-of-range value throws
                // ArrayIndexOutOfBoundsException, which none of the catches below handle, so it
                // reaches the caller.
                buildCell(partTable, index + "." + part_names[data.getPart()], smallFont, data.getCoatType());
                buildCell(partTable, data.getValues(), smallFont, data.getCoatType());
                buildCell(partTable, ParserUtils.buildValue(data.getAverage(), 0), smallFont, data.getCoatType());
                buildCell(partTable, data.getStdev(), smallFont, data.getCoatType());
            }

            Paragraph title4 = new Paragraph("\n" + ContextHolder.getInstance().getString(R.string.car_share_3), titleFont2);
            List<String> results = ShareDataHelper.buildResult(carModel, part_names);
            StringBuilder result_str = new StringBuilder();
            result_str.append("\n");
            // With no findings, a single no-problem line is shown instead of an empty section.
            if (results.size() == 0) {
                result_str.append(ContextHolder.getInstance().getString(R.string.car_share_no_problem)).append("\n");
            } else {
                for (String str : results) {
                    result_str.append(str).append("\n");
                }
            }

            Paragraph title5 = new Paragraph(String.valueOf(result_str), smallFont);
            result_str.append("\n");
            title5.setAlignment(Element.ALIGN_LEFT);

            PdfPTable bottomTable = new PdfPTable(new float[]{370, 200});
            bottomTable.setHorizontalAlignment(Element.ALIGN_LEFT);
            bottomTable.setTotalWidth(570);
            bottomTable.setLockedWidth(true);
            // This empty borderless cell fills the wider left column, so the evaluator, unit and
            // date block lands in the right-hand 200-point column.
            PdfPCell infoCell1 = new PdfPCell();
            infoCell1.setLeading(1f, 1.3f);
            infoCell1.disableBorderSide(Rectangle.BOX);
            bottomTable.addCell(infoCell1);

            String pgr_str = ContextHolder.getInstance().getString(R.string.car_pgr) + carModel.getCar_pgr();
            String pgdw_str = ContextHolder.getInstance().getString(R.string.car_pgdw) + carModel.getCar_pgdw();
            String pdrq_str = ContextHolder.getInstance().getString(R.string.car_pdrq) + carModel.getCar_pdrq();
            Paragraph bottomInfo = new Paragraph("\n" + pgr_str + "\n" + pgdw_str + "\n" + pdrq_str + "\n", smallFont);
            bottomInfo.setAlignment(Element.ALIGN_LEFT);
            PdfPCell bottomCell = new PdfPCell(bottomInfo);
            bottomCell.setLeading(1f, 1.3f);
            bottomCell.disableBorderSide(Rectangle.BOX);
            bottomTable.addCell(bottomCell);

            Font smallFontRed = new Font(bfChinese);
            smallFontRed.setSize(8);
            smallFontRed.setColor(BaseColor.RED);

            String reference_str = ContextHolder.getInstance().getString(R.string.car_reference);
            Paragraph reference = new Paragraph("\n" + reference_str, smallFontRed);
            reference.setAlignment(Element.ALIGN_CENTER);

            // Every element is built before the stream is opened, so a failure in the font,
            // resources or preview image neither creates nor truncates the output file.
            fos = new FileOutputStream(oriFile);
            // The writer has to be attached and the margins set before open(), since open() starts
            // the first page with them.
            PdfWriter.getInstance(document, fos);
            document.setMargins(10, 10, 10, 10);
            document.open();
            // The logo is added first so it sits above the title, scaled to 20 percent of its
            // natural size.
            Image lgbLogo = Image.getInstance(logoBytes);
            lgbLogo.setAlignment(Element.ALIGN_LEFT);
            lgbLogo.scalePercent(20);
            document.add(lgbLogo);
            document.add(title);
            document.add(title2);
            document.add(carTable);
            document.add(title3);
            document.add(partTable);
            document.add(title4);
            document.add(title5);
            document.add(bottomTable);
            document.add(reference);
            // Closing the document finishes the PDF through the writer. Only after that is the
            // stream flushed and closed and success reported.
            document.close();
            fos.flush();
            fos.close();
            flag = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 把 PDF 转换成图片
     */
    public static ArrayList<Bitmap> pdfToBitmap(Activity activity, File pdfFile) {
        Bitmap bitmap;
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            // Below Lollipop nothing is rendered and the empty list is returned. On any exception
            // it is printed, and the pages rendered so far are still returned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                PdfRenderer mPdfRenderer;
                PdfRenderer.Page mCurrentPage;
                ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                // 用只读的 ParcelFileDescriptor 创建 PdfRenderer
                mPdfRenderer = new PdfRenderer(parcelFileDescriptor);
                // getPageCount 返回 PDF 文档的总页数
                int pageCount = mPdfRenderer.getPageCount();
                Log.e("test_sign", "图片de 张数： " + pageCount);
                // PdfRenderer allows one open page at a time, so each page is closed before the
                // next is opened.
                for (int i = 0; i < pageCount; i++) {
                    mCurrentPage = mPdfRenderer.openPage(i);
                    // getWidth / getHeight 获取当前页的宽 / 高
                    int width = (activity.getResources().getDisplayMetrics().densityDpi / 72) * mCurrentPage.getWidth();
                    int height = (activity.getResources().getDisplayMetrics().densityDpi / 72) * mCurrentPage.getHeight();
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    // render draws onto the existing pixels, so the white fill gives each page a
                    // white background instead of a transparent one.
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0, 0, null);
                    // The destination rectangle covers the whole bitmap, so the page is scaled to
                    // fill it.
                    mCurrentPage.render(bitmap, new Rect(0, 0, width, height), null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    bitmaps.add(bitmap);
                    // 关闭当前页，释放这页的 PDF 资源
                    mCurrentPage.close();
                }
                // 关闭 PDF 文档，释放资源
                mPdfRenderer.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmaps;
    }

    //图片旋转
    public static Bitmap rotateBitmap(Bitmap origin, float degrees) {
        // A null bitmap gives a null result.
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the same object when the matrix changes nothing, for example
        // at 0 degrees. That object is the result, so it must not be recycled.
        if (newBM.equals(origin)) {
            return newBM;
        }
        // Otherwise the source is recycled, so callers must not use origin after this call.
        origin.recycle();
        return newBM;
    }
}
