/*
 * Shows the Volte offer and lets the user order it through a confirmation dialog. onCreate
 * requests the level details for a fixed level code and builds one non-cancelable dialog whose
 * panels are swapped for the confirm and success states. The detail reply fills the screen and
 * records the level's order interface and its iswchat flag. Any failure in the detail reply closes
 * the screen. Confirming sends the order. The order reply then shows either a plain success dialog
 * or the share panel, depending on iswchat. A checked share box launches WeChat when it is
 * installed.
 */
package cmcc.gz.gz10086.businesshandle.ui.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.gz10086.businesshandle.confirm.BusinessHandleDialog;
import cmcc.gz.gz10086.common.ErrorMessageUtil;
import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

public class VolteActivity extends BaseActivity
{
    private View dialogView;
    private TextView tvLevelDetail;
    private ImageView ivIcon;
    private TextView tvPrice;
    private Dialog dialog;
    /**
     * Default order interface, replaced by the detail reply's levelinterface before any order is
     * sent.
     */
    private String levelInterface = "orderVasOffer";
    /**
     * "-1" until the detail reply sets it; only "1" selects the plain success dialog.
     */
    private String isWchat = "-1";
    /**
     * Assigned only when the share panel is shown after a successful order.
     */
    private CheckBox cbShare;

