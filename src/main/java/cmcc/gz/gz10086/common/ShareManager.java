/*
 * Shares a title, text and link to one of six platforms (WeChat, WeChat Moments, Weibo, SMS,
 * email, QQ) through a ShareHelper, then reports the share. Callers run init first, optionally set
 * flags such as directShare, shareType or setUseRemoteData, and then call shareContent,
 * shareWithCallback or shareFromSource. Each of these stores the share data in this object's
 * fields. They then either dispatch at once to the configured platform, or open a full-width
 * bottom ShareDialog whose buttons read those same fields. Every dispatch ends in shareByType or
 * shareByLocation, which hand the link and text to ShareHelper and map the numeric platform code
 * to a SHARE_MEDIA value. After a dispatch, an analytics click event is logged and, when an order
 * type is set, an order-share request is sent.
 */
package cmcc.gz.gz10086.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cmcc.gz.app.common.base.activity.BaseActivity;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareContentDialog;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareHelper;
import cmcc.gz.gz10086.mobilebutler.dialog.ImageShareDialog;
import cmcc.gz.gz10086.receiver.SmsObserver;

import com.lx100.personal.activity.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享工具类
 */
public class ShareManager {

    /**
     * 上下文
     */
    public Context context;
    /**
     * 调用分享的地方
     */
    public String shareLocation;
    /**
     * 分享标题
     */
    public String shareTitle;
    /**
     * 分享内容
     */
    public String shareContent;

    /**
     * 分享链接
     */
    public String shareUrl = "";

    /**
     * Platform code as a string, "1" to "6". The default "-1" or an empty value means no preset
     * platform, so the dialog is shown instead. When directShare is true, any other value is
     * passed to Integer.parseInt and must be numeric, or a NumberFormatException is thrown.
     */
    public String shareType = "-1";

    /**
     * When true and shareType holds a code, the dialog is skipped. It also stops the download
     * invitation text from being appended to Weibo, SMS and QQ shares.
     */
    public boolean directShare;

    /**
     * When non-empty, a local-mode dispatch also calls reportOrderShare. The value "1" builds the
     * parameters but sends no request.
     */
    public String orderType;

    /**
     * Created by init. Every share path dereferences it, so init must run before any share call.
     */
    public ShareHelper shareHelper;// 分享助手类

    /**
     * Raw share payload stored by shareFromSource. handleRemoteClick reads title, text and link
     * from it through ShareMessageHelper.
     */
    private String sourceData;

    /**
     * Picks which click handler ShareDialog uses. init resets it to false, so setUseRemoteData or
     * setGoldShare must be called after init.
     */
    private boolean useRemoteData;

    public void setUseRemoteData(boolean useRemoteData) {
        this.useRemoteData = useRemoteData;
    }

