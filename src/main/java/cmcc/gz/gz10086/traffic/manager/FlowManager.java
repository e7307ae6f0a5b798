package cmcc.gz.gz10086.traffic.manager;

import android.content.Context;

/**
 * Reads the device's traffic figures for the report screen.
 */
public class FlowManager {

	private final Context context;

	/**
	 * Holds the given context; no figures are read at construction.
	 */
	public FlowManager(Context context) {
		this.context = context;
	}
}
