package cmcc.gz.gz10086.main.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;

import java.util.List;
import java.util.Map;

/** An offer of the big-data popup: type 1 is a marketing activity (goto_href is its id), others open goto_href. */
public class PopupItemClickListener implements AdapterView.OnItemClickListener {
    private final MainUITabMain activity;
    private final List popups;

    public PopupItemClickListener(MainUITabMain activity, List popups) {
        this.activity = activity;
        this.popups = popups;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map item = (Map) popups.get(position);
        String href = "" + item.get("goto_href");
        String name = "" + item.get("title");
        Intent intent;
        // Only an Integer 1 matches. A Long or the string "1" takes the else branch.
        if (Integer.valueOf(1).equals(item.get("type"))) {
            intent = new Intent(activity, WebShareActivity.class);
            intent.putExtra("handleurl", href);
            // For type 1, goto_href is the activity id. For example, id 42 gives
            // ".../activityinfo.jsp?acid=42".
            intent.putExtra("acid", href);
            intent.putExtra("url", UrlManager.appRemoteWapUrl + "/10086/wap/activityinfo.jsp?acid=" + href);
        } else {
            intent = new Intent(activity, ParticipateActWebActivity.class);
            // An href not starting with "http" adds no url extra; the page opens with only the
            // name.
            if (href.startsWith("http")) {
                intent.putExtra("url", href);
            }
        }
        intent.putExtra("name", name);
        activity.logCalnenix("大数据弹窗_" + PopupListAdapter.typeName(item.get("type")) + "_" + name);
        // Recorded as a string, so a missing id becomes "null".
        activity.shownPopupIds.add("" + item.get("id"));
        activity.startActivity(intent);
    }
}
