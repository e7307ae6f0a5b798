/*
 * Fragment that shows either the user's search history (tag 2) or the hot-search list (any other
 * tag) in a ListView backed by SearchAdapter. The tag travels in the arguments bundle from
 * newInstance to onCreate, which loads the first list and builds the adapter before onCreateView
 * attaches it. onResume toggles the empty-state text and registers for messages 102001 and 102002,
 * through which handleMessage refreshes the list after the history is cleared or when a new hot
 * list arrives.
 */
package cmcc.gz.gz10086.main.search.adapter;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.gz10086.giftcenter.BaseFragment;
import cmcc.gz.gz10086.giftcenter.HandlerRegistry;
import cmcc.gz.gz10086.main.search.manager.SearchManager;
import cmcc.gz.gz10086.main.search.model.SearchInfo;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener{
	
	private static final String EXTRA_TAG = "extra_tag";
	
	private int mTag;

	private TextView mEmptyView;
	
	private TextView mTextClearHistory;
	
	private ListView mListView;
	private SearchAdapter mAdapter;
	private List<SearchInfo> mSearchList = new ArrayList<SearchInfo>();
	
	/**
	 * Keeping the tag in the arguments bundle lets onCreate read it back, including when the
	 * system recreates the fragment.
	 */
	public static SearchFragment newInstance(int tag) {
		SearchFragment fragment = new SearchFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(EXTRA_TAG, tag);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	protected boolean handleMessage(Message msg) {
		switch (msg.what) {
		    // Sent by onClick after the history is deleted; a history fragment reloads the list
		    // under the same number key and updates the empty view, while other tags ignore it.
		    case 102001:
		        if (mTag == 2) {
		            String searchNumber = SearchManager.getSearchNumberkey();
                    List<SearchInfo> data = SearchManager.getHistorySearchList(searchNumber);
                    mAdapter.updateUI(data);
		            initData();
		        }
		        Log.e("chen","HISTORY_SEARCH_RESULT--> delete111:  mtag: " + mTag);
		        break;
		    case 102002:
		        // Carries the new hot list in msg.obj; only a fragment created with tag 3 applies
		        // it, so any other non-history tag keeps its first list.
		        if (mTag == 3) {
		            List<SearchInfo> infoList = (List<SearchInfo>)msg.obj;
		            mAdapter.updateUI(infoList);
		            initData();
		        }
		        break;
		    default:
		        break;
		        
		}
		return false;
	}
	
	private int[] messages = {102001, 102002};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the bundle set by newInstance; without it getArguments returns null here.
		mTag = getArguments().getInt(EXTRA_TAG);
		
		if (mTag == 2) {//历史查询
			String searchNumber = SearchManager.getSearchNumberkey();
			mSearchList = SearchManager.getHistorySearchList(searchNumber);
			mAdapter = new SearchAdapter(getActivity(), 2, mSearchList);
		}else{
			mSearchList = SearchManager.getHotSearchList();
			mAdapter = new SearchAdapter(getActivity(), 3, mSearchList);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.ui_search_fragment, null);
		// 初始化视图
		mListView = (ListView)contentView.findViewById(R.id.search_list);
		mEmptyView = (TextView)contentView.findViewById(R.id.search_empty);
		mTextClearHistory = (TextView)contentView.findViewById(R.id.text_search_bottom);
		// The adapter doubles as the item-click listener, so row clicks are handled inside
		// SearchAdapter.
		mListView.setOnItemClickListener(mAdapter);
		mListView.setAdapter(mAdapter);
		if (mTag == 2) {
		    mTextClearHistory.setVisibility(View.VISIBLE);
		    mTextClearHistory.setOnClickListener(this);
		} else {
		    mTextClearHistory.setVisibility(View.GONE);
		}
		
		return contentView;
	}

	@Override
    public void onResume() {
        super.onResume();
        initData();
        
        // Registration happens on every resume, after initData has set the empty view from the
        // current count.
        registerMessages(messages);
    }
	
	private void initData() {
	    if (mTag == 2) {
	        // The empty text shows whenever the adapter holds no rows; for example, after history
	        // is cleared the reloaded count is 0 and the text becomes visible. Both tags follow
	        // the same rule.
	        if (mAdapter.getCount() <= 0) {
	            mEmptyView.setVisibility(View.VISIBLE);
	        } else {
	            mEmptyView.setVisibility(View.GONE);
	        }
	    } else {
	        if(mAdapter.getCount()<=0){
	            mEmptyView.setVisibility(View.VISIBLE);
		    }else{
		        mEmptyView.setVisibility(View.GONE);
		    }
	    }

	}

    @Override
    public void onClick(View view) {
        switch (view.getId()) {//删除历史查询按钮
            case R.id.text_search_bottom:
                String searchNumber = SearchManager.getSearchNumberkey();
                SearchManager.deleteHistorySearchInfo(searchNumber);
                // Deletion alone does not refresh the list; broadcasting 102001 makes registered
                // history fragments reload the cleared data and show the empty text.
                HandlerRegistry.send(102001);
                break;
            default:
                break;
        }
        
    }
}
