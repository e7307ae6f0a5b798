package cmcc.gz.gz10086.store;

import android.view.View;
import android.widget.Toast;

/** One more to order, up to the stock. */
class AddClickListener implements View.OnClickListener {
	private final MerchandiseDetailActivity activity;

	AddClickListener(MerchandiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both the shown count and stockCount must parse as integers. The count never goes past
		// stockCount.
		int num = Integer.parseInt(activity.quantityView.getText().toString());
		if (num < Integer.parseInt(activity.stockCount)) {
			activity.quantityView.setText("" + (num + 1));
		} else {
			Toast.makeText(activity, "已达库存上限", Toast.LENGTH_SHORT).show();
		}
	}
}
