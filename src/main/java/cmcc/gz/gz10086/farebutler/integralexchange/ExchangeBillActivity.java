/*
 * Lets the user turn points into phone credit. On creation it requests the point level and fills
 * the rule, available-points and exchangeable-credit views from the reply, keeping the offer id
 * and the whole-yuan credit limit in fields. Tapping the exchange button checks the typed amount
 * against that limit, asks for confirmation and login, then posts the exchange. Both requests go
 * through startAsyncThread and come back in onExcute, which routes them by URL. A successful
 * exchange triggers a silent reload so the shown balances refresh.
 */
package cmcc.gz.gz10086.farebutler.integralexchange;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.farebutler.util.SpanUtils;
import cmcc.gz.gz10086.farebutler.view.calendar.NoticeDialog;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ExchangeBillActivity
 * @Description: 积分兑换话费
 */
public class ExchangeBillActivity extends BaseActivity {
    private TextView ruleTextView;
    private TextView usedBalanceView;
    private TextView usedFeeView;
    private EditText feeEditText;
    private Button exchangeButton;

    /**
     * Taken from the first item of the level reply and sent unchanged as offerid with each
     * exchange; it is only set when that reply carries a non-empty le_rule.
     */
    private String offerId;
    // 可兑换话费
    private int exchangeableFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_fareintegra_bill_layout);
        setHeadView(R.drawable.common_return_button, "", "话费包",
                0, "", true, null, null, null);

        // Views must be bound before the request, since the reply handler writes into them.
        this.initViews();
        this.loadIntegralLevel(true);
    }

    @Override
    protected String getShareAct() {
        return "8";
    }

    private void initViews() {
        ruleTextView = (TextView) findViewById(R.id.exchange_rule_tv);
        usedBalanceView = (TextView) findViewById(R.id.exchange_used_balance_tv);
        usedFeeView = (TextView) findViewById(R.id.exchange_used_fee_tv);
        feeEditText = (EditText) findViewById(R.id.fee_exchange_et);
        exchangeButton = (Button)findViewById(R.id.exchange_btn);

        ((TextView)findViewById(R.id.rule_tip_tv)).setText(toHalfWidth(getResources().getString(R.string.my_balance_rule_tip)));

        exchangeButton.setOnClickListener(this);
    }

    /**
     * Asks the server for the user's point level with int_type 3; the reply reaches
     * onIntegralLevelResult through onExcute. The progress dialog is skipped for the silent reload
     * after an exchange.
     */
    private void loadIntegralLevel(boolean showProgress) {
        if (showProgress) {
            this.progressDialog.showProgessDialog("", "", true);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("int_type", "3");
        map.put("phoneNum", UserUtil.getUserInfo().getUserId());
        startAsyncThread("/app/getIntegralLevel.app", map);
    }

    @Override
    public void onExcute(Map<String, Object> map, 
            RequestBean request)  {
        super.onExcute(map, request);
        // These are two independent URL checks; a reply for any other URL gets only the base class
        // handling.
        if ("/app/getIntegralLevel.app".equals(request.getReqUrl())) {
            onIntegralLevelResult(map);
        }
        if ("/app/exchangeScoreToFee.app".equals(request.getReqUrl())) {
            onExchangeResult(map);
        }

    }

    private void onExchangeResult(Map<String, Object> map) {

        this.progressDialog.dismissProgessBarDialog();

        // The outer flag only means the call completed. The server's own verdict is the success
        // flag inside responseData, and its msg is toasted whichever way that flag goes.
        if ((Boolean) map.get("success")) {
            Map<String, Object> responseData = (Map<String, Object>) map
                    .get("responseData");
            
                ToastUtil.showLongToast(context, ""
                        + responseData.get("msg"));
            if (!Boolean.TRUE.equals(responseData.get("success"))) {
                return;
            }
            
            // Reached only on a confirmed exchange. It clears the amount, shows a dialog that
            // closes only through its button, then reloads points and credit without a progress
            // dialog.
            feeEditText.setText("");
            final NoticeDialog noticedialog = new NoticeDialog(this, R.style.style_action_sheet_dialog);
            noticedialog.setCanceledOnTouchOutside(false);
            noticedialog.setCancelable(false);
            noticedialog.show();
            noticedialog.setMessageAndButton("恭喜,兑换成功！\n积分当钱花,就是那么酸爽~~", "我知道了", "");
            
            this.loadIntegralLevel(false);
        }
    }

    private void onIntegralLevelResult(Map<String, Object> map) {

        this.progressDialog.dismissProgessBarDialog();

        if ((Boolean) map.get("success")) {
            Map<String, Object> responseData = (Map<String, Object>) map
                    .get("responseData");
            boolean returnSuccess = (Boolean) responseData.get("success");

            if (returnSuccess) {
                if (responseData != null
                        && responseData.get("data") != null) {
                    List datalist = (List) responseData.get("data");
                    if (datalist != null && datalist.size() > 0) {
                        // Only the first entry of data is read; its le_rule is the ratio of yuan
                        // per point, as a decimal string.
                        Map<String, Object> d =((Map<String, Object>) datalist.get(0));
                        String le_rule=(String) d.get("le_rule");
                        int rate=0;
                        if(!TextUtils.isEmpty(le_rule)){
                            try {
                                //得到offerid
                                offerId = d.get("offerid")+"";
                                // The ratio is inverted and rounded up to whole points per yuan.
                                // For example, le_rule 0.5 gives 2, and 0.3 gives 3.33, which is
                                // shown as 4分=1元.
                                rate = (int)Math.ceil(1f/Float.parseFloat(le_rule));
                                ruleTextView.setText("兑换规则："+rate+"分=1元");
                                //获取积分信息
                                Map<String, Object> scoreInfo=(Map<String, Object>) responseData.get("scoreInfo");
                                // This stays 0 unless scoreInfo reports success, so on failure the
                                // points line shows 0.
                                String totalBalance = "0";
                                if (scoreInfo!=null) {
                                    if(Boolean.parseBoolean(scoreInfo.get("success")==null?"false":scoreInfo.get("success").toString())){
                                        totalBalance = scoreInfo.get("totalBalance")+"";
                                        // changeFee may carry a trailing 元. Either way it is
                                        // parsed as a double and cut to whole yuan, so 12.8元
                                        // becomes 12, and that value then caps what submitExchange
                                        // accepts.
                                        String s = scoreInfo.get("changeFee")+"".trim();
                                        if(!TextUtils.isEmpty(s)){
                                            if (s.contains("元")) {
                                                exchangeableFee = (int)Double.parseDouble(s.replace("元", "").trim());
                                                final String tip = "可换话费：" + exchangeableFee + "元";
                                                // The style covers the text from just after the
                                                // full-width colon to before the last char, so
                                                // 可换话费：12元 styles only 12.
                                                SpannableString mySpanener = SpanUtils.setTextAppearance(this, tip, tip.indexOf("：")+1, tip.length() - 1,R.style.my_balance_style);
                                                usedFeeView.setText(mySpanener);
                                            } else {
                                                exchangeableFee = (int)Double.parseDouble(s);

                                                final String tip = "可换话费：" + exchangeableFee + "元";
                                                SpannableString mySpanener = SpanUtils.setTextAppearance(this, tip, tip.indexOf("：")+1, tip.length() - 1,R.style.my_balance_style);
                                                usedFeeView.setText(mySpanener);
                                            }
                                        }
                                        if(TextUtils.isEmpty(totalBalance)){
                                            totalBalance="0";
                                        }
                                    }else {
                                        // On a scoreInfo failure its message is shown and the
                                        // credit line reads 0元, but exchangeableFee keeps any
                                        // value from an earlier reply.
                                        showInfo(scoreInfo.get("msg")+"");
                                        String tip = "可换话费：0元";
                                        SpannableString mySpanener = SpanUtils.setTextAppearance(this, tip, tip.indexOf("：")+1, tip.length() - 1,R.style.my_balance_style);
                                        usedFeeView.setText(mySpanener);
                                    }
                                    //可用积分
                                    String vipPointsTip = "可用积分：" + totalBalance + "分";
                                    SpannableString vipPointsSpanner = SpanUtils.setTextAppearance(this, vipPointsTip, vipPointsTip.indexOf("：")+1, vipPointsTip.length() - 1,R.style.my_balance_style);
                                    usedBalanceView.setText(vipPointsSpanner);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                // When the server reports failure, the toast text comes from msg on the outer map,
                // not from responseData.
                ToastUtil.showShortToast(this, ErrorMessageUtil.getErrorMessage(map.get("msg") + ""));
            }
        } else {
            // When the call itself fails, the message is looked up from status.
            ToastUtil.showShortToast(this, ErrorMessageUtil.getErrorMessage(map.get("status") + ""));
        }
    }

    @Override
    public void refreshActivity() {

        // Reloads with a progress dialog, as on first entry.
        this.loadIntegralLevel(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
        case R.id.exchange_btn:
            this.submitExchange();
            break;
        default:
            break;
        }
    }

    private void submitExchange() {
        // Checks run in this order: empty input, no exchangeable credit, not an int, below 1,
        // above exchangeableFee. Each failed check stops with a toast.
        String feeString = feeEditText.getText() + "";
        if(AndroidUtils.isEmpty(feeString)){
            ToastUtil.showShortToast(this,"请输入兑换话费！");
        }else{
            if(exchangeableFee == 0){
                ToastUtil.showShortToast(this,"您暂无可兑换话费！");
                return;
            }
            // Input longer than int range or not a number is rejected with a prompt.
            int fee;
            try {
                // Text such as 1.5, or a number past int range, lands in the catch.
                fee = Integer.parseInt(feeEditText.getText()+"");
            } catch (NumberFormatException e) {
                ToastUtil.showShortToast(this,"请输入正确的兑换话费！");
                return;
            }
            if(fee <= 0){
                ToastUtil.showShortToast(this,"话费兑换最低起兑点为1元！");
            }else if(fee > exchangeableFee){
                ToastUtil.showShortToast(this,"输入的兑换话费不能超过可兑换话费，请重新输入！");
            }else{
                // The request map is built before the dialog and captured by the listener, so the
                // amount sent is the one the user confirmed.
                final Map<String, Object> map = new HashMap<String, Object>();
                map.put("offerid", offerId);
                map.put("fee", fee + "");
                new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("确认兑换"+fee+"元？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The exchange is posted only when this returns true; otherwise
                                // nothing is sent.
                                boolean login = SsoAuthManager.checkLoginOrRedirect(ExchangeBillActivity.this);
                                if(login) {
                                    ExchangeBillActivity.this.progressDialog.showProgessDialog("", "", true);
                                    startAsyncThread("/app/exchangeScoreToFee.app", map);
                                }
                            }
                        })
                        .setNegativeButton("否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        }
    }

    /**
     * Replaces char 12288 with 32 and shifts each char from 65281 to 65374 down by 65248 into the
     * range 33 to 126, so 65281 becomes 33. All other chars are kept.
     */
    private String toHalfWidth(String input) {
        char[] carray = input.toCharArray();
        for (int i = 0; i < carray.length; i++) {
            if (carray[i] == 12288)
                carray[i] = 32;
            else if (carray[i] > 65280 && carray[i] < 65375)
                carray[i] -= 65248;
        }
        return new String(carray);
    }
}
