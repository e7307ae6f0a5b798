/*
 * Shares a title, text and link through one of six channels: it shows a full-width bottom share
 * dialog, or sends straight to a preset channel, then hands the data to ShareTool with the Umeng
 * media matching a numeric code from 1 to 6. The public fields title, content, shareUrl and
 * activityId are filled by shareInfo and read later by the inner dialog's click handler. initShare
 * must run first, because it sets the context and creates the ShareTool. After a share, the click
 * is logged to analytics, and a server report is posted when an activityId was given. In gold
 * mode, title and content are built per channel from the act set through showPanel(act, listener).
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
import android.view.WindowManager.LayoutParams;

import cmcc.gz.app.common.base.activity.BaseActivity;
import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseFragmentActivity;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.DialogShare;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareTool;
import cmcc.gz.gz10086.mobilebutler.view.MyShareDialog;
import cmcc.gz.gz10086.receiver.SmsObserver;

import com.lx100.personal.activity.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.calnenix.mobile.analytics.CalnenixDataCollector;

import java.util.HashMap;
import java.util.Map;

public class ShareUtil {
	
	/**
	 * When true, dialog clicks go to handlerGoldShare instead of using the stored title and
	 * content; initShare resets it to false, so setGoldShareFlag must be called after initShare.
	 */
	private  boolean isGoldShareFlag;
	
	public void setGoldShareFlag( boolean isGoldShareFlag){
		this.isGoldShareFlag = isGoldShareFlag;
	}

	/**
	 * Non-static inner class, so its handlers read and write the outer instance's title, content,
	 * shareUrl, activityId, isOther and mShareAct directly.
	 */
	public class ShareDialog extends Dialog implements View.OnClickListener {

		public ShareDialog(Context context) {
			super(context, R.style.dialog);
		}

		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout must contain all six button ids; otherwise findViewById returns null and
			// setOnClickListener throws.
			setContentView(R.layout.dialog_share);
			findViewById(R.id.btn_wx).setOnClickListener(this);
			findViewById(R.id.btn_circle).setOnClickListener(this);
			findViewById(R.id.btn_sina).setOnClickListener(this);
			findViewById(R.id.btn_sms).setOnClickListener(this);
			findViewById(R.id.btn_email).setOnClickListener(this);
			findViewById(R.id.btn_qq).setOnClickListener(this);
		}

		/**
		 * Button id maps to a channel code: wx 1, circle 2, sina 3, email 5, qq 6, sms 4. The same
		 * code goes to startShare and, as a string, to the server report.
		 */
		public void onClick(View v ) {
			if(isGoldShareFlag){
				handlerGoldShare(v);
			}else{
				String type ="";
				String event="";
				switch (v.getId()) {
				case R.id.btn_wx:
					startShare(1,title,content, shareUrl);
					type = "1";
					event="fxdwx";
					break;
				case R.id.btn_circle:
					startShare(2,title,content, shareUrl);
					type = "2";
					event="fxdpyq";
					break;
				case R.id.btn_sina:
					// For Sina, QQ and SMS, unless isOther is set, a fixed promotional sentence
					// with the app name from resources is appended to the shared content field
					// before sharing.
					if(!isOther){
					content = content+"赶快登陆  http://www.gz.10086.cn/10086Client/    , 下载"+context.getResources().getString(R.string.app_name)+"手机客户端参与吧！";
					}
					startShare(3,title,content, shareUrl);
					type = "3";
					event="fxdwb";
					break;
				case R.id.btn_email:
					startShare(5,title,content, shareUrl);
					type = "5";
					event="fxdyj";
					break;
				case R.id.btn_qq:
					if(!isOther){
					content = content+"赶快登陆  http://www.gz.10086.cn/10086Client/    , 下载"+context.getResources().getString(R.string.app_name)+"手机客户端参与吧！";
					
					}
					startShare(6,title,content, shareUrl);
					type = "6";
					event = "fxdqq";
					break;
				case R.id.btn_sms:
					if(!isOther){
					content = content+"赶快登陆  http://www.gz.10086.cn/10086Client/    , 下载"+context.getResources().getString(R.string.app_name)+"手机客户端参与吧！";
					}
					startShare(4,title,content, shareUrl);
					type = "4";
					event = "fxddx";
					break;
				}
				// If the clicked id matches no case, event and type stay empty, so nothing is
				// logged or reported.
				if(AndroidUtils.isNotEmpty(event)){
					doLog(event);
				}
				// The server report only happens when shareInfo was given a non-empty activityId.
				if(AndroidUtils.isNotEmpty(activityId) && AndroidUtils.isNotEmpty(type)){
					// 发送分享信息到服务器
					sendShareInfo(type);
				}				
				dismiss();
			}
		}

		/**
		 * Overwrites shareUrl, title and content from UMengUtill for mShareAct, with an index per
		 * channel. Unlike onClick, it sends no server report.
		 */
		private void handlerGoldShare(View v) {
			String event="";
			shareUrl = UMengUtill.getShareUrl(mShareAct);
			switch (v.getId()) {
			case R.id.btn_wx:
				title = UMengUtill.getShareTitleByShareAct(1,mShareAct);
				content = UMengUtill.getShareContentByShareAct(1, mShareAct);
				startShare(1,title,content, shareUrl);
				event="fxdwx";
				break;
			case R.id.btn_circle:
				title = UMengUtill.getShareTitleByShareAct(2,mShareAct);
				content = UMengUtill.getShareContentByShareAct(2, mShareAct);
				startShare(2,title,content, shareUrl);
				event="fxdpyq";
				break;
			case R.id.btn_sina:
				title = UMengUtill.getShareTitleByShareAct(3,mShareAct);
				content = UMengUtill.getShareContentByShareAct(3, mShareAct);
				if(!isOther){
				content = content+"赶快登陆  http://www.gz.10086.cn/10086Client/    , 下载"+context.getResources().getString(R.string.app_name)+"手机客户端参与吧！";
				}
				startShare(3,title,content, shareUrl);
				event="fxdwb";
				break;
			case R.id.btn_email:
				title = UMengUtill.getShareTitleByShareAct(6,mShareAct);
				content = UMengUtill.getShareContentByShareAct(6, mShareAct);
				startShare(5,title,content, shareUrl);
				event="fxdyj";
				break;
			case R.id.btn_qq:
				title = UMengUtill.getShareTitleByShareAct(5,mShareAct);
				content = UMengUtill.getShareContentByShareAct(5, mShareAct);
				startShare(6,title,content, shareUrl);
				event = "fxdqq";
				break;
			case R.id.btn_sms:
				title = UMengUtill.getShareTitleByShareAct(4,mShareAct);
				content = UMengUtill.getShareContentByShareAct(4, mShareAct);
				if(!isOther){
					content = content+"赶快登陆  http://www.gz.10086.cn/10086Client/    , 下载"+context.getResources().getString(R.string.app_name)+"手机客户端参与吧！";
				}
				startShare(4,title,content, shareUrl);
				event = "fxddx";
				// Only an SMS share in gold mode raises this static SmsObserver flag.
				SmsObserver.notifyEnabled = true;
				break;
			}
			if(AndroidUtils.isNotEmpty(event)){
				doLog(event);
			}
			dismiss();
		}
	}
	public Context context;
	public ShareTool shareTool;
	public String shareUrl="";
	public String title;
	public String content;
	public String activityId;
	/**
	 * "-1" means no preset channel; shareInfo then opens the panel even when isOther is true.
	 */
	public String shareType = "-1";
	/**
	 * Selects direct sharing in shareInfo when a preset shareType exists, and suppresses the
	 * appended promotional sentence for Sina, QQ and SMS.
	 */
	public boolean isOther = false;

	/**
	 * startShare, setShareUrl and setShareImageUrl all dereference shareTool, so this must be
	 * called before any of them.
	 */
	public void initShare(Context context) {
		this.context = context;
		shareTool = new ShareTool(context);
		isGoldShareFlag = false;
	}
	
	/**
	 * 调用分享界面
	 * 
	 * @param title 标题
	 * @param context 内容
	 * @param url 分享地址
	 * @param isAppshare 是否分享应用
	 * @param classtype 类型
	 */
	public void showPanal(String title,String context,String url,boolean isAppshare,int classtype) {
		// The parameter named context is the share text and shadows the field, so this.context
		// supplies the Android context.
		DialogShare shareDialog = new DialogShare(this.context, R.style.dialog, title,context,isAppshare,null,url,classtype);
		Window shareWindow = shareDialog.getWindow();
		shareWindow.setGravity(Gravity.BOTTOM);
		shareWindow.setWindowAnimations(R.style.mystyle);
		shareDialog.show();
		// After show(), the window width is set to the display width, so the bottom panel spans
		// the screen.
		WindowManager mWm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWm.getDefaultDisplay();
		LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		shareDialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * 调用分享界面--商城
	 * 
	 * @param sharedPRdTYPE 标题
	 * @param shareType 数量
	 * @param context 内容
	 * @param url 分享地址
	 * @param img 图片
	 */
	public void showPanal(String sharedPRdTYPE,int shareType,String context,String url,UMImage img) {
		// Same bottom-anchored, full-width setup as the other panels, but using the mall dialog
		// with a count and an image.
		MyShareDialog shareDialog = new MyShareDialog(this.context,shareType, R.style.dialog, sharedPRdTYPE,context,url,img);
		Window shareWindow = shareDialog.getWindow();
		shareWindow.setGravity(Gravity.BOTTOM);
		shareWindow.setWindowAnimations(R.style.mystyle);
		shareDialog.show();
		WindowManager mWm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWm.getDefaultDisplay();
		LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		shareDialog.getWindow().setAttributes(lp);
	}
	
	public void startShare(int type,String title,String content,String url) {
		// Logs every share argument at error level under the tag "hrx".
		Log.e("hrx", "title:"+title+" content:"+content+" type:"+type+" url:"+url);
		shareTool.setShareUrl(url);
		shareTool.setShareContent(title, content);
		// getMedia returns null for codes outside 1 to 6, and that null is passed to shareContent
		// unchanged.
		shareTool.shareContent(getMedia(type));
	}
	
	public void setShareUrl(String url){
		shareTool.setShareUrl(url);
	}
	
	public String getShareUrl(){
		return this.shareUrl;
	}
	public void setShareImageUrl(UMImage url){
		shareTool.setShareImage(url);
	}

	/**
	 * Maps the numeric channel code to the Umeng platform: 1 WeChat, 2 WeChat moments, 3 Sina, 4
	 * SMS, 5 email, 6 QQ. Any other value gives null.
	 */
	private SHARE_MEDIA getMedia(int type) {
		SHARE_MEDIA media = null;
		switch (type) {
		case 1:
			media = SHARE_MEDIA.WEIXIN;
			break;
		case 2:
			media = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case 3:
			media = SHARE_MEDIA.SINA;
			break;
		case 4:
			media = SHARE_MEDIA.SMS;
			break;
		case 5:
			media = SHARE_MEDIA.EMAIL;
			break;
		case 6:
			media = SHARE_MEDIA.QQ;
			break;
		default:
			break;
		}
		return media;
	}

	/**
	 * Stores the arguments in the shared fields the dialog reads later. For example, isOther true
	 * with shareType "2" shares directly to WEIXIN_CIRCLE through otherShareSend, while shareType
	 * "-1" opens the panel.
	 */
	public void shareInfo(String title, String content,String shareUrl,String activityId){
		this.title = title;
		this.content = content;
		this.shareUrl = shareUrl;
		this.activityId = activityId;
		if(isOther && AndroidUtils.isNotEmpty(shareType) && !"-1".equals(shareType)){
			otherShareSend();
		}else{
			showPanel();
		}
	}
	
	/**
	 * 按预设的分享类型直接分享，不弹出分享界面
	 */
	private void otherShareSend(){
		// A non-numeric shareType makes parseInt throw NumberFormatException. A number outside 1
		// to 6 matches no case, so nothing is shared, logged or reported.
		int temp = Integer.parseInt(shareType);
		String type = "";
		String event = "";
		switch (temp) {
		case 1:
			startShare(1,title,content, shareUrl);
			type = "1";
			event="fxdwx";
			break;
		case 2:
			startShare(2,title,content, shareUrl);
			type = "2";
			event="fxdpyq";
			break;
		case 3:
			startShare(3,title,content, shareUrl);
			type = "3";
			event="fxdwb";
			break;
		case 4:
			startShare(4,title,content, shareUrl);
			type = "4";
			event="fxdwb";
			break;
		case 5:
			startShare(5,title,content, shareUrl);
			type = "5";
			event="fxdyj";
			break;
		case 6:
			startShare(6,title,content, shareUrl);
			type = "6";
			event = "fxdqq";
			break;
		}
		if(AndroidUtils.isNotEmpty(event)){
			doLog(event);
		}
		if(AndroidUtils.isNotEmpty(activityId) && AndroidUtils.isNotEmpty(type)){
			// 发送分享信息到服务器
			sendShareInfo(type);
		}
	}

	/**
	 * Uses whatever title, content and shareUrl are currently stored; the dialog reads them only
	 * when a button is clicked.
	 */
	public void showPanel() {
		ShareDialog shareDialog = new ShareDialog(context);
		Window shareWindow = shareDialog.getWindow();
		shareWindow.setGravity(Gravity.BOTTOM);
		shareWindow.setWindowAnimations(R.style.mystyle);
		shareDialog.show();
		WindowManager mWm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWm.getDefaultDisplay();
		LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		shareDialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * mShareAct is stored before the dialog exists, so handlerGoldShare can read it on click. The
	 * listener is attached only if initShare has already created shareTool.
	 */
	public void showPanel(String act,ShareListener implListener) {
		mShareAct = act;
		// 设置分享回调
		if(shareTool != null) {
			shareTool.setShareListener(implListener);
		}
		ShareDialog shareDialog = new ShareDialog(context);
		Window shareWindow = shareDialog.getWindow();
		shareWindow.setGravity(Gravity.BOTTOM);
		shareWindow.setWindowAnimations(R.style.mystyle);
		shareDialog.show();
		WindowManager mWm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = mWm.getDefaultDisplay();
		LayoutParams lp = shareDialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		shareDialog.getWindow().setAttributes(lp);
	}
	
	private String mShareAct;
	/**
	 * 发送分享活动信息到服务器
	 * @param type
	 */
	private void sendShareInfo(String type){
		// activityId goes under the key "type" and the channel code under "shareType"; a WeChat
		// share gives {"type": activityId, "shareType": "1"}. The context must be a BaseActivity,
		// or the cast throws ClassCastException.
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("type", activityId);
		params.put("shareType", type);
		((BaseActivity)context).startAsyncThread("/app/orderShareActivity.app", params);
	}
	/***
	 * 
	 * @Title: getGoldByShareToSMS
	 * @Description: 短信分享获取金币
	 */
	public void getGoldByShareToSMS(){
		// Does nothing with a null context. Otherwise it requests gold with operate type "4" and
		// the current shareUrl, choosing the fragment-activity or activity base class; any other
		// context type fails the cast.
		if(context != null){
			String operateType = "4";
			if(context instanceof BaseFragmentActivity){
				((BaseFragmentActivity)context).doHttpRequestGoldByOperateType(operateType,shareUrl);
			}else{
				((cmcc.gz.gz10086.common.parent.BaseActivity)context).doHttpRequestGoldByOperateType(operateType,shareUrl);
			}
		}
	}
	/***
	 * 记录分享日志，登录时带上客户手机号
	 * @param event
	 */
	void doLog(String event){
		// Analytics parameters: the share title as wt.es, the channel event as wt.event, and the
		// user id as wt.mobile only when a logged-in user with a non-empty id exists.
		Map<String, String> params = new HashMap<String,String>();
		params.put("wt.es", title);
		params.put("wt.event", event);
		if(UserUtil.getUserInfo()!=null && AndroidUtils.isNotEmpty(UserUtil.getUserInfo().getUserId())){
			params.put("wt.mobile",UserUtil.getUserInfo().getUserId());
		}
		// Any exception from the collector is swallowed, so a logging failure cannot interrupt the
		// share that already started.
		try{
			CalnenixDataCollector.getInstance().onButtonClick("/page", "pagename", "click", params);
		}catch(Exception e){
		}
	}
	
}
