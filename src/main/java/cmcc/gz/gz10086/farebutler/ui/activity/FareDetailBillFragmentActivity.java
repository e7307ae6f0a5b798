/*
 * Lets a logged-in user pick a date range and a bill category, then fetches itemised call, data,
 * SMS/MMS or charge records and opens DetailTable with them. The range is kept in
 * startTime/endTime as yyyyMMdd strings, set by the month radio buttons, the custom date picker or
 * the typed fields. A query runs directly only while an SMS code sent less than ten minutes ago is
 * on record and a service password is held in memory; otherwise a dialog collects the code and
 * password first. Every network reply comes back through onExcute, which routes on the request URL
 * to the code, bill or reward handling. A successful bill reply saves the code and send time for
 * reuse, turns server rows into integer-keyed column maps with totals, and also asks for a
 * once-a-month reward.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.Gz10086Application;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.farebutler.util.DateUtils;
import cmcc.gz.gz10086.farebutler.util.DensityUtil;
import cmcc.gz.gz10086.farebutler.util.ScreenUtil;
import cmcc.gz.gz10086.farebutler.view.MonthDateView;
import cmcc.gz.gz10086.main.ui.activity.BaseAppActivity;

import com.define.DetailTable;
import com.lx100.personal.activity.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述:话费/流量详单查询
 */
@SuppressLint("ValidFragment")
public class FareDetailBillFragmentActivity extends BaseAppActivity implements OnClickListener,OnTouchListener{

    /**
     * Two date modes: month buttons for recent whole months, or start/end fields filled from a
     * date picker.
     */
    private LinearLayout monthSearchLayout,customTimeLayout;

    /**
     * Tappable rows in the phone-fee layout; each sets queryType before querying.
     */
    private RelativeLayout callBillLayout,smsMmsBillLayout,replaceBillLayout;
    private RelativeLayout extraBillLayout,internetOnlineLayout;

    private RadioGroup monthRadioGroup;
    private RadioButton lastMonthButton,thisMonthButton,last2MonthButton,last3MonthButton,last4MonthButton,last5MonthButton;
    /**
     * Only one of these two panels is visible, chosen in onCreate from billType.
     */
    private LinearLayout trafficLayout, phoneFeeLayout;
    /**
     * 1-based month number (January = 1), used only to label the month buttons.
     */
    private int currentMonth;
    /**
     * Inputs inside the password dialog; null until showPasswordDialog has run at least once.
     */
    private EditText validateCodeEdit,serviceCodeEdit;
    private Button getValidateButton,resetButton,sureButton;
    private EditText startTimeEdit,endTimeEdit;//开始时间，结束时间
    /**
     * Both are "" when a custom field is blank, which makes queryBill and showPasswordDialog stop
     * with a toast.
     */
    private String startTime,endTime;//开始时间，结束时间(yyyyMMdd)

    private ProgressBarUtil progressBarUtil;

    private int queryType;//查询内容（1：呼叫详单，2：上网详单，3：短信彩信详单，4：增值业务扣费详单，5：代收费业务扣费详单）
    private int billType;//账单类型 (0：话费详单 1：流量详单)
    /**
     * Created fresh for each successful code request; controls the countdown on getValidateButton.
     */
    private ResendCodeTimer codeTimer;//重发验证码定时器

    private Dialog datePickerDialog;//日期选择dialog
    /**
     * Set only when the code request succeeds, and cleared on every failure path. A later
     * successful query saves codeSentTime only if this flag is true.
     */
    private boolean codeSent = false;//验证码发送是否成功
    /**
     * Held in memory until a bill query succeeds, then written to preferences as "codeTime" so
     * isCodeValid can measure the ten-minute window from the send time.
     */
    private long codeSentTime = 0l;//验证码发送成功时间

    private Dialog passwordDialog;//动态密码框
    /**
     * Filled only after a successful bill reply. Its absence forces the password dialog even while
     * the saved code is still fresh.
     */
    private String servicePassword;//服务密码(仅保存在内存中)

    /**
     * Local screen states that onCreate maps billType onto to choose the visible panel.
     */
    private static final int STATE_ONE = 1;//话费详单界面
    private static final int STATE_TWO = 2;//流量详单界面

    /**
     * Accepts a title but stores nothing; the header text is set in onCreate from billType.
     */
    public void setHeadTitle(String headtitle) {
    }
    public FareDetailBillFragmentActivity() {

    }

