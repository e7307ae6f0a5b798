package cmcc.gz.gz10086.farebutler.view;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

import cmcc.gz.gz10086.farebutler.adapter.PopViewAdapter;

/** A drop-down list of months. */
public class MonthPopupWindow extends PopupWindow {
	private final ListView listView;

	public MonthPopupWindow(Context context, List<String> months) {
		super(context);
		listView = new ListView(context);
		listView.setAdapter(new PopViewAdapter(context, months));
		setContentView(listView);
		// Focusable so it takes key events while shown; outside touches reach the popup so it can
		// close.
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		// Item clicks come from the list, so callers set them here rather than on the popup.
		listView.setOnItemClickListener(listener);
	}
}
