/*
 * Builds this page's view once in onCreate and returns that same view from every onCreateView
 * call. The view holds a grid backed by a BusinessHandleAdapter, which receives the page type and
 * the progress bar. The fragment starts no requests itself.
 */
package cmcc.gz.gz10086.businesshandle.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cmcc.gz.gz10086.businesshandle.adapter.BusinessHandleAdapter;
import cmcc.gz.gz10086.businesshandle.adapter.BHHotAdapter;

import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import com.lx100.personal.activity.R;

@SuppressLint("ValidFragment")
public class BusinessBaseFragment extends Fragment
{
	private View rootView = null;
	private NoScrollGridView listView = null;
	private NoScrollGridView recommendGridView = null;
	 
	/**
	 * Page type handed to the adapter; it stays null when the no-argument constructor is used.
	 */
	private Integer type;
	private BHHotAdapter hotAdapter;
	private BusinessHandleAdapter adapter;

    public ProgressBar progressBar;
	
	public BusinessBaseFragment()
	{
		
	}
	
	public BusinessBaseFragment(int type)
	{
		this.type = type;
	}
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// The view is inflated in onCreate, not onCreateView. The pager only supplies layout
    	// parameters, since attachToRoot is false. The view and its adapter therefore last as long
    	// as the fragment instance, not just one view lifecycle.
    	rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_businesshandle_base, (ViewPager)getActivity().findViewById(R.id.mpager),false);
    	progressBar = (ProgressBar)rootView.findViewById(R.id.pb_mProgress);
    	listView = (NoScrollGridView)rootView.findViewById(R.id.bh_listview);
    	recommendGridView = (NoScrollGridView)rootView.findViewById(R.id.recommend_gridview);

    	adapter = new BusinessHandleAdapter(getActivity(),type,progressBar);
    	listView.setAdapter(adapter);
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       	// A view can have only one parent. When the pager recreates this page, the cached rootView
       	// may still sit in its old container, so that container is emptied before rootView is
       	// returned.
       	ViewGroup p = (ViewGroup) rootView.getParent();
		if(p!=null) {
			p.removeAllViewsInLayout();
		}
        return rootView;
	}
    
	
	
}
