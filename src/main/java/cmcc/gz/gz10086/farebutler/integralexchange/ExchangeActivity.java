/*
 * Lets the user exchange loyalty points for a product type picked by the "int_type" intent extra.
 * Type "3" shows a fee entry box; the other four types share a grid of offers. onCreate sets up
 * the layout for the type and requests /app/getIntegralLevel.app. onExcute sends each response, by
 * request URL, to handleIntegralLevel, handleExchangeResult or handleUserPoint.
 * handleIntegralLevel and the grid's item clicks fill shared fields (offerId, exchangeName,
 * scoreNeeded, priceYuan, exchangeRule), which onClick reads to check and post the exchange after
 * a confirm dialog; a successful exchange then re-reads the point balance.
 */
package cmcc.gz.gz10086.farebutler.integralexchange;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityAnimator;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.farebutler.util.DensityUtil;
import cmcc.gz.gz10086.farebutler.util.SpanUtils;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.businesshandle.util.NoScrollGridView;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 积分兑换页面
 */
public class ExchangeActivity extends BaseActivity {
    /**
     * Values of the "int_type" intent extra; each one picks the layout, the request fields and the
     * exchange endpoint used in onClick.
     */
    public static String TYPE_FLOW_PACKAGE  = "1";
    public static String TYPE_FLOW_TOPUP    = "2";
    public static String TYPE_FEE_PACKAGE   = "3";
    public static String TYPE_SMS_PACKAGE   = "4";
    public static String TYPE_COUPON        = "5";
    private TextView                leftImage;
    private TextView                centerTitle;
    private TextView                brandTv;
    private TextView                myIntegralTv;
    private EditText                feeEditText;
    private Button                  exchangeBtn;
    private ImageView               iconImageView;
    /**
     * Built from UrlManager.appRemoteFileUrl plus the first offer's "int_content_icon", then
     * loaded into iconImageView.
     */
    private String                  iconUrl;
    private LinearLayout            billLayout;
    private LinearLayout            billExchangeLayout;
    /**
     * Trimmed text of the fee box, refreshed by the TextWatcher on every change; null until the
     * user first types.
     */
    private String                  inputFee;
    /**
     * Text such as "12 元"; onClick recovers the number by splitting on "元" and parsing what comes
     * before it.
     */
    private String                  convertibleAmount;
    private String                  intType;
    private String                  offerId;
    /**
     * Point balance as a string, first read from the "totleScore" preference and later replaced by
     * handleUserPoint.
     */
    private String                  totalScore;
    private TextView                convertibleBillTv;
    private TextView                needIntegralTv;
    private TextView                intTitleTv;

