/*
 * Shows GiftManager's gifts filtered by a type picked in a grid and ordered by time or prize. A
 * header holding the type grid, two sort radio buttons, and reset and ok buttons is attached to
 * the list only while there are gifts to show. Type names and gifts are reloaded from GiftManager
 * on each resume and when HandlerFragment delivers message code 1, which refresh registers through
 * listenMessages. Tapping a sort option only changes sortType and the checks; the list is
 * re-filtered only by reset or ok.
 */
package cmcc.gz.gz10086.giftcenter;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.giftcenter.adapter.GiftInfoAdapter;
import cmcc.gz.gz10086.giftcenter.adapter.GiftRankTypeAdapter;
import cmcc.gz.gz10086.giftcenter.entity.Gift;
import cmcc.gz.gz10086.giftcenter.manager.GiftManager;
import cmcc.gz.gz10086.giftcenter.view.WrapHeightGridView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

public class GiftRankFragment extends HandlerFragment implements View.OnClickListener {

	private View headerView;
	private TextView emptyView;
	private RelativeLayout prizeLayout, timeLayout;
	private GiftRankTypeAdapter typeAdapter;
	private GiftInfoAdapter rankAdapter;
	private WrapHeightGridView gridView;
	private ListView listView;
	private RadioButton timeCheck, prizeCheck;
	private Button resetButton, okButton;
	private LinearLayout headerLayout;
	/**
	 * Sort codes passed to GiftManager.filterGifts.
	 */
	public static final int SORT_TIME = 0;
	public static final int SORT_PRIZE = 1;
	/**
	 * Starts as SORT_TIME; onClick changes it and the ok button applies it.
	 */
	private int sortType = SORT_TIME;
	private int[] defaultTypes = new int[]{ 1
			};
	@Override
	protected boolean handleMessage2(Message msg) {
		
		switch (msg.what) {
		case 1:
			refresh();
			break;
		}
		return false;
	}
	
	public static GiftRankFragment newInstance(int sortType)  {
		GiftRankFragment fragment = new GiftRankFragment();
		return fragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.ui_gift_rank_fragment, null);
		// The header is inflated on its own and reaches the screen only through addHeaderView.
		headerView = inflater.inflate(R.layout.ui_gift_rank_hender, null);
		listView = (ListView) parent.findViewById(R.id.gift_rank_list);
		gridView  = (WrapHeightGridView) headerView.findViewById(R.id.gift_rank_gridview);
		timeCheck = (RadioButton) headerView.findViewById(R.id.gift_rank_time_check);
		prizeCheck = (RadioButton) headerView.findViewById(R.id.gift_rank_prize_check);
		timeLayout = (RelativeLayout) headerView.findViewById(R.id.gift_rank_time_layout);
		prizeLayout = (RelativeLayout) headerView.findViewById(R.id.gift_rank_prize_layout);
		headerLayout = (LinearLayout) headerView.findViewById(R.id.gift_rank_layout);
		okButton =(Button) headerView.findViewById(R.id.gift_rank_ok);
		resetButton =(Button) headerView.findViewById(R.id.gift_rank_reset);
		emptyView = (TextView) parent.findViewById(R.id.gift_rank_empty);
		prizeLayout.setOnClickListener(this);
		timeLayout.setOnClickListener(this);
		timeCheck.setOnClickListener(this);
		prizeCheck.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		
		Log.i("jdoe", "GIFT_RANGK");
		
		// ColorDrawable(0) is fully transparent, hiding the grid's selection highlight.
		gridView.setSelector(new ColorDrawable(0));
		// Starts with no types; refresh fills them.
		typeAdapter = new GiftRankTypeAdapter(getActivity(), null);
		gridView.setAdapter(typeAdapter);
		gridView.setOnItemClickListener(typeAdapter);
		
