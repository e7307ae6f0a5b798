package cmcc.gz.gz10086.life.function;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import java.util.List;

/**
 * Four-column grid of life entries (icon over name) as tall as its rows; a tap runs the entry's
 * listener.
 */
public class LifeGridView extends GridView implements AdapterView.OnItemClickListener {

	private final List<LifeGridItem> items;

	public LifeGridView(Context context, List<LifeGridItem> items) {
		super(context);
		this.items = items;
		// Always four columns, regardless of width.
		setNumColumns(4);
		setAdapter(new ItemAdapter());
		setOnItemClickListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Same AT_MOST measuring as a wrap-height grid, so all rows show inside a scrolling
		// parent.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is the index in items, the same list the adapter shows.
		LifeGridItem item = items.get(position);
		if (item.getListener() != null) {
			item.getListener().onItemClick(view);
		}
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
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
			Context context = parent.getContext();
			// convertView is not reused. Every call builds a new cell and starts a new image load.
			LinearLayout cell = new LinearLayout(context);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			// The icon is 40 dp, for example 120 px at density 3.
			int size = (int) (40 * context.getResources().getDisplayMetrics().density);
			ImageView icon = new ImageView(context);
			cell.addView(icon, new LinearLayout.LayoutParams(size, size));
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			name.setText(items.get(position).getTitle());
			cell.addView(name);
			ImageLoader.loadImage(items.get(position).getImageUrl(), icon, context);
			return cell;
		}
	}
}
