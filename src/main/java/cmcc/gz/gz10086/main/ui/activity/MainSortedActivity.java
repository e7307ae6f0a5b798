/*
 * Home screen that shows a sorted menu in a pull-to-refresh expandable list. onCreate logs the
 * page, inflates the layout and builds the list with a SortedMenuAdapter, then starts a request
 * through startAsyncThread. refreshActivity repeats the same load, and onExcute passes the
 * response straight to the superclass.
 */
package cmcc.gz.gz10086.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.main.adapter.SortedMenuAdapter;
import cmcc.gz.gz10086.main.ui.activity.index.StartNewApp;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

public class MainSortedActivity extends StartNewApp {
	private PullToRefreshExpandableListView listView;
	private SortedMenuAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.do_Calnenix_log("首页", null);
		setContentView(R.layout.activity_main_sorted_layout);
		initViews();
		initListeners();
		// initViews runs before loadData, so the adapter is already attached when the request
		// starts.
		loadData();
	}

	private void loadData() {
		progressDialog.showProgessDialog("", "", true);
		// A fresh, empty parameter map is sent on each load, and the progress dialog is shown
		// first.
		startAsyncThread("", new HashMap<String, Object>());	
	}

	private void initListeners() {
		
	}

	private void initViews() {
		listView = (PullToRefreshExpandableListView) this.findViewById(R.id.home_pull_to_refresh_expandlistview);
		// Single choice mode lets at most one list item be checked at a time.
		listView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		adapter = new SortedMenuAdapter(this, null);
		listView.getRefreshableView().setAdapter(adapter);

		// 当点击分组的时候的监听
		listView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
					long id) {
				// Returning false keeps the ExpandableListView's default expand and collapse when
				// a group is tapped.
				return false;
			}		
		});
	}

	@Override
	public void onExcute(Map<String, Object> data, RequestBean reqBean) {
		super.onExcute(data, reqBean);
	}

	@Override
	public void refreshActivity() {
		// A refresh reruns the same request and shows the progress dialog again.
		loadData();
	}
}