    //自定义表格相关属性
    private List<Map<String, Object>> offerList;
    private LinearLayout                    notFlowLayout;
    private LinearLayout                     needIntegralLayout;
    private RelativeLayout                   flowRelativeLayout;
    private NoScrollGridView                     gridView;
    private ExchangeAdapter                  adapter;
    private Button                           flowExchangeBtn;
    private TextView                         flowRuleTv;
    private LinearLayout                    bottomLayout;
    private LinearLayout                  flowTopLayout;
    private LinearLayout                 flowBottomLayout;
    private TextView prizeTitleTv;
    private TextView prizePromptTv;
    private TextView customerTitleTv;
    private TextView customerPromptTv;
    private TextView periodTitleTv ;
    private TextView periodPromptTv;
    private TextView flowPromptTv;
    /**
     * Multiplier from the first offer's "le_rule", set only in the fee branch when scoreInfo
     * reports success; a null or empty value counts as 0 wherever it is used.
     */
    private String             exchangeRule;
    private String             exchangeName;
    /**
     * Points a coupon costs ("le_expend"), compared against totalScore before a coupon exchange.
     */
    private String             scoreNeeded;
    private String             confirmText;
    /**
     * Coupon value in yuan taken from "le_name"; onClick multiplies it by 100 for the "price"
     * field.
     */
    private String             priceYuan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be inflated before initViews looks up its views, and intType is read
        // after that, because initViews does not depend on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        initViews();
        intType = getIntent().getStringExtra("int_type");
        // The four grid-based types share one setup: the offer grid is shown and the fee-only
        // exchange button is hidden.
        if(TYPE_FLOW_PACKAGE.equals(intType) || TYPE_FLOW_TOPUP.equals(intType) || TYPE_SMS_PACKAGE.equals(intType) || TYPE_COUPON.equals(intType)) {
            if(TYPE_FLOW_PACKAGE.equals(intType)) {
                do_Calnenix_log("流量包兑换");
                flowTopLayout.setVisibility(View.VISIBLE);
                flowBottomLayout.setVisibility(View.GONE);
                notFlowLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                flowPromptTv.setText("数据流量包类型:");
                flowPromptTv.setTextColor(0xff666666);

                // Replaces the prompt's layout params so it gets a top margin of 15dp, converted
                // to pixels for this screen's density.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin = DensityUtil.dip2px(this, 15.0F);
                flowPromptTv.setLayoutParams(params);

                TextView tv = (TextView) findViewById(R.id.rule_tip_tv);
                tv.setText(getResources().getString(R.string.my_mobile_points_detaile));


                prizeTitleTv.setText("礼品概述");
                prizePromptTv.setText("数据流量包包含国内2G、3G、4G数据流量（不包括港澳台漫游产生的数据流量），客户成功兑换或转赠后，于下个账期生效；有效期为1个月，至生效账期的最后一天结束；数据流量包类产品，每个手机号码每月只能直接兑换类礼品总共一次 ；月末最后一天不能兑换");

                customerTitleTv.setText("使用说明");
                customerPromptTv.setText("1、直接兑换的数据流量包只能本手机号码使用，转赠的数据流量包只能获赠的受让人手机号码使用\n2、在相同有效期情况下，客户优先享用套餐赠送的免费数据流量\n3、如客户现有套餐中数据流量有效期超过1个月，客户优先享用积分兑换的免费数据流量");

                periodTitleTv.setText("注意事项");
                periodPromptTv.setText("1、 请先开通GPRS业务，再兑换数据流量包\n2、 客户转品牌或换号后，原账户中兑换的数据流量余量按作废处理\n3、 客户同品牌过户后，原账户中兑换的数据流量余量转入新账户继续使用，有效期不变\n4、数据流量包产品一经兑出或转赠，将不予退换");
            }
            else {
                flowTopLayout.setVisibility(View.GONE);
                flowBottomLayout.setVisibility(View.GONE);
                notFlowLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                if(TYPE_FLOW_TOPUP.equals(intType)) {
                    do_Calnenix_log("流量加油包兑换");
                    flowPromptTv.setText("流量加油包类型");
                }
                else if(TYPE_SMS_PACKAGE.equals(intType)) {
                    do_Calnenix_log("短信包兑换");
                    flowPromptTv.setText("短信包类型");
                }
                else if(TYPE_COUPON.equals(intType)) {
                    do_Calnenix_log("电子券兑换");
                    flowPromptTv.setText("电子券类型");
                    prizePromptTv.setText("礼品券只能兑换指定金额；");
                    customerPromptTv.setText("电子券一经兑换，将不予退换；");
                    periodPromptTv.setText("客户成功兑换后，电子券将在次日进行发放。");
                }
            }
            needIntegralLayout.setVisibility(View.VISIBLE);
            flowRelativeLayout.setVisibility(View.VISIBLE);
            exchangeBtn.setVisibility(View.GONE);
            // Created with no items, so getCount returns 0 and the grid stays empty until
            // handleIntegralLevel calls setData.
            adapter = new ExchangeAdapter(this, null);
            gridView.setAdapter(adapter);
            // The adapter also acts as the click listener, so one object holds the rows and
            // changes the selected offer.
            gridView.setOnItemClickListener(adapter);
        } else if(TYPE_FEE_PACKAGE.equals(intType)){
            do_Calnenix_log("话费包兑换");
            billLayout.setVisibility(View.VISIBLE);
            billExchangeLayout.setVisibility(View.VISIBLE);
            exchangeBtn.setVisibility(View.VISIBLE);
        }
        // The progress dialog is dismissed at the start of handleIntegralLevel, whatever the
        // response.
        progressDialog.showProgessDialog("", "", true);
        Map<String, Object>params = new HashMap<String, Object>();
        params.put("int_type", intType);
        params.put("phoneNum", UserUtil.getUserInfo().getUserId());
        startAsyncThread("/app/getIntegralLevel.app", true, params);
    }
    @Override
    protected String getShareAct() {
        return "7";
    }
    @Override
    public void onExcute(Map<String, Object> resultData, RequestBean viewInfo) {
        // The base class handles the response first; the request URL then decides the handler, and
        // all three exchange endpoints share handleExchangeResult.
        super.onExcute(resultData,viewInfo);
        if ("/app/getIntegralLevel.app".equals(viewInfo.getReqUrl())) {
            handleIntegralLevel(resultData);
        } else if ("/app/exchangeScoreToFee.app".equals(viewInfo.getReqUrl()) || "/app/exchangeScoreToOthers.app".equals(viewInfo.getReqUrl())
                || "/app/exchangeScoreJiDi.app".equals(viewInfo.getReqUrl())) {
            handleExchangeResult(resultData);
        }else if ("/app/getUserPoint.app".equals(viewInfo.getReqUrl())) {
            handleUserPoint(resultData);
        }
    }

    /**
     * 兑换等级信息处理成功后回调方法
     * @param resultData 服务器返回数据
     */
    private void handleIntegralLevel(Map<String, Object>resultData){
        // Dismissing first means the dialog is removed even when the response reports failure or
        // has no data.
        progressDialog.dismissProgessBarDialog();
        Log.d("lyy", resultData.toString());
        if((Boolean)resultData.get("success")) {
            Map<String, Object> responseData = (Map<String, Object>) resultData.get("responseData");
            if(responseData != null && responseData.get("data") != null) {
                offerList = (List<Map<String, Object>>) responseData.get("data");
                if(offerList != null && offerList.size() > 0) {
                    // The fee branch reads only the first offer; the grid branch also starts from
                    // the first offer, matching the default selection.
                    if(TYPE_FEE_PACKAGE.equals(intType)){ //话费兑换
                        offerId = (String) offerList.get(0).get("offerid");
                        centerTitle.setText((String) offerList.get(0).get("int_title"));
                        intTitleTv.setText((String) offerList.get(0).get("int_title"));
                        brandTv.setText((String) offerList.get(0).get("int_brand"));
                        iconUrl = UrlManager.appRemoteFileUrl + offerList.get(0).get("int_content_icon");
                        ImageLoader.loadImage(iconUrl, iconImageView, this);
                        Map<String, Object> scoreInfo = (Map<String, Object>) responseData.get("scoreInfo");
                        if(scoreInfo != null){
                            // The flag is read through toString and parseBoolean so it works
                            // whether it arrives as a Boolean or a string; a missing flag counts
                            // as false.
                            String isLevelScore = scoreInfo.get("success") == null ? "false" : scoreInfo.get("success").toString();
                            boolean resultu = Boolean.parseBoolean(isLevelScore);
                            if(resultu) {
                                exchangeRule = "" + (offerList.get(0).get("le_rule"));
                                String temp = (AndroidUtils.isEmpty(totalScore) ? "0" : totalScore);
                                // Example: totalScore "1234" and le_rule "0.01" give 12.34, which
                                // floors to 12 and is shown as "12 元". If scoreInfo is absent,
                                // convertibleAmount keeps its previous value.
                                int score = Integer.parseInt(temp);
                                convertibleAmount = ((int)Math.floor(score * Double.parseDouble((AndroidUtils.isEmpty(exchangeRule) ? "0" : exchangeRule))) + " 元");
                            } else {
                                convertibleAmount = "0 元";
                            }
                        }
                        convertibleBillTv.setText(convertibleAmount);
                    } else {// 其他部分兑换
                        // The grid's exchange button appears only once offer data has arrived.
                        flowExchangeBtn.setVisibility(View.VISIBLE);
                        // Name and unit are concatenated for the confirm dialog, e.g. le_name
                        // "100" and le_unit "M" give "100M".
                        exchangeName = offerList.get(0).get("le_name") + "" + offerList.get(0).get("le_unit");
                        if(TYPE_COUPON.equals(intType)){
                            // Coupons send price and score rather than an offer id, so only these
                            // two fields are set here.
                            scoreNeeded = offerList.get(0).get("le_expend") + "";
                            priceYuan = offerList.get(0).get("le_name") + "";
                        }else{
                            offerId = offerList.get(0).get("offerid") + "";
                        }
                        centerTitle.setText(offerList.get(0).get("int_title") + "");
                        intTitleTv.setText(offerList.get(0).get("int_title") + "");
                        needIntegralTv.setText(offerList.get(0).get("le_expend") + "");
                        String name = offerList.get(0).get("le_name") + "";
                        String unit = offerList.get(0).get("le_unit") + "";
                        String expend = offerList.get(0).get("le_expend") + "";
                        flowRuleTv.setText("兑换规则：" + name + unit + "=" + expend + "分");
                        iconUrl = UrlManager.appRemoteFileUrl + offerList.get(0).get("int_content_icon");
                        ImageLoader.loadImage(iconUrl, iconImageView, this);
                        // Resetting to 0 makes getView check the first cell, matching the fields
                        // just filled from offerList.get(0).
                        selectedIndex = 0;
                        adapter.setData(offerList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 在兑换流程中点击按钮回调方法
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        // Both exchange buttons take the same path; the branch is chosen by intType, not by which
        // button was pressed.
        super.onClick(view);
        switch (view.getId()){
            case R.id.flow_exchange_btn:
            case R.id.exchange_btn: {
                Map<String, Object>params = new HashMap<String, Object>();
                String action = null;
                if(TYPE_FEE_PACKAGE.equals(intType)){
                    // Example: "12 元".split("元")[0] is "12 ", which Float.parseFloat trims and
                    // reads as 12.0; a null amount counts as 0 and stops the exchange here.
                    float amount = convertibleAmount == null ? 0 : Float.parseFloat(convertibleAmount.split("元")[0]);
                    if(amount == 0) {
                        ToastUtil.showShortToast(context, "您暂无可兑换话费！");
                        return;
                    }
                    if(AndroidUtils.isEmpty(inputFee)) {
                        ToastUtil.showShortToast(context, "请输入兑换话费！");
                        return;
                    }
                    // A zero or negative amount is rejected before it is compared with the
                    // convertible total.
                    if(Float.parseFloat(inputFee) <= 0) {
                        ToastUtil.showShortToast(context, "话费兑换最低起兑点为1元！");
                        return;
                    }
                    // The entered amount may not exceed the convertible amount parsed the same way
                    // as above.
                    if(Float.parseFloat(inputFee) > Float.parseFloat(convertibleAmount.split("元")[0])){
                        ToastUtil.showShortToast(context, "输入的兑换话费不能超过可兑换话费，请重新输入！");
                        return;
                    }
                    confirmText = inputFee + "元";
                    params.put("offerid", offerId);
                    params.put("fee", inputFee);
                    action = "/app/exchangeScoreToFee.app";
                }
                else if(TYPE_FLOW_PACKAGE.equals(intType) || TYPE_FLOW_TOPUP.equals(intType) || TYPE_SMS_PACKAGE.equals(intType)) {
                    confirmText = exchangeName;
                    params.put("offerid", offerId);
                    action = "/app/exchangeScoreToOthers.app";
                }
                else if(TYPE_COUPON.equals(intType)){//兑换积点电子券
                    // An empty balance counts as 0; e.g. 300 points against a 500-point coupon
                    // shows the shortfall toast.
                    if(Integer.parseInt(AndroidUtils.isEmpty(totalScore) ? "0" : totalScore) < Integer.parseInt(scoreNeeded)){
                        ToastUtil.showShortToast(context, "可兑换积分不足！");
                        return;
                    }
                    confirmText = exchangeName;
                    // Yuan are sent as a value 100 times larger, e.g. priceYuan "10" is sent as
                    // "1000".
                    params.put("price", Integer.parseInt(priceYuan)*100+"");
                    params.put("score", scoreNeeded);
                    action = "/app/exchangeScoreJiDi.app";
                }
                // The anonymous dialog listener needs a final copy of the endpoint; params is
                // captured as it is.
                final String finalAction = action;
                new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("确认兑换" + confirmText + "？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The request is sent only if the login check passes; otherwise nothing is
                        // posted.
                        if(SsoAuthManager.checkLoginOrRedirect(ExchangeActivity.this)) {
                            progressDialog.showProgessDialog("", "", true);
                            startAsyncThread(finalAction, params);
                        }
                    }
                }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
                break;
            }
            // Closing the screen uses a right-slide exit animation.
            case R.id.leftImage: {
                finish();
                ActivityAnimator.overrideSlideRight(this);
                break;
            }
        }
    }

    /**
     * 显示兑换结果
     * @param resultData 服务器返回数据
     */
    private void handleExchangeResult(Map<String, Object>resultData){
        // The progress dialog shown in the confirm handler is dismissed before the result is
        // checked.
        progressDialog.dismissProgessBarDialog();
        if((Boolean)resultData.get("success")){
            Map<String, Object> responseData = (Map<String, Object>) resultData.get("responseData");
            ToastUtil.showLongToast(context, responseData.get("msg")+"");
            if(TYPE_FEE_PACKAGE.equals(intType)){
                // Clearing the box also fires the TextWatcher, which sets inputFee to an empty
                // string.
                feeEditText.setText("");
            }
            // After a successful exchange the balance is fetched again; handleUserPoint updates
            // totalScore and the convertible amount.
            startAsyncThread("/app/getUserPoint.app", new HashMap<String, Object>());
        }
    }

    /**
     * 初始化Views
     */
    private void initViews() {
        // Balance passed in by the caller and shown only in the flow header; a blank value shows
        // as "0".
        String totleAmount = getIntent().getStringExtra("TotalBalance");
        if(ContactUtils.isBlank(totleAmount)){
            totleAmount = "0";
        }
        notFlowLayout = (LinearLayout) findViewById(R.id.not_flow_layout);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        flowTopLayout = (LinearLayout) findViewById(R.id.flow_top_layout);
        flowBottomLayout = (LinearLayout) findViewById(R.id.flow_bottom_layout);
        flowRuleTv = (TextView) findViewById(R.id.flow_exchange_rule_tv);
        TextView flowBalanceTv = (TextView) findViewById(R.id.flow_used_balance_tv);
        String content = "可用积分："+totleAmount+"分";
        // The span runs from just after "：" to just before the final "分", so only the number gets
        // the balance style, e.g. "500" in "可用积分：500分".
        flowBalanceTv.setText(SpanUtils.setTextAppearance(this, content, content.indexOf("：") + 1, content.length()-1, R.style.my_balance_style));
        leftImage = (TextView) findViewById(R.id.leftImage);
        centerTitle = (TextView) findViewById(R.id.centerTitle);
        brandTv = (TextView) findViewById(R.id.tv_int_brand);
        myIntegralTv = (TextView) findViewById(R.id.tv_my_integral);
        convertibleBillTv = (TextView) findViewById(R.id.tv_convertible_bill);
        needIntegralTv = (TextView) findViewById(R.id.tv_need_integral);
        intTitleTv = (TextView) findViewById(R.id.tv_int_title);
        flowPromptTv = (TextView) findViewById(R.id.tv_flow_pmpt);

        prizeTitleTv = (TextView) findViewById(R.id.tv_prize_title);
        prizePromptTv = (TextView) findViewById(R.id.tv_prize_pmpt);
        customerTitleTv = (TextView) findViewById(R.id.tv_customer_title);
        customerPromptTv = (TextView) findViewById(R.id.tv_customer_pmpt);
        periodTitleTv = (TextView) findViewById(R.id.tv_period_title);
        periodPromptTv = (TextView) findViewById(R.id.tv_period_pmpt);

        feeEditText = (EditText) findViewById(R.id.et_fee_exchange);
        exchangeBtn = (Button) findViewById(R.id.exchange_btn);
        iconImageView = (ImageView) findViewById(R.id.iv_int_content_icon);
        billLayout = (LinearLayout) findViewById(R.id.lv_bill);
        billExchangeLayout = (LinearLayout) findViewById(R.id.lv_bill_exchange);
        needIntegralLayout = (LinearLayout) findViewById(R.id.lv_need_ingegral);
        flowRelativeLayout = (RelativeLayout) findViewById(R.id.rv_flow);
        gridView = (NoScrollGridView) findViewById(R.id.flow_gridView);
        flowExchangeBtn = (Button) findViewById(R.id.flow_exchange_btn);
        // Keeps inputFee in step with the box, so onClick reads a trimmed value without touching
        // the view.
        feeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                inputFee = feeEditText.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The header shows the cached preference value, which may differ from the TotalBalance
        // extra used above.
        totalScore = SharedPreferencesUtils.getStringValue("totleScore");
        myIntegralTv.setText(totalScore);
        // All three buttons go to this activity's onClick, which tells them apart by view id.
        leftImage.setOnClickListener(this);
        exchangeBtn.setOnClickListener(this);
        flowExchangeBtn.setOnClickListener(this);
    }
    /**
     * Grid adapter that keeps the offer rows and handles taps on them. The selection is stored in
     * the outer fields selectedIndex and selectedItemView, so getView and onItemClick agree on
     * which cell is checked even when views are reused.
     */
    class ExchangeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        private Context                  context;
        private List<Map<String, Object>> items;

        public ExchangeAdapter(Context context, List<Map<String, Object>>items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0, so the grid can be bound before any data arrives.
            int count = 0;
            if(items != null && items.size() > 0){
                count = items.size();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused view is assumed to be an ExchangeItemView, since this adapter creates no
            // other kind.
            ExchangeItemView itemView;
            if (convertView == null) {
                itemView = new ExchangeItemView(context);
            } else {
                itemView = (ExchangeItemView) convertView;
            }
            // The row's map is stored on the view so onItemClick can read the offer back without
            // an index lookup.
            itemView.setTag(items.get(position));
            itemView.setItemText("" + items.get(position).get("le_name") + items.get(position).get("le_unit"));
            // The checked state is set again on every bind because reused views keep their old
            // state; the checked view is recorded so the next tap can uncheck it.
            if(position == selectedIndex) {
                itemView.setChecked(true);
                selectedItemView = itemView;
            } else {
                itemView.setChecked(false);
            }
            return itemView;
        }

        /**
         * Does not refresh the grid itself; the caller follows it with notifyDataSetChanged.
         */
        public void setData(List<Map<String, Object>> items) {
            this.items = items;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Unchecks the previous cell, so at most one cell shows as checked after a tap.
            if (selectedItemView != null) {
                selectedItemView.setChecked(false);
            }
            ((ExchangeItemView)view).setChecked(true);
            selectedIndex = position;
            selectedItemView = (ExchangeItemView) view;
            Map tempMap = (Map<String, Object>) view.getTag();
            // offerId and exchangeName are replaced on every tap, so onClick and the confirm text
            // always use the last cell picked.
            offerId = tempMap.get("offerid") + "";
            exchangeName = tempMap.get("le_name") + "" + tempMap.get("le_unit");
            needIntegralTv.setText(tempMap.get("le_expend") + "");
            String name = tempMap.get("le_name") + "";
            String unit = tempMap.get("le_unit") + "";
            String expend = tempMap.get("le_expend") + "";
            flowRuleTv.setText("兑换规则：" + name + unit + "=" + expend + "分");
            // Coupons also need the cost and the price for onClick's balance check and "price"
            // field.
            if(TYPE_COUPON.equals(intType)){
                scoreNeeded = tempMap.get("le_expend") + "";
                priceYuan = tempMap.get("le_name") + "";
            }
        }
    }
    /**
     * The cell last checked by getView or by a tap; null until the grid is first drawn.
     */
    private ExchangeItemView selectedItemView;
    private int              selectedIndex = 0;//默认选择第一个

    /**
     * 页面显示到前端时回调
     */
    @Override
    protected void onResume() {
        // Registering this activity lets FloatWindowManager work against the screen now in front.
        super.onResume();
        //将当前的Activity设置给FloatWindowManager
        FloatWindowManager.currentActivity = this;
    }
    /**
     * 在页面可见时响应处理
     * @param hasFocus 是否能得到焦点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The float window is created, and the base method called, only when focus is gained;
        // losing focus does nothing.
        if (hasFocus) {
            //显示浮窗
            ViewUtil.createFloatWindow(true,false);
            super.onWindowFocusChanged(hasFocus);
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch result comes entirely from the float window manager, so the activity adds no
        // touch handling of its own.
        boolean isDrag = FloatWindowManager.handleTouchEvent(event);
        return isDrag;
    }

    /**
     * 在页面不可见前响应处理
     */
    @Override
    protected void onPause() {
        // The float view's position is saved before the view is removed, so it can come back in
        // the same place.
        super.onPause();
        ViewUtil.saveFloatviewPosition();
        ViewUtil.removeFloatview();
    }
    /**
     * 在页面销毁前响应处理
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference so the manager no longer points at a destroyed activity.
        FloatWindowManager.currentActivity = null;
    }
    /**
     * 处理刷新页数据
     */
    @Override
    public void refreshActivity() {
        // Sends the offer request and the balance request again; only handleIntegralLevel
        // dismisses the progress dialog.
        do_Calnenix_log("积分兑换", "刷新数据");
        progressDialog.showProgessDialog("", "", true);
        Map<String, Object>params = new HashMap<String, Object>();
        params.put("int_type", intType);
        params.put("phoneNum", UserUtil.getUserInfo().getUserId());
        startAsyncThread("/app/getIntegralLevel.app", true, params);
        startAsyncThread("/app/getUserPoint.app", new HashMap<String, Object>());
    }

    /**
     * 处理重新获取的用户当前积分
     * @param resultData 服务器返回数据
     */
    private void handleUserPoint(Map<String, Object>resultData){
        // Both the outer and the inner "success" flags must be true before the balance is used; an
        // inner failure shows a message looked up by "status".
        if((Boolean)resultData.get("success")) {
            Map<String, Object> responseData = (Map<String, Object>) resultData.get("responseData");
            if ((Boolean) responseData.get("success")) {
                if ((responseData != null) && (responseData.size() > 0)) {
                    totalScore = responseData.get("totalBalance") + "";
                    SharedPreferencesUtils.setValue("totleScore", totalScore);
                    myIntegralTv.setText(totalScore);
                    // Uses the same formula as the fee branch, e.g. 800 points at rule "0.01"
                    // gives "8 元"; types that never set exchangeRule get "0 元".
                    convertibleAmount = ((int) Math.floor(Integer.parseInt((AndroidUtils.isEmpty(responseData.get("totalBalance") + "") ? "0" : responseData.get("totalBalance") + "")) * Double.parseDouble((AndroidUtils.isEmpty(exchangeRule) ? "0" : exchangeRule))) + " 元");
                    convertibleBillTv.setText(convertibleAmount);
                    SharedPreferencesUtils.setValue("totleScore", responseData.get("totalBalance") + "");
                }
            }
            else {
                ToastUtil.showLongToast(this, ErrorMessageUtil.getErrorMessage(resultData.get("status")+""));
            }
        }

    }
}
