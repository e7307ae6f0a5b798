/*
 * Shows a bill-detail query screen. The user picks a date range, either one of the last six
 * calendar months or a custom start and end day, and a bill category; the screen then fetches
 * itemised records from the server and opens them in DetailTable. The range lives in the shared
 * startTime/endTime fields as yyyyMMdd strings, which the month buttons, the spinner and the date
 * picker write and a category click reads. A query needs a service password and an SMS
 * verification code typed into a dialog. After one successful query both are kept in memory and
 * reused while the stored code time is under ten minutes old, and server replies reach onExcute,
 * which routes them by request URL.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cmcc.app.library.ProgressBarUtil;
import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.HBaseFragment;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.farebutler.util.DateUtils;
import cmcc.gz.gz10086.farebutler.util.DensityUtil;
import cmcc.gz.gz10086.farebutler.util.ScreenUtil;
import cmcc.gz.gz10086.farebutler.view.MonthDateView;

import com.define.DetailTable;
import com.lx100.personal.activity.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose whole view tree is built once in onCreate and returned from onCreateView, so
 * every field bound in onCreate is ready before the view is attached. It acts as its own listener
 * for category clicks and for touches on the two custom date fields.
 */
@SuppressLint("ValidFragment")
public class FareDetailFragment extends HBaseFragment implements
		OnClickListener, OnTouchListener {
	/**
	 * Inflated once in onCreate and handed back on every onCreateView call.
	 */
	private View rootView = null;
	/**
	 * Category rows; each one sets queryType to a distinct value from 1 to 5 in onClick.
	 */
	private RelativeLayout callBillLayout, smsMmsBillLayout,
			replaceBillLayout, extraBillLayout, internetBillLayout;

	private ProgressBarUtil progressBar;
	LinearLayout phoneFeeLayout, trafficLayout, monthSearchLayout,
			customTimeLayout;
	EditText startTimeEdit, endTimeEdit;
	RadioButton thisMonthRadio, lastMonthRadio, last2MonthRadio,
			last3MonthRadio, last4MonthRadio, last5MonthRadio;
	RadioGroup barRadioGroup;
	Spinner querySpinner;
	ArrayList<String> spinnerItems;
	/**
	 * One-based current month (1 to 12), used only to label the six month buttons.
	 */
	int currentMonth;

	/**
	 * Start of the query range as yyyyMMdd; null or empty until a range is chosen, and checked for
	 * emptiness before a query.
	 */
	String startTime;
	/**
	 * End of the query range as yyyyMMdd; DateUtils.isDateOrdered checks it against startTime
	 * before querying.
	 */
	String endTime;

	/**
	 * Created afresh each time a code is sent; it drives the label of the button in the latest
	 * password dialog.
	 */
	CodeCountDownTimer codeTimer;

	/**
	 * These belong to the most recent password dialog; handleBillDetail reads them to remember the
	 * credentials that just succeeded.
	 */
	private EditText validateCodeEdit, serviceCodeEdit;
	private Button getValidateBtn, resetBtn, sureBtn;
	/**
	 * Category of the pending query (1 calls, 2 internet, 3 SMS/MMS, 4 own value-added, 5
	 * collection); sent to the server and used by handleBillDetail to pick which list in the reply
	 * to read.
	 */
	private int queryType;

	private Dialog dateDialog;

	private Dialog passwordDialog;

	/**
	 * Set when the server confirms a code was sent; only then does a successful bill query persist
	 * codeTime under "codeTime", which isCodeValid reads.
	 */
	boolean codeRequested = false;
	/**
	 * Time in milliseconds when the last code was sent; reset to 0 whenever the code request
	 * fails.
	 */
	long codeTime = 0L;

	/**
	 * Credentials of the last successful query; null until then, and queryBill reuses them only
	 * while isCodeValid holds.
	 */
	private String savedPassword;
	private String savedCode;

	private static final int MODE_MONTH_QUERY = 2;
	private static final int MODE_CUSTOM_TIME = 1;

	/**
	 * Leaves feeType at 0, so a fragment made this way shows the phone fee layout.
	 */
	public FareDetailFragment() {
		super();
	}

	// 0: phone fee detail, otherwise: traffic detail
	private int feeType;

	/**
	 * Any nonzero type selects the traffic layout and the traffic log tag in onCreate and
	 * handleBillDetail.
	 */
	public FareDetailFragment(int type) {
		this.feeType = type;
	}

	public FareDetailFragment(String s) {
	}

	public void setStatusText(String status) {
	}

	/**
	 * Builds the whole view once: it inflates the layout, binds every control, sets up the mode
	 * spinner and the month buttons, labels the months relative to today and wires the listeners.
	 * feeType then picks which category block is visible.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((BaseFragmentActivity) getActivity()).do_Calnenix_log("\u8be6\u5355\u67e5\u8be2");
		// The pager is passed only so the root gets matching layout params; attachToRoot is false,
		// so onCreateView attaches it later.
		rootView = getActivity().getLayoutInflater().inflate(
				R.layout.fragment_fare_detail_bill,
				(ViewPager) getActivity().findViewById(R.id.mpager), false);
		progressBar = new ProgressBarUtil(getActivity());
		callBillLayout = (RelativeLayout) rootView
				.findViewById(R.id.rv_callBill);
		smsMmsBillLayout = (RelativeLayout) rootView
				.findViewById(R.id.rv_smsMmsBill);
		extraBillLayout = (RelativeLayout) rootView
				.findViewById(R.id.rv_extraBill);
		replaceBillLayout = (RelativeLayout) rootView
				.findViewById(R.id.rv_replaceBill);
		internetBillLayout = (RelativeLayout) rootView
				.findViewById(R.id.rl_internet_online);
		phoneFeeLayout = (LinearLayout) rootView
				.findViewById(R.id.phone_fee_layout);
		trafficLayout = (LinearLayout) rootView
				.findViewById(R.id.traffic_layout);
		startTimeEdit = (EditText) rootView.findViewById(R.id.editText1);
		endTimeEdit = (EditText) rootView.findViewById(R.id.editText2);
		monthSearchLayout = (LinearLayout) rootView
				.findViewById(R.id.month_search_layout);
		customTimeLayout = (LinearLayout) rootView
				.findViewById(R.id.custom_time_calender_layout);
		thisMonthRadio = (RadioButton) rootView.findViewById(R.id.rb_thisMonth);
		lastMonthRadio = (RadioButton) rootView.findViewById(R.id.rb_lastMonth);
		last2MonthRadio = (RadioButton) rootView
				.findViewById(R.id.rb_last2Month);
		last3MonthRadio = (RadioButton) rootView
				.findViewById(R.id.rb_last3Month);
		last4MonthRadio = (RadioButton) rootView
				.findViewById(R.id.rb_last4Month);
		last5MonthRadio = (RadioButton) rootView
				.findViewById(R.id.rb_last5Month);

		querySpinner = (Spinner) rootView.findViewById(R.id.spinner);
		// Index 0 is the month query and index 1 the custom time; onItemSelected and
		// getDropDownView rely on these positions, so the order must stay.
		spinnerItems = new ArrayList<String>();
		spinnerItems.add("\u6708\u4efd\u67e5\u8be2");
		spinnerItems.add("\u81ea\u5b9a\u4e49\u65f6\u95f4");

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				this.getActivity(), R.layout.faredail_spinner_display_layout,
				R.id.spinner_display_tv, spinnerItems) {

			// Inflates a new row every time instead of reusing convertView, shows the check mark
			// only on the currently selected position and hides the divider under the last item.
			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				View rootView = getActivity()
						.getLayoutInflater()
						.inflate(
								R.layout.faredail_spinner_list_item_layout,
								parent, false);
				TextView textView = (TextView) rootView
						.findViewById(R.id.spinner_display_tv);
				ImageView imageView = (ImageView) rootView
						.findViewById(R.id.spinner_item_checked_image);
				textView.setText(spinnerItems.get(position));
				if (querySpinner.getSelectedItemPosition() == position) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.GONE);
				}
				if (position == spinnerItems.size() - 1) {
					rootView.findViewById(R.id.spinner_line).setVisibility(
							View.GONE);
				}
				return rootView;
			}
		};

		querySpinner.setAdapter(adapter);
		querySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Switching mode rebuilds the range from the controls that become visible,
						// so startTime/endTime match what the user sees.
						switch (position) {
						case 0:
							// query by month
							int checkedId = barRadioGroup
									.getCheckedRadioButtonId();
							// Reads the checked month button, so returning to month mode restores
							// that month's range.
							applyMonthRange(checkedId);

							monthSearchLayout.setVisibility(View.VISIBLE);
							customTimeLayout.setVisibility(View.GONE);
							break;
						case 1:
							// query by custom time range
							String timestr1 = startTimeEdit.getText()
									.toString();
							String timestr2 = endTimeEdit.getText().toString();
							// The date fields hold yyyy-MM-dd text written by the date picker;
							// removing the dashes turns it back into yyyyMMdd, and a blank field
							// clears the bound so queries are refused until a date is picked.
							if (!ContactUtils.isBlank(timestr1)) {
								startTime = timestr1.replace("-", "").trim();
							} else {
								startTime = "";
							}
							if (!ContactUtils.isBlank(timestr2)) {
								endTime = timestr2.replace("-", "").trim();
							} else {
								endTime = "";
							}
							Log.e("FareDetail", "onItemSelected()==>mStartTimeStr:"
									+ startTime);
							Log.e("FareDetail", "onItemSelected()==>mEndTimeStr:"
									+ endTime);

							monthSearchLayout.setVisibility(View.GONE);
							customTimeLayout.setVisibility(View.VISIBLE);
							break;
						default:
							break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		barRadioGroup = (RadioGroup) rootView.findViewById(R.id.rg_bar);
		// Checked before the listener below is attached, so this call alone does not run
		// applyMonthRange.
		thisMonthRadio.setChecked(true);

		barRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				applyMonthRange(checkedId);
			}
		});

		Calendar currentCal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added to get 1 to 12.
		this.currentMonth = currentCal.get(Calendar.MONTH) + 1;
		currentCal.get(Calendar.YEAR);

		// Each label subtracts its offset and wraps into the previous year by adding 12: with
		// currentMonth 2, five back gives -3, which becomes 9.
		last5MonthRadio
				.setText((currentMonth - 5) > 0 ? (currentMonth - 5) + "\u6708"
						: (currentMonth - 5 + 12) + "\u6708");
		last4MonthRadio
				.setText((currentMonth - 4) > 0 ? (currentMonth - 4) + "\u6708"
						: (currentMonth - 4 + 12) + "\u6708");
		last3MonthRadio
				.setText((currentMonth - 3) > 0 ? (currentMonth - 3) + "\u6708"
						: (currentMonth - 3 + 12) + "\u6708");
		last2MonthRadio
				.setText((currentMonth - 2) > 0 ? (currentMonth - 2) + "\u6708"
						: (currentMonth - 2 + 12) + "\u6708");
		lastMonthRadio.setText((currentMonth - 1) > 0 ? (currentMonth - 1)
				+ "\u6708" : (currentMonth - 1 + 12) + "\u6708");
		thisMonthRadio.setText(currentMonth + "\u6708");

		// Touches, not clicks, are used on the date fields so that only a tap on the right-hand
		// drawable opens the picker (see onTouch).
		startTimeEdit.setOnTouchListener(this);
		endTimeEdit.setOnTouchListener(this);
		callBillLayout.setOnClickListener(this);
		smsMmsBillLayout.setOnClickListener(this);
		extraBillLayout.setOnClickListener(this);
		replaceBillLayout.setOnClickListener(this);
		internetBillLayout.setOnClickListener(this);
		// feeType 0 shows the phone fee categories and logs the phone fee tag; any other value
		// shows the traffic categories instead.
		if (feeType == 0) {
			do_Business_log("IQ_HFXD", "", "20");
			trafficLayout.setVisibility(View.GONE);
			phoneFeeLayout.setVisibility(View.VISIBLE);
		} else {
			do_Business_log("IQ_LLXD", "", "20");
			trafficLayout.setVisibility(View.VISIBLE);
			phoneFeeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets the query time range for the selected month button.
	 */
	private void applyMonthRange(int checkedId) {
		// Start is day 1 of the chosen month and end is its last day. Month N back is reached by
		// going N months back and setting day 1, and its last day is day 1 of the month after it
		// minus one day. Example from month 5 with the two-back button: start is day 1 of month 3,
		// and the end goes back to month 4, day 1, then minus one day, giving the last day of
		// month 3.
		Calendar firstCal = Calendar.getInstance();
		Calendar lastCal = Calendar.getInstance();
		switch (checkedId) {
		case R.id.rb_lastMonth:
			firstCal.add(Calendar.MONTH, -1);
			firstCal.set(Calendar.DAY_OF_MONTH, 1);
			startTime = DateUtils.formatCompact(firstCal.getTime());
			// Day 1 of this month minus one day is the last day of last month, whatever its
			// length.
			Calendar lastMonthLastDayCalendar = Calendar.getInstance();
			lastMonthLastDayCalendar.set(Calendar.DAY_OF_MONTH, 1);
			lastMonthLastDayCalendar.add(Calendar.DATE, -1);
			endTime = DateUtils.formatCompact(lastMonthLastDayCalendar
					.getTime());
			break;
		case R.id.rb_thisMonth:
			applyThisMonthRange(firstCal, lastCal);
			break;
		case R.id.rb_last2Month:
			firstCal.add(Calendar.MONTH, -2);
			firstCal.set(Calendar.DAY_OF_MONTH, 1);
			startTime = DateUtils.formatCompact(firstCal.getTime());
			Calendar last2MonthLastDayCalendar = Calendar.getInstance();
			// last day of the month: first day of the following month minus one day
			last2MonthLastDayCalendar.add(Calendar.MONTH, -1);
			last2MonthLastDayCalendar.set(Calendar.DAY_OF_MONTH, 1);
			last2MonthLastDayCalendar.add(Calendar.DATE, -1);
			endTime = DateUtils.formatCompact(last2MonthLastDayCalendar
					.getTime());
			break;
		case R.id.rb_last3Month:
			firstCal.add(Calendar.MONTH, -3);
			firstCal.set(Calendar.DAY_OF_MONTH, 1);
			startTime = DateUtils.formatCompact(firstCal.getTime());
			Calendar last3MonthLastDayCalendar = Calendar.getInstance();
			last3MonthLastDayCalendar.add(Calendar.MONTH, -2);
			last3MonthLastDayCalendar.set(Calendar.DAY_OF_MONTH, 1);
			last3MonthLastDayCalendar.add(Calendar.DATE, -1);
			endTime = DateUtils.formatCompact(last3MonthLastDayCalendar
					.getTime());
			break;
		case R.id.rb_last4Month:
			firstCal.add(Calendar.MONTH, -4);
			firstCal.set(Calendar.DAY_OF_MONTH, 1);
			startTime = DateUtils.formatCompact(firstCal.getTime());
			Calendar last4MonthLastDayCalendar = Calendar.getInstance();
			last4MonthLastDayCalendar.add(Calendar.MONTH, -3);
			last4MonthLastDayCalendar.set(Calendar.DAY_OF_MONTH, 1);
			last4MonthLastDayCalendar.add(Calendar.DATE, -1);
			endTime = DateUtils.formatCompact(last4MonthLastDayCalendar
					.getTime());
			break;
		case R.id.rb_last5Month:
			firstCal.add(Calendar.MONTH, -5);
			firstCal.set(Calendar.DAY_OF_MONTH, 1);
			startTime = DateUtils.formatCompact(firstCal.getTime());
			Calendar last5MonthLastDayCalendar = Calendar.getInstance();
			last5MonthLastDayCalendar.add(Calendar.MONTH, -4);
			last5MonthLastDayCalendar.set(Calendar.DAY_OF_MONTH, 1);
			last5MonthLastDayCalendar.add(Calendar.DATE, -1);
			endTime = DateUtils.formatCompact(last5MonthLastDayCalendar
					.getTime());
			break;
		// An unknown id leaves startTime and endTime unchanged.
		default:
			break;
		}
	}

	/**
	 * Sets the query time range to the current month.
	 */
	private void applyThisMonthRange(Calendar firstCal, Calendar lastCal) {
		// The start uses the caller's calendar; lastCal is passed in, but the end is computed from
		// a fresh instance.
		firstCal.set(Calendar.DAY_OF_MONTH, 1);
		startTime = DateUtils.formatCompact(firstCal.getTime());
		// last day of this month: first day of next month minus one day
		Calendar lastMonthFirstCalendar = Calendar.getInstance();
		// Going forward one month, back to day 1, then minus one day yields the last day of the
		// current month, e.g. 29 in a leap-year February.
		lastMonthFirstCalendar.add(Calendar.MONTH, 1);
		lastMonthFirstCalendar.set(Calendar.DAY_OF_MONTH, 1);
		lastMonthFirstCalendar.add(Calendar.DATE, -1);
		endTime = DateUtils.formatCompact(lastMonthFirstCalendar.getTime());

		Log.e("FareDetail", "mStartTimeStr:" + startTime);
		Log.e("FareDetail", "mEndTimeStr:" + endTime);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is reused across calls. If it still sits in an earlier container, that
		// container is emptied with removeAllViewsInLayout so the same view can be attached again;
		// adding a view that already has a parent would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Each category logs the click, then requires login via checkLoginOrRedirect. Only after
		// that is queryType set and the query started, so queryType keeps its old value when login
		// is missing.
		switch (v.getId()) {
		case R.id.rv_callBill:
			((BaseFragmentActivity) getActivity()).do_Calnenix_log("\u8be6\u5355\u67e5\u8be2",
					"\u8bdd\u8d39\u8be6\u5355");
			if (SsoAuthManager.checkLoginOrRedirect(getActivity())) {
				this.queryType = 1;
				queryBill();
			}
			break;
		case R.id.rl_internet_online:
			((BaseFragmentActivity) getActivity()).do_Calnenix_log("\u8be6\u5355\u67e5\u8be2",
					"\u4e0a\u7f51\u8be6\u5355");
			if (SsoAuthManager.checkLoginOrRedirect(getActivity())) {
				this.queryType = 2;
				queryBill();
			}
			break;
		case R.id.rv_smsMmsBill:
			((BaseFragmentActivity) getActivity()).do_Calnenix_log("\u8be6\u5355\u67e5\u8be2",
					"\u77ed\u4fe1\u5f69\u4fe1\u8be6\u5355");
			if (SsoAuthManager.checkLoginOrRedirect(getActivity())) {
				this.queryType = 3;
				queryBill();
			}
			break;
		case R.id.rv_extraBill:
			((BaseFragmentActivity) getActivity()).do_Calnenix_log("\u8be6\u5355\u67e5\u8be2",
					"\u81ea\u6709\u589e\u503c\u4e1a\u52a1\u6263\u8d39\u8be6\u5355");
			if (SsoAuthManager.checkLoginOrRedirect(getActivity())) {
				this.queryType = 4;
				queryBill();
			}
			break;
		case R.id.rv_replaceBill:
			((BaseFragmentActivity) getActivity()).do_Calnenix_log("\u8be6\u5355\u67e5\u8be2",
					"\u4ee3\u6536\u8d39\u4e1a\u52a1\u6263\u8d39\u8be6\u5355");
			if (SsoAuthManager.checkLoginOrRedirect(getActivity())) {
				this.queryType = 5;
				queryBill();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called after the login check, with queryType already set by onClick.
	 */
	private void queryBill() {
		// Fast path: with a code from less than ten minutes ago and credentials saved by an
		// earlier successful query, the range is checked and the query reruns without the dialog.
		// Otherwise the dialog asks for fresh credentials.
		if (this.isCodeValid() && savedPassword != null && savedCode != null) {
			if (TextUtils.isEmpty(this.startTime)) {
				ToastUtil.showLongToast(getActivity(), "\u8bf7\u9009\u62e9\u5f00\u59cb\u65f6\u95f4\uff01");
				return;
			}
			if (TextUtils.isEmpty(this.endTime)) {
				ToastUtil.showLongToast(getActivity(), "\u8bf7\u9009\u62e9\u7ed3\u675f\u65f6\u95f4\uff01");
				return;
			}
			// Rejects the range when DateUtils.isDateOrdered, parsing both bounds as yyyyMMdd,
			// reports them out of order.
			if (!DateUtils.isDateOrdered("yyyyMMdd", startTime, endTime)) {
				ToastUtil.showLongToast(getActivity(), "\u7ed3\u675f\u65f6\u95f4\u5fc5\u987b\u5927\u4e8e\u7b49\u4e8e\u5f00\u59cb\u65f6\u95f4!");
				return;
			}
			// reuse the stored service password and verification code
			String password = savedPassword;
			String code = savedCode;
			queryBillDetail(password, code);
		} else {
			this.showPasswordDialog();
		}
	}

	/**
	 * Stored credentials stay valid for 10 minutes after the verification
	 * code was obtained.
	 */
	private boolean isCodeValid() {
		// Reads the persisted time rather than the codeTime field. With the default 0 the elapsed
		// time is huge and the check fails.
		long codeTime = SharedPreferencesUtils.getLongValue("codeTime", 0L);
		// Whole minutes by integer division: 10 min 59 s gives 10, which still passes, while 11
		// minutes fails.
		long durationTime = (System.currentTimeMillis() - codeTime) / (1000 * 60);
		Log.e("FareDetail", "durationTime:" + durationTime);
		if (durationTime > 10) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Shows a progress dialog and posts the bill request with the current range and category.
	 */
	private void queryBillDetail(String serviceCode, String validateCode) {
		progressBar.showProgessDialog("", "", true);
		Map<String, Object> params = new HashMap<String, Object>();
		// queryType is sent as a string; both range bounds are sent as yyyyMMdd.
		params.put("queryType", "" + queryType);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		params.put("password", serviceCode);
		params.put("code", validateCode);
		// The request runs asynchronously; its reply is handled in handleBillDetail via onExcute.
		startAsyncThread("/app/queryUserBillDetail.app", params);
	}

	/**
	 * Shows the dialog asking for the service password and verification code.
	 */
	public void showPasswordDialog() {
		// Requires a logged-in user with a non-empty id, since the dialog shows the masked number
		// and requestDynamicCode sends that id.
		if (UserUtil.getUserInfo() == null || UserUtil.getUserInfo().getUserId().equals("")) {
			ToastUtil.showLongToast(getActivity(), "\u60a8\u8fd8\u6ca1\u6709\u767b\u5f55\uff0c\u8bf7\u767b\u5f55\uff01");
			return;
		}

		// Only a custom range is validated before the dialog opens.
		if (this.customTimeLayout.getVisibility() == View.VISIBLE) {
			if (TextUtils.isEmpty(this.startTime)) {
				ToastUtil.showLongToast(getActivity(), "\u8bf7\u9009\u62e9\u5f00\u59cb\u65f6\u95f4\uff01");
				return;
			}
			if (TextUtils.isEmpty(this.endTime)) {
				ToastUtil.showLongToast(getActivity(), "\u8bf7\u9009\u62e9\u7ed3\u675f\u65f6\u95f4\uff01");
				return;
			}

			if (!DateUtils.isDateOrdered("yyyyMMdd", startTime, endTime)) {
				ToastUtil.showLongToast(getActivity(), "\u7ed3\u675f\u65f6\u95f4\u5fc5\u987b\u5927\u4e8e\u7b49\u4e8e\u5f00\u59cb\u65f6\u95f4!");
				return;
			}
		}

		passwordDialog = new Dialog(getActivity(),
				R.style.style_action_sheet_dialog);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_dynamic_password_layout, null);
		TextView phoneNoTV = (TextView) view.findViewById(R.id.phone_tv);
		if (UserUtil.getUserInfo() != null
				&& !UserUtil.getUserInfo().getUserId().equals("")) {
			String fullPhoneNo = UserUtil.getUserInfo().getUserId();
			// Keeps the first three characters and everything from index 7 on, so an 11-digit
			// number shows its first 3 and last 4 digits; the id must have at least 7 characters.
			phoneNoTV.setText(fullPhoneNo.substring(0, 3) + "****"
					+ fullPhoneNo.substring(7));
		} else {
			phoneNoTV.setText("");
		}
		this.validateCodeEdit = (EditText) view
				.findViewById(R.id.get_prize_post_input_validate);
		this.serviceCodeEdit = (EditText) view
				.findViewById(R.id.get_prize_post_input_service);
		this.getValidateBtn = (Button) view.findViewById(R.id.get_validate);
		this.resetBtn = (Button) view.findViewById(R.id.reset_btn);
		this.sureBtn = (Button) view
				.findViewById(R.id.app_notice_dialog_layout_sure);
		view.findViewById(R.id.close_layout).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						passwordDialog.dismiss();
					}
				});
		resetBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears both inputs, then opens BusinessHandelLevelData with a fixed levelcode
				// extra.
				validateCodeEdit.setText("");
				serviceCodeEdit.setText("");

				Intent intent = new Intent(getActivity(),
						BusinessHandelLevelData.class);
				intent.putExtra("levelcode", "2015061603");
				startActivity(intent);
			}
		});
		getValidateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestDynamicCode();
			}
		});
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				validateDialogInput();
			}
		});

		// The width is the screen width less 80 dp. Back presses and outside taps do not close the
		// dialog; only the close control or a successful query does.
		passwordDialog.setContentView(view);
		Window window = passwordDialog.getWindow();
		LayoutParams params = window.getAttributes();
		params.width = ScreenUtil.getScreenWidth(getContext())
				- DensityUtil.dip2px(getContext(), 80.0F);
		window.setAttributes(params);
		passwordDialog.setCancelable(false);
		passwordDialog.setCanceledOnTouchOutside(false);
		passwordDialog.show();
	}

	/**
	 * Checks the dialog input before querying.
	 */
	protected void validateDialogInput() {
		// Appending "" turns the Editable into a String, which is trimmed for the emptiness checks
		// and the request.
		String validateCode = (this.validateCodeEdit.getText() + "").trim();
		String serviceCode = (this.serviceCodeEdit.getText() + "").trim();
		if (TextUtils.isEmpty(validateCode)) {
			ToastUtil.showLongToast(getActivity(), "\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a!");
			return;
		}
		if (TextUtils.isEmpty(serviceCode)) {
			ToastUtil.showLongToast(getActivity(), "\u670d\u52a1\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a!");
			return;
		}
		// Length is checked on the untrimmed text, so surrounding spaces count toward the
		// six-character minimum.
		if (this.validateCodeEdit.getText().length() < 6) {
			ToastUtil.showLongToast(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u9a8c\u8bc1\u7801!");
			return;
		}
		if (this.serviceCodeEdit.getText().length() < 6) {
			ToastUtil.showLongToast(getActivity(), "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u670d\u52a1\u5bc6\u7801!");
			return;
		}
		// Argument order is service password first, verification code second, matching
		// queryBillDetail.
		this.queryBillDetail(serviceCode, validateCode);
	}

	@Override
	public void onExcute(Map<String, Object> responseMap, RequestBean requestBean) {
		// Base class handling runs before the URL routing below.
		super.onExcute(responseMap, requestBean);
		// Dismissed for every reply before routing, so a reply whose URL matches none of the cases
		// still clears the progress dialog.
		progressBar.dismissProgessBarDialog();
		if ("/app/getDynamicCode.app".equalsIgnoreCase(requestBean
				.getReqUrl())) {
			handleDynamicCode(responseMap);
		}
		if ("/app/queryUserBillDetail.app".equalsIgnoreCase(requestBean
				.getReqUrl())) {
			handleBillDetail(responseMap);
		}

		if ("/app/getGoldByOperateType.app".equalsIgnoreCase(requestBean.getReqUrl())) {
			// A successful reward reply stores its flag under a key built from the current month
			// and user id, the same key handleBillDetail reads. Once a flag is stored, later
			// successful queries that month do not send the reward request again.
			boolean rspSuccess = (Boolean) responseMap.get("success");
			if (rspSuccess) {
				Map<String, Object> responseData = (Map<String, Object>) responseMap
						.get("responseData");
				boolean success = (Boolean) responseData.get("success");
				if (success) {
					SharedPreferencesUtils.setValue(AndroidUtils
							.getCurDate("yyyy-MM")
							+ "_detai_"
							+ UserUtil.getUserInfo().getUserId(), responseData
							.get("flag") + "");

					// The string "10" in scoreAdded starts the gold service with that amount; any
					// other value only stores the flag.
					if (AndroidUtils.isNotEmpty(responseData.get("scoreAdded")
							+ "")
							&& (responseData.get("scoreAdded") + "")
									.equals("10")) {
						ActivityHelper.startGoldService("10");
					}

				}
			}
		}
	}

	/**
	 * Handles the bill detail response and opens the detail table.
	 */
	private void handleBillDetail(Map<String, Object> responseMap) {
		try {
			// Both levels must succeed: the outer success flag and the inner one in responseData.
			// A missing key makes a cast throw, and the catch below reports it.
			boolean rspSuccess = (Boolean) responseMap.get("success");
			if (rspSuccess) {
				Map<String, Object> responseData = (Map<String, Object>) responseMap
						.get("responseData");
				boolean success = (Boolean) responseData.get("success");
				if (success) {

					if (feeType == 0) {
						do_Business_log("IQ_HFXD", "", "99");
					} else {
						do_Business_log("IQ_LLXD", "", "99");
					}

					// The default "false" means no flag is stored yet for this month and user, so
					// the reward request is sent.
					String isGoldGranted = SharedPreferencesUtils
							.getStringValue(AndroidUtils
									.getCurDate("yyyy-MM")
									+ "_detai_"
									+ UserUtil.getUserInfo().getUserId()
									+ "", "false");

					if ("false".equals(isGoldGranted)) {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("type", "3");
						startAsyncThread(
								"/app/getGoldByOperateType.app", params);
					}

					// Credentials are remembered only after the server accepted them, so later
					// queries can skip the dialog.
					if (null != serviceCodeEdit && null != validateCodeEdit) {
						savedPassword = (serviceCodeEdit.getText() + "").trim();
						savedCode = (validateCodeEdit.getText() + "").trim();
					}
					// Persisting the code time here starts the ten-minute reuse window checked by
					// isCodeValid; a code that was requested but never used leaves the stored time
					// untouched.
					if (codeRequested) {
						SharedPreferencesUtils.setValue("codeTime", codeTime);
					}
					if (this.passwordDialog != null) {
						this.passwordDialog.dismiss();
					}
					java.util.List<Map<String, Object>> retInfo = (java.util.List<Map<String, Object>>) responseData
							.get("retInfo");
					// An empty or missing retInfo opens nothing once the dialog is closed.
					if (retInfo != null && retInfo.size() > 0) {
						Gz10086Application application = (Gz10086Application) getActivity()
								.getApplication();
						// Each row maps column index to value; arrayid names the column titles,
						// and rows reach DetailTable through the static itemMap rather than the
						// intent.
						List<Map<Integer, Object>> listMap = new ArrayList<Map<Integer, Object>>();
						int callTotal = 0;
						int internetTotal = 0;
						int internetDataFlowTotal = 0;
						// Running sum of every row's charge; blank charges are skipped, and a
						// non-numeric one throws into the catch.
						BigDecimal total = new BigDecimal(0).setScale(2,
								BigDecimal.ROUND_HALF_UP);
						List<Map<String, Object>> registItems;
						switch (queryType) {
						case 1:
							// calls
							listMap.clear();
							registItems = (List<Map<String, Object>>) retInfo
									.get(0).get("voiceDetail");
							// For calls, an empty list returns without opening the table; the
							// other categories open it even with no rows.
							if (registItems == null || registItems.size() <= 0) {
								return;
							}

							Gz10086Application.itemMap.put("arrayid",
									R.array.call_detail);

							for (Map<String, Object> detail : registItems) {
								Map<Integer, Object> items = new HashMap<Integer, Object>();
								String number = (detail.get("oppNumber") + "");
								String name = "";
								// The number is replaced by a matching contact name when one is
								// found.
								if (!ContactUtils.isBlank(number)) {
									name = ContactUtils.findDisplayName(number,
											getActivity());
								}
								items.put(0, detail.get("startTime"));
								items.put(1, detail.get("tollType"));
								items.put(2, !ContactUtils.isBlank(name) ? name
										: number);
								items.put(3, detail.get("duration"));
								items.put(4, detail.get("validRateProDid"));
								items.put(5, detail.get("charge"));
								if (!ContactUtils
										.isBlank((detail.get("charge") + ""))) {
									total = total
											.add(new BigDecimal(
													(detail.get("charge") + "")));
								}
								String duration = (detail.get("duration") + "");
								if (!ContactUtils.isBlank(duration)) {
									// Total call duration is the sum of the duration fields parsed
									// as integers.
									callTotal += Integer.parseInt(duration);
								}
								listMap.add(items);
							}
							break;
						case 2:
							// internet
							listMap.clear();
							registItems = (List<Map<String, Object>>) retInfo
									.get(0).get("internetDetail");
							if (registItems != null && registItems.size() > 0) {
								Gz10086Application.itemMap.put("arrayid",
										R.array.online_detail);
								for (Map<String, Object> detail : registItems) {
									Map<Integer, Object> items = new HashMap<Integer, Object>();
									items.put(0, detail.get("startTime"));
									items.put(1, detail.get("drType"));
									items.put(2, detail.get("duration"));
									items.put(3, detail.get("dataFlowTotal"));
									items.put(4, detail.get("validRateProDid"));
									items.put(5, detail.get("charge"));
									if (!ContactUtils
											.isBlank((detail.get("charge") + ""))) {
										total = total
												.add(new BigDecimal(
														(detail.get("charge") + "")));
									}

									String duration = (detail.get("duration") + "");
									if (!ContactUtils.isBlank(duration)) {
										internetTotal += Integer
												.parseInt(duration);
									}

									// data flow is summed up in KB
									String dataFlow = (detail.get("dataFlowTotal") + "");
									// Values look like "2MB 300KB", "5MB" or "300KB". Splitting
									// "2MB 300KB" on "MB" gives "2" and " 300KB", so 2 * 1024 +
									// 300 = 2348 KB are added, and "5MB" adds 5120.
									if (!ContactUtils.isBlank("dataFlowTotal")) {
										if (dataFlow.contains("MB")
												&& dataFlow.contains("KB")) {
											String datas[] = dataFlow.split("MB");
											if (datas.length == 2) {
												String mbStr = datas[0];
												int mb = Integer.parseInt(mbStr);
												String kbStr = datas[1].replace(
														"KB", "").trim();
												int kb = Integer.parseInt(kbStr);
												internetDataFlowTotal = internetDataFlowTotal
														+ mb * 1024 + kb;
											}
										} else if (dataFlow.contains("MB")) {
											int mb = Integer.parseInt(dataFlow
													.replace("MB", ""));
											internetDataFlowTotal = internetDataFlowTotal
													+ mb * 1024;
										} else if (dataFlow.contains("KB")) {
											int kb = Integer.parseInt(dataFlow
													.replace("KB", ""));
											internetDataFlowTotal = internetDataFlowTotal
													+ kb;
										}
									}
									listMap.add(items);
								}
							}
							break;
						case 3:
							// SMS / MMS
							listMap.clear();
							registItems = (List<Map<String, Object>>) retInfo
									.get(0).get("smsDetail");
							if (registItems != null && registItems.size() > 0) {
								Gz10086Application.itemMap.put("arrayid",
										R.array.sms_detail);
								for (Map<String, Object> detail : registItems) {
									Map<Integer, Object> items = new HashMap<Integer, Object>();
									String number = (detail.get("oppNumber") + "");
									String name = "";
									if (!ContactUtils.isBlank(number)) {
										name = ContactUtils
												.findContactNameByPhone(
														getActivity(), number);
									}
									items.put(0, detail.get("startTime"));
									items.put(1, detail.get("callType"));
									items.put(2, !ContactUtils.isBlank(name) ? name
											: number);
									items.put(3, detail.get("validRateProDid"));
									items.put(4, detail.get("charge"));
									if (!ContactUtils
											.isBlank((detail.get("charge") + ""))) {
										total = total
												.add(new BigDecimal(
														(detail.get("charge") + "")));
									}
									listMap.add(items);
								}
							}
							break;
						case 4:
							// own value-added services
							listMap.clear();
							registItems = (List<Map<String, Object>>) retInfo
									.get(0).get("selfBusiInfo");
							if (registItems != null && registItems.size() > 0) {
								Gz10086Application.itemMap.put("arrayid",
										R.array.value_add_detail);
								for (Map<String, Object> detail : registItems) {
									Map<Integer, Object> items = new HashMap<Integer, Object>();
									items.put(0, detail.get("startTime"));
									items.put(1, detail.get("useType"));
									items.put(2, detail.get("operaTorCode"));
									items.put(3, detail.get("charge"));
									if (!ContactUtils
											.isBlank((detail.get("charge") + ""))) {
										total = total
												.add(new BigDecimal(
														(detail.get("charge") + "")));
									}
									listMap.add(items);
								}
							}
							break;
						case 5:
							// collection services
							listMap.clear();
							registItems = (List<Map<String, Object>>) retInfo
									.get(0).get("otherBusiInfo");
							if (registItems != null && registItems.size() > 0) {
								Gz10086Application.itemMap.put("arrayid",
										R.array.collection_detail);
								for (Map<String, Object> detail : registItems) {
									Map<Integer, Object> items = new HashMap<Integer, Object>();
									items.put(0, detail.get("startTime"));
									items.put(1, detail.get("operaTorCode"));
									items.put(2, detail.get("servProvider"));
									items.put(3, detail.get("useType"));
									items.put(4, detail.get("charge"));
									if (!ContactUtils
											.isBlank((detail.get("charge") + ""))) {
										total = total
												.add(new BigDecimal(
														(detail.get("charge") + "")));
									}
									listMap.add(items);
								}
							}
							break;
						}
						// The rows go into the same static map as the column title array chosen
						// above.
						Gz10086Application.itemMap.put("listMap", listMap);
						Intent intent1 = new Intent(getActivity(),
								DetailTable.class);
						intent1.putExtra("mStartTimeStr", startTime);
						intent1.putExtra("mEndTimeStr", endTime);
						// The BigDecimal total is passed as a double. internetTotal and
						// internetDataFlowTotal are only filled for internet queries, and
						// callTotal only for calls; otherwise they stay 0.
						double totalfee = total.doubleValue();
						intent1.putExtra("totalCharge", totalfee);
						intent1.putExtra("internetTotal", internetTotal);
						intent1.putExtra("internetDataFlowTotal",
								internetDataFlowTotal);
						intent1.putExtra("callTotal", callTotal);
						startActivity(intent1);
					}
				} else {
					// Server refusal: the failure tag is logged and the server message shown; the
					// dialog stays open so the user can retry.
					if (feeType == 0) {
						do_Business_log("IQ_HFXD", "", "-99");
					} else {
						do_Business_log("IQ_LLXD", "", "-99");
					}

					String msg = (String) responseData.get("msg");
					ToastUtil.showShortToast(getActivity(), msg);
				}
			} else {

				// Outer failure: ErrorMessageUtil turns the status into a message.
				if (feeType == 0) {
					do_Business_log("IQ_HFXD", "", "-99");
				} else {
					do_Business_log("IQ_LLXD", "", "-99");
				}

				ToastUtil.showShortToast(
						getActivity(),
						ErrorMessageUtil.getErrorMessage(("" + responseMap
								.get("status"))));
			}
		} catch (Exception e) {
			// Any exception, including missing keys or bad numbers, ends in a toast showing its
			// message.
			ToastUtil.showShortToast(getActivity(), "\u53d1\u751f\u9519\u8bef:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Handles the reply to a code request; only the double success path starts the resend
	 * countdown.
	 */
	private void handleDynamicCode(Map<String, Object> responseMap) {
		try {
			boolean rspSuccess = (Boolean) responseMap.get("success");
			if (rspSuccess) {
				Map<String, Object> responseData = (Map<String, Object>) responseMap
						.get("responseData");
				boolean success = (Boolean) responseData.get("success");
				if (success) {
					// Records the send time in memory only; it is persisted once a bill query
					// succeeds.
					this.codeRequested = true;
					this.codeTime = System.currentTimeMillis();
					String msg = (String) responseData.get("msg");
					ToastUtil.showShortToast(getActivity(), msg);

					SharedPreferencesUtils.setValue("countTime",
							System.currentTimeMillis());
					// one-minute countdown before another code can be requested
					this.codeTimer = new CodeCountDownTimer(60 * 1000, 1000);

					// 60 seconds, ticking once a second, while the button stays disabled.
					this.codeTimer.start();
				} else {
					// Any failure clears the pending code state, so a later successful bill query
					// does not persist a stale time.
					this.codeRequested = false;
					this.codeTime = 0L;
					String msg = (String) responseData.get("msg");
					ToastUtil.showShortToast(getActivity(), msg);
				}
			} else {
				this.codeRequested = false;
				this.codeTime = 0L;
				String status = "" + responseMap.get("status");
				ToastUtil.showShortToast(getActivity(),
						ErrorMessageUtil.getErrorMessage(status));
			}
		} catch (Exception e) {
			this.codeRequested = false;
			this.codeTime = 0L;
			ToastUtil.showShortToast(getActivity(), "\u53d1\u751f\u9519\u8bef:" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * Requests a verification code for the logged-in user.
	 */
	private void requestDynamicCode() {
		progressBar.showProgessDialog("", "", true);
		Map<String, Object> params = new HashMap<String, Object>();
		// Sends the logged-in id as the phone number; showPasswordDialog has already required a
		// login.
		params.put("phoneNum", UserUtil.getUserInfo().getUserId());
		params.put("type", 6);
		startAsyncThread("/app/getDynamicCode.app", params);
	}

	/**
	 * Countdown shown on the button that requests the verification code.
	 */
	class CodeCountDownTimer extends CountDownTimer {

		/**
		 * Both arguments are in milliseconds and go straight to CountDownTimer.
		 */
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the button when the countdown ends.
			getValidateBtn.setText("\u83b7\u53d6\u9a8c\u8bc1\u7801");
			getValidateBtn.setEnabled(true);
			getValidateBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds remaining, e.g. 59999 ms shows 59.
			getValidateBtn.setClickable(false);
			getValidateBtn.setEnabled(false);
			getValidateBtn.setText("" + millisUntilFinished / 1000 + "\u79d2\u540e\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Recreated if missing, since the request handlers use it.
		if (progressBar == null) {
			progressBar = new ProgressBarUtil(getActivity());
		}
		ViewUtil.createFloatWindow(true, false);
		// The refresh button gets a listener with an empty body, so tapping it does nothing here.
		if (null != ViewUtil.refresh_ibtn)
			ViewUtil.refresh_ibtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

		if (null != ViewUtil.customservice_ibtn)
			ViewUtil.customservice_ibtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Customer service opens only for logged-in users.
					if (SsoAuthManager.checkLoginOrRedirect(getActivity())) {
						openWebChat("\u5728\u7ebf\u5ba2\u670d", "onlineCustomer",
								"https://webchat.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
					}
				}
			});
	}

	/**
	 * Fetches a token and opens the online customer service page.
	 */
	protected void openWebChat(final String title, String channel,
			final String baseUrl) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("channel", channel);
		progressBar.showProgessDialog("", "", true);
		// The token reply arrives through a callback, and its handling is posted through
		// asyncHandler before any view is touched.
		RequestHelper.request("/app/createToken.app", params,
				new AsyncExecuteCallback() {
					@Override
					public void asyncExcute(
							final Map<String, Object> responseMap,
							RequestBean requestBean) {
						asyncHandler.post(new Runnable() {
							@Override
							public void run() {
								progressBar.dismissProgessBarDialog();
								// On any failure only the progress dialog is dismissed; on success
								// the page URL is baseUrl with linkURL appended directly.
								boolean rspSuccess = (Boolean) responseMap
										.get("success");
								if (rspSuccess) {
									Map<String, Object> responseData = (Map<String, Object>) responseMap
											.get("responseData");
									boolean success = (Boolean) responseData
											.get("success");
									if (success) {
										Intent intent = new Intent(
												getActivity(),
												ParticipateActWebActivity.class);
										intent.putExtra("name", title);
										intent.putExtra(
												"url",
												baseUrl
														+ responseData
																.get("linkURL"));
										intent.putExtra("remark",
												"onlineCustomer");
										startActivity(intent);
									}
								}
							}
						});
					}
				});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Always returns true, so the event is consumed and touches never give the fields focus or
		// a keyboard.
		int id = v.getId();
		EditText et;
		switch (id) {

		case R.id.editText1:
			et = (EditText) v;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Index 2 of getCompoundDrawables is the right-hand drawable.
				Drawable d = et.getCompoundDrawables()[2];
				// touch on the right-hand drawable opens the date picker
				if (d != null) {
					// The drawable lies between width minus total right padding and width minus
					// plain right padding, so only an ACTION_UP inside that band opens the picker;
					// mode 1 fills the start date.
					if ((event.getX() > (et.getWidth() - et
							.getTotalPaddingRight()))
							&& (event.getX() < ((et.getWidth() - et
									.getPaddingRight())))) {
						showDatePicker(1);
					}
				}
			}
			break;
		case R.id.editText2:
			et = (EditText) v;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Drawable d = et.getCompoundDrawables()[2];
				if (d != null) {
					if ((event.getX() > (et.getWidth() - et
							.getTotalPaddingRight()))
							&& (event.getX() < ((et.getWidth() - et
									.getPaddingRight())))) {
						// Mode 2 fills the end date.
						showDatePicker(2);
					}
				}
			}
			break;

		default:
			break;
		}
		return true;
	}

	private void showDatePicker(final int mode) {
		// A fresh picker view is built on every open.
		View view = createDatePickerView(mode);
		// Kept in a field so the date click can dismiss it; the width is the screen width minus 40
		// dp.
		dateDialog = new Dialog(getActivity(),
				R.style.style_action_sheet_dialog);
		dateDialog.setContentView(view);
		Window dialogWindow = dateDialog.getWindow();
		LayoutParams params = dialogWindow.getAttributes();
		params.width = ScreenUtil.getScreenWidth(getContext())
				- DensityUtil.dip2px(getContext(), 40.0F);
		dialogWindow.setAttributes(params);
		dateDialog.show();
	}

	/**
	 * The picker's selection writes straight into startTime or endTime, so the next category click
	 * uses it.
	 */
	private View createDatePickerView(final int mode) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.activity_date, null);
		ImageView iv_left = (ImageView) view.findViewById(R.id.iv_left);
		ImageView iv_right = (ImageView) view.findViewById(R.id.iv_right);
		TextView dateText = (TextView) view.findViewById(R.id.date_text);
		final MonthDateView monthDateView = (MonthDateView) view
				.findViewById(R.id.monthDateView);

		iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The arrows move the calendar one month back or forward.
				monthDateView.onLeftClick();
			}
		});
		iv_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				monthDateView.onRightClick();
			}
		});

		monthDateView.setTextView(dateText, null);
		monthDateView.setDateClick(new MonthDateView.DateClickListener() {
			@Override
			public void onDateClick() {
				if (dateDialog != null) {
					dateDialog.dismiss();
				}
				int selYear = monthDateView.getmSelYear();
				// The picker's month is zero-based, hence the plus one.
				int selMonth = monthDateView.getmSelMonth() + 1;
				int selDay = monthDateView.getmSelDay();

				// Zero-pads to two digits: month 3 and day 7 give "03" and "07", so the bound
				// becomes the year followed by 0307 and the field shows the year, then -03-07.
				String monthStr = selMonth < 10 ? "0" + selMonth : "" + selMonth;
				String dayStr = selDay < 10 ? "0" + selDay : "" + selDay;
				// Mode 1 sets the start bound, anything else the end bound. Both the yyyyMMdd
				// field and the dashed text are updated, so the spinner handler reads the same
				// value back.
				if (mode == 1) {
					startTime = selYear + monthStr + dayStr;
					startTimeEdit.setText(selYear + "-" + monthStr + "-" + dayStr);
				} else {
					endTime = selYear + monthStr + dayStr;
					endTimeEdit.setText(selYear + "-" + monthStr + "-" + dayStr);
				}
			}
		});

		return view;
	}

}
