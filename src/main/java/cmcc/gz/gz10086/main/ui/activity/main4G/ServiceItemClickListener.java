package cmcc.gz.gz10086.main.ui.activity.main4G;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;
import java.util.Map;

/** A tapped level of a 4G service opens its level page with the service's texts. */
class ServiceItemClickListener implements AdapterView.OnItemClickListener {
	private final ServiceInfoActivity activity;
	private final Map service;

	ServiceItemClickListener(ServiceInfoActivity activity, Map service) {
		this.activity = activity;
		this.service = service;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the service's "level" list directly, so the list view must have no
		// header rows in front of the items.
		Map level = ((List<Map>) service.get("level")).get(position);
		Intent intent = new Intent(activity, ServiceLevelActivity.class);
		intent.putExtra("levelid", "" + level.get("levelid"));
		intent.putExtra("levelname", "" + level.get("levelname"));
		intent.putExtra("servicecode", activity.serviceCode);
		intent.putExtra("packageTile", "" + service.get("servicename"));
		for (String key : new String[] { "contenticonurl", "servicedesc", "servicedetail", "servicerule" }) {
			// Missing texts are passed as empty strings, where plain concatenation would have
			// passed "null".
			intent.putExtra(key, service.get(key) == null ? "" : "" + service.get(key));
		}
		activity.startActivity(intent);
	}
}
