/*
 * Lists the combo offers for one goods item and shop, and opens the contract screen on confirm.
 * onCreate reads goods, shop and shop-boss ids from the intent, each with a fixed fallback,
 * empties the four category containers, wires btn_sure and sends one request with code 2.
 * onExecuteSuccess sorts the "data" rows by offer_sub_type 1 to 4, posts each to messageHandler as
 * a Message with what 1050 to 1053 and shows that category's heading. addComboView turns one row
 * map into a tagged, clickable view, and addCheckedItem appends a summary view to checkItemList,
 * skipping a tag already present, and reveals deleteButton. Every view field is looked up in
 * onCreate, so the other methods depend on it running first.
 */
package cmcc.gz.gz10086.common.packageorheyo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.SharedPreferencesUtil;

import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PackageCmccActivity extends BaseActivity {

	List itemList = new ArrayList();
	public LinkedList offerList = new LinkedList();
	Map offerMap = new HashMap();
	/**
	 * Hidden until checkItemList has a child; addCheckedItem and onCreate are where it is made
	 * visible.
	 */
	ImageButton deleteButton;

	/**
	 * Category containers for offer rows, emptied in onCreate before the request goes out.
	 */
	LinearLayout yuyinList;
	LinearLayout liuliangList;
	LinearLayout yewuList;
	LinearLayout wanlanList;
	/**
	 * Hidden only when the response total is zero.
	 */
	private ImageView blankImage;
	private ImageView blankImage1;
	private ImageView blankImage2;
	private ImageView blankImage3;
	/**
	 * Holds the summary views of picked items; their tags are what addCheckedItem checks for
	 * duplicates.
	 */
	LinearLayout checkItemList;
	private TextView titleHead;
	private TextView titleHead1;
	private TextView titleHead2;

	private TextView titleHead3;
	private String goodsId;

	private String shopId;

	private String shopBossId;

	private List resultList = new ArrayList();

	/**
	 * Built with this activity and given one Message per usable row from onExecuteSuccess.
	 */
	private Handler messageHandler = new PackageMessageHandler(PackageCmccActivity.this);

	// Adds a selected item to the checked list unless an item with the clicked view's tag is already there
	static void addCheckedItem(PackageCmccActivity activity, View view, String title, String desc, String type) {
		// Each child's tag is made into text, so an untagged child reads "null"; view.getTag()
		// must be non-null or equals throws.
		for (int i = 0; i < activity.checkItemList.getChildCount(); i++) {
			String childTag = activity.checkItemList.getChildAt(i).getTag() + "";
			if (view.getTag().equals(childTag)) {
				return;
			}
		}
		View checkedView = View.inflate(activity, R.layout.kaihu_item_zixuan6, null);
		((TextView) checkedView.findViewById(R.id.tv_mobile_title)).setText(title);
		((TextView) checkedView.findViewById(R.id.tv_mobile_desc)).setText(desc);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 20;
		checkedView.setLayoutParams(lp);
		// Same mapping as addComboView: type "3" gives "yewu", and anything outside "1" to "3",
		// including "4", gives "wlan".
		if (type.equals("1")) {
			checkedView.setTag("yuyin");
		} else if (type.equals("2")) {
			checkedView.setTag("liul");
		} else if (type.equals("3")) {
			checkedView.setTag("yewu");
		} else {
			checkedView.setTag("wlan");
		}
		activity.checkItemList.addView(checkedView);
		// After addView the count is at least one, so each added item makes sure the delete button
		// shows.
		if (activity.checkItemList.getChildCount() > 0) {
			activity.deleteButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.goods_detail_package);

		setHeadView(0, "", "套餐详情",
				0, "",
				false, null, null, null);

		// Every id falls back to a fixed value, so the request always carries all three
		// parameters.
		goodsId = getIntent().getStringExtra("goods_id");
		if (goodsId == null) goodsId="813";
		shopId = getIntent().getStringExtra("shop_id");
		if (shopId == null) shopId="523";
		shopBossId = getIntent().getStringExtra("shop_boss_id");
		if (shopBossId == null) shopBossId="53010504";
		SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(this);
		String category_id = getIntent().getStringExtra("category_id");
		String from = getIntent().getStringExtra("from");
		// Emptied before the request so only response rows end up here.
		yuyinList = (LinearLayout) findViewById(R.id.package_yuying_list);// 语音套餐
		yuyinList.removeAllViews();
		liuliangList = (LinearLayout) findViewById(R.id.package_liulinag_list);// 流量包
		liuliangList.removeAllViews();

		yewuList = (LinearLayout) findViewById(R.id.package_yewu_list);// 业务包
		yewuList.removeAllViews();
		wanlanList = (LinearLayout) findViewById(R.id.package_wanlan_list);
		wanlanList.removeAllViews();
		titleHead = (TextView) findViewById(R.id.package_title_head);
		titleHead1 = (TextView) findViewById(R.id.package_title_head1);
		titleHead2 = (TextView) findViewById(R.id.package_title_head2);
		titleHead3 = (TextView) findViewById(R.id.package_title_head3);
		checkItemList = (LinearLayout) findViewById(R.id.lv_check_item_package);
		// Routes btn_sure clicks to onClick below.
		aq.id(R.id.btn_sure).clicked(this);
		blankImage = (ImageView) findViewById(R.id.img_blank);
		blankImage1 = (ImageView) findViewById(R.id.img_blank1);
		blankImage2 = (ImageView) findViewById(R.id.img_blank2);
		blankImage3 = (ImageView) findViewById(R.id.img_blank3);
		deleteButton = (ImageButton) findViewById(R.id.img_iv1_btn_del);
		// On first creation checkItemList has just been emptied of nothing added yet, so the
		// button shows only if the layout itself holds children.
		if (checkItemList.getChildCount() > 0) {
			deleteButton.setVisibility(View.VISIBLE);
		}

		// Sent with request code 2; onExecuteSuccess does not read the code.
		String url = UrlManager.GET_COMBO;
		Map params = new HashMap();
		params.put("goods_id", goodsId);
		params.put("shop_id", shopId);
		params.put("shop_boss_id", shopBossId);
		doRequest(2, url, params);
	}

	/**
	 * Builds one full-width row with a 10 px bottom margin: offer_name on the left, offer_fee on
	 * the right.
	 */
	final void addComboView(LinearLayout overAllList, Map map) {
		View tvItemView = View.inflate(this, R.layout.taocan_item, null);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp2.setMargins(0, 0, 0, 10);
		tvItemView.setLayoutParams(lp2);
		TextView tv_left = ((TextView) tvItemView.findViewById(R.id.tv_left));
		TextView tv_right = ((TextView) tvItemView.findViewById(R.id.tv_right));
		tvItemView.setBackgroundResource(R.drawable.mall_class_select);

		// Made into text so a numeric or string offer_sub_type compares the same way.
		String offer_sub_type = map.get("offer_sub_type") + "";
		Spanned offerNameInt = Html.fromHtml("<font color=#fffff>"
				+ map.get("offer_name") + "</font>/元");
		Spanned offerFeeStr = Html.fromHtml("<font color='#FF9059'>"
				+ map.get("offer_fee") + "</font>/元每月");

		tv_left.setText(offerNameInt);
		tv_right.setText(offerFeeStr);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		// The tag groups the row and must match the one addCheckedItem builds from the same type
		// for duplicate checks to work.
		if (offer_sub_type.equals("1")) {
			tvItemView.setTag("yuyin");
		} else if (offer_sub_type.equals("2")) {
			tvItemView.setTag("liul");
		} else if (offer_sub_type.equals("3")) {
			tvItemView.setTag("yewu");
		} else {
			tvItemView.setTag("wlan");
		}
		// The listener gets the row view and its offer_sub_type.
		tvItemView.setOnClickListener(new PackageItemClickListener(PackageCmccActivity.this,
				tvItemView, offer_sub_type));
		overAllList.addView(tvItemView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_sure:
			// The Intent carries no extras, so HeYueCmccAcitvity uses its fallback goods id.
			startActivity(new Intent(context,HeYueCmccAcitvity.class));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onExecuteSuccess(int requestCode, ResultObject result) {
		super.onExecuteSuccess(requestCode, result);
		resultList.clear();
		Log.e("aaaaaaaa", result.getListMap().size() + "");
		Log.e("result.tostring---------", result.toString());
		// A zero total hides the four blank images and builds no rows.
		if (result.getTotal() == 0) {
			blankImage.setVisibility(View.INVISIBLE);
			blankImage1.setVisibility(View.INVISIBLE);
			blankImage2.setVisibility(View.INVISIBLE);
			blankImage3.setVisibility(View.INVISIBLE);
		} else {
			// "data" must be an ArrayList of maps or the casts throw.
			resultList = (ArrayList) result.getDataMap().get("data");
			if (!resultList.isEmpty() && resultList.size() > 0) {
				for (int i = 0; i < resultList.size(); i++) {
					Map map = (Map) resultList.get(i);
					// offer_sub_type is made into text and parsed, so 4 posts a 1053 message and
					// shows titleHead3, while 5 or higher is skipped.
					switch (Integer.parseInt(map.get("offer_sub_type") + "")) {
					case 1:
						// A new Message per row, since a sent Message cannot be sent again.
						Message msg = new Message();
						msg.what = 1050;
						msg.obj = map;
						messageHandler.sendMessage(msg);
						titleHead.setVisibility(View.VISIBLE);
						break;
					case 2:
						Message msg2 = new Message();
						msg2.what = 1051;
						msg2.obj = map;
						messageHandler.sendMessage(msg2);
						titleHead1.setVisibility(View.VISIBLE);
						break;
					case 3:
						Message msg3 = new Message();
						msg3.what = 1052;
						msg3.obj = map;
						messageHandler.sendMessage(msg3);
						titleHead2.setVisibility(View.VISIBLE);
						break;
					case 4:
						Message msg4 = new Message();
						msg4.what = 1053;
						msg4.obj = map;
						messageHandler.sendMessage(msg4);
						titleHead3.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}

				}
			} else {
				// Shown when the total is non-zero but the data list is empty.
				ToastUtil.showShortToast(context, "抱歉没有套餐可以选择");
			}
		}
	}

	/**
	 * Failures go only to the base class; no toast is shown here.
	 */
	@Override
	protected void onExecuteFail(int requestCode, ResultObject resultObj) {
		super.onExecuteFail(requestCode, resultObj);
	}

	@Override
	public void refreshActivity() {
	}
}
