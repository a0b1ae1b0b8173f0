/*
 * Gives the app one shared entry point to the Bluetooth SDK through a lazily created singleton
 * held in the nested Instance class. Nearly every operation forwards unchanged to an SdkApi built
 * in the constructor as a BleSyncClient. The one-argument connectDevice and sync overloads pass a
 * null listener. Besides that delegate, it keeps the last scanned device list for name lookups and
 * a BluetoothClient built on demand from the Context given to init, so init must run before
 * getClient.
 */
package com.renrenia.sdk.global;

import android.content.Context;
import android.text.TextUtils;

import com.renrenia.sdk.api.BleListener;
import com.renrenia.sdk.api.SdkApi;
import com.renrenia.sdk.bean.CarMeasureOrderBean;
import com.renrenia.sdk.bean.CarSyncDataBean;
import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.bean.SyncDataSetBean;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.search.SearchResult;

import ble.sync.BleSyncClient;

import java.util.ArrayList;
import java.util.List;

public class SdkManager {
    private final String SDK_VERSION = "1.0.003";
    /**
     * Null until the first setAvailableDevices call; after that it is a private list that each
     * call clears and refills.
     */
    private List<SearchResult> availableDevices;
    SdkApi sdkApi;
    /**
     * Built lazily by getClient; finish clears it so the next getClient call makes a new one.
     */
    private BluetoothClient mClient;
    /**
     * 搜索被取消
     */
    public static final int BLE_SEARCH_CANCEL = 2;

    /**
     * 搜索停止
     */
    public static final int BLE_SEARCH_STOP = 3;
    /**
     * The constructor is public, so a second instance would get its own BleSyncClient, separate
     * from the singleton's.
     */
    public SdkManager() {
        sdkApi = new BleSyncClient();
    }
    private Context mContext;

    public String getSdkVersion() {
        return SDK_VERSION;
    }
    /**
     * The JVM initializes the holder class on first access, which creates the singleton once even
     * with concurrent callers.
     */
    public static SdkManager getInstance(){
        return Instance.instance;
    }


    /**
     * 初始化sdk
     * @param context
     */
    public void init(Context context){
        // Only stores the context; a BluetoothClient already built keeps its old context until
        // finish clears it.
        this.mContext = context;
    }

    /**
     * 取消计数器
     */
    public void cancelTimer(){
        sdkApi.cancelTimer();
    }

    /**
     * 清理正在操作的蓝牙
     */
    public void clean(){
        sdkApi.clean();
    }

    /**
     * 快速连接 BLE蓝牙
     * @param mac
     */
    public void connectDevice(String mac){
        sdkApi.connectDevice(mac,null);
    }

    public void connectDevice(String mac, BleListener mListener){
        sdkApi.connectDevice(mac,mListener);
    }

    /**
     * 释放蓝牙客户端
     */
    public void finish(){
        // Only drops the client reference; it does not call sdkApi.clean.
        mClient = null;
    }

    /**
     * Returns the internal list itself, not a copy, or null before any setAvailableDevices call.
     */
    public List<SearchResult> getAvailableDevices() {
        return availableDevices;
    }

    /**
     * 根据地址获得名字
     * @param mac 地址
     * @return 设备名字，未找到时为null
     */
    public String getBluetoothName(String mac){
        if (TextUtils.isEmpty(mac))
            return null;
        if (availableDevices == null || availableDevices.size() == 0)
            return null;
        // Compares with case-sensitive equals and returns the first match, so "aa:bb" does not
        // find a device stored as "AA:BB". A null or empty mac, or an empty list, returns null
        // early.
        for (SearchResult searchResult: availableDevices) {
            if (mac.equals(searchResult.getAddress()))
                return searchResult.getName();
        }
        return null;
    }

    public CarMeasureOrderBean getCarSpotOrder(String mac){
        return sdkApi.getCarSpotOrder(mac);
    }

    public BluetoothClient getClient() {
        if (mClient == null){
            // The second check inside the lock stops a caller that waited on the lock from
            // replacing a client built meanwhile.
            synchronized (SdkManager.class){
                if (mClient == null){
                    mClient = new BluetoothClient(mContext);
                }
            }
        }
        return mClient;
    }

