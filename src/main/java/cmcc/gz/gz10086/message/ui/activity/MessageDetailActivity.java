/*
 * Shows one news item, either built from the intent extras or fetched from the server. loadNews
 * reads the extras: type "3" renders title, date and HTML body straight from them, and any other
 * type posts newsid to newsUrl with request code 1098. onExecuteSuccess fills the same three views
 * from the response map, and onExecuteFail closes the screen. The activity also registers itself
 * for the floating window on resume and removes the window on pause.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import cmcc.gz.gz10086.common.parent.BaseActivity;
import cmcc.gz.gz10086.common.parent.callback.ResultObject;
import cmcc.gz.gz10086.common.parent.util.DateUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.message.util.HtmlImageGetter;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailActivity extends BaseActivity{
	private TextView contentView;
	/**
	 * Relative request path; params supplies the newsid sent with it.
	 */
	private String newsUrl = "/app/getNewsInfo.app";
	public Map<String,Object> params = new HashMap<String, Object>();
	private String newsId;
	Spanned content;
    private String newsType;
    private String newsTitle;
    private String newsDesc;
    private String newsDetail;
    private String pushTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		setHeadView(R.drawable.common_return_button, "", "消息详情", 0, "", false,null, null, null);
		loadNews();
		super.do_Calnenix_log("消息详情", null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity=this;
	};
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only a gain of focus creates the float window and reaches the superclass; a loss of
		// focus does nothing here.
		if(hasFocus){
			ViewUtil.createFloatWindow(true, false);
			super.onWindowFocusChanged(hasFocus);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return FloatWindowManager.handleTouch(event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 保存可拖动浮窗的位置
		ViewUtil.saveFloatviewPosition();
		// The position is saved before removal so it is taken from the window that is about to go
		// away.
		ViewUtil.removeFloatview();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only clears the registration if it still points here, so another activity that
		// registered in its own onResume is not unset.
		if(FloatWindowManager.currentActivity==this){
			FloatWindowManager.currentActivity=null;
		}
	}
	
	public void loadNews(){
		// Assumes the intent carries an extras bundle; a missing key yields null, and a null
		// newsid is still put into params.
		newsId=this.getIntent().getExtras().getString("newsid");
		newsType=this.getIntent().getExtras().getString("newstype");
		newsTitle=this.getIntent().getExtras().getString("newstitle");
		newsDesc=this.getIntent().getExtras().getString("newsdesc");
		newsDetail=this.getIntent().getExtras().getString("newsdetail");
		pushTime=this.getIntent().getExtras().getString("pushdt");
		params.put("newsid", newsId);
		// Only type "3" renders without a network call; every other value, null included, falls
		// through to the server request.
		if("3".equals(newsType))
		{
		((TextView) findViewById(cmcc.app.library.R.id.title)).setText(newsTitle);
		((TextView) findViewById(R.id.date)).setText(DateUtil.getLongDate(pushTime));
		contentView = (TextView) findViewById(R.id.content);
		Html.ImageGetter imageGetter = new HtmlImageGetter(this, contentView);
		contentView.setText(Html.fromHtml(newsDetail, imageGetter, null));
		// The view is kept unfocusable while LinkMovementMethod still makes links in the HTML
		// tappable.
		contentView.setFocusable(false);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		}else{
		requestNews(1098);
		}
	}
	
	public void requestNews(int code){
		doRequest(code, newsUrl, params);
	}

	@Override
	protected void onExecuteSuccess(int requestCode, ResultObject data) {
		super.onExecuteSuccess(requestCode, data);
		Map<String,Object> map = data.getDataMap();
		((TextView) findViewById(cmcc.app.library.R.id.title)).setText((map.get("newstitle")==null)?"":map.get("newstitle").toString());
		((TextView) findViewById(R.id.date)).setText(DateUtil.getLongDate((map.get("pushdt")==null)?"":map.get("pushdt").toString()));
		contentView = (TextView) findViewById(R.id.content);
		String content = (map.get("newsdetail")==null)?"":map.get("newsdetail").toString();
		Html.ImageGetter imageGetter = new HtmlImageGetter(this, contentView);
		contentView.setText(Html.fromHtml(content, imageGetter, null));
		contentView.setFocusable(false);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onExecuteFail(int requestCode, ResultObject data) {
		super.onExecuteFail(requestCode, data);
		// On failure there is nothing to display, so the screen closes.
		finish();
	}

	@Override
	public void refreshActivity() {
		// Uses the same request code and params as the first load, so a refresh refetches the same
		// newsid.
		requestNews(1098);
		do_Calnenix_log("消息中心详情页面");
	}

}
