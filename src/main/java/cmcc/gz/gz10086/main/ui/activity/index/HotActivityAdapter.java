package cmcc.gz.gz10086.main.ui.activity.index;

import java.util.List;
import java.util.Map;

/** The home grid of hot activities: the function items' cells. */
class HotActivityAdapter extends FunctionItemAdapter {
	@SuppressWarnings("unchecked")
	HotActivityAdapter(StartApp app, List items) {
		// Unchecked cast: items must hold String-keyed maps.
		super(app, (List<Map<String, Object>>) items);
	}
}
