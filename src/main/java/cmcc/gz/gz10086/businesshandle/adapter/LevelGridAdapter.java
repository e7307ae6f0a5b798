/*
 * Binds one category's sub-level maps to grid cells and splits each levelname into one or two
 * parts. A style of 5 selects the base cell layout. Style 4 puts both parts in the first text view
 * on two lines, and any other style shows the second part in its own view.
 */
package cmcc.gz.gz10086.businesshandle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 业务办理主页面Listview中具体内容GridView的适配器
 */
public class LevelGridAdapter extends BaseAdapter {
	private Activity activity;
	private int style; // 4号：文字分两行显示在同一个textview中；5号（baseStyle）：使用base布局
	/**
	 * Holds the caller's list reference as passed, not a copy.
	 */
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	private int layoutId;
	private LayoutInflater inflater;
	private String levelNameKey = "levelname";
	private int baseStyle = 5;
	/**
	 * Shared by every getView call and rebuilt on each one.
	 */
	private String[] parts;

	public LevelGridAdapter(Activity activity, int style, List<Map<String, Object>> subLevInfo) {
		super();
		this.activity = activity;
		items = subLevInfo;
		this.style = style;
		inflater = activity.getLayoutInflater();

	}

	@Override
	public int getCount() {
		int count = 0;
		if (items != null && items.size() > 0) {
			count = items.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();

		Map<String, Object> item = items.get(position);

		// The layout is chosen only at inflate time; style never changes for an adapter, so
		// recycled cells already match it.
		if (convertView == null) {
			// 当style取为5（baseStyle）时使用base布局
			if (style == baseStyle)
				layoutId = R.layout.gridview_item_businesshandle_base;
			else
				layoutId = R.layout.gridview_item_businesshandle;

			convertView = inflater.inflate(layoutId, null);
			holder.firstButton = (TextView) convertView.findViewById(R.id.bh_gv_button1);
			holder.secondButton = (TextView) convertView.findViewById(R.id.bh_gv_button);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Object levelName = item.get(levelNameKey);

		/**
		 * 在开头的4位以上数字之后，或在开头3个字符及其后的非数字之后插入空格，再按空格拆分
		 * ^：以什么开始 \\d：数字[0-9] \\D：非数字[^0-9]
		 */
		parts = levelName.toString().replaceAll("^((\\d{4,})|(.{3}\\D*)){1}", "$1 ").trim().split(" +");
		holder.firstButton.setText(parts[0]);
		if (parts.length == 1) {
			holder.firstButton.setText(parts[0]);
			holder.secondButton.setVisibility(View.GONE);
		} else {
			// Style 4 matches the four-column rows that BusinessHandleAdapter sets up, so both
			// parts share one view, one per line.
			if (style != 4) {
				holder.firstButton.setText(parts[0]);
				holder.secondButton.setText(parts[1]);
				holder.secondButton.setVisibility(View.VISIBLE);
			} else {
				holder.secondButton.setVisibility(View.GONE);
				holder.firstButton.setText((parts[0] + "\n" + parts[1]));
			}

		}

		Object tempobj = item.get("leveliconurl");
		String imgPath = (String) tempobj;

		return convertView;
	}

	static class ViewHolder {
		private TextView firstButton;
		private TextView secondButton;
	}
}
