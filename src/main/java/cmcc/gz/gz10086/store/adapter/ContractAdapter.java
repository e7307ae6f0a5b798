package cmcc.gz.gz10086.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cmcc.gz.gz10086.store.model.ContractInfo;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.List;

/** The contracts of the contract picker; the chosen one is shown selected. */
public class ContractAdapter extends BaseAdapter {
	private final Context context;
	private List<ContractInfo> contracts = new ArrayList<ContractInfo>();
	/**
	 * -1 means none marked; the picker's listeners read and write it directly.
	 */
	public int selected = -1;

	public ContractAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<ContractInfo> contracts) {
		this.contracts = contracts;
		// A new list clears the mark, since the old position would point at another contract.
		selected = -1;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return contracts.size();
	}

	@Override
	public ContractInfo getItem(int position) {
		return contracts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_contract_store, parent, false);
		}
		ContractInfo contract = getItem(position);
		((TextView) view.findViewById(R.id.text_contract_name)).setText(contract.name);
		((TextView) view.findViewById(R.id.text_contract_price)).setText("¥" + contract.price);
		// Set on every bind so a recycled row does not keep an old mark.
		view.setSelected(position == selected);
		return view;
	}
}
