/*
 * Holds Gcp4 car data as a list of parts, each pairing a part byte array with a list of typed
 * float values. The outer list starts empty rather than null, so callers can add to
 * getPartDataBeanList directly. setPartDataBeanList replaces the list, and passing null there
 * makes the getter return null.
 */
package com.renrenia.sdk.bean;

import java.util.ArrayList;

public class Gcp4CarSyncDataBean extends BaseBean {
    private ArrayList<PartDataBean> partDataBeanList = new ArrayList<>();

    public ArrayList<PartDataBean> getPartDataBeanList() {
        return partDataBeanList;
    }

    public void setPartDataBeanList(ArrayList<PartDataBean> partDataBeanList) {
        this.partDataBeanList = partDataBeanList;
    }

    public static class PartDataBean {
        private byte[] part;
        private ArrayList<DataBean> partDataBeanList;

        /**
         * Keeps both references as given; neither the array nor the list is copied.
         */
        public PartDataBean(byte[] part, ArrayList<DataBean> partDataBeanList) {
            this.part = part;
            this.partDataBeanList = partDataBeanList;
        }

        public byte[] getPart() {
            return part;
        }

        public ArrayList<DataBean> getPartDataBeanList() {
            return partDataBeanList;
        }

        public void setPart(byte[] part) {
            this.part = part;
        }

        public void setPartDataBeanList(ArrayList<DataBean> partDataBeanList) {
            this.partDataBeanList = partDataBeanList;
        }


        /**
         * Pairs a char type with a float value. Both are set only by the constructor, since no
         * setters exist.
         */
        public static class DataBean {
            private char type;
            private float value;

            public DataBean(char type, float value) {
                this.type = type;
                this.value = value;
            }

            public char getType() {
                return type;
            }

            public float getValue() {
                return value;
            }
        }
    }
}
