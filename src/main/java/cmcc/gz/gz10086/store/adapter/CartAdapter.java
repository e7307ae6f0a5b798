package cmcc.gz.gz10086.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The cart's orders; in edit mode (0) each has a box whose ticking puts the order into the shared selection by id. */
public class CartAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Shared with the owner and keyed by order_id; the adapter adds and removes entries in it.
	 */
	private final Map selected;
	private List<Map> orders = new ArrayList<Map>();
	/**
	 * Used directly as the box's visibility: View.GONE hides the boxes, View.VISIBLE (0) shows
	 * them.
	 */
	private int editMode = View.GONE;

	public CartAdapter(Context context, Map selected) {
		this.context = context;
		this.selected = selected;
	}

	public void setList(List<Map> orders) {
		// The given list is kept, not copied.
		this.orders = orders;
		notifyDataSetChanged();
	}

	public void setEditMode(int editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Map getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_cart_store, parent, false);
		}
		final Map order = getItem(position);
		((TextView) view.findViewById(R.id.text_goods_name)).setText("" + order.get("goods_name"));
		((TextView) view.findViewById(R.id.text_goods_sku)).setText("" + order.get("sku"));
		((TextView) view.findViewById(R.id.text_goods_num)).setText("x" + order.get("num"));
		((TextView) view.findViewById(R.id.text_goods_price)).setText("¥" + order.get("price"));
		CheckBox box = (CheckBox) view.findViewById(R.id.check_cart);
		box.setVisibility(editMode);
		box.setOnClickListener(null);
		// The check state comes from the shared selection on every bind, not from the recycled
		// view.
		box.setChecked(selected.containsKey(order.get("order_id")));
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle(order);
			}
		});
		return view;
	}

	public void toggle(Map order) {
		// remove gives null only when the id was absent; the order is then added, so each call
		// flips it.
		if (selected.remove(order.get("order_id")) == null) {
			selected.put(order.get("order_id"), order);
		}
		notifyDataSetChanged();
	}
}
