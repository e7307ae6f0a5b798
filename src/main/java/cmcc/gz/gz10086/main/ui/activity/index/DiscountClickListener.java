package cmcc.gz.gz10086.main.ui.activity.index;

/**
 * Opens a discount row's page, logged and titled 最新优惠.
 */
class DiscountClickListener extends PageClickListener {
	DiscountClickListener(StartApp app, String url) {
		super(app, url, "最新优惠");
	}
}
