/*
 * Shows the user's remaining package allowance in one summary panel (total and remaining, each
 * with a label) that switches among data, voice, SMS and MMS, plus a list of free-resource items.
 * onCreate wires the views and shortcut entries, then requestFreeSource either routes a logged-out
 * user through the login check or sends the async request to /app/getSerialFreeSource.app behind a
 * progress dialog. The reply arrives through onExcute. It runs updateUsage to store the four
 * categories' strings, hide categories without a positive total and pick the panel's starting
 * category, then showFreeList to fill or hide the list. Later taps on the category buttons redraw
 * the panel from the stored strings.
 */
package cmcc.gz.gz10086.farebutler.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmcc.app.library.ToastUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.OnlineActivity;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.adapter.ProductAdapter;
import cmcc.gz.gz10086.farebutler.util.DateUtils;
import cmcc.gz.gz10086.query.ui.activity.BusinessQueryActivity;

import com.lx100.personal.activity.R;

import java.util.List;
import java.util.Map;

public class FareHomeGatherActivityNewNow extends BaseFragmentActivity{


        /**
         * Selection markers, one per category; each category switch shows its own arrow and hides
         * the others.
         */
        private ImageView arrowData, arrowVoice, arrowSms, arrowMms;
        private RelativeLayout dataLayout, voiceLayout, smsLayout, mmsLayout;
        /**
         * One panel shared by all four categories; each switch rewrites these four views.
         */
        private TextView totalLabel, remainLabel, totalValue, remainValue;
        private ListView detailList;
        private String dataTotal = "";
        /**
         * Remaining values start as -- and keep that until updateUsage stores the server's values.
         */
        private String dataRemain = "--";
        private String voiceTotal = "";
        private String voiceRemain = "--";
        private String smsRemain = "--";
        private String smsTotal = "";
        private String mmsTotal = "";
        private String mmsRemain = "--";
        /**
         * HTML label templates; Html.fromHtml renders the category word in colour.
         */
        private String dataTotalLabel = "本月<font color='#0084D5'>流量</font>总量";
        private String dataRemainLabel = "本月<font color='#0084D5'>流量</font>剩余";
        private String voiceTotalLabel = "本月<font color='#0084D5'>语音</font>总量";
        private String voiceRemainLabel = "本月<font color='#0084D5'>语音</font>剩余";
        private String smsTotalLabel = "本月<font color='#0084D5'>短信</font>总量";
        private String smsRemainLabel = "本月<font color='#0084D5'>短信</font>剩余";
        private String mmsTotalLabel = "本月<font color='#0084D5'>彩信</font>总量";
        private String mmsRemainLabel = "本月<font color='#0084D5'>彩信</font>剩余";

        /**
         * Set by updateUsage when a category's total parses above 0; together they decide which
         * category the panel opens on.
         */
        private boolean hasData;
        private boolean hasVoice;
        private boolean hasSms;
        private boolean hasMms;

        @Override
        protected void refreshActivity() {
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            context = FareHomeGatherActivityNewNow.this;
            setContentView(R.layout.activity_fare_home_gather_new_now);
            initViews();
            // Views must be found before the request is sent, because the reply writes into them.
            requestFreeSource();
            // Runs after the request is sent; it only attaches the share click handler.
            setupShare();
        }

        @Override
        protected String getShareAct() {
        // Share code that setupShare passes to shareUtil.share.
        return "5";
        }

