package cmcc.gz.gz10086.main.ui.activity.index;

import android.view.View;
import android.widget.AdapterView;

import cmcc.gz.gz10086.common.ActivityHelper;

import java.util.Map;

/** A hot activity of the home grid: logged, then its action run. */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	private final StartApp app;

	GridItemClickListener(StartApp app) {
		this.app = app;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the static gridItems, so the grid must show that list in the same
		// order.
		Map item = (Map) StartApp.gridItems.get(position);
		// Logged before the action runs.
		app.logCalnenix("首页功能区", "" + item.get("actionname"));
		ActivityHelper.handleAction(app, item);
	}
}
