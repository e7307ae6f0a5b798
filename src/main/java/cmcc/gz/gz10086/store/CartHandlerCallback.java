package cmcc.gz.gz10086.store;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

/** The cart's answers: 1 the orders, 2 the deletion of the selected ones. */
class CartHandlerCallback implements Handler.Callback {
	private final ShoppingCartActivity activity;

	CartHandlerCallback(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		Map data = StoreResults.data(activity, msg.obj);
		// When StoreResults.data gives null, nothing here changes.
		if (data == null) {
			return true;
		}
		// Any what other than 1 is handled as the deletion.
		if (msg.what == 1) {
			activity.goodsList.clear();
			activity.goodsList.addAll((List) data.get("orderList"));
		} else {
			Toast.makeText(activity, "" + data.get("msg"), Toast.LENGTH_SHORT).show();
			// Removes the deleted orders by value, then leaves edit mode. 8 here is not 0, the
			// value CartItemClickListener treats as edit mode.
			activity.goodsList.removeAll(activity.selectedItems.values());
			activity.selectedItems.clear();
			activity.editMode = 8;
			activity.cartAdapter.setEditMode(activity.editMode);
		}
		activity.cartAdapter.setList(activity.goodsList);
		return true;
	}
}
