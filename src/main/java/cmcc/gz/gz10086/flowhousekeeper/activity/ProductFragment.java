/*
 * Shows a product page built once in onCreate: a ring chart filled with a fixed colour-to-value
 * map marked as test data, in a cached root view that onCreateView reuses. Each resume sets up the
 * floating-window buttons shared through ViewUtil. Customer-service taps open the online chat page
 * after a login check.
 */
package cmcc.gz.gz10086.flowhousekeeper.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;

import com.lx100.personal.activity.R;

import data.graph.DataCircle;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
@SuppressLint("ValidFragment")
public class ProductFragment extends BaseFragment{

	private View rootView = null;
	public ProgressBar progressBar;
	//浮悬窗按钮加载状态信息
	private ProgressBarUtil progressHelper;
	private DataCircle circleView = null;
	/**
	 * Keyed by colour, so each colour holds one value; HashMap iteration does not follow insertion
	 * order.
	 */
	private Map<Integer, Integer> colorMap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated against the activity's ViewPager only for its layout parameters; onCreateView
		// returns this same view.
		rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_flowhousekeeper_product, (ViewPager)getActivity().findViewById(R.id.mpager),false);
		progressBar=(ProgressBar) rootView.findViewById(R.id.pb_mProgress);
		circleView = (DataCircle)rootView.findViewById(R.id.fk_dc);
		
		//放入测试数据
		colorMap = new HashMap<Integer,Integer>();
		colorMap.put( Color.parseColor("#06C9AB"),70);
		colorMap.put(Color.YELLOW, 100);	
		colorMap.put(Color.RED,20); 
		colorMap.put( Color.GREEN,120); 
		circleView.setData(colorMap, 30);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//缓存的rootView需要判断是否已经被加过parent 
		ViewGroup layout = (ViewGroup) rootView.getParent();
		if (layout != null) {
			layout.removeAllViewsInLayout();
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Created on the first resume and kept for later ones.
		if(progressHelper==null){
			progressHelper = new ProgressBarUtil(getActivity());
		}
		ViewUtil.createFloatWindow(true,false);
		// Listeners are set only when ViewUtil holds the buttons, and each resume replaces the
		// previous ones.
		if(ViewUtil.refresh_ibtn!=null){
			ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		
		if(ViewUtil.customservice_ibtn != null) {
			ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chat page opens only when checkLoginOrRedirect returns true.
					if(SsoAuthManager.checkLoginOrRedirect(getActivity())) {
						ActivityHelper.openTokenPage(getActivity(), "在线客服", 
								"onlineCustomer", 
								"https://www.mobile-portal.example/ocsfront/html5/webChat.jsp?channel=portalapp&appType=Android&token=");					
					}
				}
			});
		}
	}
}
