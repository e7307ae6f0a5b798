package cmcc.gz.gz10086.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cmcc.gz.gz10086.common.parent.util.SysGlobalVar;

import java.util.Map;

/** An order tapped: in edit mode it is (un)selected, else its goods' detail opens. */
class CartItemClickListener implements AdapterView.OnItemClickListener {
	private final ShoppingCartActivity activity;

	CartItemClickListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map order = activity.cartAdapter.getItem(position);
		// 0 means edit mode. CartHandlerCallback sets 8 after a deletion.
		if (activity.editMode == 0) {
			activity.cartAdapter.toggle(order);
			return;
		}
		Intent intent = new Intent(activity, MerchandiseDetailActivity.class);
		// A missing goods_id is sent as the text "null". The shop ids come from SysGlobalVar.
		intent.putExtra("param_id", "" + order.get("goods_id"));
		intent.putExtra("param_shopid", SysGlobalVar.shop_id);
		intent.putExtra("param_bossid", SysGlobalVar.shop_boss_id);
		activity.startActivity(intent);
	}
}
