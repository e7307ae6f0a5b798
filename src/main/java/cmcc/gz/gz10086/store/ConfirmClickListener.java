package cmcc.gz.gz10086.store;

import android.view.View;
import android.widget.Toast;

/** The picker's confirm: the marked contract becomes the order's contract. */
class ConfirmClickListener implements View.OnClickListener {
	private final MerchandiseDetailActivity activity;

	ConfirmClickListener(MerchandiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// selected stays -1 until a row is tapped, and ContractAdapter.setList resets it to -1.
		if (activity.contractAdapter.selected < 0) {
			Toast.makeText(activity, "请选择商品合约!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only here does the marked row become the order's contract; a tap alone does not set it.
		activity.selectedContract = activity.contractAdapter.getItem(activity.contractAdapter.selected);
		activity.contractPopup.dismiss();
	}
}
