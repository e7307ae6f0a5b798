package cmcc.gz.gz10086.prize.ui.activity;

import cmcc.gz.gz10086.common.parent.UrlManager;

/** Hitting an egg: uses one chance and shows the prize. */
public class LuckyDrawFragment extends EggPageFragment {

    /**
     * Each tap uses one chance; the button stays off until the prize answer arrives.
     */
    @Override
    protected String url() {
        return UrlManager.lotteryHitEggActLog;
    }

    @Override
    protected String buttonText() {
        return "砸蛋";
    }
}
