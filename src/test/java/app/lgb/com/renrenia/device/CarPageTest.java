/*
 * These Robolectric tests drive the car page of the device screen through simulated gauges and
 * check each part's coat state as the page shows it. Each test opens the page for a bound gauge,
 * feeds it readings or frames, and then taps through dialogs and sheets. It checks the shown
 * texts, the commands written to the gauge and the saved cars. A standard gauge feeds numbered
 * live readings, while a GCP v4 gauge also receives commands for mode, clearing and group number.
 */
package app.lgb.com.renrenia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lgb.renrenia.R;
import com.renrenia.sdk.global.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import app.lgb.dbflow.CarModel;
import app.lgb.dbflow.DBHelper;
import app.testing.Frames;
import app.testing.Fresh;
import app.testing.GcpGauge;
import app.testing.Gauge;
import app.testing.Screens;
import app.testing.Start;
import app.testing.Ui;
import gcp.protocol.GcpCommands;

/** The car-body check on the device screen's car page, with readings from a standard gauge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarPageTest {
    /**
     * This is the fixed address the simulated gauge is created with in every test.
     */
    private static final String MAC = "00:11:22:33:44:55";
    private Gauge gauge;
    private MainActivity device;
    /**
     * This holds the index of the last reading the gauge has. The default car page syncs three
     * readings, so measure numbers its live frames 4, 5, 6 and on, each following the last stored
     * one.
     */
    private int count = 3;

    @Before
    public void freshApp() throws Exception {
        Fresh.app();
    }

    /** Opens the car page of a bound gauge of that name, answering as the responder says. */
    private void carPage(String name, Function<byte[], List<byte[]>> responder) throws Exception {
        // The gauge is kept in a field so that measure and the tests can send frames to it and
        // inspect gauge.written.
        gauge = new Gauge(name, MAC);
        gauge.responder = responder;
        device = Start.device(gauge, "car-start");
        Ui.tap(device, R.id.view_car);
    }

    /** A standard gauge with a synced group of 3 readings. */
    private void carPage() throws Exception {
        // The synced group holds three readings of 100, which matches the starting value of 3 in
        // count.
        carPage("RR_T100", Frames.standard(false, -1, -1, 100, 100, 100));
    }

    /** The gauge measures: each reading follows the last one stored. */
    private void measure(float... values) {
        for (float value : values) {
            // The ++count gives each frame the next reading number, and Gauge.idle lets the app
            // handle it before the next frame is sent.
            gauge.send(Frames.liveFrame(7, 0, ++count, value, 'N'));
            Gauge.idle();
        }
    }

    /** The car page (its ids repeat on the hidden data page). */
    private android.view.View page() {
        // Looking up through the CarFragment's own view keeps a shared id from resolving to the
        // hidden data page's view.
        return device.getSupportFragmentManager().findFragmentByTag(CarFragment.class.getName()).getView();
    }

    private String partState(int position) {
        RecyclerView list = page().findViewById(R.id.rv);
        // A view holder exists only for rows that are laid out, so the list is scrolled to the
        // position and laid out first. Otherwise findViewHolderForAdapterPosition can return null
        // for a far row such as 18.
        list.scrollToPosition(position);
        Screens.layout(device);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void readingsFillThePartColourItAndTheSheetMovesOn() throws Exception {
        carPage();
        // Six readings fill the front hood. The reading 260 lies above 250, which by the coat
        // rules marks the part as repainted with filler, and the shown value is the last reading.
        measure(100, 110, 105, 120, 115, 260);
        Screens.save(device, "car-six-readings");
        assertEquals("Repainted with filler", partState(0));
        assertEquals("260", Ui.text(page(), R.id.tv_value));
        // After the sixth reading, a sheet offers to continue to the next part.
        Ui.tap(device, "Continue to Front left fender");
        assertEquals("Front left fender", Ui.text(device, R.id.tv_part));
        measure(200);
        // The reading 200 lies above 170 and at most 250, so the part shows as repainted.
        assertEquals("Repainted", partState(1));
        Screens.save(device, "car-parts");

        Ui.tap(device, R.id.tv_clean);
        Ui.tap(device, "OK");
        // Once confirmed, clearing empties the current part, which is the front left fender at
        // position 1.
        assertEquals("-", partState(1));

        Ui.tap(device, R.id.ly_car_type);   // the car holds readings: save it first?
        Ui.tap(device, "Do not save");
        Ui.tap(device, "SUV");
        assertEquals("SUV", Ui.text(page(), R.id.tv_car));
        // Choosing another car type starts an empty car, so the hood shows '-' again.
        assertEquals("-", partState(0));
        Ui.tap(device, R.id.ly_2d_3d);
        assertEquals("3D", Ui.text(device, R.id.tv_2d_3d));
        Screens.save(device, "car-suv-3d");
    }

    @Test
    public void theNextReadingOnAFullPartReplacesItsSixthPoint() throws Exception {
        carPage();
        measure(100, 110, 105, 120, 115, 260);
        // Staying on the full hood means the next reading belongs to it.
        Ui.tap(device, "Stay on Front hood");
        int writes = gauge.written.size();
        measure(100);                                   // it follows the sixth: no sync is needed
        // The written-command count is unchanged, so handling the seventh reading sent nothing to
        // the gauge.
        assertEquals(writes, gauge.written.size());
        // With 260 replaced by 100, the readings are 100, 110, 105, 120, 115 and 100. All lie
        // between 30 and 170 and they spread only 20, under 40, so the part shows original paint.
        assertEquals("Original paint", partState(0));
    }

    @Test
    public void theUnsavedCarSurvivesLeavingThePage() throws Exception {
        carPage();
        // The reading 300 lies above 250, so the unsaved car's hood must still show filler after
        // the screen is closed and opened again.
        measure(100, 300);
        Start.close(device);
        device = Start.device(gauge, "car-again");
        Ui.tap(device, R.id.view_car);
        assertEquals("Repainted with filler", partState(0));
    }

    @Test
    public void carsAreSavedListedRenamedOpenedAndDeleted() throws Exception {
        carPage();
        measure(100, 120);
        Ui.tap(device, R.id.tv_edit);
        EditText plate = device.findViewById(R.id.et_car_pzhm);
        EditText model = device.findViewById(R.id.et_car_cpxh);
        plate.setText("B-123");
        model.setText("Golf");
        Screens.save(device, "car-info-dialog");
        Ui.tap(device, "OK");
        // The car line shows the model, then two spaces, then the plate.
        assertEquals("Golf  B-123", Ui.text(device, R.id.tv_car_info));

        // New car asks to save the current car, and Save stores it. Then 300 is measured on the
        // new car, which is saved the same way, giving two rows in insertion order.
        Ui.tap(device, R.id.tv_new_car);
        Ui.tap(device, "Save");
        measure(300);
        Ui.tap(device, R.id.tv_new_car);
        Ui.tap(device, "Save");
        List<CarModel> saved = DBHelper.queryCarList();
        assertEquals(2, saved.size());
        assertEquals("Golf  B-123", saved.get(0).getCar_cpxh() + "  " + saved.get(0).getCar_pzhm());

        Ui.tap(device, R.id.tv_history);
        Screens.save(device, "car-history");
        // The row is found by the display name that CarCoatHelper builds for the second car.
        String second = CarCoatHelper.getCarDisplayName(saved.get(1));
        Ui.tap(Ui.row(device, second).findViewById(R.id.iv_image));   // rename the second car
        ((EditText) Ui.focusedInput(device)).setText("Polo");
        Ui.tap(device, "OK");
        // The new name lands in the second row's name.
        assertEquals("Polo", DBHelper.queryCarList().get(1).getName());

        Ui.tap(Ui.row(device, "Golf  B-123"));
        Ui.tap(device, "Open");
        assertEquals("Golf  B-123", Ui.text(device, R.id.tv_car_info));
        // Opening the first car restores its readings 100 and 120. Both lie between 30 and 170 and
        // are only 20 apart, so the part shows original paint.
        assertEquals("Original paint", partState(0));

        Ui.tap(device, R.id.tv_history);
        Ui.tap(Ui.row(device, "Polo"));
        Ui.tap(device, "Delete");
        Ui.tap(device, "Yes");
        // Deleting Polo after confirming leaves only the Golf row.
        assertEquals(1, DBHelper.queryCarList().size());
    }

    @Test
    public void aGcp4GaugeDrivesThePageAndSyncPullsTheWholeCar() throws Exception {
        // The GCP v4 gauge holds two parts: 100 and 110 on the front hatch, and six readings from
        // 300 to 350 on the roof.
        GcpGauge gcp4 = new GcpGauge("GCP v4.0", 100).part(SdkConfig.CP_FrontHatch, 100, 110)
                .part(SdkConfig.CP_ROOF, 300, 310, 320, 330, 340, 350);
        carPage("GO_T400", gcp4);
        // the page sent the car mode; the gauge confirmed it and the whole car came over
        assertTrue(gauge.written.stream().anyMatch(c -> Arrays.equals(c, GcpCommands.buildMode(2))));
        assertEquals("Original paint", partState(0));
        // Only the roof holds readings above 250, so the row at position 18 must be the roof.
        assertEquals("Repainted with filler", partState(18));
        Screens.save(device, "car-gcp4-synced");

        gauge.send(GcpGauge.live(SdkConfig.CP_FL_Wing, 1, 200));   // measured on the front-left fender
        Gauge.idle();
        // A live reading for another part moves the page to that part, and 200 marks it as
        // repainted.
        assertEquals("Front left fender", Ui.text(page(), R.id.tv_part));
        assertEquals("Repainted", partState(1));

        Ui.tap(device, R.id.tv_clean);
        Ui.tap(device, "OK");
        // For a GCP v4 gauge, clearing also writes a clean-data command that names the cleared
        // part.
        assertTrue(gauge.written.stream().anyMatch(c -> Arrays.equals(c,
                GcpCommands.buildCleanData(new byte[][]{SdkConfig.CP_FL_Wing}))));
        assertEquals("-", partState(1));

        Ui.tap(device, R.id.tv_new_car);       // the car holds readings: save it first?
        Ui.tap(device, "Do not save");
        // Discarding the car writes a set-group command with group 6, and the page empties.
        assertTrue(gauge.written.stream().anyMatch(c -> Arrays.equals(c, GcpCommands.buildSetGroupNo(6))));
        assertEquals("-", partState(0));
    }

    @Test
    public void aSkipWaitsForAPartTheGaugeNamesAndPassesOverOneItDoesNotKnow() throws Exception {
        // This gauge holds no readings. Its responder drops every command whose second and third
        // bytes are 0xBD and 0x70 and lets the GcpGauge answer the rest.
        GcpGauge gcp4 = new GcpGauge("GCP v4.0", 100);
        // this gauge confirms a part change later, on its own
        carPage("GO_T400", c -> c[1] == (byte) 0xBD && c[2] == 0x70 ? List.of() : gcp4.apply(c));
        // Six readings on the front hatch fill it, which brings up the sheet with its skip option.
        for (int i = 1; i <= 6; i++) {
            gauge.send(GcpGauge.live(SdkConfig.CP_FrontHatch, i, 100));
            Gauge.idle();
        }
        Ui.tap(device, "Skip Front left fender");
        gauge.send(Frames.gcpFrame(0x70, (byte) 0x7F, (byte) 0x7F));   // a part this app does not know
        Gauge.idle();
        gauge.send(Frames.gcpFrame(0x70, SdkConfig.CP_FL_Wing));
        Gauge.idle();
        // Only the frame with 0x70 and the fender's part bytes moves the page, and the unknown
        // part sent before it leaves the page waiting.
        assertEquals("Front left fender", Ui.text(page(), R.id.tv_part));
        Ui.tap(device, "Stay on Front left fender");    // the sheet is back, for that part
    }
}
