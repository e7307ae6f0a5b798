package cmcc.gz.gz10086.common;

/** The guide screen's name for {@link SsoAuthManager#getGuideImageIds()}. */
public class GuideImages {
    /**
     * Returns SsoAuthManager.getGuideImageIds() unchanged.
     */
    public static int[] getGuideImageIds() {
        return SsoAuthManager.getGuideImageIds();
    }
}
