/*
 * Exercises export from the data page (tv_out) and the car page (tv_car_share). Each test picks a
 * format in the Export format dialog, waits for the background export, then saves or shares the
 * file and parses it with jxl, iText or BitmapFactory. setUp starts a standard gauge with alarm
 * on, limits 50 to 150 and readings 100, 170 and 40, with storage permissions granted.
 * PdfBoxRenderer and its Page are installed as shadows. Each saved file is also copied to
 * target/exports.
 */
package app.lgb.com.renrenia.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.lgb.renrenia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.lgb.com.renrenia.device.MainActivity;
import app.testing.Frames;
import app.testing.Fresh;
import app.testing.Gauge;
import app.testing.PdfBoxRenderer;
import app.testing.Screens;
import app.testing.Start;
import app.testing.Ui;
import app.util.ExportPaths;
import jxl.Sheet;
import jxl.Workbook;

/** Exporting the readings (data page) and a car (car page), then sharing or saving the files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {PdfBoxRenderer.class, PdfBoxRenderer.Page.class})
public class ExportTest {
    private static final String MAC = "00:11:22:33:44:55";
    private Gauge gauge;
    private MainActivity device;

    @Before
    public void deviceScreen() throws Exception {
        Fresh.app();
        Start.storage();
        gauge = new Gauge("RR_T100", MAC);
        // group "grp", alarm on, limits 50 to 150: 170 is marked high, 40 low
        gauge.responder = Frames.standard(true, 50, 150, 100, 170, 40);
        device = Start.device(gauge, "export-start",
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Picks a format in the export dialog and waits for the export worker to finish. */
    private void export(int shareButton, String format) throws Exception {
        Ui.tap(device, shareButton);
        Screens.save(device, "export-formats");
        Ui.tap(Ui.row(device, format));
        Ui.tap(device, "OK");
        waitForExport();
    }

    private void waitForExport() throws Exception {
        // done when the share/save menu opens, or when the format dialog closes without it
        for (int i = 0; i < 200 && !menuShowing() && Ui.shows(device, "Export format"); i++) {
            Thread.sleep(25);
            Gauge.idle();
        }
    }

    private static boolean menuShowing() {
        // Before any popup has been shown the latest one is null, which counts as not showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    /** Saves the exported file under a name; returns the copy in the save folder. */
    private File save(String name, String extension) throws Exception {
        Ui.tap(device, "Save");
        // Save asks for a file name in a focused input field.
        EditText input = Ui.focusedInput(device);
        input.setText(name);
        Ui.tap(device, "OK");
        // A notice dialog confirms the save. Callers close it with OK before the next export.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File saved = new File(ExportPaths.fileDir, name + extension);
        File kept = new File("target/exports", saved.getName());   // to look at after the run
        kept.getParentFile().mkdirs();
        // REPLACE_EXISTING is needed because several tests save under the same names. The method
        // returns the file in the save folder, not the copy.
        Files.copy(saved.toPath(), kept.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        return saved;
    }

    @Test
    public void readingsAsExcelCarryTheStatisticsAndTheLimitMarks() throws Exception {
        export(R.id.tv_out, "Excel");
        File saved = save("week1", ".xls");
        Sheet sheet = Workbook.getWorkbook(saved).getSheet(0);
        StringBuilder all = new StringBuilder();
        for (int r = 0; r < sheet.getRows(); r++) {
            for (int c = 0; c < sheet.getColumns(); c++) {
                // Prefixing every cell with '|' lets the checks below match runs of adjacent
                // cells.
                all.append('|').append(sheet.getCell(c, r).getContents());
            }
        }
        String cells = all.toString();
        assertTrue(cells, cells.contains("|170|↑High limit|"));
        assertTrue(cells, cells.contains("|40|↓Low limit|"));
        // (100 + 170 + 40) / 3 = 103.33, shown as 103.
        assertTrue(cells, cells.contains("|Average:|103|"));   // of 100, 170 and 40
        // No serious high limit is set, so the sheet shows None.
        assertTrue(cells, cells.contains("|Serious high limit|None|"));
    }

    @Test
    public void readingsAsPdfAndTextAreWrittenAndShared() throws Exception {
        export(R.id.tv_out, "PDF");
        File pdf = save("week1", ".pdf");
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains("High limit") && text.contains("170"));

        Ui.tap(device, "OK");    // close the saved notice
        export(R.id.tv_out, "TXT");
        Ui.tap(device, "Share");
        // Share starts a chooser around an ACTION_SEND intent that carries the file as a content
        // Uri from the app's FileProvider.
        Intent chooser = shadowOf(device).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lgb.renrenia.fileprovider", uri.getAuthority());
        // Reads the text file straight from the cache folder, where the export wrote it.
        String txt = new String(Files.readAllBytes(new File(ExportPaths.getCachePath(), ExportPaths.txtName).toPath()), StandardCharsets.UTF_8);
        assertTrue(txt, txt.contains("170") && txt.contains("↑High limit") && txt.contains("↓Low limit"));
    }

    @Test
    public void aFailedFormatDoesNotFailTheNextExport() throws Exception {
        // a folder where the text file goes: the TXT export fails
        File blocker = new File(ExportPaths.getCachePath(), "Grp.txt");
        assertTrue(blocker.mkdirs());
        export(R.id.tv_out, "TXT");
        // The failed TXT export does not open the share and save menu.
        assertEquals(false, menuShowing());
        assertTrue(blocker.delete());
        // With the folder removed, a PDF export succeeds and opens the menu, so the failed export
        // left nothing behind that blocks it.
        export(R.id.tv_out, "PDF");
        assertTrue(menuShowing());
    }

    @Test
    public void aCarPartsRangeCountsAReadingOfZero() throws Exception {
        Ui.tap(device, R.id.view_car);
        // Numbered 4 to 6, after the three handshake readings.
        float[] readings = {0, 50, 40};
        for (int i = 0; i < 3; i++) {
            gauge.send(Frames.liveFrame(7, 0, 4 + i, readings[i], 'N'));
            Gauge.idle();
        }
        Ui.tap(device, R.id.tv_car_share);
        ((EditText) device.findViewById(R.id.et_car_pzhm)).setText("B-123");
        Ui.tap(device, "OK");
        Ui.tap(Ui.row(device, "TXT"));
        Ui.tap(device, "OK");
        waitForExport();
        String report = new String(Files.readAllBytes(save("zero", ".txt").toPath()), StandardCharsets.UTF_8);
        // Takes the Front hood line up to its CRLF ending.
        String hood = report.substring(report.indexOf("Front hood"), report.indexOf("\r\n", report.indexOf("Front hood")));
        // Counting 0 gives 50 - 0 = 50. Skipping it would give 50 - 40 = 10.
        assertTrue(hood, hood.trim().endsWith(" 50"));   // the range of 0 to 50
    }

    @Test
    public void aCarWithItsInfoAsPdfTextAndImage() throws Exception {
        Ui.tap(device, R.id.view_car);
        for (int i = 0; i < 3; i++) {
            // Readings 100, 200 and 300.
            gauge.send(Frames.liveFrame(7, 0, 4 + i, 100 + 100 * i, 'N'));
            Gauge.idle();
        }
        Ui.tap(device, R.id.tv_car_share);   // no car info yet: asked first
        ((EditText) device.findViewById(R.id.et_car_pzhm)).setText("B-123");
        ((EditText) device.findViewById(R.id.et_car_cpxh)).setText("Golf");
        Ui.tap(device, "OK");
        Ui.tap(Ui.row(device, "PDF"));
        Ui.tap(device, "OK");
        waitForExport();
        File pdf = save("golf", ".pdf");
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(pdf.getPath()), 1);
        assertTrue(text, text.contains("Golf") && text.contains("B-123") && text.contains("Front hood"));
        Ui.tap(device, "OK");

        export(R.id.tv_car_share, "TXT");
        File txt = save("golf", ".txt");
        String report = new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8);
        // The report's lines end in CRLF.
        assertTrue(report, report.contains("Plate: B-123") && report.contains("\r\nFront left fender"));
        Ui.tap(device, "OK");

        export(R.id.tv_car_share, "Image");
        File png = save("golf", ".png");
        android.graphics.Bitmap page = android.graphics.BitmapFactory.decodeFile(png.getPath());
        // Checks that the PNG decodes to a real page, not an empty bitmap.
        assertTrue(page.getWidth() > 100 && page.getHeight() > 100);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/exports/golf-page.png")) {
            page.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);   // the page, to look at
        }
    }
}
