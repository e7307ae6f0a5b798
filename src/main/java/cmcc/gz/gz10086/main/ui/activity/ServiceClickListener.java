package cmcc.gz.gz10086.main.ui.activity;

import android.content.Intent;
import android.view.View;

import java.util.Map;

import cmcc.gz.gz10086.main.ui.activity.main4G.ServiceInfoActivity;

/** A row of the 4G service list opens that service's page. */
class ServiceClickListener implements View.OnClickListener {
	private final MainUI4G screen;
	/**
	 * Fixed at construction; if serviceList shrinks below it, the get throws.
	 */
	private final int index;

	ServiceClickListener(MainUI4G screen, int index) {
		this.screen = screen;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		Map service = (Map) screen.serviceList.get(index);
		screen.do_Calnenix_log("4G专区", "" + service.get("servicename"));
		Intent intent = new Intent(screen, ServiceInfoActivity.class);
		// A missing servicename or servicecode is sent as the string "null".
		intent.putExtra("_4G_C_NAME_", "" + service.get("servicename"));
		intent.putExtra("servicecode", "" + service.get("servicecode"));
		screen.startActivity(intent);
	}
}
