/*
 * Shows the invalid gift list kept by GiftInfoManager in a list backed by GiftInfoAdapter. It
 * redraws that list on every onResume and whenever BaseFragment delivers a message with what equal
 * to 1. The view must be created before either path runs, because initData uses the views and
 * adapter set up in onCreateView.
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

/**
 * 已作废fragment
 */
public class GiftInvalidFragment extends BaseFragment {
    private ListView mListView;
    private GiftInfoAdapter mAdapter;
    private TextView mEmptyView;
    
    private View v_empty;
    /**
     * Message codes this fragment registers for; handleMessage refreshes the list only for code 1.
     */
    private int[] message = {1};
    
    @Override
	protected boolean handleMessage(Message msg) {
    	switch (msg.what) {
		case 1:
			initData();
			break;

		default:
			break;
		}
		// Returns false for every message, including code 1, after handling it.
		return false;
	}

	/**
	 * The content argument is not used; every call returns a plain new instance.
	 */
	public static GiftInvalidFragment newInstance(int content) {
        GiftInvalidFragment fragment = new GiftInvalidFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_gift_fragment, null);
        v_empty = view.findViewById(R.id.v_empty);
        mEmptyView = (TextView) view.findViewById(R.id.gift_empty);
        mAdapter = new GiftInfoAdapter(getActivity(), 2, null);
        // mListView is the list found in the inflated layout.
        mListView = ((PullToRefreshListView) view.findViewById(R.id.lv_mListView)).getRefreshableView();
        mListView.setOnItemClickListener(mAdapter);
        mListView.setAdapter(mAdapter);
        // Registers for code 1 so that BaseFragment can pass such messages to handleMessage.
        registerMessages(message);
        return view;
    }
    
    public void onResume() {
    	super.onResume();
    	// Reloads on every return to the screen, so changes to the manager's list made elsewhere
    	// are shown.
    	initData();
    }
    
    private void initData() {
    	// The empty view is shown when the list is null or has no items.
    	if(GiftInfoManager.getInvalidGiftList() != null && GiftInfoManager.getInvalidGiftList().size() > 0) {
			v_empty.setVisibility(View.GONE);
		} else {
			v_empty.setVisibility(View.VISIBLE);
		}
		// The manager's list is passed as is, null included.
		mAdapter.updateUI(GiftInfoManager.getInvalidGiftList());
    }
}
