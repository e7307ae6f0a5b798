package cmcc.gz.gz10086.setting.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/** Rows of the receive-info types; a tap toggles the type in SetRecInfoActivity.selectedTypes. */
public class TypeListAdapter extends BaseAdapter {
	private final Context context;
	private final List names;

	public TypeListAdapter(Context context, List names) {
		this.context = context;
		this.names = names;
	}

	/**
	 * Toggles the entry at index in the shared selectedTypes. A missing entry counts as not
	 * selected and becomes selected.
	 */
	@SuppressWarnings("unchecked")
	public void setLastIndex(int index) {
		boolean selected = "isSelected".equals(SetRecInfoActivity.selectedTypes.get(index));
		SetRecInfoActivity.selectedTypes.put(index, selected ? "notSelected" : "isSelected");
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is reused only if it is a CheckedTextView.
		CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
				: (CheckedTextView) View.inflate(context, android.R.layout.simple_list_item_multiple_choice, null);
		row.setText(String.valueOf(names.get(position)));
		// A row is checked only for "isSelected". setLastIndex does not redraw, so the row shows
		// the new state when it is next drawn.
		row.setChecked("isSelected".equals(SetRecInfoActivity.selectedTypes.get(position)));
		return row;
	}
}
