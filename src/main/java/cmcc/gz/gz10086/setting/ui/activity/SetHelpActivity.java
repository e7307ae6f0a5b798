package cmcc.gz.gz10086.setting.ui.activity;

/** 使用帮助: the help topics the server lists; a tap opens the topic's page. */
public class SetHelpActivity extends SetFwznActivity {

	/**
	 * Same row shape as the guide: each row needs name and url.
	 */
	@Override
	protected String pageTitle() {
		return "使用帮助";
	}

	@Override
	protected String listPath() {
		return "/app/getUseHelpList.app";
	}
}
