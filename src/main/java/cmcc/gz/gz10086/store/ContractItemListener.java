package cmcc.gz.gz10086.store;

import android.view.View;
import android.widget.AdapterView;

import cmcc.gz.gz10086.store.model.ContractInfo;

/** A contract tapped in the picker: marked, with its name and prices shown. */
class ContractItemListener implements AdapterView.OnItemClickListener {
	private final MerchandiseDetailActivity activity;

	ContractItemListener(MerchandiseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContractInfo contract = activity.contractAdapter.getItem(position);
		// Marks the row and redraws so getView shows it selected.
		activity.contractAdapter.selected = position;
		activity.contractAdapter.notifyDataSetChanged();
		// The name and prices change at once, before any confirm, and stay if the picker is
		// closed.
		activity.contractText.setText(contract.name);
		activity.contractPriceView.setText("¥" + contract.price);
		activity.refPriceView.setText("¥" + contract.refPrice);
	}
}
