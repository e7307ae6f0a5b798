/*
 * Lists the expired gifts held by GiftManager and shows an empty view when there are none. It
 * refreshes on each resume and whenever message id 1 reaches its handler, through the registration
 * HandlerFragment makes in onCreateView; both routes go through refreshEmptyState.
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

public class GiftStatusFragment extends HandlerFragment {
    private View emptyView;
    private ListView listView;
    private GiftInfoAdapter adapter;
    private TextView emptyText;

    /**
     * Message ids this fragment listens for; HandlerFragment unregisters them again in
     * onDestroyView.
     */
    private int[] pendingMessages = { 1, };

    @Override
    protected boolean handleMessage2(Message msg) {
        int what = msg.what;
        switch (what) {
            case 1:
                refreshEmptyState();
                break;
            default:
                break;
        }
        return false;
    }

    public static GiftStatusFragment newInstance(int tabIndex) {
        GiftStatusFragment fragment = new GiftStatusFragment();
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_gift_fragment, null);
        emptyView = view.findViewById(R.id.v_empty);
        emptyText = (TextView) view.findViewById(R.id.gift_empty);
        adapter = new GiftInfoAdapter(getActivity(), 2, null);
        // Only the inner ListView of the pull-to-refresh widget is used, so no refresh listener is
        // attached and the list behaves as a plain one.
        listView = ((PullToRefreshListView) view.findViewById(R.id.lv_mListView)).getRefreshableView();
        listView.setOnItemClickListener(adapter);
        listView.setAdapter(adapter);

        listenMessages(pendingMessages);

        return view;
    }

    public void onResume() {
        super.onResume();
        refreshEmptyState();
    }

    private void refreshEmptyState() {
        // A null or empty result from GiftManager shows the empty view; either way the adapter is
        // then given that same result.
        if (GiftManager.getExpiredGifts() == null || GiftManager.getExpiredGifts().size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        adapter.setGifts(GiftManager.getExpiredGifts());
    }
}
