package cmcc.gz.gz10086.setting.ui.activity;

import cmcc.gz.gz10086.common.parent.UrlManager;

/** 物流运单查询: the carriers whose waybill query pages the server lists. */
public class SetYdcxActivity extends SetFwznActivity {

	/**
	 * Same row shape as the guide: each row needs name and url.
	 */
	@Override
	protected String pageTitle() {
		return "物流运单查询";
	}

	@Override
	protected String listPath() {
		return UrlManager.ydcx;
	}
}