    /**
     * Calling init again replaces the helper, so a listener or image set on the earlier helper no
     * longer applies.
     */
    public void init(Context context) {
        this.context = context;
        shareHelper = new ShareHelper(context);
        useRemoteData = false;
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog(String title, String content, String uri, boolean sendSucess, int hasTitleBar) {
        // Shown at the bottom with the custom animation. After show(), the layout width is set to
        // the display's width so the sheet spans the whole screen.
        ShareContentDialog mShareDialog = new ShareContentDialog(context, R.style.dialog, title, content, sendSucess, null, uri, hasTitleBar);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        mShareDialog.show();

        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mShareDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        mShareDialog.getWindow().setAttributes(lp);
    }

    /**
     * 通过图片进行分享
     */
    public void showShareDialogWithImage(String title, int type, String content, String uri, UMImage image) {
        // The type code and image go to ImageShareDialog, which is positioned and widened the same
        // way as the text dialog.
        ImageShareDialog shareDialog = new ImageShareDialog(context, type, R.style.dialog, title, content, uri, image);
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        shareDialog.show();

        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = shareDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        shareDialog.getWindow().setAttributes(lp);
    }

    /**
     * The link is set before the text and the platform is dispatched last; shareContent(...) is what triggers
     * the share, so the content must already be in place.
     */
    public void shareByType(int type, String title, String shareContent, String shareUrl) {
        // Logs every argument at error level before sharing.
        Log.e("share", "title:" + title + " content:" + shareContent + " type:" + type + " url:" + shareUrl);
        // Unlike shareByLocation, no share location is passed to the helper here.
        shareHelper.setShareUrl(shareUrl);
        shareHelper.setShareContent(title, shareContent);
        shareHelper.shareContent(toShareMedia(type));
    }

    /**
     * The variant used by all local-mode paths. It also passes the caller's location before the
     * content, so both are in place before shareContent fires.
     */
    public void shareByLocation(int type, String shareLocation, String title, String shareContent, String shareUrl) {
        Log.e("share", "shareLocation:" + shareLocation + " title:" + title + " content:" + shareContent + " type:" + type + " url:" + shareUrl);
        shareHelper.setShareUrl(shareUrl);
        shareHelper.setShareLocation(shareLocation);
        shareHelper.setShareContent(title, shareContent);
        shareHelper.shareContent(toShareMedia(type));
    }

    /**
     * Same as shareByType; kept as a separate entry point.
     */
    public void share(int type, String title, String shareContent, String shareUrl) {
        shareByType(type, title, shareContent, shareUrl);
    }

    /**
     * Another alias of shareByType.
     */
    public void startShare(int type, String title, String shareContent, String shareUrl) {
        shareByType(type, title, shareContent, shareUrl);
    }

    /**
     * true makes the dialog build its text from sourceData instead of the stored title and content
     * fields.
     */
    public void setGoldShare(boolean gold) {
        setUseRemoteData(gold);
    }

    /**
     * Overload that only forwards to shareFromSource.
     */
    public void share(String sourceData, ShareListener listener) {
        shareFromSource(sourceData, listener);
    }

    /**
     * Writes the link straight to the helper, not to the shareUrl field, so getShareUrl does not
     * reflect it.
     */
    public void setLinkUrl(String linkUrl) {
        shareHelper.setShareUrl(linkUrl);

    }

    /**
     * Returns the link last stored by shareContent, shareWithCallback, shareWithCallbackNoType or
     * handleRemoteClick.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareImage(UMImage image) {
        shareHelper.setShareImage(image);
    }

    /**
     * 将int类型的shareType转换成SHARE_MEDIA类型
     */
    private SHARE_MEDIA toShareMedia(int shareType) {
        // Stays null for any code outside 1..6; shareByType and shareByLocation then pass that
        // null straight to shareHelper.shareContent.
        SHARE_MEDIA shareMedia = null;
        // The codes match the dialog buttons and shareByConfiguredType, in order: 1 WEIXIN, 2
        // WEIXIN_CIRCLE, 3 SINA, 4 SMS, 5 EMAIL, 6 QQ. For example, code 4 yields SHARE_MEDIA.SMS.
        switch (shareType) {
            case 1:
                shareMedia = SHARE_MEDIA.WEIXIN;
                break;
            case 2:
                shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:
                shareMedia = SHARE_MEDIA.SINA;
                break;
            case 4:
                shareMedia = SHARE_MEDIA.SMS;
                break;
            case 5:
                shareMedia = SHARE_MEDIA.EMAIL;
                break;
            case 6:
                shareMedia = SHARE_MEDIA.QQ;
                break;

            default:
                break;
        }
        return shareMedia;
    }

    /**
     * Overwrites the stored title, text, link and order type, but leaves shareLocation as set by
     * an earlier call. Example: with directShare true and shareType "3", the text goes straight to
     * SINA; with shareType "-1", the dialog opens.
     */
    public void shareContent(String title, String content, String contentUrl, String type) {
        shareTitle = title;
        shareContent = content;
        shareUrl = contentUrl;
        orderType = type;

        // All three checks are needed to skip the dialog. A false directShare always shows the
        // dialog, whatever shareType holds.
        if (directShare && AndroidUtils.isNotEmpty(shareType) && !"-1".equals(shareType)) {
            shareByConfiguredType();
        } else {
            showDefaultShareDialog();
        }

    }

    /**
     * Also stores the location. A null listener leaves any listener registered earlier in place.
     */
    public void shareWithCallback(String shareTitle, String shareContent, String shareUrl, String orderType, String shareLocation, ShareListener listener) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.orderType = orderType;
        this.shareLocation = shareLocation;
        if (listener != null) {
            shareHelper.setShareListener(listener);
        }
        // The same direct-share test as shareContent. Otherwise it falls through to
        // shareWithCallbackNoType, which stores the values again.
        if (directShare && AndroidUtils.isNotEmpty(shareType) && !"-1".equals(shareType)) {
            shareByConfiguredType();
        } else {
            shareWithCallbackNoType(shareTitle, shareContent, shareUrl, shareLocation, listener);
        }
    }

