package cmcc.gz.gz10086.store;

import android.content.DialogInterface;

/** The order question's no: nothing is ordered. */
class NeutralButtonListener implements DialogInterface.OnClickListener {
	private final MerchandiseDetailActivity activity;

	NeutralButtonListener(MerchandiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only dismisses; the chosen SKU, count and contract stay as they are.
		dialog.dismiss();
	}
}
