package cmcc.gz.gz10086.main.ui.activity;

/** The second "hot sale" picture of the home tab. */
public class HotSaleSecondClickListener extends HotSaleFirstClickListener {
    /**
     * Behaves exactly like the first picture.
     */
    public HotSaleSecondClickListener(MainUITabMain activity) {
        super(activity);
    }
}
