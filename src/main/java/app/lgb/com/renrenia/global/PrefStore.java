/*
 * Gives named, typed access to values held in PreferenceStore, spread over separate stores for the
 * bound device, car data, digger data, the GCP4 mode and the pending update version. Objects are
 * saved and loaded whole through putObject and getObject with their class, and ints and strings go
 * through the typed calls. Each getter reads from the same store and key that its setter writes.
 */
package app.lgb.com.renrenia.global;

import app.lgb.com.renrenia.bean.DiggerUserInfoBean;
import app.lgb.com.renrenia.bean.PingguBean;
import app.lgb.dbflow.CarModel;
import app.lgb.dbflow.DiggerModel;

import com.renrenia.sdk.bean.DeviceBean;

/**
 * Clears four stores. SP_RENRENIA_DIGGER and SP_RENRENIA_VERSION are left as they are.
 */
public class PrefStore {
    public static void clearPrefs() {
        PreferenceStore.getInstance().clearPrefs("SP_RENRENIA");
        PreferenceStore.getInstance().clearPrefs("SP_RENRENIA_SET");
        PreferenceStore.getInstance().clearPrefs("SP_RENRENIA_CAR");

        PreferenceStore.getInstance().clearPrefs("SP_RENRENIA_GCP4");
    }

    public static DeviceBean getBoundDevice() {
        // SP_RENRENIA holds the bound device, the pinggu data and, as read by AlarmNotifier, the sync
        // settings.
        return (DeviceBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_BOUND_DEVICE", DeviceBean.class);
    }

    /**
     * Returns null when no device has been bound.
     */
    public static String getBoundMac() {
        DeviceBean deviceBean = getBoundDevice();
        return deviceBean == null ? null : deviceBean.getMac();
    }

    public static int getSwitchType() {
        // Returns 0 when no switch type has been stored.
        return PreferenceStore.getInstance().getInt("SP_RENRENIA_DIGGER", "KEY_DIGGER_SWITCH_TYPE", 0);
    }

    public static DiggerUserInfoBean getDiggerUserInfo() {
        return (DiggerUserInfoBean) PreferenceStore.getInstance().getObject("SP_RENRENIA_DIGGER", "KEY_DIGGER_USER_INFO", DiggerUserInfoBean.class);
    }


    public static PingguBean getPinggu() {
        return (PingguBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_CAR_PGXX", PingguBean.class);
    }

    /**
     * The temporary models are stored whole as objects, so a read returns whatever setTempCarModel
     * or setTempDiggerModel saved last.
     */
    public static CarModel getTempCarModel() {
        return (CarModel) PreferenceStore.getInstance().getObject("SP_RENRENIA_CAR", "KEY_CAR_TEMP_MODEL", CarModel.class);
    }

    public static DiggerModel getTempDiggerModel() {
        return (DiggerModel) PreferenceStore.getInstance().getObject("SP_RENRENIA_DIGGER", "KEY_DIGGER_TEMP", DiggerModel.class);
    }


    public static String getUpdateVersion() {
        return PreferenceStore.getInstance().getString("SP_RENRENIA_VERSION", "KEY_RENRENIA_UPDATE_VERSION");
    }

    public static void setBoundDevice(DeviceBean deviceBean) {
        PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_BOUND_DEVICE", deviceBean);
    }

    public static void setSwitchType(int switchType) {
        PreferenceStore.getInstance().putInt("SP_RENRENIA_DIGGER", "KEY_DIGGER_SWITCH_TYPE", switchType);
    }

    public static void setDiggerUserInfo(DiggerUserInfoBean userInfoBean) {
        PreferenceStore.getInstance().putObject("SP_RENRENIA_DIGGER", "KEY_DIGGER_USER_INFO", userInfoBean);
    }

    /**
     * The mode is written to SP_RENRENIA_GCP4, which is one of the stores that clearPrefs empties.
     */
    public static void setGcp4Mode(int mode) {
        PreferenceStore.getInstance().putInt("SP_RENRENIA_GCP4", "KEY_RENRENIA_GCP4_MODE", mode);
    }


    public static void setPinggu(PingguBean pingguBean) {
        PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_CAR_PGXX", pingguBean);
    }

    public static void setTempCarModel(CarModel carModel) {
        PreferenceStore.getInstance().putObject("SP_RENRENIA_CAR", "KEY_CAR_TEMP_MODEL", carModel);
    }

    public static void setTempDiggerModel(DiggerModel diggerModel) {
        PreferenceStore.getInstance().putObject("SP_RENRENIA_DIGGER", "KEY_DIGGER_TEMP", diggerModel);
    }


    public static void setUpdateVersion(String remoteVersion) {
        PreferenceStore.getInstance().putString("SP_RENRENIA_VERSION", "KEY_RENRENIA_UPDATE_VERSION", remoteVersion);
    }

}