    /**
     * Ignores headTitle and behaves like the no-argument constructor.
     */
    public FareDetailBillFragmentActivity(String headTitle) {
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than 0 in the "flag" extra gives the data-traffic screen; a missing
        // extra gives the phone-fee screen.
        billType = getIntent().getIntExtra("flag", 0);//0:话费详单 1:流量详单
            // The header below and the panel switch at the end of this method both depend on
            // billType being read first.
            setContentView(R.layout.fragment_fare_detail_bill_activity,false);
            //话费详单
            if(billType == 0){
                do_Calnenix_log("话费详单");
                do_Business_log("IQ_HFXD", "", "20");
                this.setHeadView(R.drawable.common_return_button, "", "话费详单", 0,"", true, null, null, null);
            }else{//流量详单
                do_Business_log("IQ_LLXD", "", "20");
                do_Calnenix_log("流量详单");
                this.setHeadView(R.drawable.common_return_button, "", "流量详单", 0,"", true, null, null, null);
            }

        // Created before any request can run, since every query and code request shows this
        // progress dialog.
        progressBarUtil = new ProgressBarUtil(this);
        int state = 0;//界面状态：话费详单或流量详单
        this.callBillLayout = (RelativeLayout) this.findViewById(R.id.rv_callBill);
        this.smsMmsBillLayout = (RelativeLayout) this.findViewById(R.id.rv_smsMmsBill);
        this.extraBillLayout = (RelativeLayout) this.findViewById(R.id.rv_extraBill);
        this.replaceBillLayout = (RelativeLayout) this.findViewById(R.id.rv_replaceBill);
        this.internetOnlineLayout = (RelativeLayout) this.findViewById(R.id.rl_internet_online);

        phoneFeeLayout = (LinearLayout) findViewById(R.id.phone_fee_layout);
        trafficLayout = (LinearLayout) findViewById(R.id.traffic_layout);

        this.startTimeEdit = (EditText) this.findViewById(R.id.editText1);
        this.endTimeEdit = (EditText) this.findViewById(R.id.editText2);
        this.monthSearchLayout = (LinearLayout) this.findViewById(R.id.month_search_layout);
        this.customTimeLayout = (LinearLayout)this.findViewById(R.id.custom_time_calender_layout);

        this.thisMonthButton = (RadioButton) this.findViewById(R.id.rb_thisMonth);
        this.lastMonthButton = (RadioButton) this.findViewById(R.id.rb_lastMonth);
        this.last2MonthButton = (RadioButton) this.findViewById(R.id.rb_last2Month);
        this.last3MonthButton = (RadioButton) this.findViewById(R.id.rb_last3Month);
        this.last4MonthButton = (RadioButton) this.findViewById(R.id.rb_last4Month);
        this.last5MonthButton = (RadioButton) this.findViewById(R.id.rb_last5Month);

        this.monthRadioGroup = (RadioGroup) this.findViewById(R.id.rg_bar);

        //默认选中本月
        this.thisMonthButton.setChecked(true);
        // Sets the initial range to the whole current month, matching the button checked just
        // above, because checking it before the listener exists triggers no range update.
        this.setRangeFromCalendars(Calendar.getInstance(),Calendar.getInstance());

        // From now on every month-button change rewrites startTime/endTime.
        this.monthRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                selectMonthRange(checkedId);
            }
        });

        Calendar calendar = Calendar.getInstance();
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        calendar.get(Calendar.YEAR );
        // Labels wrap across the year boundary by adding 12 - n instead of subtracting n. Example:
        // with currentMonth = 3, 3 - 5 = -2 is not positive, so the label is 3 + 7 = 10, giving
        // October.
        last5MonthButton.setText(currentMonth - 5 > 0 ? (currentMonth - 5)+ "月" : (currentMonth + 7) +"月");
        last4MonthButton.setText(currentMonth - 4 > 0 ? (currentMonth - 4)+ "月" : (currentMonth + 8) +"月");
        last3MonthButton.setText(currentMonth - 3 > 0 ? (currentMonth - 3)+ "月" : (currentMonth + 9) +"月");
        last2MonthButton.setText(currentMonth - 2 > 0 ? (currentMonth - 2)+ "月" : (currentMonth + 10) +"月");
        lastMonthButton.setText(currentMonth - 1 > 0 ? (currentMonth - 1)+ "月" : (currentMonth + 11) +"月");
        thisMonthButton.setText(currentMonth + "月");

        // Touch listeners, not click listeners: onTouch opens the date picker only when the
        // right-hand icon of the field is tapped.
        startTimeEdit.setOnTouchListener(this);
        endTimeEdit.setOnTouchListener(this);

        callBillLayout.setOnClickListener(this);
        smsMmsBillLayout.setOnClickListener(this);
        extraBillLayout.setOnClickListener(this);
        replaceBillLayout.setOnClickListener(this);
        internetOnlineLayout.setOnClickListener(this);

        // A value of 0 selects the fee panel and any other value selects the traffic panel,
        // matching the header choice above.
        if(0 == this.billType){//话费详单
            state = STATE_ONE;
        }else{
            state = STATE_TWO;
        }
        if(state == STATE_ONE){
            trafficLayout.setVisibility(View.GONE);
            phoneFeeLayout.setVisibility(View.VISIBLE);
        }else{
            trafficLayout.setVisibility(View.VISIBLE);
            phoneFeeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Turns a month radio id into a full-month range: the first day of the chosen month, through
     * the day before the first of the following month. Example for rb_last2Month: start is day 1
     * of the month two back; the end calendar goes one month back, is set to day 1, then steps
     * back one day, giving the last day of the month two back. This handles 28/29/30/31-day months
     * without a lookup table.
     */
    private void selectMonthRange(int checkedId){
        Calendar calendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        switch (checkedId){
            // Only the start calendar is used as passed; setRangeFromCalendars builds its own end
            // date for the current month.
            case R.id.rb_thisMonth:
                setRangeFromCalendars(calendar,endCalendar);
                break;
            case R.id.rb_lastMonth:
                // The month is moved before the day is set to 1, so a start on the 31st cannot
                // roll into the wrong month.
                calendar.add(Calendar.MONTH,-1);//前一个月
                calendar.set(Calendar.DAY_OF_MONTH,1);//当月一号
                startTime = DateUtils.formatCompact(calendar.getTime());
                //当月最后一天
                endCalendar = Calendar.getInstance();
                // Day 1 of this month minus one day is the last day of last month.
                endCalendar.set(Calendar.DAY_OF_MONTH,1);
                endCalendar.add(Calendar.DAY_OF_MONTH,-1);
                endTime = DateUtils.formatCompact(endCalendar.getTime());
                break;
            case R.id.rb_last2Month:
                calendar.add(Calendar.MONTH,-2);//前两个月
                calendar.set(Calendar.DAY_OF_MONTH,1);//当月一号
                startTime = DateUtils.formatCompact(calendar.getTime());
                //当月最后一天
                endCalendar = Calendar.getInstance();endCalendar.add(Calendar.MONTH,-1);
                endCalendar.set(Calendar.DAY_OF_MONTH,1);
                endCalendar.add(Calendar.DAY_OF_MONTH,-1);
                endTime = DateUtils.formatCompact(endCalendar.getTime());
                break;
            case R.id.rb_last3Month:
                calendar.add(Calendar.MONTH,-3);//前三个月
                calendar.set(Calendar.DAY_OF_MONTH,1);//当月一号
                startTime = DateUtils.formatCompact(calendar.getTime());
                //当月最后一天
                endCalendar = Calendar.getInstance();endCalendar.add(Calendar.MONTH,-2);
                endCalendar.set(Calendar.DAY_OF_MONTH,1);
                endCalendar.add(Calendar.DAY_OF_MONTH,-1);
                endTime = DateUtils.formatCompact(endCalendar.getTime());
                break;
            case R.id.rb_last4Month:
                calendar.add(Calendar.MONTH,-4);//前四个月
                calendar.set(Calendar.DAY_OF_MONTH,1);//当月一号
                startTime = DateUtils.formatCompact(calendar.getTime());
                //当月最后一天
                endCalendar = Calendar.getInstance();endCalendar.add(Calendar.MONTH,-3);
                endCalendar.set(Calendar.DAY_OF_MONTH,1);
                endCalendar.add(Calendar.DAY_OF_MONTH,-1);
                endTime = DateUtils.formatCompact(endCalendar.getTime());
                break;
            case R.id.rb_last5Month:
                calendar.add(Calendar.MONTH,-5);//前五个月
                calendar.set(Calendar.DAY_OF_MONTH,1);//当月一号
                startTime = DateUtils.formatCompact(calendar.getTime());
                //当月最后一天
                endCalendar = Calendar.getInstance();endCalendar.add(Calendar.MONTH,-4);
                endCalendar.set(Calendar.DAY_OF_MONTH,1);
                endCalendar.add(Calendar.DAY_OF_MONTH,-1);
                endTime = DateUtils.formatCompact(endCalendar.getTime());
                break;
        }
        Log.e("hrx", "mStartTimeStr:" + startTime);
        Log.e("hrx", "mEndTimeStr:" + endTime);
    }

    /**
     * Sets startTime to day 1 of the month in the first argument. The end is always the last day
     * of the current month, built as next month's day 1 minus one day. The second argument is not
     * read.
     */
    private void setRangeFromCalendars(Calendar calendar,Calendar endCalendar){
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startTime = DateUtils.formatCompact(calendar.getTime());

        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);// 加一个月
        end.set(Calendar.DAY_OF_MONTH, 1);// 设置为该月第一天
        end.add(Calendar.DAY_OF_MONTH, -1);// 再减一天即为本月最后一天
        endTime = DateUtils.formatCompact(end.getTime());
        Log.e("hrx","mStartTimeStr:" + startTime);
        Log.e("hrx","mEndTimeStr:" + endTime);
    }

    @Override
    public void onClick(View v) {
        // Handles both mode switches and the five query rows. The rb_* mode ids have no listener
        // set in onCreate, so they reach here only through wiring done elsewhere.
        switch (v.getId()) {
            case R.id.rb_custom_time:
                // Switching to custom mode takes the displayed yyyy-MM-dd text and strips the
                // dashes, so the range matches the fields rather than the last month button used.
                String startTemp = this.startTimeEdit.getText().toString();
                String endTemp = this.endTimeEdit.getText().toString();
                if(!ContactUtils.isBlank(startTemp)){
                    startTime = startTemp.replace("-","").trim();
                }else startTime = "";
                if(!ContactUtils.isBlank(endTemp)){
                    endTime = endTemp.replace("-","").trim();
                }else endTime = "";
                Log.e("hrx","onItemSelected()==>mStartTimeStr:" + startTime);
                Log.e("hrx","onItemSelected()==>mEndTimeStr:" + endTime);

                monthSearchLayout.setVisibility(View.GONE);
                customTimeLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.rb_month_search: // 近6个月
                // Switching back to month mode recomputes the range from whichever month button is
                // still checked, replacing any custom dates.
                selectMonthRange(monthRadioGroup.getCheckedRadioButtonId());

                monthSearchLayout.setVisibility(View.VISIBLE);
                customTimeLayout.setVisibility(View.GONE);

                break;
            case R.id.rl_internet_online: // 上网详单
                do_Calnenix_log("详单查询", "上网详单");
                // Each query row logs the tap, then proceeds only if the login check passes;
                // queryType must be set before queryBill because queryUserBill and
                // handleBillResponse both read it.
                if (SsoAuthManager.checkLoginOrRedirect(this)) {
                    this.queryType = 2;
                    queryBill();
                }
                break;
            case R.id.rv_callBill: // 呼叫详单
                do_Calnenix_log("详单查询", "话费详单");
                if (SsoAuthManager.checkLoginOrRedirect(this)) {
                    this.queryType = 1;
                    queryBill();
                }
                break;
            case R.id.rv_extraBill: // 自有增值业务扣费详单
                do_Calnenix_log("详单查询", "自有增值业务扣费详单");
                if (SsoAuthManager.checkLoginOrRedirect(this)) {
                    this.queryType = 4;
                    queryBill();
                }
                break;
            case R.id.rv_replaceBill: // 代收费业务扣费详单
                do_Calnenix_log("详单查询", "代收费业务扣费详单");
                if (SsoAuthManager.checkLoginOrRedirect(this)) {
                    this.queryType = 5;
                    queryBill();
                }
                break;
            case R.id.rv_smsMmsBill: // 短信彩信详单
                do_Calnenix_log("详单查询", "短信彩信详单");
                if (SsoAuthManager.checkLoginOrRedirect(this)) {
                    this.queryType = 3;
                    queryBill();
                }
                break;

        }
    }

    /** 账单查询 */
    private void queryBill(){
        if(isCodeValid() && !TextUtils.isEmpty(servicePassword)){//验证码有效期内
            if(TextUtils.isEmpty(startTime)){
                ToastUtil.showLongToast(this, "请选择开始时间！");
            }else if(TextUtils.isEmpty(endTime)){
                ToastUtil.showLongToast(this, "请选择结束时间！");
            }else if(!DateUtils.isDateOrdered("yyyyMMdd",startTime,endTime)){
                ToastUtil.showLongToast(this, "结束时间必须大于等于开始时间!");
            }else{
                //校验成功，查询账单
                String password = servicePassword;
                // Reuses the code saved by the last successful query rather than asking again.
                String code = SharedPreferencesUtils.getStringValue("code");
                queryUserBill(password,code);
            }
        }else{//验证码无效 弹出验证框
            showPasswordDialog();
        }
    }

    /** 验证码是否有效 */
    private boolean isCodeValid(){
        long codeTime = SharedPreferencesUtils.getLongValue("codeTime",0l);
        long durationTime = (System.currentTimeMillis() - codeTime) / 1000 / 60;
        Log.e("hrx","durationTime:" + durationTime);
        return durationTime < 10;
    }

    /** 话费系列输入密码框 */
    public void showPasswordDialog() {
        if(UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")){
            //校验选择的时间
            if(customTimeLayout.getVisibility() == View.VISIBLE){
                if(TextUtils.isEmpty(startTime)){
                    ToastUtil.showLongToast(this, "请选择开始时间！");
                    return;
                }else if(TextUtils.isEmpty(endTime)){
                    ToastUtil.showLongToast(this, "请选择结束时间！");
                    return;
                }else if(!DateUtils.isDateOrdered("yyyyMMdd",startTime,endTime)){
                    ToastUtil.showLongToast(this, "结束时间必须大于等于开始时间!");
                    return;
                }
            }
            passwordDialog = new Dialog(this, R.style.style_action_sheet_dialog);
            View passwordLayout = LayoutInflater.from(this).inflate(R.layout.fragment_dynamic_password_layout, null);
            TextView phoneTv = (TextView) passwordLayout.findViewById(R.id.phone_tv);
            if(UserUtil.getUserInfo() != null && !UserUtil.getUserInfo().getUserId().equals("")){
                // Masks the user id by keeping characters 0-2 and everything from index 7, with
                // four stars between. This needs an id at least seven characters long.
                String userIdTemp = UserUtil.getUserInfo().getUserId().substring(0, 3) + "****" + UserUtil.getUserInfo().getUserId().substring(7);
                phoneTv.setText(userIdTemp);
            }else{
                phoneTv.setText("");
            }
            validateCodeEdit = (EditText) passwordLayout.findViewById(R.id.get_prize_post_input_validate);
            serviceCodeEdit = (EditText) passwordLayout.findViewById(R.id.get_prize_post_input_service);
            getValidateButton = (Button) passwordLayout.findViewById(R.id.get_validate);
            resetButton = (Button) passwordLayout.findViewById(R.id.reset_btn);
            sureButton = (Button) passwordLayout.findViewById(R.id.app_notice_dialog_layout_sure);
            //关闭图标
            View closeLayout = passwordLayout.findViewById(R.id.close_layout);
            closeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    passwordDialog.dismiss();
                }
            });
            // Clears both inputs, then opens the business screen with a fixed level code.
            resetButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    validateCodeEdit.setText("");
                    serviceCodeEdit.setText("");

                    Intent intent = new Intent(FareDetailBillFragmentActivity.this, BusinessHandelLevelData.class);
                    intent.putExtra("levelcode", "2015061603");
                    startActivity(intent);

                }
            });
            getValidateButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reply arrives in onExcute and is handled by handleCodeResponse, which
                    // starts the 60-second resend countdown.
                    requestDynamicCode();
                }
            });
            sureButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the typed values; the dialog closes only once the bill reply succeeds.
                    submitQuery();
                }
            });
            passwordDialog.setContentView(passwordLayout);
            Window dialogWindow = passwordDialog.getWindow();
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            // 计算出控件的宽
            params.width = ScreenUtil.getScreenWidth((Context) this) - DensityUtil.dip2px(this, 80.0F);
            dialogWindow.setAttributes(params);
            // Only the close icon or a successful query dismisses this dialog; back presses and
            // outside taps do not.
            passwordDialog.setCancelable(false);
            passwordDialog.setCanceledOnTouchOutside(false);
            passwordDialog.show();
        }else{
            ToastUtil.showLongToast(this,"您还没有登录，请登录！");
        }
    }

    /**
     * Rejects an empty code or password first, then either one shorter than six characters. The
     * password is passed first and the code second, matching the queryUserBill parameters.
     */
    protected void submitQuery() {
        if (TextUtils.isEmpty(this.validateCodeEdit.getText() + "".trim())) {
            ToastUtil.showLongToast(FareDetailBillFragmentActivity.this, "验证码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(this.serviceCodeEdit.getText() + "".trim())) {
            ToastUtil.showLongToast(FareDetailBillFragmentActivity.this, "服务密码不能为空!");
            return;
        }
        if(this.validateCodeEdit.getText().length() < 6){
            ToastUtil.showLongToast(FareDetailBillFragmentActivity.this, "请输入正确的验证码!");
            return;
        }
        if(this.serviceCodeEdit.getText().length() < 6){
            ToastUtil.showLongToast(FareDetailBillFragmentActivity.this, "请输入正确的服务密码!");
            return;
        }
        queryUserBill(this.serviceCodeEdit.getText() + "".trim(), this.validateCodeEdit.getText() + "".trim());
    }

    /** 查询用户账单(详单) */
    private void queryUserBill(String password,String code){
        progressBarUtil.showProgessDialog("", "", true);
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("queryType", "" + this.queryType);//查询内容（1：呼叫详单，2：上网详单，3：短信彩信详单，4：增值业务扣费详单，5：代收费业务扣费详单）
        requestParams.put("startTime", startTime);
        requestParams.put("endTime", endTime);
        requestParams.put("password", password);
        requestParams.put("code", code);
        startAsyncThread("/app/queryUserBillDetail.app", requestParams);
    }

    @Override
    public void onExcute(Map<String, Object> result, RequestBean mRequestBean) {
        super.onExcute(result, mRequestBean);
        progressBarUtil.dismissProgessBarDialog();
        if("/app/getDynamicCode.app".equalsIgnoreCase(mRequestBean.getReqUrl())){
            handleCodeResponse(result);
        }if("/app/queryUserBillDetail.app".equalsIgnoreCase(mRequestBean.getReqUrl())){
            handleBillResponse(result);
        }if("/app/getGoldByOperateType.app".equalsIgnoreCase(mRequestBean.getReqUrl())){
            // Reward reply: stores the server flag under a key made of the current yyyy-MM,
            // "_detai_" and the user id. handleBillResponse reads that key to decide whether to
            // ask for the reward again this month.
            boolean success = (boolean) result.get("success");
            if(success){
                Map<String, Object> responseData = (Map<String, Object>)result.get("responseData");
                boolean repSuccess = (boolean) responseData.get("success");
                if(repSuccess) {
                    SharedPreferencesUtils.setValue(AndroidUtils.getCurDate("yyyy-MM") + "_detai_"  + UserUtil.getUserInfo().getUserId(), responseData.get("flag") + "");
                    // Only a scoreAdded value of exactly "10" starts the gold service.
                    if (AndroidUtils.isNotEmpty(responseData.get("scoreAdded") + "") && (responseData.get("scoreAdded") + "").equals("10")){
                        ActivityHelper.startGoldService("10");
                    }
                }
            }
        }

    }

    /**
     * Unpacks the reply in layers: first the outer success flag, then responseData.success, then
     * the retInfo list. Any cast, parse or null error on the way is caught and shown as a toast.
     */
    private void handleBillResponse(Map<String,Object> responseResult){
        try{
            boolean success = (boolean) responseResult.get("success");
            if(success){
                Map<String, Object> responseData = (Map<String, Object>)responseResult.get("responseData");
                boolean repSuccess = (boolean) responseData.get("success");
                if(repSuccess){//校验成功
                    if(billType == 0){
                        do_Business_log("IQ_HFXD","", "99");
                    }else{
                        do_Business_log("IQ_LLXD","", "99");
                    }
                    // A missing key reads as "false", so the reward request is sent after the
                    // first successful query in each month. It keeps being sent until the reward
                    // reply stores some other flag value.
                    String flag = SharedPreferencesUtils.getStringValue(AndroidUtils.getCurDate("yyyy-MM") + "_detai_"  + UserUtil.getUserInfo().getUserId(),"false");
                    if("false".equals(flag)) {
                        //查询成功后请求积分
                        Map<String, Object> requestParams = new HashMap<String, Object>();
                        requestParams.put("type","3");
                        startAsyncThread("/app/getGoldByOperateType.app", requestParams);
                    }
                    //保存密码有效期验证信息
                    if(serviceCodeEdit != null && validateCodeEdit != null){
                        // From here the password lives only in memory; the stored "password"
                        // preference is overwritten with an empty string.
                        servicePassword = serviceCodeEdit.getText() + "".trim();
                        SharedPreferencesUtils.setValue("password","");
                        SharedPreferencesUtils.setValue("code",validateCodeEdit.getText() + "".trim());
                    }
                    // The validity window is anchored to when the code was sent, not to this
                    // query. A query reusing an older code therefore does not extend it.
                    if(codeSent){
                        SharedPreferencesUtils.setValue("codeTime",codeSentTime);//保存验证码发送时间
                    }
                    if(passwordDialog != null)passwordDialog.dismiss();
                    //验证成功，处理账单信息
                    List<Map<String, Object>> list = (List<Map<String, Object>>)responseData.get("retInfo");
                    if(list != null && list.size() > 0){
                        Gz10086Application appContext = (Gz10086Application) this.getApplication();
                        // Only the first retInfo element is read; it holds one list per bill
                        // category.
                        Map<String, Object> listDetail = list.get(0);
                        // Each row is a map from column index to value. The column order must
                        // match the string array stored under "arrayid" for that category.
                        List<Map<Integer, Object>> listMap = new ArrayList<Map<Integer, Object>>();

                        // Charges are summed as BigDecimal built from their string form, so no
                        // binary rounding error builds up. Example: "0.10" + "0.25" gives exactly
                        // 0.35.
                        BigDecimal bigdecimalTotalCharage = new BigDecimal(0).setScale(2, BigDecimal.ROUND_HALF_UP);

                        int internetTotal = 0;//上网总时长
                        int internetDataFlowTotal = 0;//上网总流量
                        int callTotal = 0;//通话总时长

                        if (this.queryType == 1) {//呼叫详单
                            listMap.clear();
                            List<Map<String, Object>> rawList = (List<Map<String, Object>>) listDetail.get("voiceDetail");
                            if (rawList != null && rawList.size() > 0) {
                                Gz10086Application.itemMap.put("arrayid", R.array.call_detail);//详单id
                                for (Map<String, Object> rowMap : rawList) {
                                    Map<Integer,Object> row = new HashMap<Integer,Object>();
                                    String oppNumber = rowMap.get("oppNumber") + "";
                                    String callerName = "";
                                    // Shows the contact name when the number is found in the
                                    // phone's contacts, otherwise the raw number.
                                    if(!ContactUtils.isBlank(oppNumber)){
                                        callerName = ContactUtils.findDisplayName(oppNumber,context);
                                    }

                                    row.put(0,rowMap.get("startTime"));
                                    row.put(1,rowMap.get("tollType"));
                                    row.put(2,ContactUtils.isBlank(callerName)?oppNumber:callerName);
                                    row.put(3,rowMap.get("duration"));
                                    row.put(4,rowMap.get("validRateProDid"));
                                    row.put(5,rowMap.get("charge"));
                                    listMap.add(row);

                                    if(!ContactUtils.isBlank(rowMap.get("charge") + "")){
                                        BigDecimal bigdecimal2 = new BigDecimal(rowMap.get("charge") + "");
                                        bigdecimalTotalCharage = bigdecimalTotalCharage.add(bigdecimal2);
                                    }

                                    //通话总时长
                                    String duration = rowMap.get("duration") + "";
                                    if(!ContactUtils.isBlank(duration)){
                                        // Durations must be plain integer strings; anything else
                                        // throws and lands in the outer catch.
                                        callTotal += Integer.parseInt(duration);
                                    }
                                }
                            } else {
                                // An empty call list returns here, so no detail screen opens. The
                                // other categories still open it, with an empty listMap.
                                return;
                            }
                        }

                        else if (this.queryType == 2) {//上网详单
                            listMap.clear();
                            List<Map<String, Object>> rawList = (List<Map<String, Object>>) listDetail.get("internetDetail");
                            if (rawList != null && rawList.size() > 0) {
                                Gz10086Application.itemMap.put("arrayid", R.array.online_detail);//详单id
                                for (Map<String, Object> rowMap : rawList) {
                                    Map<Integer,Object> row = new HashMap<Integer,Object>();
                                    row.put(0,rowMap.get("startTime"));
                                    row.put(1,rowMap.get("drType"));
                                    row.put(2,rowMap.get("duration"));
                                    row.put(3,rowMap.get("dataFlowTotal"));
                                    row.put(4,rowMap.get("validRateProDid"));
                                    row.put(5,rowMap.get("charge"));
                                    listMap.add(row);

                                    if(!ContactUtils.isBlank(rowMap.get("charge") + "")){
                                        BigDecimal bigdecimal2 = new BigDecimal(rowMap.get("charge") + "");
                                        bigdecimalTotalCharage = bigdecimalTotalCharage.add(bigdecimal2);
                                    }

                                    //上网总时长
                                    String duration = rowMap.get("duration") + "";
                                    if(!ContactUtils.isBlank(duration)){
                                        internetTotal += Integer.parseInt(duration);
                                    }

                                    //总流量 dataFlowTotal
                                    String dataFlowTotal = rowMap.get("dataFlowTotal") + "";
                                    if(!ContactUtils.isBlank("dataFlowTotal")){
                                        // Traffic is totalled in KB. "2MB300KB" splits on "MB"
                                        // into "2" and "300KB", giving 2 * 1024 + 300 = 2348.
                                        // "5MB" gives 5120, and "700KB" gives 700.
                                        if(dataFlowTotal.contains("MB") && dataFlowTotal.contains("KB")){
                                            String[] strList = dataFlowTotal.split("MB");
                                            if(strList != null && strList.length == 2){
                                                int m = Integer.parseInt(strList[0]);
                                                int k  = Integer.parseInt(strList[1].replace("KB","").trim());
                                                internetDataFlowTotal += m * 1024 + k;
                                            }
                                        }else if(dataFlowTotal.contains("MB")){
                                            internetDataFlowTotal += Integer.parseInt(dataFlowTotal.replace("MB","")) * 1024;
                                        }else if(dataFlowTotal.contains("KB")){
                                            internetDataFlowTotal += Integer.parseInt(dataFlowTotal.replace("KB",""));
                                        }
                                    }
                                }
                            }
                        }

                        else if (this.queryType == 3) {//短信彩信详单
                            listMap.clear();
                            List<Map<String, Object>> rawList = (List<Map<String, Object>>) listDetail.get("smsDetail");
                            if (rawList != null && rawList.size() > 0) {
                                Gz10086Application.itemMap.put("arrayid", R.array.sms_detail);//详单id
                                for (Map<String, Object> rowMap : rawList) {
                                    Map<Integer,Object> row = new HashMap<Integer,Object>();
                                    String oppNumber = rowMap.get("oppNumber") + "";
                                    String callerName = "";
                                    if(!ContactUtils.isBlank(oppNumber)){
                                        callerName = ContactUtils.findContactNameByPhone(context,oppNumber);
                                    }

                                    row.put(0,rowMap.get("startTime"));
                                    row.put(1,rowMap.get("callType"));
                                    row.put(2,ContactUtils.isBlank(callerName)?oppNumber:callerName);
                                    row.put(3,rowMap.get("validRateProDid"));
                                    row.put(4,rowMap.get("charge"));
                                    listMap.add(row);

                                    if(!ContactUtils.isBlank(rowMap.get("charge") + "")){
                                        BigDecimal bigdecimal2 = new BigDecimal(rowMap.get("charge") + "");
                                        bigdecimalTotalCharage = bigdecimalTotalCharage.add(bigdecimal2);
                                    }
                                }
                            }
                        } else if (this.queryType == 4) {//增值业务扣费详单
                            listMap.clear();
                            List<Map<String, Object>> rawList = (List<Map<String, Object>>) listDetail.get("selfBusiInfo");
                            if (rawList != null && rawList.size() > 0) {
                                Gz10086Application.itemMap.put("arrayid", R.array.value_add_detail);//详单id
                                for (Map<String, Object> rowMap : rawList) {
                                    Map<Integer,Object> row = new HashMap<Integer,Object>();
                                    row.put(0,rowMap.get("startTime"));
                                    row.put(1,rowMap.get("useType"));
                                    row.put(2,rowMap.get("operaTorCode"));
                                    row.put(3,rowMap.get("charge"));
                                    listMap.add(row);

                                    if(!ContactUtils.isBlank(rowMap.get("charge") + "")){
                                        BigDecimal bigdecimal2 = new BigDecimal(rowMap.get("charge") + "");
                                        bigdecimalTotalCharage = bigdecimalTotalCharage.add(bigdecimal2);
                                    }
                                }
                            }
                        } else if (this.queryType == 5) {//代收费业务扣费详单
                            listMap.clear();
                            List<Map<String, Object>> rawList = (List<Map<String, Object>>) listDetail.get("otherBusiInfo");
                            if (rawList != null && rawList.size() > 0) {
                                Gz10086Application.itemMap.put("arrayid", R.array.collection_detail);//详单id
                                for (Map<String, Object> rowMap : rawList) {
                                    Map<Integer,Object> row = new HashMap<Integer,Object>();
                                    row.put(0,rowMap.get("startTime"));
                                    row.put(1,rowMap.get("operaTorCode"));
                                    row.put(2,rowMap.get("servProvider"));
                                    row.put(3,rowMap.get("useType"));
                                    row.put(4,rowMap.get("charge"));
                                    listMap.add(row);

                                    if(!ContactUtils.isBlank(rowMap.get("charge") + "")){
                                        BigDecimal bigdecimal2 = new BigDecimal(rowMap.get("charge") + "");
                                        bigdecimalTotalCharage = bigdecimalTotalCharage.add(bigdecimal2);
                                    }
                                }
                            }
                        }

                        // The rows and the array id travel through the static itemMap. Only the
                        // dates and totals go as intent extras, so the map must be filled before
                        // startActivity.
                        Gz10086Application.itemMap.put("listMap", listMap);
                        Intent intent = new Intent(this, DetailTable.class);
                        intent.putExtra("mStartTimeStr", startTime);
                        intent.putExtra("mEndTimeStr", endTime);
                        // The sum is passed as a double. internetTotal and internetDataFlowTotal
                        // stay 0 except for data queries, and callTotal stays 0 except for call
                        // queries.
                        intent.putExtra("totalCharge",bigdecimalTotalCharage.doubleValue());//总费用
                        intent.putExtra("internetTotal",internetTotal);//上网总时长
                        intent.putExtra("internetDataFlowTotal",internetDataFlowTotal);//上网总流量
                        intent.putExtra("callTotal",callTotal);//通话总时长
                        startActivity(intent);
                    }
                }else{//校验失败，提交错误信息
                    // Server-side rejection: logs the failure and shows the server's message.
                    if(billType == 0){
                    do_Business_log("IQ_HFXD","", "-99");
                }else{
                    do_Business_log("IQ_LLXD","", "-99");
                }
                ToastUtil.showShortToast(this,(String)responseData.get("msg"));
                }
            }else{//请求失败，处理标识码错误信息
                // The request itself failed: the status code is turned into a readable message.
                if(billType == 0){
                    do_Business_log("IQ_HFXD","", "-99");
                }else{
                    do_Business_log("IQ_LLXD","", "-99");
                }
                ToastUtil.showShortToast(this,ErrorMessageUtil.getErrorMessage(responseResult.get("status")+""));
            }
        }catch (Exception e){
            ToastUtil.showShortToast(this,"发生错误:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Records whether the code was sent. On success it also stores "countTime" and starts a
     * 60-second timer ticking once a second. Every failure path clears codeSent and codeSentTime,
     * so a later query will not save a stale send time.
     */
    private void handleCodeResponse(Map<String,Object> responseResult){
        try{
            boolean success = (boolean) responseResult.get("success");
            if(success){
                Map<String, Object> responseData = (Map<String, Object>)responseResult.get("responseData");
                boolean repSuccess = (boolean) responseData.get("success");
                if(repSuccess){
                    codeSent = true;
                    codeSentTime = System.currentTimeMillis();
                    ToastUtil.showShortToast(this,(String)responseData.get("msg"));
                    //初始化定时器,60秒
                    SharedPreferencesUtils.setValue("countTime",System.currentTimeMillis());
                    codeTimer = new ResendCodeTimer(60000,1000);
                    codeTimer.start();
                }else{
                    codeSent = false;
                    codeSentTime = 0L;
                    ToastUtil.showShortToast(this,(String)responseData.get("msg"));
                }
            }else{
                codeSent = false;
                codeSentTime = 0L;
                ToastUtil.showShortToast(this,ErrorMessageUtil.getErrorMessage(responseResult.get("status")+""));
            }
        }catch (Exception e){
            codeSent = false;
            codeSentTime = 0L;
            ToastUtil.showShortToast(this,"发生错误:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /** 请求动态密码 */
    private void requestDynamicCode(){
        // Asks the server to send a code to the logged-in user's number. The reply is routed by
        // URL to handleCodeResponse.
        progressBarUtil.showProgessDialog("", "", true);
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("phoneNum", UserUtil.getUserInfo().getUserId());
        requestParams.put("type",6);
        startAsyncThread("/app/getDynamicCode.app", requestParams);
    }

    /** 重新发送验证码定时器 */
    class ResendCodeTimer extends CountDownTimer {
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getValidateButton.setText("获取验证码");
            getValidateButton.setEnabled(true);
            getValidateButton.setClickable(true); }

        @Override
        public void onTick(long millisUntilFinished) {
            getValidateButton.setClickable(false);
            getValidateButton.setEnabled(false);
            // Whole seconds left, by integer division: 59999 ms shows 59.
            getValidateButton.setText(millisUntilFinished / 1000 + "秒后重新获取验证码");
        }
    }

    @Override
    public void refreshActivity() {

    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public  void onResume() {
        super.onResume();
        // Recreates the helper when it is missing, because every request path calls it without a
        // null check.
        if(progressBarUtil == null)
            progressBarUtil = new ProgressBarUtil(this);
    }

    /**
     * Requests a token for the given channel. On success it opens the web page at urlPrefix plus
     * the returned linkURL. The result is handled in a Runnable posted to asyncHandler; a failed
     * reply only dismisses the progress dialog.
     */
    protected void openCustomerService(final String name, String channel, final String urlPrefix) {
        Map<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("channel", channel);
        progressBarUtil.showProgessDialog("","",true);
        RequestHelper.request("/app/createToken.app", requestParams, new AsyncExecuteCallback() {

            @Override
            public void asyncExcute(final Map<String, Object> result, final RequestBean mRequestBean) {
                asyncHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        progressBarUtil.dismissProgessBarDialog();
                        boolean isTrue = (boolean) result.get("success");
                        if (isTrue) {
                            @SuppressWarnings("unchecked")
                            Map<String, Object> responseData = (Map<String, Object>) result.get("responseData");
                            boolean isSuccess = (boolean) responseData.get("success");

                            if (isSuccess) {
                                Intent intent = new Intent(FareDetailBillFragmentActivity.this, ParticipateActWebActivity.class);
                                intent.putExtra("name", name);
                                intent.putExtra("url", urlPrefix + responseData.get("linkURL"));
                                intent.putExtra("remark", "onlineCustomer");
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
        switch (v.getId()) {
            case R.id.editText1:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only fields showing a right-hand compound drawable react.
                    if (startTimeEdit.getCompoundDrawables()[2] != null) { // 检测右侧图标
                        // The tap counts when x lies between width - totalPaddingRight and width -
                        // paddingRight, which is the horizontal band occupied by that drawable.
                        boolean tappedX = event.getX()
                                > (startTimeEdit.getWidth()
                                - startTimeEdit.getTotalPaddingRight())
                                && event
                                .getX() < (startTimeEdit.getWidth()
                                - startTimeEdit.getPaddingRight());
                        if (tappedX) {
                            showDatePicker(1);
                        }
                    }
                }
                break;
            case R.id.editText2:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (endTimeEdit.getCompoundDrawables()[2] != null) { // 检测右侧图标
                        boolean tappedX = event.getX()
                                > (endTimeEdit.getWidth()
                                - endTimeEdit.getTotalPaddingRight())
                                && event
                                .getX() < (endTimeEdit.getWidth()
                                - endTimeEdit.getPaddingRight());
                        if (tappedX) {
                            showDatePicker(2);
                        }
                    }
                }
                break;
        }
        // Returning true consumes every touch on both fields, so the date picker is their only way
        // of changing value.
        return true;
    }


    /**
     * target 1 fills the start date and any other value fills the end date. A new dialog is built
     * on every call, and datePickerDialog always holds the latest one so the date click can
     * dismiss it.
     */
    private void showDatePicker(final int target){
        View dateView = createDatePickerView(target);
        datePickerDialog = new Dialog(FareDetailBillFragmentActivity.this, R.style.style_action_sheet_dialog);
        datePickerDialog.setContentView(dateView);
        Window dialogWindow = datePickerDialog.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // 计算出控件的宽
        params.width = ScreenUtil.getScreenWidth((Context) FareDetailBillFragmentActivity.this) - DensityUtil.dip2px(FareDetailBillFragmentActivity.this, 40.0F);
        dialogWindow.setAttributes(params);
        datePickerDialog.show();
    }

    /** 创建日期选择器 */
    private View createDatePickerView(final int target){
        View view = LayoutInflater.from(this).inflate(R.layout.activity_date, null);
        ImageView ivLeft = (ImageView)view.findViewById(R.id.iv_left);
        ImageView ivRight = (ImageView)view.findViewById(R.id.iv_right);
        TextView tvDate = (TextView)view.findViewById(R.id.date_text);
        // The arrow icons page the calendar view backward and forward by calling into it; the
        // selected date is read back when a day is tapped.
        final MonthDateView monthDateView = (MonthDateView)view.findViewById(R.id.monthDateView);
        ivLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onLeftClick();
            }
        });
        ivRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });
        monthDateView.setTextView(tvDate,null);
        monthDateView.setDateClick(new MonthDateView.DateClickListener() {
            @Override
            public void onDateClick() {
                // Dismisses first, then reads the chosen date from the view.
                if(datePickerDialog != null)datePickerDialog.dismiss();
                int year = monthDateView.getmSelYear();
                int month = monthDateView.getmSelMonth();
                // The selected month is incremented before formatting, so it is treated as
                // zero-based like Calendar.MONTH.
                month ++;
                int day = monthDateView.getmSelDay();
                String monthTemp = "";
                // Zero-pads month and day to two digits. Example: month 3 and day 7 give "03" and
                // "07", so the range value is year + "0307" and the field shows year-03-07.
                if(month < 10){
                    monthTemp = "0" + month;
                }else{
                    monthTemp = month + "";
                }
                String dayTemp = "";
                if(day < 10){
                    dayTemp = "0" + day;
                }else{
                    dayTemp = day + "";
                }
                // The compact value is written to startTime or endTime directly. The display text
                // keeps dashes, which the custom-mode click strips again to recover the same
                // yyyyMMdd value.
                if(target == 1){
                    startTime = year + monthTemp + dayTemp;
                    startTimeEdit.setText(year + "-" + monthTemp + "-" + dayTemp);
                }else{
                    endTime = year + monthTemp + dayTemp;
                    endTimeEdit.setText(year + "-" + monthTemp + "-" + dayTemp);
                }
            }
        });
        return view;
    }
}
