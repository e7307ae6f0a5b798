/*
 * Shows a single value-added offer, identified by offerId, and lets the user open it, cancel it or
 * switch to the tone-changing page. onCreate and refreshActivity request the offer's level
 * details. That reply fills the icon and price title and overwrites levelInterface and wechatFlag,
 * which the open flow reads later. Open and cancel first ask for confirmation; "change" first asks
 * the server whether the user already holds the offer. Every reply returns through onExcute, which
 * branches on the request path to show a dialog, open a page, show a share dialog or close the
 * screen.
 */
package cmcc.gz.gz10086.businesshandle.ui.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.CommonDialogClick;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RingActivity extends BaseActivity {
    /**
     * Page opened in the web activity when the order check reports that the user already holds the
     * offer.
     */
    private static final String musicIndexUrl = "http://203.0.113.22:8111/mcms/musicIndex.dx";
    /**
     * Sent with the open request; replaced by the "levelinterface" value from the level-detail
     * reply.
     */
    private String levelInterface = "orderVasOffer";
    /**
     * Operation code for opening; cancelOrder sends "1" in its place.
     */
    private String operType = "0";
    /**
     * The same id is sent as levelcode, offerIds or offerId in each of the four requests this
     * class makes.
     */
    private String offerId = "212030512201";
    private String serviceCode = "212030503005";
    /**
     * Built anew on each successful open when wechatFlag is "1". The close and share handlers
     * check it for null because their buttons exist only inside it.
     */
    private Dialog successDialog;
    private CheckBox shareCheckBox;
    /**
     * Stays "-1" until the level-detail reply sets it from "iswchat"; only "1" picks the share
     * dialog over the plain success dialog.
     */
    private String wechatFlag = "-1";


    @Override
    public void refreshActivity() {
        this.loadLevelDetail();
    }

    private void loadLevelDetail() {
        Map<String, Object> reqParamMap = new HashMap<String, Object>();
        reqParamMap.put("levelcode", offerId);
        startAsyncThread("/app/getProfessionLevelDetailList.app", reqParamMap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ring_activity);
        this.setHeadView(R.drawable.common_return_button, "", "彩铃", 0, null, true, null, null, null);

        this.do_Calnenix_log(this.centerTitle);

        // The progress dialog is opened here, before the first detail load.
        progressDialog.showProgessDialog("", "", false);
        loadLevelDetail();
    }

    @Override
    protected String getShareAct() {
        return "13";
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first, so its own views keep working; the switch handles
        // only this screen's ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_close:
                if (successDialog != null){
                    successDialog.dismiss();
                }
                break;
            case R.id.btn_success_share:
                // shareCheckBox exists whenever the dialog does, because onExcute creates both
                // together.
                if (successDialog != null){
                    if(shareCheckBox.isChecked()){
                        // With the box ticked, the messaging app's launcher activity is started by
                        // explicit component, or a notice is shown if the package is absent. The
                        // dialog is dismissed in every case.
                        boolean isInstalled = isWeChatInstalled(this);
                        if(isInstalled){
                            //彩铃分享
                            Intent intent=new Intent();
                            ComponentName cmp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cmp);
                            startActivityForResult(intent, 0);

                        }else{
                            this.showInfo("微信客户端未安装");
                        }
                        successDialog.dismiss();
                    }
                    successDialog.dismiss();
                }

                break;
            case R.id.cancelBtn:
                // Cancel and open both go through a confirm dialog whose callback sends the
                // request. The log call below runs right away, before the user confirms.
                this.dialogConfirm("您即将取消彩铃业务", "", "", null,new CommonDialogClick(){

                    @Override
                    public void dialogClick(View mView) {
                        RingActivity.this.cancelOrder();
                    }
                });
                this.do_Calnenix_log(this.centerTitle, "取消");
                break;
            case R.id.change_ring_tones:
                checkOrdered();
                this.do_Calnenix_log(this.centerTitle, "换彩铃");
                break;
            case R.id.confirmBtn:
                this.dialogConfirm("您即将开通彩铃业务", "", "", null,new CommonDialogClick(){

                    @Override
                    public void dialogClick(View mView) {
                        RingActivity.this.openOrder();
                    }
                });
                this.do_Calnenix_log(this.centerTitle, "办理");
                break;
        }
    }

    private void checkOrdered() {
        // When checkLoginOrRedirect returns false, no progress dialog is shown and no request is
        // sent.
        if (SsoAuthManager.checkLoginOrRedirect(context)) {
            progressDialog.showProgessDialog("", "", false);
            Map<String, Object> myRequestParams = new HashMap<String, Object>();
            myRequestParams.put("offerIds", offerId);
            Log.e("reqParamMap:", myRequestParams.toString());
            this.startAsyncThread("/app/checkUserOrderedOfffer.app", myRequestParams);
        }
    }

    /**
     * Scans all installed packages for an exact package-name match; a null list counts as not
     * installed.
     */
    private boolean isWeChatInstalled(Context mContext) {
        PackageManager manager = mContext.getPackageManager();
        List<PackageInfo> mPackageInfos = manager
                .getInstalledPackages(0);
        if (mPackageInfos != null) {
            for (int i = 0; i < mPackageInfos.size(); i++) {
                String pn = mPackageInfos.get(i).packageName;
                if (pn.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

    private void cancelOrder() {
        if (SsoAuthManager.checkLoginOrRedirect(context)) {
            progressDialog.showProgessDialog("", "", false);
            Map<String, Object> myRequestParams = new HashMap<String, Object>();
            myRequestParams.put("phoneNum", UserUtil.getUserInfo().getUserId());
            myRequestParams.put("offerId", offerId);
            myRequestParams.put("operType", "1");
            this.startAsyncThread("/app/crm_orderVasOffer.app", myRequestParams);
        }
    }

    /**
     * Unlike checkOrdered and cancelOrder, there is no login gate here. It is reached from the
     * confirm dialog and from the not-subscribed dialog in onExcute.
     */
    private void openOrder() {
        progressDialog.showProgessDialog("", "", false);
        Map<String, Object> reqParamMap = new HashMap<String, Object>();
        reqParamMap.put("levelinterface", levelInterface);
        reqParamMap.put("serviceCode", serviceCode);
        reqParamMap.put("offerId", offerId);
        reqParamMap.put("operType", operType);
        startAsyncThread("/app/orderProfessionExpand.app", reqParamMap);
    }

    @Override
    public void onExcute(Map<String, Object> data, RequestBean requestBean) {
        super.onExcute(data, requestBean);
        // Replies are routed by request path. For any of them, a false or missing outer success
        // flag shows a message that ErrorMessageUtil looks up from "status".
        if (data.get("success") != null && (Boolean) data.get("success")) {
            if ("/app/orderProfessionExpand.app".equals(requestBean.getReqUrl())) {
                Map<String, Object> resultData = (Map<String, Object>) data.get("responseData");
                if ((Boolean) resultData.get("success")) {
                    if(wechatFlag.equals("1")){
                        successDialog = new Dialog(this, R.style.FullHeightDialog);
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View v = inflater.inflate(R.layout.dialog_bh, null);
                        v.findViewById(R.id.btn_close).setOnClickListener(this);
                        v.findViewById(R.id.btn_success_share).setOnClickListener(this);
                        shareCheckBox = (CheckBox)v.findViewById(R.id.cb_success_share);
                        shareCheckBox.setVisibility(View.VISIBLE);
                        ((TextView)v.findViewById(R.id.tv_success_share1)).setText("彩铃业务开通成功！");
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        successDialog.addContentView(v, params);
                        // Not cancelable, so the back key does not close it; only its close or
                        // share button does.
                        successDialog.setCancelable(false);
                        successDialog.show();
                    }else{
                        this.dialogShow("彩铃业务开通成功！", "", "");
                    }
                } else {
                    this.dialogShow("彩铃业务开通失败","" + resultData.get("msg"), "");
                }
            } else if ("/app/getProfessionLevelDetailList.app".equals(requestBean.getReqUrl())) {
                if (data.get("success") != null && (Boolean) data.get("success")) {
                    Map<String, Object> resultData = (Map<String, Object>) data.get("responseData");
                    if (resultData.get("success") != null && (Boolean) resultData.get("success")) {
                        // The "level" map supplies the icon (remote base URL plus leveliconurl),
                        // levelInterface for later opens, the share flag, and a header showing the
                        // price followed by the unit.
                        Map<String, Object> levelDetailInfoList = (Map<String, Object>) resultData.get("level");
                        ImageLoader.loadImage(UrlManager.appRemoteFileUrl + levelDetailInfoList.get("leveliconurl"), (ImageView) findViewById(R.id.iv), context);
                        levelInterface = "" + levelDetailInfoList.get("levelinterface");
                        wechatFlag = "" + levelDetailInfoList.get("iswchat");
                        ((TextView) findViewById(R.id.tv_title)).setText("彩铃 " + levelDetailInfoList.get("levelprice") + levelDetailInfoList.get("levelunit"));
                    } else {
                        // The screen finishes right after the notice, whether level data or the
                        // outer reply is missing.
                        this.showInfo("无当前业务数据");
                        finish();
                    }
                } else {
                    this.showInfo("" + data.get("msg"));
                    finish();
                }
            } else if ("/app/crm_orderVasOffer.app".equals(requestBean.getReqUrl())) {
                Map<String, Object> resultData = (Map<String, Object>) data.get("responseData");
                String title = "";
                String message = "";
                // Success shows a title only; failure adds the server's msg as the dialog body.
                if ((Boolean) resultData.get("success")) {
                    title = "彩铃业务取消成功！";
                } else {
                    title = "彩铃业务取消失败";
                    message = "" + resultData.get("msg");
                }
                this.dialogShow(title, message, "");
            } else if ("/app/checkUserOrderedOfffer.app".equals(requestBean.getReqUrl())) {
                Map<String, Object> resultData = (Map<String, Object>) data.get("responseData");
                if ((Boolean) resultData.get("success")) {
                    List<Map<String, Object>> resultList = (List<Map<String, Object>>) resultData.get("CheckResultInfo");
                    // A null or empty list shows nothing at all.
                    if (resultList != null && !resultList.isEmpty() && resultList.get(0) != null) {
                        // Only the first entry's Result is read. "1" opens the web page with
                        // refresh off, any other non-blank value offers to open the service, and a
                        // blank one reports empty data.
                        String returnStatus = resultList.get(0).get("Result") + "";
                        if (!ContactUtils.isBlank(returnStatus)) {
                            if ("1".equals(returnStatus)) {
                                Intent intent = new Intent(RingActivity.this, ParticipateActWebActivity.class);
                                intent.putExtra("name", "换彩铃");
                                intent.putExtra("refresh", false);
                                intent.putExtra("url", musicIndexUrl);
                                startActivity(intent);
                            } else {
                                this.dialogShow("您目前还未开通彩铃功能！", "", "马上开通", new CommonDialogClick(){

                                    @Override
                                    public void dialogClick(View mView) {
                                        RingActivity.this.openOrder();
                                    }
                                });
                            }
                        } else {
                            this.dialogShow("接口数据返回空!");
                        }
                    }
                } else {
                    this.dialogShow("" + resultData.get("msg"));
                }
            }
        } else {
            this.showInfo(ErrorMessageUtil.getErrorMessage("" + data.get("status")));
        }
    }
}
