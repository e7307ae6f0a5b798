/*
 * Shows contract offers for one goods item and lets the user pick among them. onCreate reads the
 * goods id from the launching intent, falling back to "813" when it is absent, empties the four
 * category containers and sends one request with goods id, SKU id and type-code parameters.
 * onExecuteSuccess walks the returned "data" rows and posts each row whose agree value is 1, 2 or
 * 3 to messageHandler as a Message with what 1050, 1051 or 1052, then shows the matching section
 * heading. addTaocanView turns one row map into a tagged, clickable view, and addCheckedItem
 * appends a summary view to checkItemList unless one with the same tag exists. Every view field is
 * looked up in onCreate, so the other methods rely on it having run first.
 */
package cmcc.gz.gz10086.common.packageorheyo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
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

public class HeYueCmccAcitvity extends BaseActivity {

	List itemList = new ArrayList();
	public LinkedList offerList = new LinkedList();
	Map offerMap = new HashMap();

	/**
	 * Category containers that receive offer rows; onCreate empties each one so no layout
	 * placeholders remain before the response arrives.
	 */
	LinearLayout yuyinList;
	LinearLayout liuliangList;
	LinearLayout yewuList;
	LinearLayout wanlanList;
	/**
	 * The four blank images are hidden only when the response total is zero.
	 */
	private ImageView blankImage;
	private ImageView blankImage1;
	private ImageView blankImage2;
	private ImageView blankImage3;
	/**
	 * Holds the summary views of picked items; their tags are what addCheckedItem compares against
	 * to reject duplicates.
	 */
	LinearLayout checkItemList;
	private TextView titleHead;
	private TextView titleHead1;
	private TextView titleHead2;

	private String goodsId;

	private String skuId;

	private List resultList = new ArrayList();

	/**
	 * Built with this activity and fed one Message per usable response row from onExecuteSuccess.
	 */
	private Handler messageHandler = new HeYueMessageHandler(HeYueCmccAcitvity.this);

	// Adds a selected item to the checked list unless an item with the clicked view's tag is already there
	static void addCheckedItem(HeYueCmccAcitvity activity, View view, String title, String desc, String type) {
		// Each child's tag is turned into text, so a child without a tag compares as "null";
		// view.getTag() must be non-null or equals throws.
		for (int i = 0; i < activity.checkItemList.getChildCount(); i++) {
			String childTag = activity.checkItemList.getChildAt(i).getTag() + "";
			if (view.getTag().equals(childTag)) {
				return;
			}
		}
		// Inflated with no parent, so the layout params set below are the only ones it gets.
		View checkedView = View.inflate(activity, R.layout.kaihu_item_zixuan6, null);
		((TextView) checkedView.findViewById(R.id.tv_mobile_title)).setText(title);
		((TextView) checkedView.findViewById(R.id.tv_mobile_desc)).setText(desc);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = 20;
		checkedView.setLayoutParams(lp);
		// Same mapping as addTaocanView: type "2" gives "liul", and anything other than "1" to "3"
		// gives "wlan". The loop above matches a row only while the clicked view carries the same
		// tag.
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
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.goods_detail_heyue_package);

		setHeadView(0, "", "合约详情",
				0, "",
				false, null, null, null);

		// With no goods_id extra, as when PackageCmccActivity starts this screen with a bare
		// Intent, the request uses "813".
		goodsId = getIntent().getStringExtra("goods_id");
		if (goodsId == null) goodsId="813";
		String shopId = getIntent().getStringExtra("shop_id");
		String shopBossId = getIntent().getStringExtra("shop_boss_id");
		SharedPreferencesUtil spu = SharedPreferencesUtil.getInstance(this);
		String category_id = getIntent().getStringExtra("category_id");
		String from = getIntent().getStringExtra("from");
		// Cleared here, before the request is sent, so rows from the response are the only
		// children.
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
		findViewById(R.id.package_title_head3);
		checkItemList = (LinearLayout) findViewById(R.id.lv_check_item_package);

