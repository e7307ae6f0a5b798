package cn.selnedor.sdk.util;

/** Keys of what the notice SDK keeps in its preferences. */
public class PrefKeys {
    /**
     * These names are stored on the device, so renaming one loses what was kept under the old
     * name.
     */
    public static final String NUM_LIB_DATE = "num_lib_date";
    public static final String CALL_STATS = "call_stats";
    public static final String SAFE_TIP = "safe_tip";
    public static final String SAFE_TIP_DATE = "safe_tip_date";
}
