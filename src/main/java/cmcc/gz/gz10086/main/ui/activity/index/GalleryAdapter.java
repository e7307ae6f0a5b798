package cmcc.gz.gz10086.main.ui.activity.index;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lx100.personal.activity.R;

/** Endless banner rows over the home pictures; GridItemHandler puts the picture in. */
class GalleryAdapter extends BaseAdapter {
	private final StartApp app;

	GalleryAdapter(StartApp app) {
		this.app = app;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE rows make the banner endless; positions wrap with % size, so row 7 of
		// 3 pictures is picture 1.
		return app.tipList.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return app.tipList.get(position % app.tipList.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only inflates or reuses the row; GridItemHandler loads its picture.
		return convertView != null ? convertView : View.inflate(app, R.layout.main_banner_item, null);
	}
}
