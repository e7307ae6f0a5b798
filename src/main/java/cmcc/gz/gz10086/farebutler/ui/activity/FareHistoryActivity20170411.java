/*
 * Shows one month's fee breakdown, picked from a strip of month radio buttons, and fetches it from
 * the server each time the selection changes. The button index is the shared key:
 * setupMonthButtons fills monthMap with index to yyyyMM, and loadFeeByMonth looks the month up by
 * that index, sends it as queryDate and locks the buttons until onExcute gets the answer. onExcute
 * fills the fee totals, a list of package usage bars and a list of fee groups whose rows expand to
 * show their items. The change icon swaps between two summary panels, and isNormalView records
 * which one is showing.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.myZone.view.MyListView;
import cmcc.gz.gz10086.query.ui.activity.BusinessQueryActivity;

import com.adapter.BaseListAdapter2;
import com.adapter.ViewHolder;
import com.i.ResponseHandler;
import com.lx100.personal.activity.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"ValidFragment","Recycle", "UseSparseArrays" })
public class FareHistoryActivity20170411 extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	private RadioGroup monthGroup = null;
	private ImageView changeButton = null;
	private ImageView closeButton = null;
	private ImageView detailButton = null;
	private LinearLayout fareDetailLayout = null;
	private LinearLayout mealOverplusLayout = null;
	private LinearLayout overplusLayout = null;
	private LinearLayout specialLayout = null;
	private LinearLayout tempLayout = null;
	private MyListView mealDetailList = null;
	private MyListView mealRemainList = null;
	private TextView buyFareButton = null;
	private TextView changeBusinessButton = null;
	private TextView showDetailButton = null;
	private TextView flowOverplusText = null;
	private TextView flowSpecialText = null;
	private TextView timeUsedText = null;
	private ProgressBar progressBar = null;
	// Index of the checked month button, not a month number; refreshActivity reloads whatever
	// index is stored here.
	private int selectedMonth = 0;
	// Button index to yyyyMM string, filled once by setupMonthButtons and read by loadFeeByMonth
	// and the log lines in onCheckedChanged.
	private Map<Integer,String> monthMap = null;
	// True while overplusLayout is the panel on screen, false while specialLayout is.
	private boolean isNormalView = true;
	// Colours for the swatch at the left of each fee group row, picked by row position.
	private TypedArray colorArray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fare_history20170424);
		setHeadView(
				R.drawable.common_return_button,
				 "", "", 0, "",
				true, null, null, null);
		monthMap = new HashMap<Integer,String>();
		colorArray = this.getResources().obtainTypedArray(R.array.color_array);
		initViews();
		bindClickListeners();
		// The "month" extra is a button index; with no extra the default -1 matches no button, so
		// none is checked.
		selectedMonth = getIntent().getIntExtra("month", -1);
		// The listener is registered before the loop inside, so checking the starting button
		// already calls onCheckedChanged and requests that month, and the next line then requests
		// it again.
		setupMonthButtons(selectedMonth);
		loadFeeByMonth(selectedMonth);
	}

	// Labels each child of monthGroup with a month and records index to yyyyMM in monthMap; every
	// child has to be a RadioButton or the cast fails.
	private void setupMonthButtons(int currentMonth) {
		monthGroup.setOnCheckedChangeListener(this);
		DateFormat format = new SimpleDateFormat("yyyyMM");
		Calendar calendar = Calendar.getInstance();
		// Going back seven months and then forward one before each button gives button i the month
		// that is 6 - i months before the current one, so button 0 is the oldest.
		calendar.add(Calendar.MONTH, -7);// 前移7个月
		for (int i = 0; i < monthGroup.getChildCount(); i++) {
			calendar.add(Calendar.MONTH, 1);
			Date d = calendar.getTime();
			String month = format.format(d);
			RadioButton monthButton = (RadioButton) monthGroup.getChildAt(i);
			// substring(4) keeps only the MM digits of the yyyyMM string as the button label.
			monthButton.setText(month.substring(4) + "");
			monthMap.put(i, month);
			if (currentMonth == i) {
				monthButton.setChecked(true);
			}
		}
		Log.d("","测试一下：："+monthMap.toString());
	}

	// loadFeeByMonth turns clicks off and onExcute turns them back on, so the strip cannot start a
	// second request while one is pending.
	private void setMonthButtonsClickable(boolean clickable){
		for (int i = 0; i < monthGroup.getChildCount(); i++) {
			RadioButton monthButton = (RadioButton) monthGroup.getChildAt(i);
			monthButton.setClickable(clickable);
		}
	}

	// Must run before bindClickListeners and setupMonthButtons, which use the fields set here; the
	// three text links get underlined but start hidden.
	private void initViews() {
		monthGroup = (RadioGroup) findViewById(R.id.rg_bar);
		changeButton = (ImageView) findViewById(R.id.iv_btn_change);
		closeButton = (ImageView) findViewById(R.id.iv_close);
		detailButton = (ImageView) findViewById(R.id.iv_detail);
		fareDetailLayout = (LinearLayout) findViewById(R.id.ll_faredetail);
		mealOverplusLayout = (LinearLayout) findViewById(R.id.ll_mealoverplus);
		overplusLayout = (LinearLayout) findViewById(R.id.ll_overplus);
		specialLayout = (LinearLayout) findViewById(R.id.ll_special);
		tempLayout = (LinearLayout) findViewById(R.id.ll_temp);
		mealDetailList = (MyListView) findViewById(R.id.lv_meal_detail);
		mealRemainList = (MyListView) findViewById(R.id.lv_meal_remain);
		buyFareButton = (TextView) findViewById(R.id.tv_btn_buyfare);
		buyFareButton.setVisibility(View.GONE);
		changeBusinessButton = (TextView) findViewById(R.id.tv_btn_changebusiness);
		changeBusinessButton.setVisibility(View.GONE);
		showDetailButton = (TextView) findViewById(R.id.tv_btn_showdetail);
		showDetailButton.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		showDetailButton.setVisibility(View.GONE);
		changeBusinessButton.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		buyFareButton.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		flowOverplusText = (TextView) findViewById(R.id.tv_flow_overplus);
		flowSpecialText = (TextView) findViewById(R.id.tv_flow_special);
		timeUsedText = (TextView) findViewById(R.id.tv_tm_used);
		progressBar = (ProgressBar) findViewById(R.id.pb);
	}


	@Override
	public void refreshActivity() {
		loadFeeByMonth(selectedMonth);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each case turns a button id into its index in monthMap; any other id, such as -1 when
		// the group is cleared, requests nothing. selectedMonth is stored after the request has
		// been started.
		switch (checkedId) {
		case R.id.rb_month0:
			Log.d("","month::"+monthMap.get(0));
			loadFeeByMonth(0);
			selectedMonth = 0;
			break;
		case R.id.rb_month1:
			Log.d("","month::"+monthMap.get(1));
			loadFeeByMonth(1);
			selectedMonth = 1;
			break;
		case R.id.rb_month2:
			Log.d("","month::"+monthMap.get(2));
			loadFeeByMonth(2);
			selectedMonth = 2;
			break;
		case R.id.rb_month3:
			Log.d("","month::"+monthMap.get(3));
			loadFeeByMonth(3);
			selectedMonth = 3;
			break;
		case R.id.rb_month4:
			Log.d("","month::"+monthMap.get(4));
			loadFeeByMonth(4);
			selectedMonth = 4;
			break;
		case R.id.rb_month5:
			Log.d("","month::"+monthMap.get(5));
			loadFeeByMonth(5);
			selectedMonth = 5;
			break;
		default:
			break;
		}

	}

	// The argument is a button index, not a view id; an index with no entry in monthMap sends a
	// null queryDate. The answer comes back through onExcute under the same url.
	private void loadFeeByMonth(int checkedId) {
		setMonthButtonsClickable(false);
		progressBar.setVisibility(View.VISIBLE);
		Map<String, Object> param = new HashMap<String, Object>();
		String month = monthMap.get(checkedId);
		param.put("queryDate", month);
		startAsyncThread("/app/getIndeFeeManager.app", param);
	}

	@Override
	public void onExcute(Map<String, Object> resultMap, RequestBean bean) {
		super.onExcute(resultMap, bean);
		// The spinner and the button lock are undone before the url check, so any finished request
		// unlocks the month strip.
		progressBar.setVisibility(View.GONE);
		setMonthButtonsClickable(true);
		String url = bean.getReqUrl();
		if ("/app/getIndeFeeManager.app".equals(url)) {
			// dispatchResult at the end hands resultMap to one of these callbacks.
			new ResponseHandler(this, resultMap) {
				@Override
				public void onFailure() {
				}

				@Override
				public void onSuccess(Object data) {
					String commonFee = trimTrailingNonDigits(getString("CommonFee"));
					
					String specialFee = trimTrailingNonDigits(getString("SpecificFee"));
					
					String totalFee =trimTrailingNonDigits(getString("TotalFee"));
					
					// The overplus figure is CommonFee plus SpecificFee after both are trimmed and
					// parsed; the sum passes through parseFloatValue again before it is shown.
					float flowOverplus = parseFloatValue(commonFee)+parseFloatValue(specialFee);
					flowOverplusText.setText(""+parseFloatValue(""+flowOverplus));
					timeUsedText.setText(totalFee);
					flowSpecialText.setText(specialFee);
					// Each LLInfoList entry is one package row; a missing or empty list hides the
					// whole package section.
					List<Map> packages = getList("LLInfoList");
					if (packages != null && packages.size() > 0) {
						mealOverplusLayout.setVisibility(View.VISIBLE);
						BaseListAdapter2<Map> packageAdapter = new BaseListAdapter2<Map>(FareHistoryActivity20170411.this, packages,
								R.layout.item_housekeeper_progressbar) {
							@Override
							public void convert(ViewHolder viewHolder,
									Map t) {
								// The full amount v is remain plus userd, so remain 30 and used 10
								// give v 40, and the bar shows 10 of 40.
								String total = t.get("remain")+"";
								String used = t.get("userd")+"";
								float totalFt=  parseFloatValue(total);
								float usedFt=  parseFloatValue(used);
								float v = totalFt+usedFt;
								String  suffix=  total.replaceAll("", "");
								// With a zero total the label writes a literal 0 as the
								// denominator instead of v.
								if(v==0){
									viewHolder.setText(R.id.tv_use,
											concat("", used, "/",0,suffix));
								}else{
									viewHolder.setText(R.id.tv_use,
											concat("", used, "/", v,suffix));
								}
								
								if (t.get("typeName").toString().equals("")) {
									viewHolder.setText(R.id.tv_name, "");
								} else {
									viewHolder.setText(R.id.tv_name, t.get("typeName").toString());
								}
								viewHolder.setText(R.id.tv_overplus, concat("", "<font color=\"" + "#0084D5" + "\">" + trimTrailingNonDigits(total)) + "</font>"+suffix);
								ProgressBar pb = viewHolder.getView(R.id.pb);
								// percentOfFloat turns used over v into the bar's progress value.
								pb.setProgress(percentOfFloat(usedFt, v));
							}
						};
						mealRemainList.setAdapter(packageAdapter);
					} else {
						mealOverplusLayout.setVisibility(View.GONE);
					}
					// Each MonthFeeList entry is one fee group; its feeItemInfo list fills the
					// nested list that opens below the row.
					List<Map> month_dettails = getList("MonthFeeList");
					if (month_dettails != null && month_dettails.size() > 0) {
						BaseListAdapter2<Map> packageAdapter = new BaseListAdapter2<Map>(FareHistoryActivity20170411.this,
								month_dettails, R.layout.item_fare_typedetail) {
							// expand state of each row: "0" expanded, "-1" collapsed
							Map state_controller = new HashMap<Integer, Object>();
							@Override
							public void convert(final ViewHolder viewHolder,
									Map t) {
								viewHolder.setText(R.id.bill_fee_name,
										t.get("bill_fee_name")+"");
								Object fee = t.get("");
								
								viewHolder.setText(R.id.bill_fee, fee+"");
								
								// The nested adapter is built only when the group has items;
								// otherwise lv gets no new adapter in this call.
								final List<Map> feeChild = (List<Map>) t
										.get("feeItemInfo");
								ImageView iv_color = viewHolder.getView(R.id.iv_color);
								
								// getInt falls back to 0, a transparent colour, when the row
								// position is past the end of the colour array.
								iv_color
										.setBackgroundColor(colorArray
												.getInt(viewHolder.getPosition(),
														0));
								MyListView lv = viewHolder.getView(R.id.lv);
								BaseListAdapter2<Map> feeAdapter = null;
								if (feeChild != null && feeChild.size() > 0) {
									feeAdapter = new BaseListAdapter2<Map>(FareHistoryActivity20170411.this,
											feeChild, R.layout.item_fare_detail) {
										@Override
										public void convert(
												ViewHolder viewHolder, Map t) {
											viewHolder.setText(R.id.tv_item_title,
													t.get("bill_item_name")+"");
											viewHolder.setText(R.id.tv_item_doller,
													t.get("bill_item_fee")+"");
										}
									};
									lv.setAdapter(feeAdapter);
								}
								final RelativeLayout btn = viewHolder
										.getView(R.id.btn);
								final ImageView iv_down = viewHolder
										.getView(R.id.iv_down);
								final ImageView iv_up = viewHolder
										.getView(R.id.iv_up);
								final ImageView imageview2 = viewHolder
										.getView(R.id.imageview2);
								// Visibility is rebuilt from state_controller on every bind, so a
								// row's open state follows its position, not the view being
								// reused.
								if (state_controller.get(position) != null
										&& (state_controller.get(position)
												+ "").equals("0")) {
									lv.setVisibility(View.VISIBLE);
									imageview2.setVisibility(View.VISIBLE);
									iv_down.setVisibility(View.VISIBLE);
									iv_up.setVisibility(View.GONE);
								} else {
									imageview2.setVisibility(View.GONE);
									lv.setVisibility(View.GONE);
									iv_down.setVisibility(View.GONE);
									iv_up.setVisibility(View.VISIBLE);
									List<Map> arrayList = new ArrayList<Map>();
								}

								if (feeAdapter != null) {
									feeAdapter.notifyDataSetChanged();
								}
								// The tag carries the row position into the click handler, where
								// it is read back as flag.
								btn.setTag(position);
								btn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										int flag = (Integer) v.getTag();
										// A missing entry or "-1" becomes "0" (open), anything
										// else becomes "-1"; notifyDataSetChanged then rebinds the
										// rows so the branch above applies the new state.
										if (state_controller.get(flag) == null
												|| (state_controller.get(flag)
														+ "").equals("-1")) {
											state_controller.put(flag, "0");
										} else {
											state_controller.put(flag, "-1");
										}
										notifyDataSetChanged();
									}
								});
							}
						};
						mealDetailList.setAdapter(packageAdapter);
						fareDetailLayout.setVisibility(View.VISIBLE);
					} else {
						fareDetailLayout.setVisibility(View.GONE);
					}
				}

				@Override
				public void onError(String errorCode) {
					// ErrorMessageUtil maps the server error code to the text shown.
					Toast.makeText(FareHistoryActivity20170411.this, ErrorMessageUtil.getMessage(errorCode),
							Toast.LENGTH_SHORT).show();
				}
			}.dispatchResult();
		}
	}

	// Only these four views get this listener; closeButton and detailButton are shown or hidden in
	// onClick but are not bound here.
	private void bindClickListeners() {
		changeButton.setOnClickListener(this);
		buyFareButton.setOnClickListener(this);
		changeBusinessButton.setOnClickListener(this);
		showDetailButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_btn_change:
			// Each press flips between the two panels and swaps the close and detail icons to
			// match, then flips isNormalView.
			if (isNormalView) {
				overplusLayout.setVisibility(View.GONE);
				specialLayout.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.VISIBLE);
				detailButton.setVisibility(View.GONE);
				isNormalView = false;
			} else {
				specialLayout.setVisibility(View.GONE);
				overplusLayout.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
				detailButton.setVisibility(View.VISIBLE);
				isNormalView = true;
			}
			break;
		case R.id.tv_btn_buyfare:
			// Opens the recharge web page; the user id goes into the "url" extra when a user with
			// a non-empty id is logged in, otherwise that extra is empty.
			Intent intent = new Intent(getApplicationContext(), ParticipateActWebActivity.class);
			intent.putExtra("activityType", "recharge");
			intent.putExtra("name","");
			if(UserUtil.getUserInfo()!=null&&AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())){
				intent.putExtra("url", ""+UserUtil.getUserInfo().getUserId());	
			}else{	
				intent.putExtra("url", "");
			}
			
			startActivity(intent);
			break;
		case R.id.tv_btn_changebusiness:
			intent = new Intent(FareHistoryActivity20170411.this,
					BusinessQueryActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
