package cmcc.gz.gz10086.buyflow;

import android.os.Bundle;

import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

/**
 * Buying data: the carrier's data-package page, which the flow bill also opens for "买流量".
 */
public class BuyFlowActivity extends ParticipateActWebActivity {

	static final String URL = "http://wap.mobile-portal.example/wap/cb/khdmll.jsp?refresh=false";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Defaults are set only when no url came in, and before super.onCreate. A url passed in
		// keeps whatever name came with it.
		if (getIntent().getStringExtra("url") == null) {
			getIntent().putExtra("name", "买流量");
			getIntent().putExtra("url", URL);
		}
		super.onCreate(savedInstanceState);
	}
}