    /**
     * Does not touch orderType, so a value left by an earlier call still triggers reportOrderShare
     * when a button is pressed. The listener is set even when it is null.
     */
    public void shareWithCallbackNoType(String shareTitle, String shareContent, String shareUrl, String shareLocation, ShareListener listener) {
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareLocation = shareLocation;
        if (shareHelper != null) {
            shareHelper.setShareListener(listener);
        }

        // Same bottom, full-width placement as showDefaultShareDialog.
        ShareDialog mShareDialog = new ShareDialog(context);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        mShareDialog.show();
        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mShareDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        mShareDialog.getWindow().setAttributes(lp);
    }

    /**
     * Reads the stored fields, so shareType, title, content, link and location must be set first.
     * A code from 1 to 6 dispatches through shareByLocation and picks an event tag, with the order
     * share type equal to that code. Any other number leaves both tags empty, so nothing is shared
     * or reported.
     */
    private void shareByConfiguredType() {
        String webtrendType = "";
        String orderShareType = "";
        //微信、微信朋友圈 、微博 、短信 、邮件 、QQ
        switch (Integer.parseInt(shareType)) {
            case 1:
                shareByLocation(1, shareLocation, shareTitle, shareContent, shareUrl);
                webtrendType = "fxdwx";
                orderShareType = "1";
                break;
            case 2:
                shareByLocation(2, shareLocation, shareTitle, shareContent, shareUrl);
                webtrendType = "fxdpyq";
                orderShareType = "2";
                break;
            case 3:
                shareByLocation(3, shareLocation, shareTitle, shareContent, shareUrl);
                webtrendType = "fxdwb";
                orderShareType = "3";
                break;
            case 4:
                shareByLocation(4, shareLocation, shareTitle, shareContent, shareUrl);
                webtrendType = "fxddx";
                orderShareType = "4";
                break;
            case 5:
                shareByLocation(5, shareLocation, shareTitle, shareContent, shareUrl);
                webtrendType = "fxdyj";
                orderShareType = "5";
                break;
            case 6:
                shareByLocation(6, shareLocation, shareTitle, shareContent, shareUrl);
                webtrendType = "fxdqq";
                orderShareType = "6";
                break;
            default:
                break;
        }

        // An event is logged only when a case matched.
        if (AndroidUtils.isNotEmpty(webtrendType)) {
            reportCalnenix(webtrendType);
        }
        // The order request needs both a matched code and a non-empty orderType.
        if (AndroidUtils.isNotEmpty(orderType) && AndroidUtils.isNotEmpty(orderShareType)) {
            reportOrderShare(orderShareType);
        }
    }

    /**
     * 显示默认的分享对话框
     */
    public void showDefaultShareDialog() {
        // The buttons act on whatever title, text, link and location the fields already hold.
        ShareDialog mShareDialog = new ShareDialog(context);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        mShareDialog.show();

        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mShareDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        mShareDialog.getWindow().setAttributes(lp);
    }

    /**
     * The payload is only read when useRemoteData is true. Otherwise the buttons share the stored
     * title and content fields and ignore it.
     */
    public void shareFromSource(String sourceData, ShareListener listener) {
        this.sourceData = sourceData;

        if (shareHelper != null) {
            shareHelper.setShareListener(listener);
        }
        ShareDialog mShareDialog = new ShareDialog(context);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mystyle);
        mShareDialog.show();

