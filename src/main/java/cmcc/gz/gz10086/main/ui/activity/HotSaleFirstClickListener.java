package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;

/** A "hot sale" picture of the home tab: opens the business tab. */
public class HotSaleFirstClickListener implements View.OnClickListener {
    private final MainUITabMain activity;

    public HotSaleFirstClickListener(MainUITabMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.logCalnenix("商城热卖");
        // Index 1 is "业务" in the tab host. Outside the tab host the tap is only logged.
        if (activity.getParent() instanceof MainUITabHostActivity) {
            ((MainUITabHostActivity) activity.getParent()).switchTab(1);
        }
    }
}
