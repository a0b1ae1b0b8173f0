/*
 * Message wrapper that carries either an event type code or exactly one payload bean. Each
 * constructor fills a single field and leaves the others null. A receiver therefore finds the
 * payload by checking which getter returns non-null. Beans passed in are stored by reference.
 */
package com.renrenia.sdk.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Event {
    /**
     * Codes for the int constructor. Events built from a bean keep eventType at its default 0,
     * which matches none of these codes.
     */
    public static final int EVENT_SYNC_SET = 1002;
    public static final int EVENT_SYNC_DATA = 1003;
    public static final int EVENT_SYNC_DATA_LIVE = 1004;
    public static final int EVENT_SYNC_DATA_T1B_PART = 1005;
    public static final int EVENT_SYNC_TIME_OUT = 1011;
    @Type
    private int eventType;
    private LiveDataBean liveDataBean;
    private CarLiveDataBean carLiveDataBean;
    private SyncDataBean syncDataBean;
    private CarSyncDataBean carSyncDataBean;
    private SyncSetBean syncSetBean;
    private InfoDataBean infoDataBean;
    private T1bDatCntBean t1bDatCntBean;
    private CarMeasureOrderBean carMeasureOrderBean;
    private ReSyncBean reSyncBean;

    /**
     * Only this constructor sets eventType, and every payload getter returns null on an event
     * built this way.
     */
    public Event(@Type int eventType) {
        this.eventType = eventType;
    }

    public Event(LiveDataBean liveDataBean) {
        this.liveDataBean = liveDataBean;
    }

    public Event(CarLiveDataBean carLiveDataBean) {
        this.carLiveDataBean = carLiveDataBean;
    }

    public Event(SyncDataBean syncDataBean) {
        this.syncDataBean = syncDataBean;
    }

    public Event(CarSyncDataBean carSyncDataBean) {
        this.carSyncDataBean = carSyncDataBean;
    }

    public Event(SyncSetBean syncSetBean) {
        this.syncSetBean = syncSetBean;
    }

    public Event(InfoDataBean infoDataBean) {
        this.infoDataBean = infoDataBean;
    }

    public Event(T1bDatCntBean t1bDatCntBean) {
        this.t1bDatCntBean = t1bDatCntBean;
    }

    public Event(CarMeasureOrderBean carMeasureOrderBean) {
        this.carMeasureOrderBean = carMeasureOrderBean;
    }

    public Event(ReSyncBean reSyncBean) {
        this.reSyncBean = reSyncBean;
    }

    public CarLiveDataBean getCarLiveDataBean() {
        return carLiveDataBean;
    }

    public CarMeasureOrderBean getCarMeasureOrderBean() {
        return carMeasureOrderBean;
    }

    public CarSyncDataBean getCarSyncDataBean() {
        return carSyncDataBean;
    }

    @Type
    public int getEventType() {
        return eventType;
    }

    public InfoDataBean getInfoDataBean() {
        return infoDataBean;
    }

    public LiveDataBean getLiveDataBean() {
        return liveDataBean;
    }

    public ReSyncBean getReSyncBean() {
        return reSyncBean;
    }

    public SyncDataBean getSyncDataBean() {
        return syncDataBean;
    }

    public SyncSetBean getSyncSetBean() {
        return syncSetBean;
    }

    public T1bDatCntBean getT1bDatCntBean() {
        return t1bDatCntBean;
    }

    /**
     * Type has no members and only source retention. It documents the allowed codes, but neither
     * the compiler nor the runtime checks them, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }
}
