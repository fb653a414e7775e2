/*
 * Stand-in for the dual-SIM telephony library (cn.richinfo.dualsim), a device library that is
 * not served. It reports the one SIM the platform's TelephonyManager knows, in slot 0.
 */
package cn.richinfo.dualsim;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyManagement {

    private static final TelephonyManagement INSTANCE = new TelephonyManagement();

    private TelephonyInfo telephonyInfo = new TelephonyInfo();

    public static TelephonyManagement getInstance() {
        return INSTANCE;
    }

    public TelephonyManagement updateTelephonyInfo(Context context) {
        TelephonyInfo info = new TelephonyInfo();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                info.slotIdSIM1 = 0;
                info.imsiSIM1 = tm.getSubscriberId();
            }
        } catch (Exception e) {
            // no permission or no telephony: no SIM
        }
        telephonyInfo = info;
        return this;
    }

    public TelephonyInfo getTelephonyInfo(Context context) {
        return telephonyInfo;
    }

    public static class TelephonyInfo {
        private String imsiSIM1 = "";
        private String imsiSIM2 = "";
        private int slotIdSIM1 = -1;

        public boolean isDualSIM() {
            return false;
        }

        public String getImsiSIM1() {
            return imsiSIM1;
        }

        public String getImsiSIM2() {
            return imsiSIM2;
        }

        public int getSlotIdSIM1() {
            return slotIdSIM1;
        }
    }
}
