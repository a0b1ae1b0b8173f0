/*
 * These Robolectric tests cover the coat-code rules for single readings and for a whole part, and
 * the saved-cars table reached through CarModel and DBHelper. The asserts fix the codes as
 * numbers: 0 from 30 to 170, 1 below 30, 11 above 170 up to 250, 2 above 250, and 22 for a reading
 * of type 'J'.
 */
package app.lgb.com.renrenia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.lgb.com.renrenia.bean.CarBean;
import app.lgb.dbflow.CarModel;
import app.lgb.dbflow.DBHelper;
import app.testing.Fresh;

/** The coat-status rules a part is coloured by, and the saved cars' table. */
@RunWith(RobolectricTestRunner.class)
public class CarRulesTest {

    @Before
    public void freshApp() throws Exception {
        Fresh.app();
    }

    private static int code(float value, char type) {
        // This builds a single reading and returns the coat code it computes.
        return new CarBean.ValueBean(1, value, type).getCoatType();
    }

    private static int overall(float... values) {
        List<CarBean.ValueBean> list = new ArrayList<>();
        for (float value : values) {
            list.add(new CarBean.ValueBean(1, value, 'N'));
        }
        // All readings are of type 'N', so only their values and their spread decide the result.
        return CarCoatHelper.getOverallCoatStatus(list);
    }

    @Test
    public void aReadingsCoatCodeFollowsItsThicknessUnlessItIsMetalPutty() {
        assertEquals(1, code(29.9f, 'N'));
        assertEquals(0, code(30, 'N'));
        assertEquals(0, code(170, 'N'));
        assertEquals(11, code(170.1f, 'N'));
        assertEquals(11, code(250, 'N'));
        assertEquals(2, code(250.1f, 'N'));
        assertEquals(22, code(100, 'J'));
    }

    @Test
    public void aPartIsRedBeforeYellowThenUnevenWhenItsReadingsSpread40() {
        // No readings give -1. A part with 300 is 2 even though it also holds the 200 that alone
        // gives 11. The pair 100 and 140 lie 40 apart and give 1, while 39 apart gives 0.
        assertEquals(-1, overall());
        assertEquals(2, overall(100, 300, 200));
        assertEquals(11, overall(100, 200));
        assertEquals(1, overall(100, 140));
        assertEquals(0, overall(100, 139));
    }

    @Test
    public void savedCarsAreInsertedUpdatedRenamedAndDeleted() {
        CarModel first = new CarModel();
        first.clean();
        first.setCar_pzhm("B-1");
        first.getCarList().add(new CarBean(0));
        first.saveCar();
        // The first save gives the car a positive row id.
        assertTrue(first.id > 0);
        CarModel second = new CarModel();
        second.setCar_pzhm("B-2");
        second.saveCar();
        assertEquals(Arrays.asList("B-1", "B-2"), Arrays.asList(DBHelper.queryCarList().get(0).getCar_pzhm(),
                DBHelper.queryCarList().get(1).getCar_pzhm()));

        first.setCar_pzhm("B-1a");
        first.saveCar();   // a saved car is updated in its row, not added again
        assertEquals(2, DBHelper.queryCarList().size());
        assertEquals("B-1a", DBHelper.queryCarList().get(0).getCar_pzhm());
        // The part added before the first save is still there after the update.
        assertEquals(1, DBHelper.queryCarList().get(0).getCarList().size());

        DBHelper.updateName(second.id, "Polo");
        assertEquals("Polo", DBHelper.queryCarList().get(1).getName());

        CarModel unsaved = new CarModel();
        unsaved.clean();
        // A car that was never saved has no row, so update reports false.
        assertFalse(unsaved.update());

        // Rows are deleted by id.
        DBHelper.delete(first.id);
        assertEquals(1, DBHelper.queryCarList().size());
        assertEquals("Polo", DBHelper.queryCarList().get(0).getName());
    }
}
