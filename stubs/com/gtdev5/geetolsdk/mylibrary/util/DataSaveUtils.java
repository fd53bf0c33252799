// Stand-in for the app maker's SDK, which no registry serves: the membership store. Membership is
// billing, so this store holds no VIP record and the app runs unpaid.
package com.gtdev5.geetolsdk.mylibrary.util;

public class DataSaveUtils {
    private static final DataSaveUtils INSTANCE = new DataSaveUtils();

    public static DataSaveUtils getInstance() {
        return INSTANCE;
    }

    /** The VIP record, or null when there is none. */
    public Vip getVip() {
        return null;
    }

    public static class Vip {
        private boolean isout;

        public void setIsout(boolean isout) {
            this.isout = isout;
        }
    }
}
