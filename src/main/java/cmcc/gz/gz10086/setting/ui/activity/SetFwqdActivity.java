package cmcc.gz.gz10086.setting.ui.activity;

/** 服务渠道: the service channels (halls, hot lines, web) the server lists; a tap opens the channel's page. */
public class SetFwqdActivity extends SetFwznActivity {

	@Override
	protected String pageTitle() {
		return "服务渠道";
	}

	/**
	 * Same row shape as the guide: each row needs name and url.
	 */
	@Override
	protected String listPath() {
		return "/app/getServiceChannelList.app";
	}
}
