package cmcc.gz.gz10086.store;

import android.content.DialogInterface;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

/** The delete question's confirm: asks the server to take the selected orders out of the cart. */
class CartDeleteListener implements DialogInterface.OnClickListener {
	private final ShoppingCartActivity activity;

	CartDeleteListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		StringBuilder ids = new StringBuilder();
		for (Object id : activity.selectedItems.keySet()) {
			// Ids are joined by commas with none leading, e.g. keys 7 and 9 give "7,9". They
			// follow the map's key order.
			ids.append(ids.length() > 0 ? "," : "").append(id);
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", UserUtil.getUserInfo().getUserId());
		params.put("order_ids", ids.toString());
		RequestBean bean = new RequestBean();
		bean.setReqUrl("/app/delete_buy.json.app");
		bean.setReqParamMap(params);
		// The answer comes back as what 2, which CartHandlerCallback handles as the deletion.
		new RequestTask(activity, activity.handler, 2).execute(bean);
	}
}
