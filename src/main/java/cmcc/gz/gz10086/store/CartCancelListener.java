package cmcc.gz.gz10086.store;

import android.content.DialogInterface;

/** The delete question's cancel: the selection stays. */
class CartCancelListener implements DialogInterface.OnClickListener {
	private final ShoppingCartActivity activity;

	CartCancelListener(ShoppingCartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This only closes the question. selectedItems and the edit mode stay as they are.
		dialog.dismiss();
	}
}