    @Override
    protected String getShareAct()
    {
        return "14";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volte);
        setHeadView(R.drawable.common_return_button, "", "Volte", 0, "", true, null, null, null);
        do_Calnenix_log(centerTitle);
        tvLevelDetail = (TextView) findViewById(R.id.content);
        ivIcon = (ImageView) findViewById(R.id.iv);
        tvPrice = (TextView) findViewById(R.id.tv);
        // The progress dialog stays up until onExcute dismisses it, which happens on every reply.
        progressDialog.showProgessDialog("", "", false);
        Map<String, Object> params = new HashMap<String, Object>();
        // The same code is sent as offerId when ordering.
        params.put("levelcode", "212030503006");
        startAsyncThread("/app/getProfessionLevelDetailList.app", params);
        findViewById(R.id.btn).setOnClickListener(this);
        // One dialog is reused for confirm and success. Because it is not cancelable, it only
        // closes through its buttons.
        dialog = new Dialog(this, R.style.FullHeightDialog);
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogView = mInflater.inflate(R.layout.dialog_bh, null);
        dialogView.findViewById(R.id.btn_close).setOnClickListener(this);
        android.view.ViewGroup.LayoutParams params2 = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(dialogView, params2);
        dialog.setCancelable(false);
    }

    @Override
    public void refreshActivity()
    {
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId())
        {
        case R.id.btn:
            // Resets the panels to the confirm state, so a second attempt does not reopen the
            // success panel left by an earlier order.
            dialogView.findViewById(R.id.success_share).setVisibility(View.GONE);
            dialogView.findViewById(R.id.result).setVisibility(View.GONE);
            dialogView.findViewById(R.id.confirm).setVisibility(View.VISIBLE);
            dialogView.findViewById(R.id.btn_cancel).setOnClickListener(this);
            dialogView.findViewById(R.id.btn_confirm).setOnClickListener(this);
            ((TextView) dialogView.findViewById(R.id.tv_confirm)).setText("您正在办理Volte业务！");
            dialog.show();
            break;
        case R.id.btn_cancel:
        case R.id.btn_close:
            dialog.dismiss();
            break;
        // operType "0" is sent with the levelinterface taken from the detail reply, or the default
        // if that reply has not arrived yet.
        case R.id.btn_confirm:
            dialog.dismiss();
            progressDialog.showProgessDialog("", "", false);
            Map<String, Object> params2 = new HashMap<String, Object>();
            params2.put("offerId", "212030503006");
            params2.put("operType", "0");
            params2.put("levelinterface", levelInterface);
            params2.put("serviceCode", "212030503005");
            startAsyncThread("/app/orderProfessionExpand.app", params2);
            break;
        case R.id.btn_success_share:
            // The share button is only wired after the share panel is shown, and cbShare is set at
            // that same moment. Nothing happens when the box is unchecked.
            if (cbShare.isChecked())
            {
                if (BusinessHandleDialog.isWeChatInstalled(this))
                {
                    Intent intent;
                    intent = new Intent();
                    // Opens the app's launcher activity in a new task; the dialog closes only when
                    // the launch is attempted.
                    ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cn);
                    startActivityForResult(intent, 0);
                    dialog.dismiss();
                }
                else
                {
                    showInfo("尚未安装微信！");
                }
            }
            break;
        }
    }

    @Override
    public void onExcute(Map<String, Object> data, RequestBean requestBean)
    {
        super.onExcute(data, requestBean);
        // Dismissed before dispatch, so every reply, including a failure, ends the spinner.
        progressDialog.dismissProgessBarDialog();
        Boolean isSuccess = (Boolean) data.get("success");
        if (requestBean.getReqUrl().equals("/app/getProfessionLevelDetailList.app"))
        {
            if (isSuccess)
            {
                if (data.get("responseData") != null)
                {
                    Map<String, Object> resultApp = (Map<String, Object>) (data.get("responseData"));
                    // The inner success flag must be present and true. Otherwise the screen
                    // closes, because without level data there is nothing to order.
                    if (resultApp.get("success") != null && ((Boolean) resultApp.get("success")))
                    {
                        Map<String, Object> level = (Map<String, Object>) (resultApp.get("level"));
                        tvLevelDetail.setText(level.get("leveldetail") + "");
                        // The icon URL is the remote file base URL followed by leveliconurl.
                        ImageLoader.displayImage(UrlManager.appRemoteFileUrl + level.get("leveliconurl"), ivIcon, context);
                        levelInterface = resultApp.get("levelinterface") + "";
                        // Price and unit are joined with no separator; price "10" and unit "元/月"
                        // give "Volte 10元/月".
                        tvPrice.setText("Volte " + level.get("levelprice") + level.get("levelunit"));
                        isWchat = level.get("iswchat") + "";
                    }
                    else
                    {
                        finish();
                    }
                }
                else
                {
                    finish();
                }
            }
            else
            {
                // The status code is mapped to a message and shown before the screen closes.
                showInfo(ErrorMessageUtil.getMessage(data.get("status") + ""));
                finish();
            }
        }
        else if (requestBean.getReqUrl().equals("/app/orderProfessionExpand.app"))
        {
            if (isSuccess)
            {
                if (data.get("responseData") != null)
                {
                    Map<String, Object> resultApp = (Map<String, Object>) (data.get("responseData"));
                    if (resultApp.get("success") != null && ((Boolean) resultApp.get("success")))
                    {
                        // When iswchat is "1", a plain success dialog is shown; any other value
                        // shows the share panel in the reused dialog.
                        if (isWchat.equals("1"))
                        {
                            dialogShow("办理Volte业务成功");
                        }
                        else
                        {
                            // Swaps the confirm panel for the success-and-share panel inside the
                            // same dialog.
                            dialogView.findViewById(R.id.confirm).setVisibility(View.GONE);
                            dialogView.findViewById(R.id.success_share).setVisibility(View.VISIBLE);
                            ((TextView) dialogView.findViewById(R.id.tv_success_share1)).setText("办理Volte业务成功");
                            cbShare = (CheckBox) dialogView.findViewById(R.id.cb_success_share);
                            cbShare.setVisibility(View.VISIBLE);
                            dialog.findViewById(R.id.btn_success_share).setOnClickListener(this);
                            dialog.show();
                        }
                    }
                    else
                    {
                        // The server's msg is shown as the failure reason. When the outer call
                        // succeeded but responseData is null, nothing is shown.
                        dialogShow("办理Volte业务失败", resultApp.get("msg") + "", "");
                    }
                }
            }
            else
            {
                // An outer failure shows the mapped status message, but unlike a detail failure,
                // it keeps the screen open.
                showInfo(ErrorMessageUtil.getMessage(data.get("status") + ""));
            }
        }
    }
}
