package cmcc.gz.gz10086.main.ui.activity;

/** The second "latest activity" picture of the home tab. */
public class LatestSecondClickListener extends LatestFirstClickListener {
    /**
     * Behaves exactly like the first picture.
     */
    public LatestSecondClickListener(MainUITabMain activity, String acname, int acid, String imagelinkurl) {
        super(activity, acname, acid, imagelinkurl);
    }
}
