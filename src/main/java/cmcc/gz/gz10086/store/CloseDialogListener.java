package cmcc.gz.gz10086.store;

import android.view.View;

/** The contract picker's close button. */
class CloseDialogListener implements View.OnClickListener {
	private final MerchandiseDetailActivity activity;

	CloseDialogListener(MerchandiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only hides the picker; a contract marked but not confirmed is not taken as the order's
		// contract.
		activity.contractPopup.dismiss();
	}
}
