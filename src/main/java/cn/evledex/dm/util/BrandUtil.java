package cn.evledex.dm.util;

import android.os.Build;

/** The phone maker, as far as the dual-SIM look-ups need to tell them apart. */
public class BrandUtil {

    public enum Brand { HUAWEI, OTHER }

    public static Brand getBrand() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        // Honor counts as HUAWEI. The match ignores case, and a null maker gives OTHER.
        return maker.equalsIgnoreCase("HUAWEI") || maker.equalsIgnoreCase("HONOR") ? Brand.HUAWEI : Brand.OTHER;
    }
}
