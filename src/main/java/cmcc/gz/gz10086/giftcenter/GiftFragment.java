/*
 * Lists the gifts that GiftManager.getUsedGifts() returns in a pull-to-refresh list, and shows an
 * empty placeholder when that result is null or empty. The list is rebuilt from that shared
 * GiftManager state on each resume. It is also rebuilt whenever HandlerFragment delivers a message
 * with code 1, which onCreateView subscribes to through listenMessages.
 */
package cmcc.gz.gz10086.giftcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.giftcenter.adapter.GiftInfoAdapter;
import cmcc.gz.gz10086.giftcenter.manager.GiftManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

public class GiftFragment extends HandlerFragment{
	private ListView listView;
	private TextView emptyView;
	private GiftInfoAdapter adapter;	
	private View emptyLayout;
	/**
	 * Message codes handed to listenMessages; handleMessage2 acts only on code 1.
	 */
	private int[] defaultTypes = new int[]{ 1
			};
	@Override
	protected boolean handleMessage2(Message msg) {
		switch (msg.what) {
		// Code 1 re-reads the used gifts and rebinds the adapter.
		case 1:
			refresh();
			break;
		}
		return false;
	}
	
	public static GiftFragment newInstance(int type) {
		GiftFragment fragment = new GiftFragment();
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.ui_gift_fragment, null);
		this.emptyLayout = parent.findViewById(R.id.v_empty);
		emptyView = (TextView) parent.findViewById(R.id.gift_empty);
		// Only the inner ListView is kept, so no pull-to-refresh listener is set and pulling does
		// not trigger a reload.
		listView = ((PullToRefreshListView) parent.findViewById(R.id.lv_mListView)).getRefreshableView();
		adapter = new GiftInfoAdapter(getActivity(), 1, null);
		// The adapter itself receives item clicks.
		listView.setOnItemClickListener(adapter);
		listView.setAdapter(adapter);
		listenMessages(defaultTypes);
		return parent;
	}
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	private void refresh(){
		// The placeholder is hidden only for a non-null, non-empty result, and that same result is
		// then passed to the adapter.
		if(GiftManager.getUsedGifts()!=null&&GiftManager.getUsedGifts().size()>0){
			emptyLayout.setVisibility(View.GONE);
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
		}
		adapter.setGifts(GiftManager.getUsedGifts());
	}
	
	
}