    public SdkApi getSdkApi() {
        return sdkApi;
    }

    /**
     * 获取设备的存储信息
     * @param mac 地址
     */
    public void getT1bDatCnt(String mac){
        sdkApi.getT1bDatCnt(mac);
    }

    public CarSyncDataBean getWholeCarData(String mac){
        return sdkApi.getWholeCarData(mac);
    }

    public SyncDataSetBean getWholeGroupData(String mac){
        return sdkApi.getWholeGroupData(mac);
    }

    public boolean isConnect(String mac){
        return sdkApi.isConnect(mac);
    }

    public void setAvailableDevices(List<SearchResult> availableDevices) {
        // Copies the elements into the manager's own list, so later changes to the caller's list
        // do not show; passing null leaves the list empty rather than null.
        if (this.availableDevices == null)
            this.availableDevices = new ArrayList<>();
        this.availableDevices.clear();
        if (availableDevices ==null)
            return;
        this.availableDevices.addAll(availableDevices);
    }

    /**
     * 设置蓝牙链接的最大超时次数
     * @param connectTimes
     */
    public void setConnectTimes(int connectTimes) {
        sdkApi.setConnectTimes(connectTimes);
    }

    /**
     * 设置4代测厚仪默认的标准件
     * @param mac 地址
     */
    public void setGcp4DefLimit(String mac){
        sdkApi.setGcp4DefLimit(mac);
    }

    /**
     * 设置同步的超时时间
     * @param syncTimeOut
     */
    public void setSyncTimeOut(int syncTimeOut) {
        sdkApi.setSyncTimeOut(syncTimeOut);
    }

    /**
     * 同步
     * @param mac
     */
    public void sync(String mac){
        sdkApi.sync(mac,null);
    }

    public void sync(String mac,BleListener mListener){
        sdkApi.sync(mac,mListener);
    }

    public void syncCarChangePart(String mac,SdkPart type){
        sdkApi.syncCarChangePart(mac,type);
    }

    public void syncCarClean(String mac){
        sdkApi.syncCarClean(mac);
    }

    public void syncCarData(String mac){
        sdkApi.syncCarData(mac);
    }

    public void syncCarGetMeasureOrder(String mac){
        sdkApi.syncCarGetMeasureOrder(mac);
    }

    public void syncCarSetMeasureOrder(String mac, ArrayList<SdkPart> orderList){
        sdkApi.syncCarSetMeasureOrder(mac,orderList);
    }

    public void syncGcp4(String mac, byte[] data){
        sdkApi.syncGcp4(mac,data);
    }

    /**
     * 同步整车点位数据
     * @param mac
     * @param partTypes
     */
    public void syncGcp4CarDataAll(String mac, byte[][] partTypes) {
        sdkApi.syncGcp4CarDataAll(mac,partTypes);
    }

    public void syncGcpAllData(String mac, BleListener mListener){
        sdkApi.syncGcpAllData(mac,mListener);
    }

    public void syncGcpInfo(String mac){
        sdkApi.syncGcpInfo(mac);
    }

    /**
     * 测厚仪、测漆仪 同步信息
     * @param mac
     */
    public void syncInfo(String mac){
        sdkApi.syncInfo(mac);
    }

    /**
     * 设备同步所有数据
     * @param mac
     * @param mListener
     */
    public void syncT1bAllData(String mac,BleListener mListener){
        sdkApi.syncT1bAllData(mac,mListener);
    }

    /**
     * 同步指定数据
     * @param mac 地址
     * @param pos 同步的起始位置
     * @param count 同步的数量
     * @param mListener 监听
     */
    public void syncT1bData(String mac,int pos, int count, BleListener mListener){
        // pos and count are forwarded unchanged; no range check is made here.
        sdkApi.syncT1bData(mac,pos,count,mListener);
    }

    private static class Instance{
        private static final SdkManager instance = new SdkManager();
    }
}
