package cmcc.gz.gz10086.main.ui.activity;

import android.view.View;

import cmcc.gz.gz10086.common.ActivityHelper;

import java.util.HashMap;
import java.util.Map;

/** The left "function recommended" item of the home tab: runs its action. */
public class FunLeftClickListener implements View.OnClickListener {
    /**
     * Protected so that FunRightClickListener shares the same title, goal and activity.
     */
    protected final MainUITabMain activity;
    protected final String title;
    protected final String goal;

    public FunLeftClickListener(MainUITabMain activity, String title, String goal) {
        this.activity = activity;
        this.title = title;
        this.goal = goal;
    }

    @Override
    public void onClick(View v) {
        activity.logCalnenix("功能推荐_" + title);
        // handleAction gets only the name and goal. The log tag is "功能推荐_" followed by the title.
        Map<String, Object> action = new HashMap<String, Object>();
        action.put("actionname", title);
        action.put("actiongoal", goal);
        ActivityHelper.handleAction(activity, action);
    }
}
