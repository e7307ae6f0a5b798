/*
 * Routes a tapped link to the right screen. Strings starting with http open a web page and may log
 * a business click, while other non-empty strings are treated as a business level code. Migu home
 * page URLs go to a dedicated activity; every other web URL goes to a generic web activity that
 * carries the title and URL.
 */
package cmcc.gz.gz10086.main.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.common.ActionClickUtil;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;
import cmcc.gz.gz10086.life.MiguWebActivity;

public class OperateLink {
	// 链接跳转逻辑
	public static void toLinkByUrl(Context context,String mUrl,String name,int mFlag) {
		
		if(mUrl!=null&&mUrl.startsWith("http")){
			goToWeb(context,name,mUrl);
			
			// The flag only picks the label prefix for the click log. Flags not listed here open
			// the page without logging.
			switch (mFlag) {
			case 1000:
				ActionClickUtil.submitLogForBusiness("历史缴费_"+name);
				break;
			case 1001:
				ActionClickUtil.submitLogForBusiness("流量管家_"+name);
				break;
			case 1002:
				ActionClickUtil.submitLogForBusiness("话费管家_"+name);
				break;
			case 1003:
				ActionClickUtil.submitLogForBusiness("业务查询_"+name);
				break;
			case 1004:
				ActionClickUtil.submitLogForBusiness("首页推荐_"+name);
				break;
			case 1005:
				ActionClickUtil.submitLogForBusiness("搜索推荐_"+name);
				break;
			case 1006:
				ActionClickUtil.submitLogForBusiness("业务办理_"+name);
				break;
			case 1007:
				ActionClickUtil.submitLogForBusiness("业务办理详情_"+name);
				break;
			case 1011:
				ActionClickUtil.submitLogForBusiness("4G检测"+name);
				break;
			}
		}
		else if(AndroidUtils.isNotEmpty(mUrl)){
			goToBusiness(context,mUrl);
		}
	}
	
	/**
	 * 跳转业务办理
	 * @param context
	 * @param levelCode
	 */
	private static void goToBusiness(Context context,String levelCode){
		Intent intent = new Intent(context, BusinessHandelLevelData.class);
		if(!HStringUtils.isEmpty(levelCode)){
			// Removes every # before passing the code on, so #4G01# becomes 4G01.
			levelCode = levelCode.replace("#", "");
			intent.putExtra("levelcode", levelCode);
		}

		context.startActivity(intent);
	}
	
	/**
	 * 跳转到h5页面
	 * @param context
	 * @param url
	 */
	private static void goToWeb(Context context,String title,String url){
		// The Migu activity is started without extras, so the title and URL are not passed on in
		// this branch.
		if(url!=null&&url.contains("/migu/index.html?refresh=false")){// 移动咪咕
			Log.e("hrx", "goToWeb():"+url);
		    Intent intent = new Intent(context, MiguWebActivity.class);
	        context.startActivity(intent);
		}else{
			Intent intent = new Intent(context, ParticipateActWebActivity.class);
			intent.putExtra("name",title);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}
	
}