		if(sortType == SORT_PRIZE){
			timeCheck.setChecked(false);
			prizeCheck.setChecked(true);
		}else{
			timeCheck.setChecked(true);
			prizeCheck.setChecked(false);
		}
		Log.i("jdoe", "onCreateView---rank");
		// The first list uses the adapter's current type with SORT_TIME.
		List<Gift> gifts = GiftManager.filterGifts(typeAdapter.getSelectedType(), SORT_TIME);
		rankAdapter = new GiftInfoAdapter(getActivity(), 3, gifts);
		listView.setOnItemClickListener(rankAdapter);
		
		// Runs before setAdapter, the order older ListView versions require for addHeaderView. The
		// count check keeps the header from being added twice.
		if(gifts!=null&&gifts.size()>0){
			if(listView.getHeaderViewsCount()<=0){
				listView.addHeaderView(headerView);
			}
		}else{
			if(listView.getHeaderViewsCount()>=1){
				listView.removeHeaderView(headerView);
			}
		}
		
		listView.setAdapter(rankAdapter);
		return parent;
	}
	
	private void refresh(){
		// Registers for code 1 again on each refresh.
		listenMessages(defaultTypes);
		List<String> typeList = new ArrayList<String>();
		List<String> tem = GiftManager.getGiftTypeNames();
		if(tem!=null&&tem.size()>0){
			// An empty entry is placed first, ahead of the type names; reset selects it with
			// selectType("").
			tem.add(0, "");
		}else{
			tem.add("");
		}
		Log.i("jdoe", "typeList: size: "+tem.size());
		typeAdapter.setTypes(tem);
		
		// Filters with SORT_TIME whatever sortType currently holds.
		List<Gift> gifts = GiftManager.filterGifts(typeAdapter.getSelectedType(), SORT_TIME);
		
		if(gifts!=null&&gifts.size()>0){
			if(listView.getHeaderViewsCount()<=0){
				listView.addHeaderView(headerView);
			}
		}else{
			if(listView.getHeaderViewsCount()>=1){
				listView.removeHeaderView(headerView);
			}
		}
		
		rankAdapter.setGifts(gifts);
		
		// The empty view is shown when the filter returns null or nothing.
		if(gifts ==null || gifts.size()==0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
		
	}
	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}
	

	@Override
	public void onClick(View v) {
		// Row and radio button share a case, so tapping either selects time ordering.
		switch (v.getId()) {
		case R.id.gift_rank_time_layout:
		case R.id.gift_rank_time_check:
			sortType = SORT_TIME;
			// sortType was just set to SORT_TIME, so this checks the time button and unchecks
			// prize.
			if(sortType == SORT_PRIZE){
				timeCheck.setChecked(false);
				prizeCheck.setChecked(true);
			}else{
				timeCheck.setChecked(true);
				prizeCheck.setChecked(false);
			}
			break;
		case R.id.gift_rank_prize_layout:
		case R.id.gift_rank_prize_check:
			sortType = SORT_PRIZE;
			// sortType is SORT_PRIZE here, so the prize button is checked.
			if(sortType == SORT_PRIZE){
				timeCheck.setChecked(false);
				prizeCheck.setChecked(true);
			}else{
				timeCheck.setChecked(true);
				prizeCheck.setChecked(false);
			}
			break;
		case R.id.gift_rank_reset:
			sortType = SORT_TIME;
			if(sortType == SORT_PRIZE){
				timeCheck.setChecked(false);
				prizeCheck.setChecked(true);
			}else{
				timeCheck.setChecked(true);
				prizeCheck.setChecked(false);
			}
			// Reset returns to time order, selects the leading empty type entry, and re-filters
			// with the literal type name passed to filterGifts.
			typeAdapter.selectType("");
			rankAdapter.setGifts(GiftManager.filterGifts("全部", sortType));
			break;
		case R.id.gift_rank_ok:
			Log.i("jdoe", "onClick:  typeName: " + typeAdapter.getSelectedType() + "" +sortType );
			// Applies the current type and sort choice together.
			rankAdapter.setGifts(GiftManager.filterGifts(typeAdapter.getSelectedType(), sortType));
			break;
		}
	}

}
