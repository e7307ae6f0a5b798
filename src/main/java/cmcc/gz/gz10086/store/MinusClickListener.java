package cmcc.gz.gz10086.store;

import android.view.View;

/** One fewer to order, at least one. */
class MinusClickListener implements View.OnClickListener {
	private final MerchandiseDetailActivity activity;

	MinusClickListener(MerchandiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The field has to hold an integer; parseInt throws otherwise.
		int num = Integer.parseInt(activity.quantityView.getText().toString());
		// 1 is the floor: at 1 the click does nothing.
		if (num > 1) {
			activity.quantityView.setText("" + (num - 1));
		}
	}
}
