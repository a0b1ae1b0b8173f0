/*
 * Declares the device operations, most of them keyed by a string address; cancelTimer, clean,
 * syncGcp and the two configuration setters take none. The connection and sync calls that accept a
 * BleListener hand it an onResult with success, connecting and reason values. getCarSpotOrder,
 * getWholeCarData and getWholeGroupData return result beans directly, isConnect returns a boolean,
 * and the remaining calls return nothing.
 */
package com.renrenia.sdk.api;

import com.renrenia.sdk.bean.CarMeasureOrderBean;
import com.renrenia.sdk.bean.CarSyncDataBean;
import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.bean.SyncDataSetBean;

import java.util.ArrayList;

public interface SdkApi {

    void cancelTimer();

    void clean();

    void connectDevice(String address, BleListener listener);

    CarMeasureOrderBean getCarSpotOrder(String address);

    void getT1bDatCnt(String address);

    CarSyncDataBean getWholeCarData(String address);

    SyncDataSetBean getWholeGroupData(String address);

    boolean isConnect(String address);

    void setConnectTimes(int times);

    void setGcp4DefLimit(String address);

    void setSyncTimeOut(int seconds);

    void sync(String address, BleListener listener);

    void syncCarChangePart(String address, SdkPart part);

    void syncCarClean(String address);

    void syncCarData(String address);

    void syncCarGetMeasureOrder(String address);

    void syncCarSetMeasureOrder(String address, ArrayList<SdkPart> spots);

    void syncGcp(byte[] data);

    void syncGcp4(String address,byte[] data);

    void syncGcp4CarDataAll(String address, byte[][] parts);

    void syncGcpAllData(String address, BleListener listener);

    void syncGcpInfo(String address);

    void syncInfo(String address);

    void syncT1bAllData(String address, BleListener listener);

    /**
     * Unlike syncT1bAllData, this call takes an explicit dataStart and dataCnt pair.
     */
    void syncT1bData(String address, int dataStart, int dataCnt, BleListener listener);
}
