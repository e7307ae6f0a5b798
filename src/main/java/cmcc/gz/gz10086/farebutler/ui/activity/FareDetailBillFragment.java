/*
 * Shows a bill-detail query screen where the user picks a date range, either one of the current
 * and five previous calendar months or two days from a calendar dialog, and then taps one of the
 * detail categories. mStartTimeStr, mEndTimeStr and mType carry the chosen range and category from
 * the listeners into the request. Before querying, the code checks whether it can reuse an SMS
 * code obtained within the last ten minutes together with a service password kept in memory. If it
 * cannot, a dialog collects both, and its button requests a code and starts a 60-second resend
 * countdown. Responses arrive in onExcute, which routes them by request URL: a successful detail
 * query is turned into rows of column-indexed maps, placed in Gz10086Application.itemMap, and then
 * DetailTable is started; the same query may also trigger a once-a-month gold reward request.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cmcc.app.library.ProgressBarUtil;
import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.activity.BaseFragment;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.AsyncHttpClient;
import cmcc.gz.app.common.base.util.HttpCallback;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.LoginUtil;
import cmcc.gz.gz10086.common.StatusUtil;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.util.DateUtils;
import cmcc.gz.gz10086.farebutler.util.DensityUtil;
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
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
 * Implements the click listener for the category rows and the touch listener for the two date
 * fields itself, so onClick and onTouch dispatch on view ids; the whole view tree is built once in
 * onCreate and handed back from onCreateView.
 */
@SuppressLint("ValidFragment")
public class FareDetailBillFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener{

    /**
     * Passed from onTouch through showCalendar into getCalendarView, where the date callback uses
     * it to decide whether the picked day fills the start or the end; any value other than
     * FLAG_TYPE_START_DATE is treated as the end date.
     */
    private static final int FLAG_TYPE_START_DATE = 1;
    private static final int FLAG_TYPE_END_DATE = 2;

    /**
     * Inflated once in onCreate and returned by every onCreateView call, so the views and their
     * listeners survive the fragment's view being recreated.
     */
    private View mainView = null;
    /**
     * Shared by the detail query, the code request and the token request; onExcute dismisses it
     * for every response it receives, and createToken dismisses it in its own callback.
     */
    private ProgressBarUtil progressDialog;

    // 详单入口
    private RelativeLayout rv_callBill;
    /**
     * Each of these entry rows, like rv_callBill and rl_internet_online, maps to one mType code in
     * onClick.
     */
    private RelativeLayout rv_smsMmsBill;
    private RelativeLayout rv_extraBill;
    private RelativeLayout rv_replaceBill;
    private RelativeLayout rl_internet_online;

    /**
     * Holds the six month radio buttons; its checked id is read when the spinner switches back to
     * month mode, and its listener recomputes the range on every change.
     */
    private RadioGroup mRadioGroup;
    // 通话详单、短信彩信详单、自有增值业务、代收业务
    private int mType;

    /**
     * Range sent to the server and checked as yyyyMMdd strings; they stay null until the spinner's
     * first callback or a radio change fills them, and they become empty when custom mode is
     * chosen while the date fields are blank.
     */
    private String mStartTimeStr;
    private String mEndTimeStr;
    /**
     * These fields show dates as yyyy-MM-dd; switching the spinner to custom mode strips the
     * dashes to rebuild the range strings from whatever text the fields hold.
     */
    private EditText mStartTimeEt;
    private EditText mEndTimeEt;
    // 当前月份下边直接选择日期的布局（自定义查询）
    private LinearLayout custom_time_calender_layout;
    // 支持当月到前5个月的LinearLayout
    private LinearLayout month_search_layout;
    // 下拉列表
    private Spinner mSpinner;
    /**
     * Two spinner entries; index 0 is month mode and index 1 is custom mode, matching the switch
     * in the selection listener.
     */
    private ArrayList<String> mPinnerlist;
    // 通话费详单
    private LinearLayout phone_fee_layout;
    // 流量详单
    private LinearLayout traffic_layout;
    // 当月到前5个月的
    private RadioButton radioButton_thisMonth;
    private RadioButton radioButton_lastMonth;
    private RadioButton radioButton_last2Month;
    private RadioButton radioButton_last3Month;
    private RadioButton radioButton_last4Month;
    private RadioButton radioButton_last5Month;
    // 当前月份
    private int month;

    /**
     * Set together with mGetCodeSuccess only when a code request succeeds in this fragment
     * instance; a later successful query uses them to persist codeTime, so the ten-minute reuse
     * window is measured from when the code was obtained, not from when the query ran.
     */
    private boolean isValidateCodeSuccessFlag = false;
    // 记住调用接口成功的时间
    private long mGetCodeSuccess = 0;

    // 自定义的日历对话框
    private Dialog mClendarDialog;
    // 验证对话框
    private Dialog DynamicValidateDialog;
    // 验证码、服务密码
    private EditText msgValidateEt, serviceValidateEt;
    // 获取验证码、验证
    private Button getValidate, resetPwdBtn, validateBtn;

    // 0显示话费详单，其他显示流量详单
    private int mFlag;

    /**
     * Created anew on each successful code request; it updates whichever button getValidate refers
     * to when it ticks.
     */
    private TimeCount time;

    // 本次会话中验证通过的服务密码，仅保存在内存中
    private String mServicePassword;

    /**
     * Leaves mFlag at 0, which shows the phone-fee entries and hides the traffic entry.
     */
    public FareDetailBillFragment() {

    }

    /**
     * Any non-zero flag shows the traffic entry group instead of the fee entries; the value is
     * read only once, in onCreate.
     */
    @SuppressLint("ValidFragment")
    public FareDetailBillFragment(int flag) {
        this.mFlag = flag;
    }

    @SuppressLint("ValidFragment")
    public FareDetailBillFragment(String queryTime) {

    }

    public void setQueryTime(String queryTime) {
    }

