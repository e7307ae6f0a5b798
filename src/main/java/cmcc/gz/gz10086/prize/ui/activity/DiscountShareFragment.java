package cmcc.gz.gz10086.prize.ui.activity;

import cmcc.gz.gz10086.common.parent.UrlManager;

/** Sharing the activity earns a chance to hit an egg. */
public class DiscountShareFragment extends EggPageFragment {

    /**
     * Each tap sends this request once; the answer's msg is shown.
     */
    @Override
    protected String url() {
        return UrlManager.shareHitEggActLog;
    }

    @Override
    protected String buttonText() {
        return "分享";
    }
}