        WindowManager manager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams lp = mShareDialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        mShareDialog.getWindow().setAttributes(lp);
    }

    /**
     * 分享对话框
     */
    public class ShareDialog extends Dialog implements View.OnClickListener {

        /**
         * An inner class, so the buttons read and write the enclosing ShareManager's fields.
         */
        public ShareDialog(Context context) {
            super(context, R.style.dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Each of the six platform buttons is routed to onClick, which switches on the view
            // id.
            setContentView(R.layout.dialog_share);

            findViewById(R.id.btn_wx).setOnClickListener(this);
            findViewById(R.id.btn_circle).setOnClickListener(this);
            findViewById(R.id.btn_sina).setOnClickListener(this);
            findViewById(R.id.btn_sms).setOnClickListener(this);
            findViewById(R.id.btn_email).setOnClickListener(this);
            findViewById(R.id.btn_qq).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Remote mode takes its text from sourceData. Local mode uses the stored fields and
            // may also send the order report.
            if (useRemoteData) {
                handleRemoteClick(v);
            } else {
                String webtrendType = "";
                String orderShareType = "";
                switch (v.getId()) {
                    case R.id.btn_wx://微信
                        // Button-to-code mapping: wx 1, circle 2, sina 3, sms 4, email 5, qq 6.
                        // Each button also has its own event tag.
                        shareByLocation(1, shareLocation, shareTitle, shareContent, shareUrl);
                        webtrendType = "fxdwx";
                        orderShareType = "1";
                        break;
                    case R.id.btn_circle://微信朋友圈
                        shareByLocation(2, shareLocation, shareTitle, shareContent, shareUrl);
                        webtrendType = "fxdpyq";
                        orderShareType = "2";
                        break;
                    case R.id.btn_sina://微博
                        if (!directShare) {
                            // The suffix is appended to the shareContent field itself, not a copy,
                            // so the field keeps it after the dialog closes until a later call
                            // overwrites it.
                            shareContent = shareContent + "赶快登陆  http://www.mobile-client.example/download/    , 下载" + context.getResources().getString(com.qq.mid.R.string.app_name) + "手机客户端参与吧！";
                        }
                        shareByLocation(3, shareLocation, shareTitle, shareContent, shareUrl);

                        webtrendType = "fxdwb";
                        orderShareType = "3";
                        break;
                    case R.id.btn_sms:
                        if (!directShare) {
                            shareContent = shareContent + "赶快登陆  http://www.mobile-client.example/download/    , 下载" + context.getResources().getString(com.qq.mid.R.string.app_name) + "手机客户端参与吧！";
                        }
                        shareByLocation(4, shareLocation, shareTitle, shareContent, shareUrl);

                        webtrendType = "fxddx";
                        orderShareType = "4";
                        break;
                    case R.id.btn_email:
                        shareByLocation(5, shareLocation, shareTitle, shareContent, shareUrl);

                        webtrendType = "fxdyj";
                        orderShareType = "5";
                        break;
                    case R.id.btn_qq:
                        if (!directShare) {
                            shareContent = shareContent + "赶快登陆  http://www.mobile-client.example/download/    , 下载" + context.getResources().getString(com.qq.mid.R.string.app_name) + "手机客户端参与吧！";
                        }
                        shareByLocation(6, shareLocation, shareTitle, shareContent, shareUrl);

                        webtrendType = "fxdqq";
                        orderShareType = "6";
                        break;
                    default:
                        break;
                }

                // Reported after the dispatch. An unmatched id leaves both tags empty, so nothing
                // is logged.
                if (AndroidUtils.isNotEmpty(webtrendType)) {
                    reportCalnenix(webtrendType);
                }
                if (AndroidUtils.isNotEmpty(orderType) && AndroidUtils.isNotEmpty(orderShareType)) {
                    reportOrderShare(orderShareType);
                }
                // The dialog closes after any click, even on an id no case handles.
                dismiss();
            }
        }

        /**
         * The link comes from sourceData before any button is checked. Each button then fetches
         * its own title and text with its code, overwrites the shared fields and dispatches
         * through shareByType, so no location is passed. Only the analytics event follows; no
         * order-share request is sent on this path.
         */
        private void handleRemoteClick(View v) {
            String webtrendType = "";

            shareUrl = ShareMessageHelper.getShareUrl(sourceData);
            //微信、微信朋友圈 、微博 、短信 、邮件 、QQ
            switch (v.getId()) {
                case R.id.btn_wx:
                    shareTitle = ShareMessageHelper.getSecondaryTipMessage(1, sourceData);
                    shareContent = ShareMessageHelper.getTipMessage(1, sourceData);
                    shareByType(1, shareTitle, shareContent, shareUrl);
                    webtrendType = "fxdwx";
                    break;
                case R.id.btn_circle:
                    shareTitle = ShareMessageHelper.getSecondaryTipMessage(2, sourceData);
                    shareContent = ShareMessageHelper.getTipMessage(2, sourceData);
                    shareByType(2, shareTitle, shareContent, shareUrl);
                    webtrendType = "fxdpyq";
                    break;
                case R.id.btn_sina:
                    shareTitle = ShareMessageHelper.getSecondaryTipMessage(3, sourceData);
                    shareContent = ShareMessageHelper.getTipMessage(3, sourceData);
                    if (!directShare) {
                        // As in local mode, the suffix is added only when directShare is false.
                        shareContent = shareContent + "赶快登陆  http://www.mobile-client.example/download/    , 下载" + context.getResources().getString(com.qq.mid.R.string.app_name) + "手机客户端参与吧！";
                    }
                    shareByType(3, shareTitle, shareContent, shareUrl);
                    webtrendType = "fxdwb";
                    break;
                case R.id.btn_sms:
                    shareTitle = ShareMessageHelper.getSecondaryTipMessage(4, sourceData);
                    shareContent = ShareMessageHelper.getTipMessage(4, sourceData);
                    if (!directShare) {
                        shareContent = shareContent + "赶快登陆  http://www.mobile-client.example/download/    , 下载" + context.getResources().getString(com.qq.mid.R.string.app_name) + "手机客户端参与吧！";
                    }
                    shareByType(4, shareTitle, shareContent, shareUrl);
                    webtrendType = "fxddx";
                    // Sets a static flag on SmsObserver. Nothing in this class resets it.
                    SmsObserver.notifyEnabled = true;
                    break;
                case R.id.btn_email:
                    shareTitle = ShareMessageHelper.getSecondaryTipMessage(5, sourceData);
                    shareContent = ShareMessageHelper.getTipMessage(5, sourceData);
                    shareByType(5, shareTitle, shareContent, shareUrl);
                    webtrendType = "fxdyj";
                    break;
                case R.id.btn_qq:
                    shareTitle = ShareMessageHelper.getSecondaryTipMessage(6, sourceData);
                    shareContent = ShareMessageHelper.getTipMessage(6, sourceData);
                    shareByType(6, shareTitle, shareContent, shareUrl);
                    webtrendType = "fxdqq";
                    break;
                default:
                    break;
            }

            if (AndroidUtils.isNotEmpty(webtrendType)) {
                reportCalnenix(webtrendType);
            }


            // Closes on every click, including ids no case handles.
            dismiss();

        }
    }


    /**
     * Example: orderType "2" and code "6" send {type: "2", shareType: "6"} to the order-share
     * endpoint as an asynchronous request. The context is cast to the common BaseActivity, so any
     * other context type throws ClassCastException.
     */
    private void reportOrderShare(String shareType) {
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("type", orderType);
        paramMap.put("shareType", shareType);
        if (!"1".equals(orderType)) {
            ((BaseActivity) context).startAsyncThread("/app/orderShareActivity.app", paramMap);
        }
    }

    /**
     * Sends operate type "4" with the current shareUrl. A null context does nothing. Any context
     * that is not a BaseFragmentActivity is cast to the parent BaseActivity.
     */
    public void doGoldOperation() {
        if (context != null) {
            if (context instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) context).doHttpRequestGoldByOperateType("4", shareUrl);
            } else {
                ((cmcc.gz.gz10086.common.parent.BaseActivity) context).doHttpRequestGoldByOperateType("4", shareUrl);
            }


        }

    }

    /**
     * Builds the event map with the share title as wt.es and the given tag as wt.event. The user
     * id is added only when user info exists and the id is non-empty. Exceptions from the
     * analytics collector are caught and ignored, so reporting cannot interrupt the share flow.
     */
    void reportCalnenix(String eventClick) {
        Map<String, String> webTrendMap = new HashMap<String, String>();
        webTrendMap.put("wt.es", shareTitle);
        webTrendMap.put("wt.event", eventClick);
        if (UserUtil.getUserInfo() != null) {
            if (AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())) {
                webTrendMap.put("wt.mobile", UserUtil.getUserInfo().getUserId());
            }
        }
        try {
            CalnenixDataCollector.getInstance().onButtonClick("/page", "pagename", "click", webTrendMap);
        } catch (Exception e) {

        }
    }
}
