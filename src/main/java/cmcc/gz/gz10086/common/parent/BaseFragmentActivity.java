/*
 * Base for the app's fragment activities. onCreate registers the activity with SysApplication,
 * builds the progress dialog and initialises the share manager, and onDestroy unregisters it. A
 * finished share reported to shareListener is turned into a share code and sent, with the share
 * URL, to the getShareGold request. Its reply comes back through onExcute, which starts the gold
 * service when the reply reports a non-zero score. The title-bar refresh and customer-service
 * buttons, held statically by ViewUtil, are rebound to this activity on each window focus change.
 * Subclasses supply refreshActivity and may override getShareAct.
 */
package cmcc.gz.gz10086.common.parent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cmcc.app.library.ProgressBarUtil;
import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.AsyncExecuteCallback;
import cmcc.gz.app.common.base.util.RequestHelper;
import cmcc.gz.gz10086.common.ActivityAnimator;
import cmcc.gz.gz10086.common.ActivityHelper;
import cmcc.gz.gz10086.common.SysApplication;
import cmcc.gz.gz10086.common.SsoAuthManager;
import cmcc.gz.gz10086.common.ShareListener;
import cmcc.gz.gz10086.common.ShareManager;
import cmcc.gz.gz10086.common.ShareMessageHelper;
import cmcc.gz.gz10086.common.parent.util.DateUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.receiver.SmsObserver;

