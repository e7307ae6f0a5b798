/*
 * Shows the gifts already received, taken from GiftInfoManager.getHasGetGiftList(), and reloads
 * them on each resume and whenever a message with what 1 reaches handleMessage. onCreateView
 * builds the list and adapter and registers for that message, so initData relies on the views
 * already existing.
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
import cmcc.gz.gz10086.giftcenter.manager.GiftInfoManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lx100.personal.activity.R;

public class GiftReceiveFragment extends BaseFragment {

	private ListView mListView;
	private TextView mEmptyView;
	private GiftInfoAdapter mAdapter;
	private View v_empty;
	
	/**
	 * Message ids passed to registerMessages; handleMessage acts only on 1.
	 */
	private int[] message = { 1 };
	
	@Override
	protected boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			initData();
			break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * The content argument is unused; each call returns a bare fragment with no arguments set.
	 */
	public static GiftReceiveFragment newInstance(int content) {
		GiftReceiveFragment fragment = new GiftReceiveFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ui_gift_fragment, null);
		v_empty = view.findViewById(R.id.v_empty);
		mEmptyView = (TextView)view.findViewById(R.id.gift_empty);
		mListView = ((PullToRefreshListView) view.findViewById(R.id.lv_mListView)).getRefreshableView();
		mAdapter = new GiftInfoAdapter(getActivity(), 1, null);
		mListView.setOnItemClickListener(mAdapter);
		mListView.setAdapter(mAdapter);
		registerMessages(message);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		// A null or empty list shows the v_empty placeholder, and the adapter still receives the
		// list, null included.
		if(GiftInfoManager.getHasGetGiftList() != null && GiftInfoManager.getHasGetGiftList().size() > 0){
			v_empty.setVisibility(View.GONE);
		}else{
			v_empty.setVisibility(View.VISIBLE);
		}
		mAdapter.updateUI(GiftInfoManager.getHasGetGiftList());
	}

	
}