    /**
     * Builds the whole view tree here rather than in onCreateView, so every field below exists
     * before any view callback runs; getActivity() must be a BaseFragmentActivity because of the
     * cast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseFragmentActivity) getActivity()).do_Calnenix_log("详单查询");

        // Inflates against the activity's ViewPager only so the root gets layout params for that
        // parent; attachToRoot is false because the fragment's view is attached later, through
        // onCreateView.
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        // 生成主页面
        mainView = inflater.inflate(R.layout.fragment_fare_detail_bill,
                (ViewPager) getActivity().findViewById(R.id.mpager), false);
        // 初始化进度条
        progressDialog = new ProgressBarUtil(getActivity());

        // All lookups go through mainView, since no fragment view has been created at this point.
        rv_callBill = (RelativeLayout) mainView.findViewById(R.id.rv_callBill);
        rv_smsMmsBill = (RelativeLayout) mainView
                .findViewById(R.id.rv_smsMmsBill);
        rv_extraBill = (RelativeLayout) mainView
                .findViewById(R.id.rv_extraBill);
        rv_replaceBill = (RelativeLayout) mainView
                .findViewById(R.id.rv_replaceBill);
        rl_internet_online = (RelativeLayout) mainView.findViewById(R.id.rl_internet_online);
        phone_fee_layout = (LinearLayout) mainView.findViewById(R.id.phone_fee_layout);
        traffic_layout = (LinearLayout) mainView.findViewById(R.id.traffic_layout);

        mStartTimeEt = (EditText) mainView.findViewById(R.id.editText1);
        mEndTimeEt = (EditText) mainView.findViewById(R.id.editText2);

        // 当月查询到前五个月的日期选择
        month_search_layout = (LinearLayout) mainView
                .findViewById(R.id.month_search_layout);
        // 自定义日期查询布局
        custom_time_calender_layout = (LinearLayout) mainView
                .findViewById(R.id.custom_time_calender_layout);
        // 单选框对应的按钮
        radioButton_thisMonth = (RadioButton) mainView
                .findViewById(R.id.rb_thisMonth);
        radioButton_lastMonth = (RadioButton) mainView
                .findViewById(R.id.rb_lastMonth);
        radioButton_last2Month = (RadioButton) mainView
                .findViewById(R.id.rb_last2Month);
        radioButton_last3Month = (RadioButton) mainView
                .findViewById(R.id.rb_last3Month);
        radioButton_last4Month = (RadioButton) mainView
                .findViewById(R.id.rb_last4Month);
        radioButton_last5Month = (RadioButton) mainView
                .findViewById(R.id.rb_last5Month);
        // 自定义的下拉按钮
        mSpinner = (Spinner) mainView.findViewById(R.id.spinner);

        // 下拉框数据填充
        mPinnerlist = new ArrayList<String>();
        // Order matters: the selection listener treats position 0 as month mode and position 1 as
        // custom mode.
        mPinnerlist.add("月份查询");
        mPinnerlist.add("自定义时间");

        // 下拉框适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.faredail_spinner_display_layout,
                R.id.spinner_display_tv, mPinnerlist) {
            // Inflates a fresh row on every call without reusing convertView, puts the check image
            // only on the currently selected position, and hides the divider under the last entry;
            // with two entries, only position 1 loses its line.
            @Override
            public View getDropDownView(int posision, View convertView,
                    ViewGroup parent) {
                View view = getActivity().getLayoutInflater().inflate(
                        R.layout.faredail_spinner_list_item_layout, parent,
                        false);
                TextView text = (TextView) view
                        .findViewById(R.id.spinner_display_tv);
                ImageView imgView = (ImageView) view
                        .findViewById(R.id.spinner_item_checked_image);
                // 获取标题内容
                text.setText(mPinnerlist.get(posision));
                // 显示默认的item的图标
                if (mSpinner.getSelectedItemPosition() == posision) {
                    imgView.setVisibility(View.VISIBLE);
                } else {
                    imgView.setVisibility(View.GONE);
                }

                if (posision == mPinnerlist.size() - 1) {
                    view.findViewById(R.id.spinner_line).setVisibility(View.GONE);
                }
                return view;
            }
        };
        // 设置适配器
        mSpinner.setAdapter(adapter);

        // 设置下拉框监听事件 隐藏或显示不同的布局
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            // Position 0 recomputes the range from the checked month radio button, because custom
            // mode may have overwritten the shared strings; position 1 rebuilds them from the date
            // fields' text. The spinner also reports its initial selection, and that first call is
            // what fills the range in month mode.
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                    int position, long arg3) {
                switch (position) {
                case 0:
                    // 月份查询
                    // 1.需要选中当前单选框的月份，再次刷新开始结束时间
                    int checkedId = mRadioGroup.getCheckedRadioButtonId();
                    // mRadioGroup is looked up further down in onCreate, so this line relies on
                    // the callback running after onCreate has assigned it.
                    getCheckedMonthFirstDayAndLastDay(checkedId);
                    month_search_layout.setVisibility(View.VISIBLE);
                    // The two layouts are mutually exclusive; showGetDynamicPwd reads the custom
                    // layout's visibility to decide whether the range must be validated before the
                    // dialog opens.
                    custom_time_calender_layout.setVisibility(View.GONE);
                    break;

                case 1:
                    // 自定义的时间
                    String start = mStartTimeEt.getText().toString();
                    String endStr = mEndTimeEt.getText().toString();
                    if(!HStringUtils.isEmpty(start)){
                        // Removing the dashes turns the displayed yyyy-MM-dd text back into the
                        // yyyyMMdd form that the query and the date-order check expect.
                        mStartTimeStr = start.replace("-", "").trim();
                    }else{
                        // Blank fields clear the range, so a later query stops at the
                        // select-start-time toast instead of sending the previous month's dates.
                        mStartTimeStr = "";
                    }
                    if(!HStringUtils.isEmpty(endStr)){
                        mEndTimeStr = endStr.replace("-", "").trim();
                    }else{
                        mEndTimeStr = "";
                    }
                    Log.e("FareDetailBill", "onItemSelected()==>mStartTimeStr:" + mStartTimeStr);
                    Log.e("FareDetailBill", "onItemSelected()==>mEndTimeStr:" + mEndTimeStr);
                    month_search_layout.setVisibility(View.GONE);
                    custom_time_calender_layout.setVisibility(View.VISIBLE);
                    break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mRadioGroup = (RadioGroup) mainView.findViewById(R.id.rg_bar);
        // The button is checked before the listener is attached, so this initial check does not
        // run getCheckedMonthFirstDayAndLastDay; the spinner's first callback fills the range
        // instead.
        radioButton_thisMonth.setChecked(true);
        mRadioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup arg0, int checkedId) {

                        // Recomputes both range strings each time a different month button is
                        // checked.
                        getCheckedMonthFirstDayAndLastDay(checkedId);
                    }
                });

        // 单选框中的月份自动补充
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives a value from 1 to 12.
        month = calendar.get(Calendar.MONTH) + 1;
        calendar.get(Calendar.YEAR);
        // Each label wraps below 1 by adding 12: for month 2, month - 5 is -3, so the label uses 2
        // + 7 = 9; for month 8 the label shows 3.
        radioButton_last5Month
                .setText(month - 5 > 0 ? (month - 5) + "月" : (month + 7) + "月");
        radioButton_last4Month
                .setText(month - 4 > 0 ? (month - 4) + "月" : (month + 8) + "月");
        radioButton_last3Month
                .setText(month - 3 > 0 ? (month - 3) + "月" : (month + 9) + "月");
        radioButton_last2Month
                .setText(month - 2 > 0 ? (month - 2) + "月" : (month + 10) + "月");
        radioButton_lastMonth
                .setText(month - 1 > 0 ? (month - 1) + "月" : (month + 11) + "月");
        radioButton_thisMonth.setText(month + "月");

        // Touches on the date fields are routed to onTouch, which opens the calendar only when the
        // right-hand icon is tapped.
        mStartTimeEt.setOnTouchListener(this);
        mEndTimeEt.setOnTouchListener(this);

        // 设置对应的点击事件
        rv_callBill.setOnClickListener(this);
        rv_smsMmsBill.setOnClickListener(this);
        rv_extraBill.setOnClickListener(this);
        rv_replaceBill.setOnClickListener(this);
        rl_internet_online.setOnClickListener(this);

        // mFlag picks between the two entry groups here once and is not consulted again.
        if (mFlag == 0) {
            // 隐藏流量详单
            traffic_layout.setVisibility(View.GONE);
            // 显示话费详单
            phone_fee_layout.setVisibility(View.VISIBLE);
        } else {
            traffic_layout.setVisibility(View.VISIBLE);
            phone_fee_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 选择月份时自动填充当前月份数据
     *
     * @param checkedId
     */
    private void getCheckedMonthFirstDayAndLastDay(int checkedId) {
        // 自动显示月度账单
        Calendar cal_first = Calendar.getInstance();//获取当前日期
        // Each case moves cal_first back n months and sets day 1. The end uses a fresh calendar
        // moved back n - 1 months, set to day 1 and stepped back one day, which lands on the last
        // day of the target month whatever its length.
        Calendar cal_last = Calendar.getInstance();
        // Example for rb_last2Month on any day of month 5: the start is day 1 of month 3; the end
        // is day 1 of month 4 minus one day, which is the last day of month 3. An id not listed
        // leaves both strings unchanged.
        switch (checkedId) {
            case  R.id.rb_last5Month:
                // 前5个月，第一天
                cal_first.add(Calendar.MONTH, -5);
                cal_first.set(Calendar.DAY_OF_MONTH, 1);
                mStartTimeStr = DateUtils.formatCompact(cal_first.getTime());
                // 前5个月，最后一天
                cal_last = Calendar.getInstance();
                cal_last.add(Calendar.MONTH, -4);
                cal_last.set(Calendar.DAY_OF_MONTH, 1);
                cal_last.add(Calendar.DATE, -1);
                mEndTimeStr = DateUtils.formatCompact(cal_last.getTime());
                break;
            case  R.id.rb_last4Month:
                // 前4个月，第一天
                cal_first.add(Calendar.MONTH, -4);
                cal_first.set(Calendar.DAY_OF_MONTH, 1);
                mStartTimeStr = DateUtils.formatCompact(cal_first.getTime());
                // 前4个月，最后一天
                cal_last = Calendar.getInstance();
                cal_last.add(Calendar.MONTH, -3);
                cal_last.set(Calendar.DAY_OF_MONTH, 1);
                cal_last.add(Calendar.DATE, -1);
                mEndTimeStr = DateUtils.formatCompact(cal_last.getTime());
                break;
            case R.id.rb_last3Month:
                // 前3个月，第一天
                cal_first.add(Calendar.MONTH, -3);
                cal_first.set(Calendar.DAY_OF_MONTH, 1);
                mStartTimeStr = DateUtils.formatCompact(cal_first.getTime());
                // 前3个月，最后一天
                cal_last = Calendar.getInstance();
                cal_last.add(Calendar.MONTH, -2);
                cal_last.set(Calendar.DAY_OF_MONTH, 1);
                cal_last.add(Calendar.DATE, -1);
                mEndTimeStr = DateUtils.formatCompact(cal_last.getTime());
                break;
            case R.id.rb_last2Month:
                // 前2个月，第一天
                cal_first.add(Calendar.MONTH, -2);
                cal_first.set(Calendar.DAY_OF_MONTH, 1);
                mStartTimeStr = DateUtils.formatCompact(cal_first.getTime());
                // 前2个月，最后一天
                cal_last = Calendar.getInstance();
                cal_last.add(Calendar.MONTH, -1);
                cal_last.set(Calendar.DAY_OF_MONTH, 1);
                cal_last.add(Calendar.DATE, -1);
                mEndTimeStr = DateUtils.formatCompact(cal_last.getTime());
                break;
            case R.id.rb_lastMonth:
                // 上一个月，第一天
                cal_first.add(Calendar.MONTH, -1);
                cal_first.set(Calendar.DAY_OF_MONTH, 1);
                mStartTimeStr = DateUtils.formatCompact(cal_first.getTime());
                // 上一个月的最后一天
                cal_last = Calendar.getInstance();
                // Last month needs no month shift: the first day of this month minus one day is
                // last month's final day.
                cal_last.set(Calendar.DAY_OF_MONTH, 1);
                cal_last.add(Calendar.DATE, -1);
                mEndTimeStr = DateUtils.formatCompact(cal_last.getTime());
                break;
            case R.id.rb_thisMonth:
                // Passes the two fresh calendars on, so the current-month range is computed by the
                // helper below.
                getThisMonthDateStr(cal_first, cal_last);
                break;
        }
        Log.e("FareDetailBill", "mStartTimeStr:" + mStartTimeStr);
        Log.e("FareDetailBill", "mEndTimeStr:" + mEndTimeStr);
    }

