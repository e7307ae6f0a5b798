/*
 * Shows a star-rating web page and lets a logged-in user fetch their VIP score in a shareable
 * dialog, then logs which share channel was used. onCreate loads the page and starts an image
 * task. The look button sends request code 1, whose success opens VipScoreDialog with the share
 * URL. startShare sends request code 2 with a mapped channel, and onExecuteSuccess tells the two
 * replies apart by code. Touch events are handed to TouchDispatcher, which onResume points at this
 * activity.
 */
package cmcc.gz.gz10086.main.ui.activity.index;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cmcc.gz.app.common.base.bean.RequestBean;
import cmcc.gz.app.common.base.util.CommonUtils;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.main.ui.activity.TouchDispatcher;
import cmcc.gz.gz10086.main.ui.activity.index.util.VipScoreDialog;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareBaseActivity;

import com.lx100.personal.activity.R;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

public class ShowVipScoreActivity extends ShareBaseActivity{
	
	private WebView webView;
	private String vipScoreShareUrl = UrlManager.appRemoteWapUrl+"/10086/wap/act_vipscore_share.jsp";
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//查看星级
		case R.id.btn_look:
			// Without a login no request is sent.
			if(!CommonUtils.checkLogin(context)){
				return;
			}
			do_Calnenix_log("晒星级", "查看星级");
			doRequest(1,"/app/getUserVipScore.app", new HashMap<String,Object>());
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_stare);
		do_Calnenix_log("晒星级", null);
		setHeadView(R.drawable.common_return_button,"", "晒星级", 0, "", false, null, null, null);
		webView = (WebView)findViewById(R.id.webview);
		CommonUtils.bindClick(this, this, R.id.btn_look);
		webView.loadUrl(UrlManager.showStarUrl);
		webView.getSettings().setJavaScriptEnabled(true);//允许支持js
		VipScoreImgTask vipScoreImgTask = new VipScoreImgTask(this);
		vipScoreImgTask.execute(new RequestBean("/app/getVipScoreActImg.app", new HashMap<String, Object>()));
	}
	
	 @Override
     protected void onExecuteSuccess(int requestCode, ResultObject result) {
             super.onExecuteSuccess(requestCode, result);
             if(requestCode == 1){
            	 if ((Boolean)result.getDataMap().get("success")) {
            		 // msg, title and content are read from the nested "data" map; concatenating
            		 // with "" turns a missing key into the text "null".
            		 Map map = ((Map<String,Object>)result.getDataMap().get("data"));
            		 new VipScoreDialog(context, map.get("msg")+"", map.get("title")+"", map.get("content")+"",vipScoreShareUrl).show();
         		}else {
         			Toast.makeText(context, result.getDataMap().get("msg")+"", Toast.LENGTH_LONG).show();
         		}
            	 
             }else if (requestCode == 2) {
            	 // For the share log only a failure reaches the user; success is silent.
            	 if(!(Boolean)result.getDataMap().get("success")){
            		 Toast.makeText(context, result.getDataMap().get("msg")+"", Toast.LENGTH_LONG).show();
            	 }
			}
     }
	

	@Override
	protected void onResume() {
		super.onResume();
		// Set again on each resume so the shared dispatcher targets whichever activity is in
		// front.
		TouchDispatcher.activity = this;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return TouchDispatcher.dispatch(event);
	}
	
	@Override
	public void startShare(int w, String title, String content, String url, String imgUrl) {
		super.startShare(w, title, content, url, imgUrl);
		setShowDialog(false);
		// Channel w becomes a server code: 1 and 2 both give 1, 3 gives 2, 4 gives 3, and any
		// other value keeps -1. Example: w=3 sends share_way "2".
		int shareWay = -1;
		switch (w) {
		case 1:
			shareWay = 1;
			break;
		case 2:
			shareWay = 1;
			break;
		case 3:
			shareWay = 2;
			break;
		case 4:
			shareWay = 3;
			break;

		default:
			break;
		}
		Map<String,Object> parameters = new HashMap<String, Object>();
		parameters.put("share_way", shareWay+"");
		doRequest(2,"/app/shareVipScoreActLog.app", parameters);
	}
	
	@Override
	public UMImage getShareImageUrl() {
		return new UMImage(context, R.drawable.icon_star);
	}

	@Override
	public String getShareUrl() {
		return UrlManager.miaoshaShareUrl;
	}
	
}
