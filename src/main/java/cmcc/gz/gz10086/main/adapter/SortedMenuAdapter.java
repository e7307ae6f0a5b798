package cmcc.gz.gz10086.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Groups of the sorted business menu ("name"), each with its entries ("list", each with "name"). */
public class SortedMenuAdapter extends BaseExpandableListAdapter {
	private final Context context;
	private List<Map<String, Object>> groups;

	public SortedMenuAdapter(Context context, List<Map<String, Object>> groups) {
		this.context = context;
		// A null list gives an empty menu.
		this.groups = groups == null ? new ArrayList<Map<String, Object>>() : groups;
	}

	private List<Map<String, Object>> children(int group) {
		// A group without "list" has no entries. A value that is not a list of maps throws
		// ClassCastException.
		List<Map<String, Object>> list = (List<Map<String, Object>>) groups.get(group).get("list");
		// The empty list is new on each call and is not stored back into the group.
		return list == null ? new ArrayList<Map<String, Object>>() : list;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, which hasStableIds returning false allows.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return label(convertView, groups.get(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return label(convertView, children(groupPosition).get(childPosition));
	}

	private View label(View convertView, Map<String, Object> item) {
		// Any recycled TextView is reused, whether it was a group or a child row.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// A missing name shows as empty text rather than "null". Other values show their toString.
		view.setText(item.get("name") == null ? "" : "" + item.get("name"));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
