/*
 * Shows a list of offers passed in through the fragment's arguments and lets the user flip each
 * entry between two states, reporting score changes to the host activity. onActivityCreated looks
 * up the views and then calls bindList, which copies the title, state and URL of each PtEntity
 * into three parallel lists indexed by row position. ResultAdapter renders rows from those lists,
 * and its button handlers change the state list in place, so one index must be valid in all three
 * lists. The host activity must implement PointsChangeListener, since onAttach casts it.
 */
package cmcc.gz.gz10086.mobilebutler.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.mobilebutler.b.PtEntity;
import cmcc.gz.gz10086.mobilebutler.c.DateUtil2;

import com.lx100.personal.activity.R;

import java.util.ArrayList;

/**
 * 优惠轨迹查看结果界面。
 * 
 */
public class PrivilegeTrackFragment extends BaseFragment {
	
	/** 不参加  */
	private static final int DISJOIN = 2;
	
	
	/** 参加  */
	private static final int JOINED = 0;
	
	
	/** 应该参加 */
	private static final int SHOULDJOIN = 1;
	
	
	private ListView listView;
	private TextView emptyText;
	/** 查看优惠轨迹界面头的分数 */
	private PointsChangeListener listener;
	
	/** 参加的活动的名称 */
	private ArrayList<String> titles = new ArrayList<String>();
	
	/** 是否参与该活动的标志 */
	private ArrayList<Integer> states = new ArrayList<Integer>();
	
	/** 活动的链接 */
	private ArrayList<String> urls = new ArrayList<String>();
	
	private LayoutInflater inflater;
	private Bundle arguments;
	/**
	 * Score step set from the number of titles by DateUtil2.percentShare; every cancel-button
	 * toggle reports plus or minus this same value, whichever row it is on.
	 */
	private int points = 0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Casting here makes the fragment fail at attach time with a ClassCastException if the
		// host activity does not implement PointsChangeListener.
		listener = (PointsChangeListener) getActivity();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_checkresult_privilegetrack, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Kept for ResultAdapter, which inflates its rows with this inflater.
		inflater = LayoutInflater.from(getActivity());
		
		arguments = getArguments();
		
