package cmcc.gz.gz10086.common;

/** The home screens' name for {@link RegionUtil#getCurrentRegionName()}. */
public class DisplayStatusHelper {
    /**
     * Returns RegionUtil.getCurrentRegionName() unchanged.
     */
    public static String getRegionName() {
        return RegionUtil.getCurrentRegionName();
    }
}
