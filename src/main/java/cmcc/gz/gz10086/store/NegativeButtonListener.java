package cmcc.gz.gz10086.store;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

/** The order question's yes: orders the chosen SKU, count and contract into the cart, then shows the cart. */
class NegativeButtonListener implements DialogInterface.OnClickListener, Handler.Callback {
	private final MerchandiseDetailActivity activity;

	NegativeButtonListener(MerchandiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closed at once; the order request then runs in the background.
		dialog.dismiss();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("billId", UserUtil.getUserInfo().getUserId());
		params.put("goods_id", activity.goodsId);
		params.put("goods_sku_id", activity.selectedSkuId);
		// The count goes as the quantity field's text.
		params.put("num", activity.quantityView.getText().toString());
		// selectedContract is set only by the picker's confirm; without one this throws.
		params.put("contract_id", activity.selectedContract.id);
		params.put("shop_id", activity.shopId);
		params.put("shop_boss_id", activity.shopBossId);
		RequestBean bean = new RequestBean();
		bean.setReqUrl("/app/submitOrder.app");
		bean.setReqParamMap(params);
		// The answer comes back as flag 2, and handleMessage takes any answer as the order result.
		new RequestTask(activity, new Handler(this), 2).execute(bean);
	}

	@Override
	public boolean handleMessage(Message msg) {
		Map data = StoreResults.data(activity, msg.obj);
		// On failure StoreResults has already shown why, and the cart is not opened.
		if (data != null) {
			Toast.makeText(activity, "" + data.get("msg"), Toast.LENGTH_SHORT).show();
			activity.startActivity(new Intent(activity, ShoppingCartActivity.class));
		}
		return true;
	}
}