		// findViews needs getView(), which is set only after onCreateView has returned, and
		// bindList needs the views it finds, so this order matters.
		findViews();
		bindList();
	}
	
	private void bindList() {
		
		// points is computed here for lists kept from an earlier pass, and again below once the
		// lists have been filled from the arguments.
		if (titles != null && titles.size() != 0) {
			points = DateUtil2.percentShare(titles.size());
		}
		
		// Only style 1 shows the list; any other value, including a missing key read as 0, shows
		// the empty-state text instead.
		if (1 == arguments.getInt("style")) {

			// Filling only when all three lists are empty keeps a later call on this same instance
			// from appending the same entities a second time.
			if (titles.size() == 0 && states.size() == 0 && urls.size() == 0) {
				
				int dataSize = arguments.getInt("dataSize");
				// Entities are stored under keys "data0" up to "data" plus dataSize-1; with
				// dataSize 3 the loop reads data0, data1 and data2, and a missing key gives null,
				// which then fails at getAcName.
				for (int i = 0; i < dataSize; i++) {
					PtEntity entity = (PtEntity)arguments.get("data"+i);
					
					titles.add(entity.getAcName());
					
					states.add(entity.getJoin());
					
					urls.add(entity.getUrl());
				}
			}
			
			if (titles.size() != 0) {
				points = DateUtil2.percentShare(titles.size());
			}
			
			if (titles == null || states == null || urls == null) {
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			}else {
				// The adapter reads the lists directly rather than copies, so later changes to
				// states show up after notifyDataSetChanged.
				listView.setAdapter(new ResultAdapter());
			}
			
		}else {
			listView.setVisibility(View.GONE);
			emptyText.setVisibility(View.VISIBLE);
		}
	}
	
	private void findViews() {
		
		listView = (ListView) getView().findViewById(
				R.id.fragment_result_lv_privilegetrack);
		
		emptyText = (TextView) getView().findViewById(
				R.id.ptfragment_tv_nogetcontent);
		
	}

	private class ResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return titles.size();
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder = null;
			// Rows are recycled: a view is inflated and its children cached in a ViewHolder only
			// when convertView is null; otherwise the cached holder is read back from the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.ptfragment_lv_item,
						null);
				holder = new ViewHolder();
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.item_image);
				holder.titleText = (TextView) convertView
						.findViewById(R.id.item_tv_type);
				holder.goText = (TextView) convertView
						.findViewById(R.id.item_tv_go);
				holder.joinedText = (TextView) convertView
						.findViewById(R.id.item_tv_hadjoin);
				holder.cancelText = (TextView) convertView
						.findViewById(R.id.item_tv_cancel);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each branch sets the visibility of all three text views, because a recycled row may
			// still show the layout of another state.
			if (states.get(position) == JOINED) {
				
				holder.iconView
						.setImageResource(R.drawable.ptfragment_lv_item_error);
				holder.joinedText.setVisibility(View.VISIBLE);
				holder.goText.setVisibility(View.GONE);
				holder.cancelText.setVisibility(View.GONE);
				
				holder.joinedText.setText("已参加");
				
			} else if (states.get(position) == SHOULDJOIN) {
				
				holder.iconView
						.setImageResource(R.drawable.ptfragment_lv_item_correct);
				holder.joinedText.setVisibility(View.GONE);
				holder.goText.setVisibility(View.VISIBLE);
				holder.cancelText.setVisibility(View.VISIBLE);
				holder.cancelText.setText("残忍拒绝");
				
			} else if (states.get(position) == DISJOIN) {
				
				holder.iconView
						.setImageResource(R.drawable.ptfragment_lv_item_correct);
				holder.joinedText.setVisibility(View.VISIBLE);
				holder.goText.setVisibility(View.GONE);
				holder.cancelText.setVisibility(View.VISIBLE);
				holder.joinedText.setText("不参加");
				holder.cancelText.setText("拥有");
			}
			holder.titleText.setText(titles.get(position));
			
			// The row position travels on each button's tag, and the click handlers read it back
			// from the view they receive.
			holder.cancelText.setTag(position);
			holder.goText.setTag(position);
			
			holder.cancelText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Example: a SHOULDJOIN row reports +points and becomes DISJOIN; tapping again
					// reports -points and returns it to SHOULDJOIN, so two taps net zero. A JOINED
					// row falls into the else branch and becomes DISJOIN with no report, though
					// its cancel button is hidden.
					int index = (Integer) v.getTag();
					int status = states.get(index);
					if (status == SHOULDJOIN) {
						listener.getTextById(points);
					}
					if (status == DISJOIN) {
						listener.getTextById(-points);
						states.set(index, SHOULDJOIN);
					}else {
						states.set(index, DISJOIN);
					}
					// Redraws the rows so that the icon and labels of the new state appear.
					notifyDataSetChanged();
				}
			});
			
			holder.goText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
					
					String url = urls.get(index);
					
					// Opens the entry's URL from the parallel urls list in the in-app web activity
					// under the "url" extra.
					Intent intent = new Intent(getActivity(),ParticipateActWebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
					
					
				}
			});
			
			return convertView;
		}
		
		class ViewHolder {
			private ImageView iconView;
			private TextView titleText;
			private TextView goText;
			private TextView joinedText;
			private TextView cancelText;
		}
		
		@Override
		public boolean isEnabled(int position) {
			// Returning false for every position makes the rows themselves non-clickable; only the
			// go and cancel buttons react to taps.
			return false;
		}
	}
	
	
	/**
	 * Callback the host activity implements; it receives the signed score change from each toggle.
	 */
	public interface PointsChangeListener {
		public void getTextById(int num);
	}
	
}
