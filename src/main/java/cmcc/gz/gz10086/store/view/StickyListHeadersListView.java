package cmcc.gz.gz10086.store.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The contract picker's list. */
public class StickyListHeadersListView extends ListView {
	/**
	 * A plain ListView; it adds no header handling of its own.
	 */
	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