    /**
     * 获取当月的开始日期和结束日期
     * @param cal_first 开始
     * @param cal_last 结束
     */
    private void getThisMonthDateStr(Calendar cal_first, Calendar cal_last) {
        // 月初
        cal_first.set(Calendar.DAY_OF_MONTH, 1);
        mStartTimeStr = DateUtils.formatCompact(cal_first.getTime());

        // 月末
        Calendar ca = Calendar.getInstance();
        // Day 1 of next month minus one day is this month's last day, so the end date is later
        // than today for most of the month.
        ca.add(Calendar.MONTH, 1);
        ca.set(Calendar.DAY_OF_MONTH, 1);
        ca.add(Calendar.DATE, -1);
        mEndTimeStr = DateUtils.formatCompact(ca.getTime());

        Log.e("FareDetailBill", "mStartTimeStr:" + mStartTimeStr);
        Log.e("FareDetailBill", "mEndTimeStr:" + mEndTimeStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mainView is reused across calls; if a previous container still holds it, all of that
        // container's children are removed so the view can be attached again, since a view with a
        // parent cannot be added elsewhere.
        ViewGroup parent = (ViewGroup) mainView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mainView;
    }

    @Override
    public void onClick(View v) {
        // Each row logs the tap. Only when LoginUtil reports a login does it set mType to the
        // category code (1 calls, 2 internet, 3 SMS/MMS, 4 self value-added, 5 collected charges)
        // and start the query flow; the same code selects the parsing branch in
        // queryUserBillDetailResult.
        switch (v.getId()) {
        case R.id.rv_callBill:
            // 跳转到详单界面
            ((BaseFragmentActivity) getActivity()).do_Calnenix_log("详单查询",
                    "话费详单");
            if (LoginUtil.IsLogin(getActivity())) {
                mType = 1;
                getUserBillDetail();
            }
            break;
        case R.id.rv_smsMmsBill:
            ((BaseFragmentActivity) getActivity()).do_Calnenix_log("详单查询",
                    "短信彩信详单");
            if (LoginUtil.IsLogin(getActivity())) {
                mType = 3;
                getUserBillDetail();
            }
            break;
        case R.id.rv_replaceBill:
            ((BaseFragmentActivity) getActivity()).do_Calnenix_log("详单查询",
                    "代收费业务扣费详单");
            if (LoginUtil.IsLogin(getActivity())) {
                mType = 5;
                getUserBillDetail();
            }
            break;
        case R.id.rv_extraBill:
            ((BaseFragmentActivity) getActivity()).do_Calnenix_log("详单查询",
                    "自有增值业务扣费详单");
            if (LoginUtil.IsLogin(getActivity())) {
                mType = 4;
                getUserBillDetail();
            }
            break;
        case R.id.rl_internet_online:
            // 上网详单
            ((BaseFragmentActivity) getActivity()).do_Calnenix_log("详单查询",
                    "上网详单");
            if (LoginUtil.IsLogin(getActivity())) {
                mType = 2;
                getUserBillDetail();
            }
            break;
        }
    }

    /**
     * 判断服务密码是否在有效期内，且无效的话需要重新获取验证码与服务密码
     * 密码需要获取存储在本地，界面需要与本地统一
     */
    private void getUserBillDetail() {
        // 判断是否需要重新获取验证码
        if (isTenMinutes() && !TextUtils.isEmpty(mServicePassword)) {
            // 不需要重新获取验证码，判断时间控件数据的有效性
            if (TextUtils.isEmpty(mStartTimeStr)) {
                // The fast path skips the dialog, so the range is checked here in both modes.
                ToastUtil.showLongToast(getActivity(), "请选择开始时间！");
                return;
            } else if (TextUtils.isEmpty(mEndTimeStr)) {
                ToastUtil.showLongToast(getActivity(), "请选择结束时间！");
                return;
            }
            // 判断结束日期需要大于开始日期
            if(!DateUtils.isDateOrdered("yyyyMMdd", mStartTimeStr, mEndTimeStr)){
                // The order check parses both strings with the yyyyMMdd pattern, the same form
                // both range sources produce.
                ToastUtil.showLongToast(getActivity(), "结束时间必须大于等于开始时间!");
                return;
            }

            // 获取内存中的服务密码与存储在本地的验证码
            String password = mServicePassword;
            // The code comes from SharedPreferences, where the last successful query stored it,
            // while the password comes only from memory, so a new fragment instance always goes
            // through the dialog.
            String code = SharedPreferencesUtils.getStringValue("code");
            queryUserBillDetail(password, code);
        } else {
            // 需要重新获取，弹出框输入服务密码与验证码
            showGetDynamicPwd();
        }
    }

    /**
     * 判断上次获取验证码的时间与当前时间是否需要相隔在十分钟以内
     */
    private boolean isTenMinutes() {
        // A missing codeTime defaults to 0, which makes the elapsed minutes huge and the result
        // false, so the dialog is shown.
        long codeTime = SharedPreferencesUtils.getLongValue("codeTime", 0);
        // Integer division floors to whole minutes: 10 min 59 s elapsed gives 10 and still counts
        // as within the window, while 11 min gives 11 and does not.
        long durationTime = (System.currentTimeMillis() - codeTime) / 1000 / 60;
        Log.e("FareDetailBill", "durationTime:" + durationTime);
        return durationTime <= 10;
    }

    /**
     * 发送请求
     * @param password 服务密码
     * @param code 验证码
     */
    private void queryUserBillDetail(String password,String code) {

        // Shown here and dismissed in onExcute when the reply for this URL arrives.
        progressDialog.showProgessDialog("", "", true);

        Map<String, Object> paramMap = new HashMap<String, Object>();
        // queryType is the mType code chosen in onClick, sent as a string.
        paramMap.put("queryType", mType +"");
        paramMap.put("startTime", mStartTimeStr);
        paramMap.put("endTime", mEndTimeStr);
        // 服务密码
        paramMap.put("password", password);
        // 验证码
        paramMap.put("code", code);
        Log.e("FareDetailBill", "queryType:" + mType + ", startTime:" + mStartTimeStr
                + ", endTime:" + mEndTimeStr);

        // The reply comes back through onExcute, which matches it on this exact URL.
        startAsyncThread("/app/queryUserBillDetail.app", paramMap);
    }

    /**
     * 获取验证码弹框
     */
    public void showGetDynamicPwd() {
        // Checks for a user first, because the masked number below and getDynamicPassword both
        // read getUserId.
        if (UserUtil.getUserInfo() == null
                || UserUtil.getUserInfo().getUserId().equals("")) {
            // 预防没有登录用户直接跳转至此
            ToastUtil.showLongToast(getActivity(), "您还没有登录，请登录！");
            return;
        }
        // 判断时间控件数据的有效性
        if (custom_time_calender_layout.getVisibility() == View.VISIBLE) {
            // 自定义
            if (TextUtils.isEmpty(mStartTimeStr)) {
                // Only custom mode is checked here, since month mode fills both strings from the
                // radio selection; if the range is invalid, no dialog is built.
                ToastUtil.showLongToast(getActivity(), "请选择开始时间！");
                return;
            } else if (TextUtils.isEmpty(mEndTimeStr)) {
                ToastUtil.showLongToast(getActivity(), "请选择结束时间！");
                return;
            }
            // 判断结束日期需要大于开始日期
            if(!DateUtils.isDateOrdered("yyyyMMdd", mStartTimeStr, mEndTimeStr)){
                ToastUtil.showLongToast(getActivity(), "结束时间必须大于等于开始时间!");
                return;
            }
        }

        // A new dialog and new field references are created on every call, and validate, the
        // countdown and the result handler use whichever dialog was built last. The phone line
        // shows the id's first three characters, four asterisks, then everything from index 7, so
        // an 11-character id shows its last four.
        DynamicValidateDialog = new Dialog(getActivity(),
                R.style.style_action_sheet_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_dynamic_password_layout, null);

        // 显示的手机号码
        TextView phoneTv = (TextView) view.findViewById(R.id.phone_tv);
        // 密文显示，需要加入判断是否为空
        if (UserUtil.getUserInfo() == null
                || UserUtil.getUserInfo().getUserId().equals("")) {
            phoneTv.setText("");
        } else {
            // 密文显示
            phoneTv.setText(UserUtil.getUserInfo().getUserId().substring(0, 3)
                    + "****" + UserUtil.getUserInfo().getUserId().substring(7));
        }

        msgValidateEt = (EditText) view
                .findViewById(R.id.get_prize_post_input_validate);
        serviceValidateEt = (EditText) view
                .findViewById(R.id.get_prize_post_input_service);
        getValidate = (Button) view.findViewById(R.id.get_validate);
        resetPwdBtn = (Button) view.findViewById(R.id.reset_btn);
        validateBtn = (Button) view.findViewById(R.id.app_notice_dialog_layout_sure);

        // The close area is the only way to leave this dialog without a successful query, because
        // the dialog is made non-cancelable below.
        view.findViewById(R.id.close_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DynamicValidateDialog.dismiss();
            }
        });

