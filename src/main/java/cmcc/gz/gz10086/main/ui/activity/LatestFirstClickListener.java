package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;

import cmcc.gz.gz10086.common.ActivityHelper;

import java.util.HashMap;
import java.util.Map;

/** A "latest activity" picture of the home tab: opens the activity's page. */
public class LatestFirstClickListener implements View.OnClickListener {
    private final MainUITabMain activity;
    /**
     * Built once in the constructor, so every click opens the same item.
     */
    private final Map<String, Object> item = new HashMap<String, Object>();

    public LatestFirstClickListener(MainUITabMain activity, String acname, int acid, String imagelinkurl) {
        this.activity = activity;
        item.put("acname", acname);
        item.put("acid", acid);
        item.put("imagelinkurl", imagelinkurl);
    }

    @Override
    public void onClick(View v) {
        activity.logCalnenix("最新活动_" + item.get("acname"));
        ActivityHelper.openActivity(activity, item);
    }
}
