/*
 * Lists recommended apps through BaseListActivity, which initParams configures with layouts, the
 * field-to-view mapping and the list URL. Each row binds a logo, a size, a share button and a
 * download button. The download button reads "open" when the row's sdkname is an installed
 * package, and otherwise downloads by web page or by direct link. Share clicks and row clicks both
 * rebuild the static shareInfo map, and resolve relative wap and download addresses against
 * UrlManager's bases. Row clicks open WebShareActivity, and the floating window follows the same
 * resume, pause and destroy steps as the other screens.
 */
package cmcc.gz.gz10086.message.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.UserUtil;
import cmcc.gz.gz10086.common.parent.BaseListActivity;
import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.common.parent.util.ValidUtil;
import cmcc.gz.gz10086.common.parent.util.ViewUtil;
import cmcc.gz.gz10086.common.parent.wap.WebShareActivity;
import cmcc.gz.gz10086.main.ui.activity.FloatWindowManager;
import cmcc.gz.gz10086.main.ui.activity.index.util.ImageLoader;
import cmcc.gz.gz10086.main.ui.activity.index.util.share.ShareDialog;
import cmcc.gz.gz10086.message.util.ShareEncoder;

import com.lx100.personal.activity.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendActivity extends BaseListActivity {

	/**
	 * Created with the activity on the main thread, so runnables posted to it run there after the
	 * current work finishes.
	 */
	private Handler handler = new Handler();
	private Context context;
	 /**
	  * Static and replaced with a new map on every share click and row click, so it always holds
	  * the last chosen app.
	  */
	 public static Map<String, String> shareInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setHeadView(R.drawable.common_return_button, "", "应用推荐", 0, "", true, null, null, null);
		context=this;
		super.do_Calnenix_log("应用推荐", null);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		FloatWindowManager.currentActivity=this;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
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
		ViewUtil.removeFloatview();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		FloatWindowManager.currentActivity=null;
	};
	
	@Override
	public void initParams() {
		parentResId = R.layout.activity_recommend;
		listItemResId = R.layout.recommend_item_list;
		// from and ids pair by position: appname to title, appsize to size, appdesc to desc.
		from = new String[] { "appname", "appsize","appdesc" };
		ids = new int[] { cmcc.app.library.R.id.title, R.id.size,R.id.desc};
		url = "/app/getAppList.app";
	}

	@Override
	public void handleItemView(BaseAdapter adapter, final int position, View listItem, ViewGroup parent) {
		//imageloader use to show logo_image
		String logoUrl =UrlManager.appRemoteFileUrl + datalist.get(position).get("imageurl");
		// The value is joined with "" before the check, so a missing imageurl becomes the text
		// "null" and is not treated as empty; only an empty string skips loading.
		if(!"".equals(datalist.get(position).get("imageurl") + ""))
		{
			ImageView logoImage = (ImageView)listItem.findViewById(R.id.logo_image);
			ImageLoader.loadImage(logoUrl, logoImage, this);
		}
		((TextView) listItem.findViewById(R.id.size)).setText(datalist.get(position).get("appsize") + "M");

		((TextView) listItem.findViewById(R.id.share_bnt)).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						shareInfo = new HashMap<String, String>();
						shareInfo.put("imageurl",datalist.get(position).get("imageurl")+"");
						shareInfo.put("appcode",datalist.get(position).get("appcode")+"");
						shareInfo.put("appname",datalist.get(position).get("appname")+"");
						shareInfo.put("appdesc",datalist.get(position).get("appdesc")+"");
						shareInfo.put("appShareInfoo",datalist.get(position).get("sharetext")+"");
						shareInfo.put("appid",datalist.get(position).get("appid")+"");
						String wapurl = datalist.get(position).get("wapurl")+"";
						// A relative wapurl is resolved against the wap base.
						if(!ValidUtil.isNullOrEmpty(wapurl)&&wapurl.indexOf("http")!=0)
							wapurl=UrlManager.appRemoteWapUrl + wapurl;
						shareInfo.put("wapurl",wapurl);
						String downurl = datalist.get(position).get("downloadurl")+"";
						if(!ValidUtil.isNullOrEmpty(downurl)&&downurl.indexOf("http")!=0)
							downurl=UrlManager.appRemoteFileUrl + downurl;
						shareInfo.put("downloadurl",downurl);
						
						String title = datalist.get(position).get("appname")+"";
						String desc = datalist.get(position).get("appdesc")+"";
						
						String userid="";
						if(UserUtil.getUserInfo()!=null)
							userid=UserUtil.getUserInfo().getUserId();
						// Only minutes and seconds, e.g. "05:30", go into the share token.
						String time=AndroidUtils.getCurDate("mm:ss");
						// The share link is the wap base, then the share path string resource,
						// then the encoded "appid#userid#time"; with no logged-in user it encodes
						// e.g. "12##05:30".
						String wapShareUrl=UrlManager.appRemoteWapUrl+getResources().getString(R.string.http_url_share)+ShareEncoder.encode(datalist
								.get(position).get("appid")+"#"+userid+"#"+time);
						showShareDialog(title,desc,shareInfo,wapShareUrl);
					}
				});
		// Called on every bind, so the button state is recomputed for this row each time.
		bindDownloadButton((TextView) listItem.findViewById(R.id.down_bnt), position);
	}
	
	@Override
	public void itemClick(AdapterView<?> parent, View view, final int position, long id) {
		super.do_Calnenix_log("应用下载", "应用下载页面加载");
		// When offline only the toast is shown: shareInfo is left as it was and no screen opens.
		if(!AndroidUtils.networkStatusOK()){
			Toast.makeText(this, "无法连接网络", Toast.LENGTH_SHORT).show();
		}else{
			shareInfo = new HashMap<String, String>();
			shareInfo.put("imageurl",datalist.get(position).get("imageurl")+"");
			shareInfo.put("appcode",datalist.get(position).get("appcode")+"");
			shareInfo.put("appname",datalist.get(position).get("appname")+"");
			shareInfo.put("appdesc",datalist.get(position).get("appdesc")+"");
			shareInfo.put("appShareInfoo",datalist.get(position).get("sharetext")+"");
			shareInfo.put("appid",datalist.get(position).get("appid")+"");
			String wapurl = datalist.get(position).get("wapurl")+"";
			if(!ValidUtil.isNullOrEmpty(wapurl)&&wapurl.indexOf("http")!=0)
				wapurl=UrlManager.appRemoteWapUrl + wapurl;
			shareInfo.put("wapurl",wapurl);
			String downurl = datalist.get(position).get("downloadurl")+"";
			if(!ValidUtil.isNullOrEmpty(downurl)&&downurl.indexOf("http")!=0)
				downurl=UrlManager.appRemoteFileUrl + downurl;
			shareInfo.put("downloadurl",downurl);
		// Type "1" opens the app's wap page; any other value opens the app info page with share
		// extras.
		if ("1".equals(datalist.get(position).get("downloadtype").toString())) {// web下载
			// Read again from the row and resolved by the same "http" prefix rule used for
			// shareInfo above.
			String url=datalist.get(position).get("wapurl").toString();
			if(url.indexOf("http")!=0)
				url=UrlManager.appRemoteWapUrl + url;
			Intent intent = new Intent(context, WebShareActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing WebShareActivity in
			// the task rather than stacking a second copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("url", url);
			intent.putExtra("name","" + "应用下载");
			startActivity(intent);
		} else {// 客户端下载
			 String url = UrlManager.appRemoteWapUrl  + "/10086/wap/appBaseInfo_wap.jsp?appid="+datalist.get(position).get("appid");
			 Intent intent = new Intent(context, WebShareActivity.class);
			 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   
			 intent.putExtra("url",url);  
			 intent.putExtra("name","" + "应用下载");
			 String appname=""+datalist.get(position).get("appname");
			 String userid="";
			 if(UserUtil.getUserInfo()!=null)
				 userid=UserUtil.getUserInfo().getUserId();
			 String time=AndroidUtils.getCurDate("mm:ss");
			 String wapShareUrl=UrlManager.appRemoteWapUrl+getResources().getString(R.string.http_url_share)+ShareEncoder.encode(datalist
						.get(position).get("appid")+"#"+userid+"#"+time);
			 // Only this branch passes appname, shareUrl and content, which the web-download
			 // branch leaves out.
			 intent.putExtra("appname",appname);
			 intent.putExtra("shareUrl",wapShareUrl);
			 intent.putExtra("content",datalist.get(position).get("appdesc")+"");
			 startActivity(intent);
		}
	  }
	}

	public void bindDownloadButton(final TextView downBnt, final int position) {
		// 根据应用本地安装状态，显示应用的操作按钮，下载-->打开
		handler.post(new Runnable() {

			@Override
			public void run() {
				final String url = UrlManager.appRemoteWapUrl + "/10086/wap/appBaseInfo_wap.jsp?appid="+datalist.get(position).get("appid");
				String sdkName = "" + datalist.get(position).get("sdkname");
				
				// 默认显示是尚未安装的
				downBnt.setText("下载");
				downBnt.setTextColor(getResources().getColor(R.color.gray));
				downBnt.setBackgroundResource(R.drawable.share_grey_btn);
				// The Integer 0 tag is later matched through its string form "0"; an installed app
				// replaces it with its PackageInfo.
				downBnt.setTag(0);
				// Linear scan by package name; a missing sdkname becomes "null" and matches no
				// package.
				List<PackageInfo> appsList = getAllApps();
				for (int i = 0; i < appsList.size(); i++) {
					PackageInfo packageInfo = appsList.get(i);
					if (sdkName.equals(packageInfo.packageName)) {
						downBnt.setText("打开");
						downBnt.setTextColor(getResources().getColor(R.color.white));
						downBnt.setBackgroundResource(R.drawable.share_contacts_bg);
						downBnt.setTag(packageInfo);
						break;
					}
				}
				downBnt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("0".equals(v.getTag() + "")) { // 尚未安装
							if ("1".equals(datalist.get(position).get("downloadtype").toString())) {// web下载
								// The network check guards only the web branch; the direct
								// download below starts without it.
								if(!AndroidUtils.networkStatusOK())
									Toast.makeText(context, "无法连接网络", Toast.LENGTH_SHORT).show();
								else{
								Intent intent = new Intent(context, WebShareActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.putExtra("url", url);
								intent.putExtra("name", "" + "应用下载");
								
								startActivity(intent);
								}
							} else {// 客户端下载
								String downloadurl = "" + datalist.get(position).get("downloadurl");
								// A relative download address is resolved against the file base,
								// the same rule the share map uses.
								if(downloadurl.indexOf("http")!=0)
									downloadurl=UrlManager.appRemoteFileUrl + downloadurl;
								// ACTION_VIEW lets the system pick an app for the address; if none
								// can handle it, the exception is caught and printed, and the tap
								// has no visible effect.
								try {
									Uri uri = Uri.parse(downloadurl);
									Intent downIntent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(downIntent);
								} catch (Exception evt) {
									evt.printStackTrace();
								}
							}
						} else {// 已安装，打开;
							// getLaunchIntentForPackage returns null when the package has no
							// launcher activity, and nothing is started then.
							Intent intent = getPackageManager().getLaunchIntentForPackage(((PackageInfo) v.getTag()).packageName);
							if (intent != null) {
								startActivity(intent);
							}
						}
					}
				});
			}
		});
	}
	

	public void showShareDialog(String title,String url, Map<String, String> shareInfo,String wapShareUrl) {
		ShareDialog shareDialog = new ShareDialog(this, R.style.dialog,title,url,true,shareInfo,wapShareUrl,0);
		shareDialog.show();
		Window mWindow = shareDialog.getWindow();
		// Anchors the dialog to the bottom of the screen before its animation style is set.
		mWindow.setGravity(Gravity.BOTTOM);
		shareDialog.getWindow().setWindowAnimations(R.style.mystyle);
		shareDialog.show();
		  // 设置宽度为屏宽
	    Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params =   
		shareDialog.getWindow().getAttributes();  

	    // The dialog is stretched to the full display width after it is shown.
	    params.width=display.getWidth();  
	    shareDialog.getWindow().setAttributes(params);  
	   		
	}

	@Override
	public void refreshActivity() {
		//刷新app list 添加webtrends统计
		do_Calnenix_log("应用推荐列表刷新");
		// Runs onCreate again with no saved state, which resets the header and context and logs
		// the page once more.
		onCreate(null);
	}


}
