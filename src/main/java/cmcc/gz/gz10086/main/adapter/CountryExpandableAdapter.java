/*
 * Shows countries as an expandable list whose groups are rows of up to four country tiles. Each
 * group has a single child, a rate detail panel for the tile last tapped. Each group view is a
 * GridView filled by a CountryAdapter over a four-item slice of the shared list. Tapping a tile
 * clears every map's choice flag, expands or collapses groups on the supplied MyExpandListView,
 * marks the tapped country, and redraws. The tapped grid position is kept in mChildCurrentPosition
 * and combined with the group index to find the detail map, so getChild, getMyChild and
 * getChildView need a tap to have set it first.
 */
package cmcc.gz.gz10086.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import cmcc.gz.gz10086.main.view.MyExpandListView;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

/**
 * @ClassName: CountryExpandableAdapter
 * @Description: 国家名称可扩展列表适配器
 * 
 */
public class CountryExpandableAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private List<Map<String, Object>> mTotalList;
	private MyExpandListView myExpandListView;
	/**
	 * These hold the group and grid position of the previous tap and decide whether a repeat tap
	 * should collapse. -1 means no tap yet, so the first tap always takes the new-group branch.
	 */
	private int mLastPosition = -1;
	private int mChildLastPosition = -1;
	/**
	 * Grid position of the latest tap, shared by all groups. It starts at -1, so the detail lookup
	 * needs a tap before any child is drawn.
	 */
	private int mChildCurrentPosition = -1;

	public CountryExpandableAdapter(Context context,
			MyExpandListView myExpandListView,
			List<Map<String, Object>> totalLists) {
		super();
		this.mContext = context;
		this.mTotalList = totalLists;
		this.myExpandListView = myExpandListView;
	}

	public void notifyDataSetChanged(List<Map<String, Object>> list) {
		this.mTotalList = list;
		notifyDataSetChanged();
	}

	@Override
	public Map<String, Object> getChild(int groupPosition, int childPosition) {
		// Maps a row and a tile to a flat index; for example, group 2 with tile 1 gives 2 * 4 + 1
		// = 9, the tenth country. childPosition is not used because each group has one child.
		int index = groupPosition * 4 + mChildCurrentPosition;
		return mTotalList.get(index);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are constant; hasStableIds returns false, so the list does not rely on them.
		return 0;
	}

	public Map<String, Object> getMyChild(int groupPosition) {

		int index = groupPosition * 4 + mChildCurrentPosition;
		return mTotalList.get(index);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {

		ChildViewHolder childViewHolder = null;
		if (view == null) {
			childViewHolder = new ChildViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.inter_roaming_child_layout, null);

			childViewHolder.domesticcall = (TextView) view
					.findViewById(R.id.domesticcall);
			childViewHolder.roam_answer = (TextView) view
					.findViewById(R.id.roamanswer);
			childViewHolder.roamdial = (TextView) view
					.findViewById(R.id.roamdial);
			childViewHolder.dialother = (TextView) view
					.findViewById(R.id.dialother);
			childViewHolder.smsdomestic = (TextView) view
					.findViewById(R.id.smsdomestic);
			childViewHolder.smsother = (TextView) view
					.findViewById(R.id.smsother);
			childViewHolder.receivesms = (TextView) view
					.findViewById(R.id.receivesms);
			childViewHolder.dataflow = (TextView) view
					.findViewById(R.id.dataflow);
			childViewHolder.dailyflow = (TextView) view
					.findViewById(R.id.dailyflow);
			childViewHolder.dailyfee = (TextView) view
					.findViewById(R.id.dailyfee);
			view.setTag(childViewHolder);

		} else {
			childViewHolder = (ChildViewHolder) view.getTag();

		}

		// The detail panel reads its ten rate values from the country picked by the latest tap
		// within this group.
		Map<String, Object> map = getMyChild(groupPosition);
		String domesticcall = "" + map.get("domestic_call");
		String roamanswer = "" + map.get("roam_answer");
		String roam_dial = "" + map.get("roam_dial");
		String dial_other = "" + map.get("dial_other");

		String sms_domestic = "" + map.get("sms_domestic");
		String smsother = "" + map.get("smsother");
		String receive_sms = "" + map.get("receive_sms");
		String date_flow = "" + map.get("data_flow");

		String daily_flow = "" + map.get("daily_flow");
		String daily_fee = "" + map.get("daily_fee");

		childViewHolder.domesticcall
				.setText(HStringUtils.isEmpty(domesticcall) ? "" : domesticcall);
		childViewHolder.roam_answer
				.setText(HStringUtils.isEmpty(roamanswer) ? "" : roamanswer);
		childViewHolder.roamdial
				.setText(HStringUtils.isEmpty(roam_dial) ? "" : roam_dial);
		childViewHolder.dialother
				.setText(HStringUtils.isEmpty(dial_other) ? "" : dial_other);
		childViewHolder.smsdomestic
				.setText(HStringUtils.isEmpty(sms_domestic) ? "" : sms_domestic);
		childViewHolder.smsother
				.setText(HStringUtils.isEmpty(smsother) ? "" : smsother);
		childViewHolder.receivesms
				.setText(HStringUtils.isEmpty(receive_sms) ? "" : receive_sms);
		childViewHolder.dataflow
				.setText(HStringUtils.isEmpty(date_flow) ? "" : date_flow);
		childViewHolder.dailyflow
				.setText(HStringUtils.isEmpty(daily_flow) ? "" : daily_flow);
		childViewHolder.dailyfee
				.setText(HStringUtils.isEmpty(daily_fee) ? "" : daily_fee);

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Exactly one child per group: the detail panel for the chosen tile.
		return 1;
	}

	@Override
	public Object getGroup(int groupposition) {
		return mTotalList.get(groupposition);
	}

	@Override
	public int getGroupCount() {
		double totalSize = mTotalList != null ? mTotalList.size() : 0;
		// Rounds up so a partial last row still gets a group; 10 countries give ceil(10 / 4.0) = 3
		// groups, the last holding two.
		return (int) Math.ceil(totalSize / 4.0);
	}

	@Override
	public long getGroupId(int groupposition) {
		return 0;
	}

	@Override
	public View getGroupView(final int groupposition, boolean isexpand,
			View view, ViewGroup parent) {

		GridView gridView = (GridView) view;

		if (gridView == null) {

			gridView = (GridView) LayoutInflater.from(mContext).inflate(
					R.layout.ui_roaming_group_gridview, null);
			// The grid stores itself as its tag, so a recycled view reads back as the same
			// GridView.
			gridView.setTag(gridView);
		} else {
			gridView = (GridView) gridView.getTag();
		}

		// The listener is set on every bind so it captures the groupposition this grid now shows.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (myExpandListView == null) {
					return;
				}
				// 选中某一项
				mChildCurrentPosition = position;
				// 设置选中所有的item为false
				int size = mTotalList.size();
				// Clearing the flag on every map first leaves at most one country marked after
				// this tap.
				for (int i = 0; i < size; i++) {
					Map<String, Object> choiceMap = mTotalList.get(i);
					choiceMap.put("choice", false);
				}

				// 设置新项的状态
				if (mLastPosition != groupposition) {
					// Tapping in a different row collapses every open group before handling this
					// one.
					int count = getGroupCount();
					for (int i = 0; i < count; i++) {
						if (myExpandListView.isGroupExpanded(i)) {
							myExpandListView.collapseGroup(i);
						}
					}

					if (myExpandListView.isGroupExpanded(groupposition)) {
						myExpandListView.collapseGroup(groupposition);
					} else {
						myExpandListView.expandGroup(groupposition);

						Map<String, Object> choiceMap = getMyChild(groupposition);
						choiceMap.put("choice", true);

					}
				} else {

					// Within the same row, tapping the already open tile again closes the panel;
					// tapping another tile expands it and moves the mark.
					if (myExpandListView.isGroupExpanded(groupposition)
							&& mChildLastPosition == position) {
						myExpandListView.collapseGroup(groupposition);
					} else {
						myExpandListView.expandGroup(groupposition);
						Map<String, Object> choiceMap = getMyChild(groupposition);
						choiceMap.put("choice", true);
					}
				}

				// Redraws the grids so each CountryAdapter shows the updated choice flags.
				notifyDataSetChanged(mTotalList);

				// Recorded after the tap is handled so the next tap compares against this one.
				mLastPosition = groupposition;
				mChildLastPosition = position;
			}
		});

		int start = groupposition * 4;
		int end = (groupposition + 1) * 4;

		// Clamps the slice to the list end: for group 2 of 10 countries, start is 8 and end 12 is
		// clamped to 10, so subList(8, 10) holds two tiles.
		if (end >= mTotalList.size()) {
			end = mTotalList.size();
		}
		if (start <= end) {
			// subList returns a view backed by mTotalList, so choice flags changed through the
			// full list show up in the grid.
			List<Map<String, Object>> subLists = mTotalList.subList(start, end);
			CountryAdapter countryAdapter = new CountryAdapter(mContext,
					subLists, mChildCurrentPosition);

			gridView.setAdapter(countryAdapter);
		}
		return gridView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The detail panel rows cannot be selected.
		return false;
	}

	class ViewHolder {
		ImageView img;
		TextView tV;
	}

	private static class ChildViewHolder {
		TextView domesticcall, roam_answer, roamdial, dialother, smsdomestic,
				smsother, receivesms, dataflow, dailyflow, dailyfee;
	}
}
