package cmcc.gz.gz10086.store;

import android.view.View;

/** A tap on the dimmed area around the contract picker closes it. */
class AlphaClickListener implements View.OnClickListener {
	private final MerchandiseDetailActivity activity;

	AlphaClickListener(MerchandiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This only dismisses; nothing from the picker is applied.
		activity.contractPopup.dismiss();
	}
}
