/*
 * Shows the main and secondary numbers of a user's 无忧卡 plan and lets the user pick one number and
 * one of the last six months to fetch that month's bill breakdown. onCreate binds the views and
 * sends /app/getWykInfos.app. Its reply fills the masked numbers, builds the month popup from
 * curMonth and draws the first fee list. Clicking a card row sets useFuCard, and the month popup
 * writes the chosen label into monthText. The search button turns that label plus curMonth into a
 * six-digit queryDate and sends it with the chosen number to /app/queryGZMonthBillDetail.app. Both
 * replies arrive in onExcute, which tells them apart by request URL and draws through showFeeList.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.farebutler.view.MonthPopupWindow;
import cmcc.gz.gz10086.myZone.view.MyListView;
import cmcc.gz.gz10086.query.ui.activity.BusinessQueryActivity;

import com.adapter.BaseListAdapter2;
import com.adapter.ViewHolder;
import com.lx100.personal.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 无忧卡主副号码查询 */

public class CarefreeCardActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private Context context;
	private TextView mainCardText;
	private TextView changeBusinessButton;
	private TextView fuCardText;
	/**
	 * Raw main number from the first reply; it is sent unmasked as phoneNum, while the label shows
	 * a masked copy.
	 */
	private String mainPhone;
	private String fuPhone;
	/**
	 * Starts false, so a search before any card click uses the main number.
	 */
	private boolean useFuCard;// 用户选择的是否是副卡
	private LinearLayout controlLayout;// 控制整个布局，首先进来要隐藏起来

	private LinearLayout monthButtonLayout;// 选择月份按钮
	private TextView monthText;// 所选月份

	/**
	 * Created only once the first reply carries a non-empty curMonth; until then the month button
	 * does nothing.
	 */
	private MonthPopupWindow monthPopup;
	/**
	 * The same list is handed to the popup and indexed by onItemClick, so the two must stay in
	 * step.
	 */
	private List<String> monthList;
	private List<String> pendingList;
	/**
	 * Server year and month: the first four characters are read as the year and the rest as the
	 * month.
	 */
	private String curMonth;

	private MyListView mealDetailList;

	private TextView searchButton;// 查询按钮
	private ImageView mainSelectIcon;
	private ImageView fuSelectIcon;

	// color
	private TypedArray colorArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置界面
		setContentView(R.layout.activity_carefree_card, false);
		
		context = this;
		
		// Colours for the fee rows, looked up by row position in showFeeList.
		colorArray = getResources().obtainTypedArray(R.array.color_array);

		// 先布局元件，以便于显示进度框
		initViews();
		// 请求接口，查询是否有无忧卡业务
		loadWykInfo();
	}

	/** 查询是否有无忧卡业务 **/
	private void loadWykInfo() {
		// The dialog is dismissed in onExcute when the reply arrives.
		progressDialog.showProgessDialog("", "", true);
		startAsyncThread("/app/getWykInfos.app", null);
	}

	/** 初始化界面元件 **/
	private void initViews() {

		// 打点
		super.do_Calnenix_log("无忧卡主副号查询");

		// head
		setHeadView(R.drawable.common_return_button, "", "无忧卡主副号查询", 0, "", false,null, null,null);

		// 显示主副卡
		controlLayout = (LinearLayout) findViewById(R.id.carefree_ll_contro);
		// 选月
		monthButtonLayout = (LinearLayout) findViewById(R.id.carefree_ll_whatmonth_bt);
		// The activity's own onClick handles the month, card and search clicks.
		monthButtonLayout.setOnClickListener(this);
		monthText = (TextView) findViewById(R.id.carefree_tv_month);
		// 主卡
		mainCardText = (TextView) findViewById(R.id.carefree_tv_main_card);
		// 副卡
		fuCardText = (TextView) findViewById(R.id.carefreecard_tv_fu_card);
		// 主副选择钩
		mainSelectIcon = (ImageView) findViewById(R.id.careree_image_main_num);
		fuSelectIcon = (ImageView) findViewById(R.id.carefree_image_fu_num);
		// 详情单
		mealDetailList = (MyListView) findViewById(R.id.carefree_lv_meal_detail);

		// 查询
		searchButton = (TextView) findViewById(R.id.carefree_tv_search_btn);
		searchButton.setOnClickListener(this);
		// 主副卡点击
		findViewById(R.id.carefree_rl_main_btn).setOnClickListener(this);
		findViewById(R.id.carefree_rl_fu_btn).setOnClickListener(this);
		// 变更业务
		changeBusinessButton = (TextView) findViewById(R.id.tv_btn_changebusiness);
		// Opens the business query screen so the user can change the plan.
		changeBusinessButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarefreeCardActivity.this, BusinessQueryActivity.class);
				startActivity(intent);
			}
		});

		// 设置下划线
		changeBusinessButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.carefree_ll_whatmonth_bt:// 弹出月份选择框
			// A null popup means curMonth has not arrived yet, so the click is ignored.
			if (monthPopup != null) {
				showMonthPopup(monthPopup, monthButtonLayout);
			}
			break;

		case R.id.carefree_rl_main_btn:
			useFuCard = false;
			updateCardSelection(CARD_MAIN);
			break;
		case R.id.carefree_rl_fu_btn:
			useFuCard = true;
			updateCardSelection(CARD_FU);
			break;

		// Nothing is sent, and no progress dialog is shown, when the chosen card's number is
		// empty.
		case R.id.carefree_tv_search_btn:
			if (useFuCard ? AndroidUtils.isEmpty(fuPhone)
					: AndroidUtils.isEmpty(mainPhone)) {
				return;
			}

			queryMonthBill();
			break;
		}
	}

	/**
	 * 查询按钮的点击事件，请求查询接口
	 */
	private void queryMonthBill() {
		progressDialog.showProgessDialog("", "", true);

		Map<String, Object> paramMap = new HashMap<String, Object>();

		String centexMonth = monthText.getText() + "";// 当月、2月、3月……
		// 先得到时间
		if ("当月".equals(centexMonth)) {// 如果选择的本月
			paramMap.put("queryDate", curMonth);
		} else {
			// The label loses its trailing 月 before parsing, e.g. "11月" gives 11.
			int textMonth = Integer.parseInt(centexMonth.substring(0, centexMonth.length() - 1));// 先得到个int类型
			int curFullYear = Integer.parseInt(curMonth.substring(4, curMonth.length()));// 得到整形
			// A label month above the current month must fall in the previous year. For example,
			// if curMonth ends in 04 and "11月" is picked, 11 > 4, so queryDate is the year minus
			// one followed by 11.
			if (textMonth > curFullYear) {// 如果选的月份大于当前月，那就是上一年的月份了
				int year = Integer.parseInt(curMonth.substring(0, 4));// 先把它变成整型的，才能 - 1
				// Months 1 to 9 are zero-padded so queryDate stays six digits, e.g. 3 becomes 03.
				if (textMonth >= 1 && textMonth <= 9) {
					paramMap.put("queryDate", (year - 1) + "0" + textMonth);
				} else {
					paramMap.put("queryDate", "" + (year - 1) + textMonth);
				}
			} else {// 如果选的月份小于等于当前月，那就是本年的月份了
				if (textMonth >= 1 && textMonth <= 9) {
					// Same-year case: if curMonth ends in 04 and "3月" is picked, queryDate is the
					// same four-digit year followed by 03.
					paramMap.put("queryDate", curMonth.substring(0, 4) + "0" + textMonth);
				} else {
					paramMap.put("queryDate", curMonth.substring(0, 4) + textMonth);
				}
			}
		}

		// 手机号码
		if (useFuCard) {
			paramMap.put("phoneNum", fuPhone);
		} else {
			paramMap.put("phoneNum", mainPhone);
		}

		startAsyncThread("/app/queryGZMonthBillDetail.app", paramMap);

	}

	@Override
	public void onExcute(Map<String, Object> value, RequestBean request) {
		super.onExcute(value, request);
		// Both request types dismiss the progress dialog first, whatever the outcome.
		progressDialog.dismissProgessBarDialog();

		if ("/app/getWykInfos.app".equals(request.getReqUrl())) {
			Log.i("xy", "首次进来----" + value.toString());
			// 首次进来
			Boolean success = (Boolean) value.get("success");
			// Needs both the outer success flag and the one inside responseData; if either is
			// false, the user is told the business is not subscribed.
			if (success) {
				Map dataMap = (Map) value.get("responseData");
				if ((Boolean) dataMap.get("success")) {
					// 查询无忧卡主副号成功
					controlLayout.setVisibility(View.VISIBLE);

					// 主卡
					mainPhone = dataMap.get("mainPhone") + "";// 号码前加上主卡两个字
					String mainPhoneStr = ContactUtils.maskPhone(mainPhone);
					// The 主卡 prefix is added only when the masked number is non-empty; the same
					// rule applies to 副卡 below.
					if (AndroidUtils.isNotEmpty(mainPhoneStr)) {
						mainCardText.setText("主卡" + mainPhoneStr);
					} else {
						mainCardText.setText(mainPhoneStr);
					}
					// 副卡
					fuPhone = dataMap.get("phone") + "";
					String fuPhoneStr = ContactUtils.maskPhone(fuPhone);
					if (AndroidUtils.isNotEmpty(fuPhoneStr)) {
						fuCardText.setText("副卡" + fuPhoneStr);
					} else {
						fuCardText.setText(fuPhoneStr);
					}
					// 初始化月份菜单
					curMonth = dataMap.get("curMonth") + "";// 当前年月，后两位为月份
					// substring(4) keeps only the month digits, e.g. "04", which buildMonthList
					// parses to 4.
					if (AndroidUtils.isNotEmpty(curMonth)) {
						monthList = buildMonthList(curMonth.substring(4));
						monthPopup = new MonthPopupWindow(CarefreeCardActivity.this, monthList);
						monthPopup.setOnItemClickListener(CarefreeCardActivity.this);

					}
					// 详情单
					showFeeList((List) dataMap.get("monthFeeList"));

				} else {
					// 查询无忧卡主副号失败
					showInfo("您还未办理无忧卡业务！");
				}
			} else {
				showInfo("您还未办理无忧卡业务！");
			}

		} else if ("/app/queryGZMonthBillDetail.app".equals(request.getReqUrl())) {
			Log.i("xy", "按月查询----" + request.getReqParamMap() + "-----" + value.toString());
			// 按月查询
			Boolean success = (Boolean) value.get("success");
			if (success) {
				Map dataMap = (Map) value.get("responseData");
				// On either failure path the message is shown and an empty list hides the old
				// details.
				if ((Boolean) dataMap.get("success")) {
					// 查询成功
					showFeeList((List) dataMap.get("monthFeeList"));
				} else {
					// 查询失败
					showInfo(dataMap.get("msg") + "");
					showFeeList(new ArrayList());
				}
			} else {
				// 查询失败
				showInfo(value.get("msg") + "");
				showFeeList(new ArrayList());
			}
		}
	}

	/** 显示出明细 */
	private void showFeeList(List<Map> feeList) {
		// A null or empty list hides the view. Otherwise a new adapter replaces the previous one,
		// so every row starts collapsed again.
		if (feeList != null && feeList.size() > 0) {
			mealDetailList.setVisibility(View.VISIBLE);

			// 填充数据
			mealDetailList.setAdapter(new BaseListAdapter2<Map>(context, feeList, R.layout.item_fare_typedetail) {
				// Keyed by row position: "0" means expanded, while "-1" or no entry means
				// collapsed.
				Map expandStates = new HashMap();// 各项的展开状态，初始均为收起

				@Override
				public void bindView(ViewHolder myholder, Map myitem) {
					myholder.setText3(R.id.bill_fee_name, myitem.get("bill_fee_name") + "");
					myholder.setText3(R.id.bill_fee, myitem.get("bill_fee") + "");

					List<Map> feeItems = new ArrayList();
					// Item lines are read from feeItemInfo only when its string form is non-empty;
					// otherwise the row has no inner adapter.
					if (AndroidUtils.isNotEmpty("" + myitem.get("feeItemInfo"))) {
						feeItems = (List<Map>) myitem.get("feeItemInfo");
					}

					// 按位置从颜色数组取色
					((ImageView) myholder.findView(R.id.iv_color)).setBackgroundColor(colorArray.getInt(myholder.getPosition(), 0));

					MyListView mylistView = ((MyListView) myholder.findView(R.id.lv));

					BaseListAdapter2<Map> myadapter = null;

					// 详情单
					if (feeItems != null && feeItems.size() > 0) {
						// Inner adapter listing each item's name and amount under the fee row.
						myadapter = new BaseListAdapter2<Map>(context, feeItems, R.layout.item_fare_detail) {
							@Override
							public void bindView(ViewHolder myholder, Map myitem) {
								myholder.setText3(R.id.tv_item_title,  "" + myitem.get("bill_item_name"));
								myholder.setText3(R.id.tv_item_doller, "" + myitem.get("bill_item_fee"));
							}
						};
						mylistView.setAdapter(myadapter);
					}

					RelativeLayout alllayout = (RelativeLayout) myholder.findView(R.id.btn);
					ImageView iv_down = (ImageView) myholder.findView(R.id.iv_down);// 向下的按钮
					ImageView iv_up = (ImageView) myholder.findView(R.id.iv_up);// 向上的按钮
					ImageView mimageview2 = (ImageView) myholder.findView(R.id.imageview2);

					// An expanded row shows the inner list only if it has items, plus imageview2
					// and the down arrow. A collapsed row hides them and shows the up arrow.
					if (expandStates.get(position) != null && ("" + expandStates.get(position)).equals("0")) {// 展开的
						if (feeItems != null && feeItems.size() != 0) {// 有明细才显示列表
							mylistView.setVisibility(View.VISIBLE);
						} else {
							mylistView.setVisibility(View.GONE);
						}

						mimageview2.setVisibility(View.VISIBLE);
						iv_down.setVisibility(View.VISIBLE);// 显示向下的箭头
						iv_up.setVisibility(View.GONE);// 隐藏向上的箭头

					} else {// 非展开的
						mimageview2.setVisibility(View.GONE);
						mylistView.setVisibility(View.GONE);
						iv_down.setVisibility(View.GONE);
						iv_up.setVisibility(View.VISIBLE);
						feeItems = new ArrayList<Map>();
					}

					if (myadapter != null) {
						myadapter.notifyDataSetChanged();
					}

					// The tag carries the row position so the click handler knows which entry to
					// flip.
					alllayout.setTag(position);
					alllayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View myview) {
							int pos = (Integer) myview.getTag();
							// No entry or "-1" flips to "0", anything else flips to "-1".
							// notifyDataSetChanged then rebinds the rows so the new state is
							// drawn.
							if (expandStates.get(pos) == null || ("" + expandStates.get(pos)).equals("-1")) {// 未记录或为-1时是收起状态
								expandStates.put(pos, "0");// 则执行展开
							} else {
								expandStates.put(pos, "-1");// 则执行收缩
							}
							notifyDataSetChanged();// 当数据发生了变化就刷新adapter会调用到getView
						}
					});
				}
			});
		} else {
			mealDetailList.setVisibility(View.GONE);
		}
	}

	/**
	 * 当月生成一定数量的月份列表
	 * <p>
	 * 如果当月是4月份，这次生成4、3、2、1、12、11
	 * 
	 * @param curMonth
	 *            当月
	 */
	private List<String> buildMonthList(String curMonth) {
		// Walks six month numbers down from the current one and labels the first 当月. Numbers of 0
		// and below wrap to 12 down to 8. For month 1 the loop runs 1 to -4, giving 当月, 12月, 11月,
		// 10月, 9月, 8月. For month 2 it gives 当月, 1月, 12月 to 9月.
		List<String> monthList = new ArrayList<String>();

		int curMonthInt = Integer.parseInt(curMonth);
		// t is the list length; with six entries the lowest index reached is -4, the last one
		// mapped.
		int t = 6;
		int temMonthInt = curMonthInt;
		for (int i = temMonthInt; i > temMonthInt - t; i--) {
			if (i == temMonthInt) {
				monthList.add("当月");
				continue;
			} else if (i > 0) {
				monthList.add("" + i + "月");
			} else if (i == 0) {
				monthList.add("12" + "月");
			} else if (i == -1) {
				monthList.add("11" + "月");
			} else if (i == -2) {
				monthList.add("10" + "月");
			} else if (i == -3) {
				monthList.add("9" + "月");
			} else if (i == -4) {
				monthList.add("8" + "月");
			}
		}
		return monthList;
	}

	// 切换card
	private final static int CARD_MAIN = 1;
	private final static int CARD_FU = 2;

	/**
	 * Any value other than CARD_MAIN ticks the secondary card; useFuCard is set separately in
	 * onClick.
	 */
	private void updateCardSelection(int pos) {
		if (pos == CARD_MAIN) {// 如果选主卡选主卡钩，且副卡钩没有
			mainSelectIcon.setImageResource(R.drawable.carefreecard_popview_select);
			fuSelectIcon.setImageResource(R.drawable.carefreecard_popview_unselect);
		} else {
			mainSelectIcon.setImageResource(R.drawable.carefreecard_popview_unselect);
			fuSelectIcon.setImageResource(R.drawable.carefreecard_popview_select);
		}
	}

	/**
	 * Sizes the popup to its content and gives it a transparent background before dropping it
	 * below the anchor view.
	 */
	public static void showMonthPopup(MonthPopupWindow popw, View parent) {
		popw.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popw.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popw.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popw.showAsDropDown(parent);
	}

	@Override
	public void refreshActivity() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes monthList in the order the popup was built from.
		String showStr = monthList.get(position);// 显示选中的月份
		monthText.setText(showStr);
		monthPopup.dismiss();// 消除月份提示框
	}

}
