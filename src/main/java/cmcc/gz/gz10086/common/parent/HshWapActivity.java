package cmcc.gz.gz10086.common.parent;

import android.os.Bundle;

import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;

/** The life-services (惠生活) web pages; opened without a url it shows their home page. */
public class HshWapActivity extends ParticipateActWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Without a url, the home page opens, keeping a given name or else using 惠生活. Both are set
		// before super.onCreate.
		if (getIntent().getStringExtra("url") == null) {
			getIntent().putExtra("url", UrlManager.appRemoteWapUrl + "/10086/wap/hsh/index.jsp");
			if (getIntent().getStringExtra("name") == null) {
				getIntent().putExtra("name", "惠生活");
			}
		}
		super.onCreate(savedInstanceState);
	}
}
