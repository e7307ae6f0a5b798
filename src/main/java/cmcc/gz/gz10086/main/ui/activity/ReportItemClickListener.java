package cmcc.gz.gz10086.main.ui.activity;

import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.main.ui.activity.report.ReportMessage;
import cmcc.gz.gz10086.main.view.AutoScrollTextView;

/** A notice of the home tab's report centre: shows its text. */
public class ReportItemClickListener implements AutoScrollTextView.OnTextClickListener {
    private final MainUITabMain activity;

    public ReportItemClickListener(MainUITabMain activity) {
        this.activity = activity;
    }

    @Override
    public void onTextClick(int position) {
        // Positions outside reportList are ignored.
        if (position < 0 || position >= activity.reportList.size()) {
            return;
        }
        // reportList entries must be ReportMessage objects, or the cast throws.
        ReportMessage message = (ReportMessage) activity.reportList.get(position);
        activity.logCalnenix("举报中心_" + message.getTitle());
        ActivityHelper.showResultTitled(activity, message.getTitle(), message.getContent());
    }
}
