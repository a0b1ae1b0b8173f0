/*
 * Readies the app's process-wide singletons for a new test. It ends earlier screens first, then
 * sets static fields by reflection to the new application or null, and calls reset or stop methods
 * on the singletons that have them.
 */
package app.testing;

import com.renrenia.sdk.global.SdkManager;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.PreferenceStore;
import app.util.ContextHolder;
import app.util.FragmentNavigator;
import app.util.FragmentSwitcher;
import app.util.ToastUtils;
import ble.sync.DataReceiver;
import gcp.protocol.GcpDataHandler;

/**
 * Robolectric gives each test a new application but keeps the app's process-wide singletons:
 * this points them at the new application, as a fresh process would have them.
 */
public class Fresh {

    public static void app() throws Exception {
        // Earlier screens end first, before the singletons they use are reset under them.
        Start.endEarlierScreens();
        set(ContextHolder.class, null, "appContext", RuntimeEnvironment.getApplication());
        set(PreferenceStore.class, null, "appContext", null);
        set(EventBus.class, null, "defaultInstance", null);
        FragmentNavigator.getInstance().reset();
        FragmentSwitcher.getInstance().reset();
        // -1 is the value this reset gives the receiver's mode; temp2 is cleared with it.
        DataReceiver.getInstance().currentMode = -1;
        DataReceiver.getInstance().temp2 = null;
        GcpDataHandler.getInstance().setDeviceType(null);
        SdkManager.getInstance().finish();
        AlarmNotifier.getInstance().stopAll();
        set(ToastUtils.class, null, "instance", null);
        set(ToastUtils.class, null, "appContext", null);
        set(AlarmNotifier.class, AlarmNotifier.getInstance(), "inForeground", false);
    }

    /**
     * A null target sets a static field. getDeclaredField finds only fields declared on cls itself
     * and throws NoSuchFieldException if the name is absent.
     */
    static void set(Class<?> cls, Object target, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