import com.lx100.personal.activity.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragmentActivity extends cmcc.gz.app.common.base.activity.BaseFragmentActivity
		implements View.OnClickListener {

	public String centerTitle;
	/**
	 * Created with the instance but only usable after onCreate calls init with this activity as
	 * its context.
	 */
	public ShareManager shareUtil = new ShareManager();
	public ProgressBarUtil progressDialog;
	/**
	 * Set to this activity in onCreate and null until then; setHeadView and dialogShow both pass
	 * it on, so they must not run earlier.
	 */
	public Context context;

	protected ShareListener shareListener = new ShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onResult(String title,SHARE_MEDIA platform) {
			String shareType = ShareMessageHelper.toShareCode(platform);
			Log.e("ShareLog","BaseFragmentActivity==>onResult()"+shareType);
			doHttpRequestGoldByOperateType(shareType,shareUtil.getShareUrl());

		}

		@Override
		public void onError(String title,SHARE_MEDIA platform, Throwable t) {
		}

		@Override
		public void onCancel(String title,SHARE_MEDIA platform) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		progressDialog = new ProgressBarUtil(this);
		context = this;
		shareUtil.init(context);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	/**
	 * Stores the centre title in centerTitle and delegates to ActivityHelper.setHeader; of the
	 * three click listeners, only rightImageOnclick is passed on.
	 */
	public void setHeadView( int leftResId,String leftContent ,
			String centerTextViewId ,	int rightResId,String rightContent,boolean isShowRight,
			View.OnClickListener leftImageOnclick ,
			View.OnClickListener centerImageOnclick,View.OnClickListener rightImageOnclick){
		centerTitle=centerTextViewId;
		ActivityHelper.setHeader(context, leftResId, leftContent, centerTitle, rightResId, rightContent, isShowRight, rightImageOnclick);
	}
	
	/**
	 * Every do_Calnenix_log overload forwards to ActivityHelper.trackEvent, filling the arguments
	 * it lacks with empty strings.
	 */
	public void do_Calnenix_log(String operatType, String serviceCode,
									String serviceVersion) {
		ActivityHelper.trackEvent(operatType, serviceCode, serviceVersion);
	}

	public void do_Calnenix_log(String serviceCode,
									String serviceVersion) {
		ActivityHelper.trackEvent(serviceCode, serviceVersion, "");
	}
	public void do_Business_log(String sessionId, String operateTime, String operateNo){
		ActivityHelper.trackClick(sessionId, operateTime, operateNo);
	}
	public void do_Calnenix_log(String serviceCode) {
		ActivityHelper.trackEvent(serviceCode, "", "");
	}

	@Override
	protected void onResume() {
		super.onResume();
		DateUtil.getSolarTerm(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SysApplication.getInstance().removeActivity(this);
	}
	
	/**
	 * 绑定标题栏的刷新按钮和在线客服按钮
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// This runs on both gaining and losing focus. Because the buttons are static, their
		// listeners end up bound to whichever activity last had a focus change.
		if (ViewUtil.refresh_ibtn != null) {
			ViewUtil.refresh_ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					refreshActivity();
				}
			});

		}
		if (ViewUtil.customservice_ibtn != null) {
			ViewUtil.customservice_ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The online customer service page opens only when checkLoginOrRedirect
					// reports a logged-in user.
					boolean login = SsoAuthManager.checkLoginOrRedirect(getApplicationContext());
					if(login){
						ActivityHelper.openTokenPage(BaseFragmentActivity.this, "在线客服", "onlineCustomer", "https://www.chat.example/ocsfront/html5/webChat.jsp?channel=gz10086&appType=Android&token=");
					}
				}
			});

		}
	}

	protected abstract void refreshActivity();

	/**
	 * 弹框
	 * @param result
	 */
	public void dialogShow(String result){
		ActivityHelper.showResult(context, result);

	}

	/**
	 * Requests a token for the channel while the progress dialog shows, then opens
	 * ParticipateActWebActivity with url followed by the returned linkURL. If either success flag
	 * is false, the dialog is only dismissed.
	 */
	protected void createToken(final String functionName,String channel,final String url) {
		Map<String,Object> map = new HashMap<>();
		map.put("channel",channel);
		progressDialog.showProgessDialog("","",true);
		RequestHelper.request("/app/createToken.app", map, new AsyncExecuteCallback() {
			@Override
			public void asyncExcute(final Map<String, Object> result, RequestBean contract) {
				// The result is handed to asyncHandler, so the dialog and the activity start run
				// on that handler's thread rather than on the request callback's.
				asyncHandler.post(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismissProgessBarDialog();
						// The outer flag is the request's success; the inner one, inside
						// responseData, is the server's.
						if((boolean) result.get("success")){
							Map<String, Object> responseData = (Map<String, Object>) result.get("responseData");
							if((boolean) responseData.get("success")) {
								Intent intent = new Intent(getApplicationContext(), ParticipateActWebActivity.class);
								intent.putExtra("name", functionName);
								intent.putExtra("url", url + responseData.get("linkURL"));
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
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftImage:
				finish();

				// Called after finish so the slide-right animation applies to this activity's
				// closing transition.
				ActivityAnimator.overrideSlideRight(this);
				break;
			default:
				break;
		}
	}

	/**
	 * Sends the act from getShareAct, the share type and the shared address to getShareGold.
	 * onExcute handles the reply, matched by this URL.
	 */
	public void doHttpRequestGoldByOperateType(String operateType,String mUrl){
		HashMap<String, Object> param = new HashMap<String, Object>();
		String shareAct = getShareAct();
		Log.e("ShareLog","shareAct"+shareAct);
		param.put("shareAct", shareAct);
		param.put("shareType", operateType);
		param.put("actAddr", mUrl);
		startAsyncThread("/app/getShareGold.app", param);
	};

	/**
	 * 分享活动标识，子类可重写
	 * @return
	 */
	protected String getShareAct(){
		// By default an empty act is sent as shareAct in every getShareGold request, unless a
		// subclass overrides this.
		return "";
	}

	@Override
	public void onExcute(Map<String, Object> result, RequestBean requestBean) {
		super.onExcute(result, requestBean);
		// Only successful replies are examined, and of those only the getShareGold one; other
		// requests need nothing beyond the parent's handling.
		if(result.get("success")!=null&&(boolean)result.get("success")) {
			if("/app/getShareGold.app".equals(requestBean.getReqUrl())) {
				// Clears SmsObserver's static notifyEnabled flag on each successful getShareGold
				// reply, before the inner success is checked.
				SmsObserver.notifyEnabled = false;
				@SuppressWarnings("unchecked")
				Map<String, Object> responseData = (Map<String, Object>) result.get("responseData");
				if((boolean)responseData.get("success")) {
					// score must arrive as an Integer. The gold service starts only for a non-zero
					// score, and only when responseData's own success is true.
					if (((Integer)responseData.get("score"))!=0)
						ActivityHelper.startGoldService("11");
				}
			}

		}
	}

	private void showInfo(String msg){
		Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to UMShareAPI so the sharing library receives replies from screens
		// it opened.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