        // 重置密码--进入自助服务-重置密码页面
        resetPwdBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both inputs are cleared before the reset page opens, so the user enters them
                // again on return.
                msgValidateEt.setText("");
                serviceValidateEt.setText("");
                Intent mIntent = new Intent(getActivity(),
                        BusinessHandelLevelData.class);
                // 重置密码
                mIntent.putExtra("levelcode", "2015061603");
                startActivity(mIntent);
            }
        });

        // 获取
        getValidate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Requests a code; a successful reply starts the 60-second countdown that disables
                // this button.
                getDynamicPassword();

            }
        });

        // 验证
        validateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                validate();

            }
        });

        DynamicValidateDialog.setContentView(view);

        Window dialogWindow = DynamicValidateDialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        // Width is the screen width minus 80 dp, which leaves a margin on the sides.
        lp.width = ScreenUtil.getScreenWidth(this.getContext())
                - DensityUtil.dip2px(this.getContext(), 80);
        dialogWindow.setAttributes(lp);
        // Back presses and outside taps are ignored, so the dialog stays until it is closed or a
        // successful query dismisses it.
        DynamicValidateDialog.setCancelable(false);
        DynamicValidateDialog.setCanceledOnTouchOutside(false);
        DynamicValidateDialog.show();

    }

    /**
     * 验证动态密码
     */
    protected void validate() {
        // Each failed check shows a toast and stops; both values must be at least six characters
        // long before queryUserBillDetail is called with the field text.
        if (TextUtils.isEmpty(msgValidateEt.getText() + "".trim())) {
            ToastUtil.showLongToast(getActivity(), "验证码不能为空!");
        } else if (TextUtils.isEmpty(serviceValidateEt.getText() + "".trim())) {
            ToastUtil.showLongToast(getActivity(), "服务密码不能为空!");
        } else if (msgValidateEt.getText().length() < 6) {
            ToastUtil.showLongToast(getActivity(), "请输入正确的验证码!");
        } else if (serviceValidateEt.getText().length() < 6) {
            ToastUtil.showLongToast(getActivity(), "请输入正确的服务密码!");
        } else {
            queryUserBillDetail(serviceValidateEt.getText() + "".trim(), msgValidateEt.getText() + "".trim());
        }
    }

    @Override
    public void onExcute(Map<String, Object> resultMap, RequestBean reqBean){
        // Every response dismisses the progress dialog first and is then routed by its request URL
        // to the matching handler.
        super.onExcute(resultMap, reqBean);
        progressDialog.dismissProgessBarDialog();
        if("/app/getDynamicCode.app".equalsIgnoreCase(reqBean.getReqUrl())){
            getDynamicCodeResult(resultMap);
        }
        if("/app/queryUserBillDetail.app".equalsIgnoreCase(reqBean.getReqUrl())){
            Log.e("FareDetailBill", "详单：" + resultMap);
            queryUserBillDetailResult(resultMap);
        }
        if ("/app/getGoldByOperateType.app"
                .equalsIgnoreCase(reqBean.getReqUrl())) {
            // The gold reward reply stores the server's flag under a key built from the current
            // year-month and user id, the same key queryUserBillDetailResult reads, so the reward
            // is not requested again that month once the stored value is anything other than
            // "false".
            Boolean success = (Boolean) resultMap.get("success");
            if (success) {
                Map responseDataMap = (Map) resultMap.get("responseData");
                Boolean responseDataSuccess = (Boolean) responseDataMap
                        .get("success");
                if (responseDataSuccess) {
                    SharedPreferencesUtils.setValue(AndroidUtils.getCurDate("yyyy-MM") + "_detai_" +
                            UserUtil.getUserInfo().getUserId(), "" + responseDataMap.get("flag"));
                    // 这里只显示增加的金币
                    if(AndroidUtils.isNotEmpty("" + responseDataMap.get("scoreAdded"))
                            && ("" + responseDataMap.get("scoreAdded")).equals("10")){
                        // Only a scoreAdded of exactly "10" starts the gold service, passing that
                        // amount.
                        ActionClickUtil.startGoldService("10");
                    }
                }
            }
        }
    }

    /**
     * 查看详单结果
     * @param resultMap
     */
    private void queryUserBillDetailResult(Map<String, Object> resultMap){
        // All casts and parsing are inside the try, so a missing field, a wrong type or an
        // unparsable number ends in an error toast instead of a crash.
        try {
            Boolean success = (Boolean) resultMap.get("success");
            if (success) {
                Map responseDataMap = (Map) resultMap.get("responseData");
                Boolean responseDataSuccess = (Boolean) responseDataMap.get("success");
                if (responseDataSuccess) {
                    // 获取金币,详单查询，1个月能获取一次
                    String flag = SharedPreferencesUtils.getStringValue(AndroidUtils.getCurDate("yyyy-MM") +
                            "_detai_" + UserUtil.getUserInfo().getUserId(), "false");
                    // A missing key reads as "false", so the first successful query of a month for
                    // this user sends one reward request of type "3".
                    if("false".equals(flag)){
                        Map<String, Object> reqParamMap = new HashMap<String, Object>();
                        reqParamMap.put("type", "3");
                        startAsyncThread("/app/getGoldByOperateType.app",
                                reqParamMap);
                    }

                    // 记住服务密码与验证码
                    if (serviceValidateEt != null && msgValidateEt != null) {
                        // The fields exist once any dialog has been built, even when the query
                        // took the fast path. In that case the current field text becomes the
                        // in-memory password, the stored password entry is overwritten with an
                        // empty string, and the code is saved for later fast-path queries.
                        mServicePassword = serviceValidateEt.getText() + "".trim();
                        SharedPreferencesUtils.setValue("password", "");
                        SharedPreferencesUtils.setValue("code", msgValidateEt.getText() + "".trim());
                    }

                    // 记住接口调用成功的时间,用于验证码有效期的计时
                    if (isValidateCodeSuccessFlag) {
                        // Only a code obtained in this instance refreshes codeTime; a fast-path
                        // query leaves the window where it was.
                        SharedPreferencesUtils.setValue("codeTime", mGetCodeSuccess);
                    }
                    if (DynamicValidateDialog != null) {
                        DynamicValidateDialog.dismiss();
                    }

                    // Only the first entry of retInfo is read; its list named after the category
                    // (voiceDetail, internetDetail, smsDetail, selfBusiInfo, otherBusiInfo) holds
                    // the records. An empty or missing retInfo starts nothing and shows no
                    // message.
                    List<Map<String, Object>> map = (List<Map<String, Object>>) responseDataMap.get("retInfo");
                    if (map != null && map.size() > 0) {
                        // 给表格对应的数据赋值
                        Gz10086Application application = (Gz10086Application) getActivity().getApplication();

                        List<Object> listMap = new ArrayList<Object>();
                        // Charges are summed as BigDecimal from the server's strings, and addition
                        // keeps the larger scale: 0.00 + 1.5 + 0.25 gives 1.75.
                        BigDecimal totalCharge = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);
                        int internetTotal = 0;
                        int internetDataFlowTotal = 0;
                        int callTotal = 0;
                        // Each branch writes a header array id and rows whose integer keys are
                        // column positions paired with that array. arrayid is written only when
                        // the list is non-empty, so an empty list leaves an earlier value in the
                        // shared map.
                        switch (mType) {
                        case 1:
                            // 通话费详单
                            listMap.clear();
                            List<Map<String, Object>> voiceDetail = (List<Map<String, Object>>) map.get(0).get("voiceDetail");
                            if (voiceDetail != null && voiceDetail.size() > 0) {
                                Gz10086Application.itemMap.put("arrayid",
                                        R.array.call_detail);
                                for (Map<String, Object> map2 : voiceDetail) {
                                    Map<Integer, Object> tempMap = new HashMap<Integer, Object>();
                                    // When the name lookup returns something, it replaces the
                                    // number in column 2; an empty result keeps the number.
                                    String oppNumberStr = "" + map2.get("oppNumber");
                                    String name = "";
                                    if(!HStringUtils.isEmpty(oppNumberStr)){
                                        name = HStringUtils.getNameByPhoneNo(getActivity(),oppNumberStr);
                                    }
                                    tempMap.put(0, map2.get("startTime"));
                                    tempMap.put(1, map2.get("tollType"));
                                    tempMap.put(2,
                                            HStringUtils.isEmpty(name) ? oppNumberStr : name);
                                    tempMap.put(3, map2.get("duration"));
                                    tempMap.put(4, map2.get("validRateProDid"));
                                    tempMap.put(5, map2.get("charge"));
                                    if(!HStringUtils.isEmpty(""+ map2.get("charge"))){
                                        totalCharge = totalCharge.add(
                                                new BigDecimal("" + map2.get("charge")));
                                    }
                                    // callTotal adds each duration as an integer; a non-numeric
                                    // value throws and ends in the catch.
                                    String callDuration = "" + map2.get("duration");
                                    if(!HStringUtils.isEmpty(callDuration)){
                                        callTotal = callTotal + Integer.parseInt(callDuration);
                                    }
                                    listMap.add(tempMap);
                                }
                            }
                            break;
                        case 2:
                            // 上网详单
                            listMap.clear();
                            List<Map<String, Object>> internetDetail = (List<Map<String, Object>>) map.get(0).get("internetDetail");
                            if (internetDetail != null && internetDetail.size() > 0) {
                                Gz10086Application.itemMap.put("arrayid",
                                        R.array.online_detail);
                                for (Map<String, Object> map2 : internetDetail) {
                                    Map<Integer, Object> tempMap = new HashMap<Integer, Object>();
                                    tempMap.put(0, map2.get("startTime"));
                                    tempMap.put(1, map2.get("drType"));
                                    tempMap.put(2, map2.get("duration"));
                                    tempMap.put(3, map2.get("dataFlowTotal"));
                                    tempMap.put(4, map2.get("validRateProDid"));
                                    tempMap.put(5, map2.get("charge"));

                                    if(!HStringUtils.isEmpty(""+ map2.get("charge"))){
                                        totalCharge = totalCharge.add(
                                                new BigDecimal("" + map2.get("charge")));
                                    }
                                    // internetTotal sums durations the same way the call branch
                                    // does.
                                    String duration = "" + map2.get("duration");
                                    if(!HStringUtils.isEmpty(duration)){
                                        internetTotal += + Integer.parseInt(duration);
                                    }
                                    // Volumes are normalised to KB: "3MB200KB" splits on MB into
                                    // "3" and "200KB", giving 3 * 1024 + 200 = 3272; "5MB" gives
                                    // 5120 and "12KB" gives 12, while a value with neither unit
                                    // adds nothing.
                                    String dataFlowTotal = "" + map2.get("dataFlowTotal");
                                    if(!HStringUtils.isEmpty("dataFlowTotal")){
                                        if(dataFlowTotal.contains("MB") &&
                                                dataFlowTotal.contains("KB")){
                                            String[] dataStrings = dataFlowTotal.split("MB");
                                            // The combined form is counted only when the split
                                            // yields exactly two parts.
                                            if(dataStrings.length == 2){
                                                int mb = Integer.parseInt(dataStrings[0]);
                                                int kb = Integer.parseInt(dataStrings[1].replace("KB", "").trim());
                                                // 统一换算成KB
                                                internetDataFlowTotal = internetDataFlowTotal + mb * 1024
                                                        + kb;
                                            }
                                        }else{
                                            if(dataFlowTotal.contains("MB")){
                                                internetDataFlowTotal += Integer.parseInt(
                                                        dataFlowTotal.replace("MB", "")) * 1024;
                                            }else if(dataFlowTotal.contains("KB")){
                                                internetDataFlowTotal += Integer
                                                        .parseInt(dataFlowTotal.replace("KB", ""));
                                            }
                                        }
                                    }
                                    listMap.add(tempMap);
                                }
                            }
                            break;
                        case 3:
                            // 短信彩信详单
                            listMap.clear();
                            List<Map<String, Object>> smsDetail = (List<Map<String, Object>>) map.get(0).get("smsDetail");
                            if (smsDetail != null && smsDetail.size() > 0) {
                                Gz10086Application.itemMap.put("arrayid",
                                        R.array.sms_detail);
                                for (Map<String, Object> map2 : smsDetail) {
                                    Map<Integer, Object> tempMap = new HashMap<Integer, Object>();
                                    String oppNumberStr = "" + map2.get("oppNumber");
                                    String name = "";
                                    if(!HStringUtils.isEmpty(oppNumberStr)){
                                        name = HStringUtils.getNameByPhoneNo(getActivity(),oppNumberStr);
                                    }
                                    tempMap.put(0, map2.get("startTime"));
                                    tempMap.put(1, map2.get("callType"));
                                    tempMap.put(2,
                                            HStringUtils.isEmpty(name) ? oppNumberStr : name);
                                    tempMap.put(3, map2.get("validRateProDid"));
                                    tempMap.put(4, map2.get("charge"));

                                    if(!HStringUtils.isEmpty(""+ map2.get("charge"))){
                                        totalCharge = totalCharge.add(
                                                new BigDecimal("" + map2.get("charge")));
                                    }
                                    listMap.add(tempMap);
                                }
                            }
                            break;
                        case 4:
                            // 自有增值业务扣费详单
                            listMap.clear();
                            List<Map<String, Object>> selfBusiInfo = (List<Map<String, Object>>) map.get(0).get("selfBusiInfo");
                            if (selfBusiInfo != null && selfBusiInfo.size() > 0) {
                                Gz10086Application.itemMap.put("arrayid",
                                        R.array.value_add_detail);
                                for (Map<String, Object> map2 : selfBusiInfo) {
                                    Map<Integer, Object> tempMap = new HashMap<Integer, Object>();
                                    tempMap.put(0, map2.get("startTime"));
                                    tempMap.put(1, map2.get("useType"));
                                    tempMap.put(2, map2.get("operaTorCode"));
                                    tempMap.put(3, map2.get("charge"));

                                    if(!HStringUtils.isEmpty(""+ map2.get("charge"))){
                                        totalCharge = totalCharge.add(
                                                new BigDecimal("" + map2.get("charge")));
                                    }
                                    listMap.add(tempMap);
                                }
                            }
                            break;
                        case 5:
                            // 代收费业务扣费详单
                            listMap.clear();
                            List<Map<String, Object>> otherBusiInfo = (List<Map<String, Object>>) map.get(0).get("otherBusiInfo");
                            if (otherBusiInfo != null && otherBusiInfo.size() > 0) {
                                Gz10086Application.itemMap.put("arrayid",
                                        R.array.collection_detail);
                                for (Map<String, Object> map2 : otherBusiInfo) {
                                    Map<Integer, Object> tempMap = new HashMap<Integer, Object>();
                                    tempMap.put(0, map2.get("startTime"));
                                    tempMap.put(1, map2.get("operaTorCode"));
                                    tempMap.put(2, map2.get("servProvider"));
                                    tempMap.put(3, map2.get("useType"));
                                    tempMap.put(4, map2.get("charge"));

                                    if(!HStringUtils.isEmpty(""+ map2.get("charge"))){
                                        totalCharge = totalCharge.add(
                                                new BigDecimal("" + map2.get("charge")));
                                    }
                                    listMap.add(tempMap);
                                }
                            }
                            break;
                        }

                        // listMap is stored even when it is empty. The range and totals travel as
                        // extras, with totalCharge converted to double and the data volume in KB.
                        Gz10086Application.itemMap.put("listMap",
                                listMap);
                        // 时间
                        Intent intent = new Intent(getActivity(), DetailTable.class);
                        intent.putExtra("mStartTimeStr", mStartTimeStr);
                        intent.putExtra("mEndTimeStr", mEndTimeStr);
                        intent.putExtra("totalCharge", totalCharge.doubleValue());
                        intent.putExtra("internetTotal", internetTotal);
                        intent.putExtra("internetDataFlowTotal", internetDataFlowTotal);
                        intent.putExtra("callTotal", callTotal);
                        startActivity(intent);
                    }
                } else {
                    // 接口调用失败
                    String msg = (String) responseDataMap.get("msg");
                    // A server-side failure shows the server's msg; a failed request shows the
                    // text StatusUtil maps from the status code.
                    ToastUtil.showShortToast(getActivity(), msg);
                }
            } else {
                ToastUtil.showShortToast(getActivity(), StatusUtil.getStatusInfo(resultMap.get("status") + ""));
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(getActivity(), "发生错误:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 获取验证码结果
     * @param resultMap
     */
    private void getDynamicCodeResult(Map<String, Object> resultMap){
        try {
            // Success records the time, sets isValidateCodeSuccessFlag for the next successful
            // query to persist, and starts a 60-second countdown that ticks every second. Every
            // failure path, exceptions included, clears both values, so a stale timestamp is never
            // persisted.
            Boolean success = (Boolean) resultMap.get("success");
            if (success) {
                Map responseDataMap = (Map) resultMap
                        .get("responseData");
                Boolean responseDataSuccess = (Boolean) responseDataMap
                        .get("success");
                if (responseDataSuccess) {
                    isValidateCodeSuccessFlag = true;
                    mGetCodeSuccess = System.currentTimeMillis();
                    String msg = (String) responseDataMap.get("msg");
                    ToastUtil.showShortToast(getActivity(), msg);
                    SharedPreferencesUtils.setValue("countTime", System.currentTimeMillis());
                    time = new TimeCount(60000, 1000);
                    time.start();

                } else {
                    // 返回提示错误信息的//动态密码获取，不成功
                    isValidateCodeSuccessFlag = false;
                    mGetCodeSuccess = 0;
                    String msg = (String) responseDataMap.get("msg");
                    ToastUtil.showShortToast(getActivity(), msg);
                }
            } else {
                isValidateCodeSuccessFlag = false;
                mGetCodeSuccess = 0;
                ToastUtil.showShortToast(getActivity(), StatusUtil.getStatusInfo(resultMap.get("status") + ""));
            }
        } catch (Exception e) {
            isValidateCodeSuccessFlag = false;
            mGetCodeSuccess = 0;
            ToastUtil.showShortToast(getActivity(), "发生错误:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 请求获取验证码
     */
    private void getDynamicPassword() {
        // 获取验证码
        progressDialog.showProgessDialog("", "", true);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // Reachable only from the dialog, which showGetDynamicPwd builds after confirming a user
        // id exists; the reply is handled by getDynamicCodeResult through onExcute.
        paramMap.put("phoneNum", UserUtil.getUserInfo().getUserId());
        paramMap.put("type", 6);
        startAsyncThread("/app/getDynamicCode.app", paramMap);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recreates the progress helper if the fragment has none.
        if (progressDialog == null) {
            progressDialog = new ProgressBarUtil(getActivity());
        }
        // Shows the shared floating buttons each time the fragment resumes and rebinds their
        // listeners, replacing any listener set earlier; the refresh button's handler does
        // nothing.
        ViewUtil.createFloatWindow(true, false);
        if(ViewUtil.refresh_ibtn != null){
            ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        if(ViewUtil.customservice_ibtn != null){
            ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens online customer service only for logged-in users, after obtaining a
                    // token.
                    if (LoginUtil.IsLogin(getActivity())) {
                        createToken("在线客服", "onlineCustomer",
                                "https://chat.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
                    }
                }
            });
        }
    }

    protected void createToken(final String functionName,String channel,
            final String url) {
        // Uses its own callback instead of onExcute. When both success flags are true, the
        // returned linkURL is appended to url and opened in ParticipateActWebActivity under
        // functionName; otherwise the progress dialog is only dismissed.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("channel", channel);
        progressDialog.showProgessDialog("", "", true);
        AsyncHttpClient.startAsyncThread("/app/createToken.app",
                map, new HttpCallback() {

                    @Override
                    public void asyncExcuteCache(
                            Map<String, Object> result, RequestBean reqBean) {

                    }

                    @Override
                    public void asyncExcute(
                            final Map<String, Object> result,
                            RequestBean reqBean) {
                        // The callback's work is posted to asyncHandler, so the dialog and
                        // activity calls run on that handler's thread.
                        asyncHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                progressDialog.dismissProgessBarDialog();
                                boolean success = (Boolean) result
                                        .get("success");
                                if (success) {
                                    Map<String, Object> map = (Map<String, Object>) result
                                            .get("responseData");
                                    boolean flag = (Boolean) map.get("success");
                                    if (flag) {
                                        Intent intent = new Intent(
                                                getActivity(),
                                                ParticipateActWebActivity.class);
                                        intent.putExtra("name", functionName);
                                        intent.putExtra(
                                                "url",
                                                url
                                                        + map.get("linkURL"));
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
    public boolean onTouch(View v,
            MotionEvent event) {

        // Opens the calendar only on ACTION_UP inside the right compound drawable, which means x
        // must lie between width - totalPaddingRight and width - paddingRight. Example: width 300,
        // paddingRight 10 and a 24 px icon with 6 px drawable padding give a totalPaddingRight of
        // 40, so taps with 260 < x < 290 open it.
        boolean Tag = false;
        switch (v.getId()) {
        case R.id.editText1:
            // Index 2 of getCompoundDrawables() is the right drawable; without one, the tap is
            // ignored.
            if (event.getAction() == MotionEvent.ACTION_UP
                   && mStartTimeEt.getCompoundDrawables()[2] != null) {
                if (event.getX() > mStartTimeEt.getWidth()
                        - mStartTimeEt.getTotalPaddingRight()
                        && (event.getX() < ((mStartTimeEt.getWidth() - mStartTimeEt
                                .getPaddingRight())))) {
                    Tag = true;
                } else {
                    Tag = false;
                }
                if (Tag) {
                    showCalendar(FLAG_TYPE_START_DATE);
                }
            }
            break;
        case R.id.editText2:
            if (event.getAction() == MotionEvent.ACTION_UP
                   && mEndTimeEt.getCompoundDrawables()[2] != null) {
                if (event.getX() > mEndTimeEt.getWidth()
                        - mEndTimeEt.getTotalPaddingRight()
                        && (event.getX() < ((mEndTimeEt.getWidth() - mEndTimeEt
                                .getPaddingRight())))) {
                    Tag = true;
                } else {
                    Tag = false;
                }
                if (Tag) {
                    showCalendar(FLAG_TYPE_END_DATE);
                }
            }
            break;
        }
       // Returning true consumes every touch on both fields, so their own touch handling does not
       // run and a tap does not focus the field or raise the keyboard.
       return true;
    }

    /**
     * 展示日历对话框
     */
    private void showCalendar(final int type){
        // A new dialog is built on every open and kept in mClendarDialog so the date callback can
        // dismiss it; its width is the screen width minus 40 dp.
        View view = getCalendarView(type);

        mClendarDialog = new Dialog(getActivity(),
                R.style.style_action_sheet_dialog);
        mClendarDialog.setContentView(view);
        Window dialogWindow = mClendarDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow
                .getAttributes();
        lp.width = ScreenUtil.getScreenWidth(this.getContext())
                - DensityUtil.dip2px(this.getContext(), 40);
        dialogWindow.setAttributes(lp);
        mClendarDialog.show();
    }

    /**
     * 获取日历对应的view
     */
    private View getCalendarView(final int type){
        // Wires the arrows to page MonthDateView by month and the date tap to the range fields.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_date, null);
        ImageView leftImg = (ImageView) view.findViewById(R.id.iv_left);
        ImageView rightImg = (ImageView) view.findViewById(R.id.iv_right);
        TextView dateTv = (TextView) view.findViewById(R.id.date_text);
        final MonthDateView monthDateView = (MonthDateView)view.findViewById(R.id.monthDateView);

        leftImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthDateView.onLeftClick();// 点击左边按钮
            }
        });

        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthDateView.onRightClick();// 点击右边按钮
            }
        });

        monthDateView.setTextView(dateTv, null);
        monthDateView.setDateClick(new MonthDateView.DateClickListener() {
            @Override
            public void onDateClick() {
                // The dialog is dismissed before the selection is formatted.
                if(mClendarDialog != null){
                    mClendarDialog.dismiss();
                }
                String mStr = "";
                String dStr = "";
                int year = monthDateView.getmSelYear();
                // MonthDateView's month is zero-based, hence the + 1; this local month shadows the
                // field that holds the current month used for the radio labels.
                int month = monthDateView.getmSelMonth() + 1;
                int day = monthDateView.getmSelDay();
                // Zero-pads month and day: month index 2 and day 5 become "03" and "05", so the
                // stored string is the year followed by 0305 and the field shows year-03-05.
                mStr = (month < 10 ? ("0"+ month) : (month + "")) ;
                dStr =  (day < 10 ? ("0"+ day) : (day + ""));

                // Writes both the compact string and the dashed text, keeping them in step, so the
                // spinner's custom branch can rebuild the compact form from the text alone.
                if (type == FLAG_TYPE_START_DATE) {
                    mStartTimeStr = "" + year + mStr + dStr;
                    mStartTimeEt.setText(year + "-" + mStr + "-" + dStr);
                }else{
                    mEndTimeStr = "" + year + mStr + dStr;
                    mEndTimeEt.setText(year + "-" + mStr  + "-" + dStr);
                }
            }
        });

        return view;
    }

    /**
     * 重新获取验证码的计时器
     *
     */
    class TimeCount extends CountDownTimer {
        /**
         * getDynamicCodeResult creates this with 60000 ms in total and 1000 ms steps.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button that getValidate currently refers to.
            getValidate.setText("获取验证码");
            getValidate.setEnabled(true); // 设置可点击
            getValidate.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disables the button on every tick and shows the whole seconds left, truncated, so
            // 59500 ms shows 59.
            getValidate.setClickable(false);
            getValidate.setEnabled(false);// 变灰色的，不可点
            getValidate.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
        }
    }
}
