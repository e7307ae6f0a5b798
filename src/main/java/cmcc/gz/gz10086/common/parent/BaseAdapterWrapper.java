package cmcc.gz.gz10086.common.parent;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 包装一个Adapter：行视图由被包装的Adapter生成，再交给ItemViewHandler补充绑定
 */
public class BaseAdapterWrapper extends BaseAdapter {

	public interface ItemViewHandler {
		void handleItemView(BaseAdapter adapter, int position, View convertView, ViewGroup parent);
	}

	private final BaseAdapter adapter;
	private final ItemViewHandler handler;

	public BaseAdapterWrapper(BaseAdapter adapter, ItemViewHandler handler) {
		this.adapter = adapter;
		this.handler = handler;
		// Changes are passed on through super, because this class's notifyDataSetChanged forwards
		// to the inner adapter and would loop back here.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				BaseAdapterWrapper.super.notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				BaseAdapterWrapper.super.notifyDataSetInvalidated();
			}
		});
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public void notifyDataSetChanged() {
		// Goes to the inner adapter, whose observer then notifies this wrapper's observers.
		adapter.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = adapter.getView(position, convertView, parent);
		if (handler != null) {
			// The handler gets the inner adapter and the row after that adapter has built it.
			handler.handleItemView(adapter, position, view, parent);
		}
		return view;
	}
}
