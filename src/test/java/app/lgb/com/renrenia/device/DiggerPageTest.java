/*
 * Drives the digger report screen under Robolectric. Each test starts from a fresh app and
 * storage, with a simulated gauge that answers a standard handshake, and a device screen whose
 * three debug tabs are registered with FragmentNavigator and set to the digger tab. Readings reach
 * the page only as live frames sent through the gauge. Each frame is followed by Gauge.idle so the
 * main looper handles it before any assertion. The screen tests create a digger with a user, a
 * typed part number and a scanned serial, measure with auto-advance on, and then check the tips,
 * the saved database row and export files, the low-storage save and the PDF text. The last test
 * calls DiggerUtils.classifyList directly.
 */
package app.lgb.com.renrenia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.lgb.renrenia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fragment.FragmentTabAdapter;
import app.lgb.com.renrenia.bean.CarBean;
import app.lgb.dbflow.DBHelper;
import app.testing.Frames;
import app.testing.Fresh;
import app.testing.Gauge;
import app.testing.Screens;
import app.testing.Start;
import app.testing.Ui;
import app.util.ExportPaths;
import app.util.FragmentNavigator;

/**
 * The digger report screen, which the car tab shows in debug mode: hosted here in the device
 * screen the way FragmentNavigator does then. Readings come from a standard gauge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiggerPageTest {
    private static final String MAC = "00:11:22:33:44:55";
    private Gauge gauge;
    private MainActivity device;
    /**
     * Number of the last reading sent. measure pre-increments it, so the first live frame carries
     * number 2 and each later reading adds one.
     */
    private int count = 1;

    @Before
    public void diggerPage() throws Exception {
        Fresh.app();
        Start.storage();
        gauge = new Gauge("RR_T100", MAC);
        // Alarm off, both limits unset (-1), and one stored reading of 100 in the handshake.
        gauge.responder = Frames.standard(false, -1, -1, 100);
        // Storage permissions let the save write its Excel and PDF files, and camera permission
        // lets the serial scan start.
        device = Start.device(gauge, "digger-start", Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // debug mode's tabs: data, digger, settings
        FragmentTabAdapter tabs = new FragmentTabAdapter(device.getSupportFragmentManager(), R.id.ly_fragment_content);
        tabs.addFragment(DataFragment.class);
        tabs.addFragment(DiggerFragment.class);
        tabs.addFragment(SettingsFragment_.class);
        // Registers the tab adapter with FragmentNavigator, so code that switches tabs through the
        // navigator reaches these tabs.
        FragmentNavigator.getInstance().fragmentPager = tabs;
        // page() finds the fragment by its class name used as a tag, so it depends on select
        // having added it under that tag.
        tabs.select(DiggerFragment.class);
        // Runs the fragment transaction and any pending gauge traffic before a test begins.
        Gauge.idle();
    }

    /**
     * Looks the fragment up on every call, so taps always reach the view that is attached at that
     * moment.
     */
    private View page() {
        return device.getSupportFragmentManager().findFragmentByTag(DiggerFragment.class.getName()).getView();
    }

    /**
     * Sends one live frame per value, each with the next reading number. It idles after each frame
     * so the page counts the readings one at a time, which auto-advance relies on.
     */
    private void measure(float... values) {
        for (float value : values) {
            gauge.send(Frames.liveFrame(7, 0, ++count, value, 'N'));
            Gauge.idle();
        }
    }

    /** A new digger for user Li, with its part number typed and its serial number scanned. */
    private void newDiggerWithNumbers() throws Exception {
        Screens.save(device, "digger-user");
        ((EditText) device.findViewById(R.id.et_new_user)).setText("Li");
        ((EditText) device.findViewById(R.id.et_new_number)).setText("007");
        Ui.tap(device, "Save");
        // tv_scan opens the form that holds the part and serial fields.
        Ui.tap(page().findViewById(R.id.tv_scan));
        ((EditText) device.findViewById(R.id.et_scan_part)).setText("P-1");
        Ui.tap(device.findViewById(R.id.iv_scan_serial));
        // Tapping the serial icon starts CaptureActivity for a result. The test takes that request
        // off the shadow's queue and checks its target before answering it.
        ShadowActivity.IntentForResult scan = shadowOf(device).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Returns RESULT_OK with SCAN_RESULT "S-9" through the same intent, as a scanner would, so
        // the page's result handler fills the serial field.
        shadowOf(device).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "S-9"));
        Gauge.idle();
        assertEquals("S-9", ((EditText) device.findViewById(R.id.et_scan_serial)).getText().toString());
        // This save stores the numbers. S-9 is checked again later on the database row.
        Ui.tap(device, "Save");
    }

    @Test
    public void aDiggerIsMeasuredClassifiedSavedAndReopened() throws Exception {
        newDiggerWithNumbers();
        Ui.tap(page().findViewById(R.id.tv_car));              // the type picker
        Ui.tap(device, "Boom");
        assertEquals("Boom", Ui.text(page(), R.id.tv_car));
        Ui.tap(page().findViewById(R.id.tv_car));
        // Stick is the type whose range, per the classification test, is 72 to 120.
        Ui.tap(device, "Stick");

        ((Switch) page().findViewById(R.id.switch_auto)).setChecked(true);
        measure(100, 100, 100);                                // in range; 3 readings: next position
        // 60 is below 72, so the tip reads Too thin.
        measure(60, 60);
        assertEquals("Too thin", Ui.text(page(), R.id.tv_tip));
        Ui.tap(page().findViewById(R.id.tv_car_clean));        // clear it, measure again
        assertEquals("Not measured", Ui.text(page(), R.id.tv_tip));
        // 110 lies in range, so the tip follows 130, the last reading out of range, and 130 is
        // above 120.
        measure(130, 110);
        assertEquals("Too thick", Ui.text(page(), R.id.tv_tip));
        // Clean empties position 2, and positions take three readings each. After 130 and 110,
        // these six readings finish positions 2 and 3 and leave position 4 one reading short,
        // which the single measure below supplies.
        measure(110, 100, 100, 100, 100, 100);
        Screens.save(device, "digger-readings");
        measure(100);
        // Once all four positions are filled, the button reads Next and is enabled.
        assertEquals("Next", Ui.text(page(), R.id.tv_next_save));
        assertTrue(page().findViewById(R.id.tv_next_save).isEnabled());

        Ui.tap(page().findViewById(R.id.iv_signal));           // the signal picture, large
        View big = device.findViewById(R.id.iv_signal_big);
        assertTrue(big.isShown());
        Screens.save(device, "digger-picture");
        Ui.tap(big);
        // Moves the main looper on by one second, so any delayed hiding of the large picture has
        // run before isShown is checked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(big.isShown());

        Ui.tap(page().findViewById(R.id.tv_next_save));        // save: database, Excel and PDF
        // The save finishes asynchronously. By operator precedence this reads (i < 100 && list
        // empty) || (i < 100 && PDF missing), so it polls up to 100 times 50 ms, about 5 s, until
        // both the row and the PDF exist. Idling the looper each turn lets posted callbacks run.
        for (int i = 0; i < 100 && DBHelper.queryDiggerList().isEmpty() || i < 100 && !new File(ExportPaths.fileDir, ExportPaths.pdfName).exists(); i++) {
            Thread.sleep(50);
            Gauge.idle();
        }
        assertEquals(1, DBHelper.queryDiggerList().size());
        assertEquals("S-9", DBHelper.queryDiggerList().get(0).getSerialNumber());
        // The Excel file has to exist as well, even though the loop waited only for the PDF.
        assertTrue(new File(ExportPaths.fileDir, ExportPaths.xlsName).exists());
        assertTrue(ExportPaths.pdfName, new File(ExportPaths.fileDir, ExportPaths.pdfName).exists());
        Screens.save(device, "digger-saved");

        Ui.tap(page().findViewById(R.id.tv_history));
        // The history row is found by the display name DiggerUtils builds for the stored digger.
        Ui.tap(Ui.row(device, DiggerUtils.getDisplayName(DBHelper.queryDiggerList().get(0))));
        Ui.tap(device, "Open");
        assertEquals("Stick", Ui.text(page(), R.id.tv_car));
        // A reopened digger keeps its type: the picker is disabled.
        assertFalse(page().findViewById(R.id.tv_car).isEnabled());
    }

    @Test
    public void withStorageNearlyFullTheDiggerIsSavedButNoReportIsCopied() throws Exception {
        newDiggerWithNumbers();
        ((Switch) page().findViewById(R.id.switch_auto)).setChecked(true);
        // Twelve readings fill all four positions at three readings each.
        measure(100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100);
        // The small free space is registered only after measuring, so it is the save that meets
        // it.
        ShadowStatFs.registerStats(ExportPaths.sdRoot, 100000, 10, 10);   // 40 KB left
        Ui.tap(page().findViewById(R.id.tv_next_save));
        // Polls for up to about 5 s while the progress dialog shows.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {   // saving...
            Thread.sleep(50);
            Gauge.idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // the save has ended
        assertEquals(1, DBHelper.queryDiggerList().size());
        // The database row exists, but the app's external files folder holds no PDF copy.
        assertFalse(new File(device.getExternalFilesDir(null), ExportPaths.pdfName).exists());
    }

    @Test
    public void theReportLeavesUnmeasuredPositionsBlankNotFailed() throws Exception {
        newDiggerWithNumbers();
        ((Switch) page().findViewById(R.id.switch_auto)).setChecked(true);
        measure(100, 100, 100, 100, 100, 100, 100, 100, 100);   // positions 1 to 3 of 4
        // The share button opens the export format dialog.
        Ui.tap(page().findViewById(R.id.tv_car_share));
        Ui.tap(Ui.row(device, "PDF"));
        Ui.tap(device, "OK");
        // The dialog stays up while the export runs, so its closing marks the end of the export.
        for (int i = 0; i < 100 && Ui.shows(device, "Export format"); i++) {
            Thread.sleep(50);
            Gauge.idle();
        }
        String text = PdfTextExtractor.getTextFromPage(new PdfReader(
                new File(ExportPaths.getCachePath(), ExportPaths.pdfName).getPath()), 1);
        // Position 4 has no readings and must not be reported as failing.
        assertTrue(text, text.contains("All parts are within range."));
        assertFalse(text, text.contains("Too thin"));
    }

    /**
     * Wraps each value in a ValueBean and returns classifyList's code. The cases below give -1 for
     * no readings, 0 in range, 1 too thin and 2 too thick.
     */
    private static int classify(int type, int shape, float... values) {
        List<CarBean.ValueBean> list = new ArrayList<>();
        for (float value : values) {
            list.add(new CarBean.ValueBean(1, value));
        }
        return DiggerUtils.classifyList(type, shape, list);
    }

    @Test
    public void classificationFollowsEachTypesRange() {
        // Fills the range tables that classifyList reads, since this test opens no screen.
        DiggerUtils.initDiggerArrays();
        assertEquals(-1, classify(0, 0));
        // Both bounds are inclusive: 72 and 120 give 0, while 71.9 and 120.1 just outside give 1
        // and 2.
        assertEquals(0, classify(0, 0, 72, 120));          // stick: 72 to 120
        assertEquals(1, classify(0, 0, 71.9f));
        assertEquals(2, classify(0, 0, 120.1f));
        assertEquals(1, classify(0, 0, 130, 60));          // the last reading out of range wins
        assertEquals(1, classify(4, 0, 19));                // lower frame bottom: 20 to 80
        assertEquals(2, classify(4, 0, 81));
        assertEquals(0, classify(2, 2, 5000));              // upper frame weld 3: above 60, no upper limit
        assertEquals(1, classify(2, 2, 59));
        assertEquals(2, classify(2, 1, 121));               // weld 2: 72 to 120
        assertEquals(0, classify(3, 11, 41));               // lower frame weld 12: above 40
        // The same 41 is too thin for shape 10, so welds of one type each keep their own range.
        assertEquals(1, classify(3, 10, 41));
    }
}