        private void initViews(){
            do_Calnenix_log("");

            arrowData = (ImageView) findViewById(R.id.arrow_select_ll);
            arrowVoice = (ImageView) findViewById(R.id.arrow_select_yy);
            arrowSms = (ImageView) findViewById(R.id.arrow_select_dx);
            arrowMms = (ImageView) findViewById(R.id.arrow_select_cx);
            dataLayout = (RelativeLayout) findViewById(R.id.rl_tcyl_ll);
            voiceLayout = (RelativeLayout) findViewById(R.id.rl_tcyl_yy);
            smsLayout = (RelativeLayout) findViewById(R.id.rl_tcyl_dx);
            mmsLayout = (RelativeLayout) findViewById(R.id.rl_tcyl_cx);
            totalLabel = (TextView) findViewById(R.id.tv_tcyl_bytczl);
            remainLabel = (TextView) findViewById(R.id.tv_tcyl_bytcsy);
            totalValue = (TextView) findViewById(R.id.tv_tcyl_mzl);
            remainValue = (TextView) findViewById(R.id.tv_tcyl_myl);
            detailList = (ListView) findViewById(R.id.v_lv_tcmx);

            //业务查询
            findViewById(R.id.rl_tcyl_ydyw).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Logs the tap and opens BusinessQueryActivity.
                    do_Calnenix_log("", "");
                    Intent intent = new Intent(context, BusinessQueryActivity.class);
                    startActivity(intent);

                }
            });
            //套餐变更
            findViewById(R.id.rl_tcyl_tcbg).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Logs the tap and opens ParticipateActWebActivity, passing a URL built from
                    // UrlManager.appRemoteWapUrl as the url extra together with a name extra.
                    do_Calnenix_log("", "");

                    String url = UrlManager.appRemoteWapUrl + "";
                    Intent intent = new Intent(context, ParticipateActWebActivity.class);
                    intent.putExtra("name", "");
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            });
            //话费充值
            findViewById(R.id.rl_tcyl_hfcz).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same web page activity, pointed at ActivityHelper.getWapUrl().
                    do_Calnenix_log("", "");

                        Intent intent = new Intent(context, ParticipateActWebActivity.class);
                        intent.putExtra("name", "");
                        intent.putExtra("url", ActivityHelper.getWapUrl());
                        startActivity(intent);
                }
            });



        //返回
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //打开在线页面
        findViewById(R.id.online).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, OnlineActivity.class));
            }
        });
    }

    protected void  setupShare() {
        ImageView share;
        // The share button may be missing from the layout, so the handler is attached only when it
        // is found.
        share = (ImageView) findViewById(R.id.golde_share_img_btn);
        Log.e("","FareHomeGatherActivityNewNow==>goldeShareHandler()"+share);
        if (share != null) {
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the share as a gold share, then shares with this activity's share code
                    // and the inherited shareListener.
                    shareUtil.setGoldShare(true);
                    shareUtil.share(getShareAct(), shareListener);
                }
            });
        }
    }

    /**
     * Each category button rewrites the panel from stored strings and shows only its own arrow;
     * for example, the bt_tcyl_cx case shows the mms fields. Before the reply arrives, the panel
     * shows the field defaults.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {

            case R.id.bt_tcyl_cx:
                totalLabel.setText(Html.fromHtml(mmsTotalLabel));
                remainLabel.setText(Html.fromHtml(mmsRemainLabel));
                totalValue.setText(mmsTotal);
                remainValue.setText(mmsRemain);
                arrowMms.setVisibility(View.VISIBLE);
                arrowData.setVisibility(View.GONE);
                arrowSms.setVisibility(View.GONE);
                arrowVoice.setVisibility(View.GONE);
                break;
            case R.id.bt_tcyl_dx:
                totalLabel.setText(Html.fromHtml(smsTotalLabel));
                remainLabel.setText(Html.fromHtml(smsRemainLabel));
                totalValue.setText(smsTotal);
                remainValue.setText(smsRemain);
                arrowSms.setVisibility(View.VISIBLE);
                arrowMms.setVisibility(View.GONE);
                arrowData.setVisibility(View.GONE);
                arrowVoice.setVisibility(View.GONE);
                break;
            case R.id.bt_tcyl_ll:
                totalLabel.setText(Html.fromHtml(dataTotalLabel));
                remainLabel.setText(Html.fromHtml(dataRemainLabel));
                totalValue.setText(dataTotal);
                remainValue.setText(dataRemain);
                arrowData.setVisibility(View.VISIBLE);
                arrowMms.setVisibility(View.GONE);
                arrowSms.setVisibility(View.GONE);
                arrowVoice.setVisibility(View.GONE);
                break;
            case R.id.bt_tcyl_yy:
                totalLabel.setText(Html.fromHtml(voiceTotalLabel));
                remainLabel.setText(Html.fromHtml(voiceRemainLabel));
                totalValue.setText(voiceTotal);
                remainValue.setText(voiceRemain);
                arrowVoice.setVisibility(View.VISIBLE);
                arrowMms.setVisibility(View.GONE);
                arrowSms.setVisibility(View.GONE);
                arrowData.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 请求流量数量
     */
    private void requestFreeSource() {


        // With no user info, or with a blank user id, no query is sent. The tap is logged and
        // SsoAuthManager's login check runs: when it returns true this screen opens
        // FareHomeGatherActivityNew, otherwise it closes.
        if (UserUtil.getUserInfo() == null || UserUtil.getUserInfo().getUserId().equals("")) {
            do_Calnenix_log("", "");
            if (Boolean.valueOf(SsoAuthManager.checkLoginOrRedirect(FareHomeGatherActivityNewNow.this))) {
                startActivity(new Intent(context, FareHomeGatherActivityNew.class));
            }else{
                finish();
            }
            // Returns in both branches, so the preference write and the request below run only for
            // a logged-in user.
            return;
        }

        // Stores the current user id under mobilePhone in shared preferences before querying.
        SharedPreferencesUtils.setValue("mobilePhone",UserUtil.getUserInfo().getUserId());


        // 查询套餐余量
        progressDialog.showProgessDialog("", "", true);
        // No parameters are sent; the reply arrives in onExcute, which is expected to close the
        // dialog opened above.
        startAsyncThread("/app/getSerialFreeSource.app", null);
    }
 /**
  * Handles only the free-source request, matched by its URL. updateUsage runs first and fills the
  * panel; showFreeList runs second and may close the activity when the top-level success flag is
  * false.
  */
 @Override
    public void onExcute(Map<String, Object> map, RequestBean bean) {
        super.onExcute(map, bean);
        if (bean.getReqUrl().equals("/app/getSerialFreeSource.app")) {
            // 更新用量
            updateUsage(map);

            // 显示流量列表
            showFreeList(map);
        }
    }
 /**
  * 展示流量列表
  */
 @SuppressWarnings("unchecked")
 private void showFreeList(Map<String, Object> map) {
     // Outcomes: a top-level failure shows msg as a toast and closes the screen. A missing
     // responseData or a missing freeInfo hides the list. An inner failure hides the list only for
     // error code 9100 and otherwise leaves it as it is.
     if (map != null) {


         if ((boolean) map.get("success")) {

             Map<String, Object> response = (Map<String, Object>) map
                     .get("responseData");
             if (response != null) {
                 if ((boolean) response.get("success")) {
                     List<Map<String, Object>> freeInfo = (List<Map<String, Object>>) response
                             .get("freeInfo");
                     if(freeInfo !=null) {
                         // ProductAdapter turns each map in freeInfo into one row.
                         ProductAdapter spAdapter = new ProductAdapter(
                                 FareHomeGatherActivityNewNow.this, freeInfo);
                         detailList.setAdapter(spAdapter);
                     }else{
                         detailList.setVisibility(View.GONE);
                     }

                 } else {
                     if ("9100".equals(response.get("errorCode"))) {
                         detailList.setVisibility(View.GONE);
                     }

                 }
             } else {
                 detailList.setVisibility(View.GONE);
             }
         } else {
             // The concatenation makes the toast text non-null even when msg is absent.
             ToastUtil.showShortToast(FareHomeGatherActivityNewNow.this, "" + map.get("msg"));
             finish();
         }
     }
 }

    /**
     * 更新流量数量
     */
    @SuppressWarnings("unchecked")
    public void updateUsage(Map<String, Object> map) {
        // Reads four key pairs from responseData without checking its inner success flag:
        // llTotal/llRemain into data, yyTotal/yyRemain into voice, dxTotal/dxRemain into SMS and
        // cxTotal/cxRemain into MMS. A category is kept only when both keys are present and
        // DateUtils.parseNumber of its total is above 0; otherwise its row layout is hidden and
        // its flag stays false.
        if (map != null) {
            if ((boolean) map.get("success")) {
                Map<String, Object> response = (Map<String, Object>) map
                        .get("responseData");
                if (response != null) {
                    if (response.get("llTotal") != null && response.get("llRemain") != null) {
                        // Stored through string concatenation, so both numeric and text values
                        // become display strings.
                        dataTotal = response.get("llTotal") + "";
                        dataRemain = response.get("llRemain") + "";
                        // Data comes first: a positive data total fills the panel with data
                        // straight away and dismisses the progress dialog.
                        if (DateUtils.parseNumber(dataTotal) > 0) {
                            hasData = true;
                            // 初始为流量余量查询
                            totalLabel.setText(Html.fromHtml(dataTotalLabel));
                            remainLabel.setText(Html.fromHtml(dataRemainLabel));
                            totalValue.setText(dataTotal);
                            remainValue.setText(dataRemain);
                            arrowMms.setVisibility(View.GONE);
                            arrowSms.setVisibility(View.GONE);
                            arrowVoice.setVisibility(View.GONE);
                            progressDialog.dismissProgessBarDialog();
                        } else{
                            dataLayout.setVisibility(View.GONE);
                        }
                    } else {
                        dataLayout.setVisibility(View.GONE);
                    }

                    if (response.get("yyTotal") != null && response.get("yyRemain") != null) {
                        voiceTotal = response.get("yyTotal") + "";
                        voiceRemain = response.get("yyRemain") + "";
                        if (DateUtils.parseNumber(voiceTotal) > 0) {
                            hasVoice = true;
                        } else{
                            voiceLayout.setVisibility(View.GONE);
                        }
                    } else {
                        voiceLayout.setVisibility(View.GONE);
                    }

                    if (response.get("dxTotal") != null && response.get("dxRemain") != null) {
                        smsTotal = response.get("dxTotal") + "";
                        smsRemain = response.get("dxRemain") + "";
                        if (DateUtils.parseNumber(smsTotal) > 0) {
                            hasSms = true;
                        } else{
                            smsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        smsLayout.setVisibility(View.GONE);
                    }

                    if (response.get("cxTotal") != null && response.get("cxRemain") != null) {
                        mmsTotal = response.get("cxTotal") + "";
                        mmsRemain = response.get("cxRemain") + "";
                        if (DateUtils.parseNumber(mmsTotal) > 0) {
                            hasMms = true;
                        } else{
                            mmsLayout.setVisibility(View.GONE);
                        }
                    } else {
                        mmsLayout.setVisibility(View.GONE);
                    }


                    // The remaining blocks pick the first kept category in the order voice, SMS,
                    // MMS. Each condition requires every earlier flag to be false, so at most one
                    // of them runs. Example: if the data total parses to 0 and the voice total to
                    // 300, dataLayout is hidden and the panel opens on voice.
                    if (!hasData && hasVoice) {
                        totalValue.setText(voiceTotal);
                        remainValue.setText(voiceRemain);
                        totalLabel.setText(Html.fromHtml(voiceTotalLabel));
                        remainLabel.setText(Html.fromHtml(voiceRemainLabel));
                        arrowMms.setVisibility(View.GONE);
                        arrowSms.setVisibility(View.GONE);
                        progressDialog.dismissProgessBarDialog();
                    }

                    if (!hasData && !hasVoice && hasSms) {
                        totalValue.setText(smsTotal);
                        remainValue.setText(smsRemain);
                        totalLabel.setText(Html.fromHtml(smsTotalLabel));
                        remainLabel.setText(Html.fromHtml(smsRemainLabel));
                        arrowMms.setVisibility(View.GONE);
                        progressDialog.dismissProgessBarDialog();
                    }

                    // Last fallback: MMS is shown only when data, voice and SMS were all dropped.
                    if (!hasData && !hasVoice && !hasSms && hasMms) {
                        totalValue.setText(mmsTotal);
                        remainValue.setText(mmsRemain);
                        totalLabel.setText(Html.fromHtml(mmsTotalLabel));
                        remainLabel.setText(Html.fromHtml(mmsRemainLabel));
                        progressDialog.dismissProgessBarDialog();
                    }
                }
            }
        }
    }
}