		blankImage = (ImageView) findViewById(R.id.img_blank);
		blankImage1 = (ImageView) findViewById(R.id.img_blank1);
		blankImage2 = (ImageView) findViewById(R.id.img_blank2);
		blankImage3 = (ImageView) findViewById(R.id.img_blank3);
		skuId="687";
		skuId="969";
		if(skuId !=null && !"".equals(skuId)){
			// The request is sent with code 3; onExecuteSuccess never reads the code, so every
			// success is handled the same way.
			String url = UrlManager.GET_HEYUE;
			Map params = new HashMap();
			params.put("goodsId", goodsId);
			params.put("goodsSkuId", skuId);
			params.put("goodsTypeCode", "GT0002");
			doRequest(3, url, params);
		}else{
			ToastUtil.showShortToast(context, "请先选择商品对应规格！");
		}
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		}

	}

	/**
	 * Builds one full-width row with a 10 px bottom margin, showing agreeName on the left and its
	 * price part on the right.
	 */
	final void addTaocanView(LinearLayout overAllList, Map map) {
		View tvItemView = View.inflate(this, R.layout.taocan_item, null);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp2.setMargins(0, 0, 0, 10);
		tvItemView.setLayoutParams(lp2);
		TextView tv_left = ((TextView) tvItemView.findViewById(R.id.tv_left));
		TextView tv_right = ((TextView) tvItemView.findViewById(R.id.tv_right));
		tvItemView.setBackgroundResource(R.drawable.mall_class_select);

		// Concatenating with "" turns agree into text, so a numeric 2 and a string "2" both select
		// the same tag.
		String agree = map.get("agree") + "";
		Spanned agreInt = Html.fromHtml("<font color=#FF9059>"
				+ map.get("agreeName") + "</font>/元");
		// agreeName must contain the same currency character used in the suffixes: indexOf gives
		// -1 otherwise and substring throws. For a name that starts with 58 followed by that
		// character, the right text starts with 58.
		String destiny = (String) map.get("agreeName");
		destiny = destiny.substring(0, destiny.indexOf("元"));
		Spanned agreeFeeStr = Html.fromHtml("<font color='#ffffff'>"
				+ destiny + "</font>/元每月");

		tv_left.setText(agreInt);
		tv_right.setText(agreeFeeStr);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);

		// The tag groups the row by category and is compared by addCheckedItem, so both must use
		// this mapping.
		if (agree.equals("1")) {
			tvItemView.setTag("yuyin");
		} else if (agree.equals("2")) {
			tvItemView.setTag("liul");
		} else if (agree.equals("3")) {
			tvItemView.setTag("yewu");
		} else {
			tvItemView.setTag("wlan");
		}
		// The listener gets the row view and its agree value, which addCheckedItem can turn into
		// the same tag.
		tvItemView.setOnClickListener(new TaocanClickListener(HeYueCmccAcitvity.this,
				tvItemView, agree));
		overAllList.addView(tvItemView);
	}

	@Override
	protected void onExecuteSuccess(int requestCode, ResultObject result) {
		super.onExecuteSuccess(requestCode, result);
		Log.e("result.tostring----", result.toString());
		super.onExecuteSuccess(requestCode, result);
		resultList.clear();
		Log.e("aaaaaaaa", result.getListMap().size() + "");
		Log.e("result.tostring---------", result.toString());
		// A zero total builds no rows and hides the four blank images.
		if (result.getTotal() == 0) {
			blankImage.setVisibility(View.INVISIBLE);
			blankImage1.setVisibility(View.INVISIBLE);
			blankImage2.setVisibility(View.INVISIBLE);
			blankImage3.setVisibility(View.INVISIBLE);
		} else {
			// The "data" entry must be an ArrayList of maps; the cast and the per-row Map cast
			// throw otherwise.
			resultList = (ArrayList) result.getDataMap().get("data");
			if (!resultList.isEmpty() && resultList.size() > 0) {
				for (int i = 0; i < resultList.size(); i++) {
					Map map = (Map) resultList.get(i);
					// agree is made into text and parsed: 1, 2 and 3 each post a message and show
					// a heading, and any other number is skipped.
					switch (Integer.parseInt(map.get("agree") + "")) {
					case 1:
						// A fresh Message is made for every row, because a Message already sent
						// cannot be sent again.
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

					default:
						break;
					}

				}
			} else {
				// Reached when the total is non-zero but the data list is empty.
				ToastUtil.showShortToast(context, "抱歉没有套餐可以选择");
			}
		}
	}

	/**
	 * Any failed request shows a short toast after the base class has handled it.
	 */
	@Override
	protected void onExecuteFail(int requestCode, ResultObject resultObj) {
		super.onExecuteFail(requestCode, resultObj);
		ToastUtil.showShortToast(context, "数据返回失败！");
	}

	@Override
	public void refreshActivity() {
	}
}
