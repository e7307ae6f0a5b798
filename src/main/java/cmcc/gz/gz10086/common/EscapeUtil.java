/*
 * Maps a location keyword to an Intent for one of the app's activities, and can attach extra page
 * data turned from a "key=value#key=value" string into JSON. Routes that share a target activity
 * are told apart by fixed extras. Callers get null back when the keyword is empty or matches no
 * branch, so they must check before starting the Intent.
 */
package cmcc.gz.gz10086.common;

import android.content.Context;
import android.content.Intent;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.gz10086.broadband.BroadbandActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.buyflow.BuyFlowActivity;
import cmcc.gz.gz10086.common.parent.HshWapActivity;
import cmcc.gz.gz10086.common.parent.wap.OnlineActivity;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.consume.ConsumeAnalysActivity;
import cmcc.gz.gz10086.farebutler.integralexchange.ExchangeActivity;
import cmcc.gz.gz10086.farebutler.integralexchange.ExchangeBillActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareDetailBillFragmentActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeGatherActivityNew;
import cmcc.gz.gz10086.farebutler.ui.activity.FareHomeGatherActivityNewNow;
import cmcc.gz.gz10086.farebutler.ui.activity.FareIntegralNewActivity;
import cmcc.gz.gz10086.flowhousekeeper.activity.FlowHousekeeperActivity;
import cmcc.gz.gz10086.giftcenter.NewMainGiftActivity;
import cmcc.gz.gz10086.message.ui.activity.DiscountActivity;
import cmcc.gz.gz10086.message.ui.activity.MessageCenterActivity;
import cmcc.gz.gz10086.mobilebutler.ui.activity.MobileButlerMainActivity;
import cmcc.gz.gz10086.myZone.PersonalData2Activity;
import cmcc.gz.gz10086.myZone.multiterminal.MultiTerminalShareActivity;
import cmcc.gz.gz10086.optionalpackage.OptionalPackageActivity;
import cmcc.gz.gz10086.query.ui.activity.BusinessQueryActivity;
import cmcc.gz.gz10086.setting.ui.activity.SetAboutActivity;
import cmcc.gz.gz10086.store.ShopWebViewActivity;

import java.util.HashMap;
import java.util.Map;

public class EscapeUtil {
	/**
	 * Extra key for the converted page data; getStartNextAct writes the same literal directly
	 * rather than this constant, so renaming it means changing both.
	 */
	public static final String WAP_DATA = "wapData";
	/**
	 * Returns a new Intent for the screen named by localtionUrl, or null when
	 * AndroidUtils.isNotEmpty rejects the keyword or no branch matches. Matching is exact and
	 * case-sensitive, so "BuyFlow" yields null while "buyFlow" opens the flow purchase screen.
	 */
	public static Intent getStartNextAct(Context context,String localtionUrl,String wapData){
		Intent intent = null;
		if(AndroidUtils.isNotEmpty(localtionUrl)){
			if(localtionUrl.equals("volte:checkin")){
				//打开现场业务协办
				intent = new Intent(context, BusinessHandelLevelData.class);
				// Same target as the "businesshandlerItem" branch; this route differs only by
				// carrying a fixed "levelcode" string extra.
				intent.putExtra("levelcode", "212030503006");
			}else if ("businesshandler".equals(localtionUrl)) {
				//打开营业厅预约
				intent = new Intent(context, BusinessHandleActivity.class);
			} else if ("activity".equals(localtionUrl)) {
				//打开活动专区主页
				intent = new Intent(context, ParticipateActWebActivity.class);
			} else if ("phoneShop".equals(localtionUrl)) {
				//打开手机商城
				intent = new Intent(context, ShopWebViewActivity.class);
			}else if ("hshService".equals(localtionUrl)) {
				//打开惠生活服务主页
				intent = new Intent(context, HshWapActivity.class);
			}else if ("flowKeeper".equals(localtionUrl)) {
				//打开流量管家
				intent = new Intent(context, FlowHousekeeperActivity.class);
			}else if ("billKeeper".equals(localtionUrl)) {
				//打开账单管家
				intent = new Intent(context, FareHomeGatherActivityNew.class);
			}else if ("pointZone".equals(localtionUrl)) {
				//打开积分专区
				intent = new Intent(context, FareIntegralNewActivity.class);
			}else if ("businessQuery".equals(localtionUrl)) {
				//打开业务查询
				intent = new Intent(context, BusinessQueryActivity.class);
			}else if ("consumeAnalys".equals(localtionUrl)) {
				//打开消费分析
				intent = new Intent(context, ConsumeAnalysActivity.class);
			}else if ("giftZone".equals(localtionUrl)) {
				//打开礼品中心
				intent = new Intent(context, NewMainGiftActivity.class);
			}else if ("personalData".equals(localtionUrl)) {
				//打开个人信息
				intent = new Intent(context, PersonalData2Activity.class);
			}else if ("actList".equals(localtionUrl)) {
				//打开优惠资讯
				intent = new Intent(context, DiscountActivity.class);
			}else if ("businesshandlerItem".equals(localtionUrl)) {
				//打开现场办理业务协办
				intent = new Intent(context, BusinessHandelLevelData.class);
			}else if ("multiTerminalShare".equals(localtionUrl)) {
				//打开多终端共享
				intent = new Intent(context, MultiTerminalShareActivity.class);
			}else if ("updateClient".equals(localtionUrl)) {
				//打开客户端更新
				intent = new Intent(context, SetAboutActivity.class);
			}else if ("onlineService".equals(localtionUrl)) {
				//打开在线客服
				intent = new Intent(context, OnlineActivity.class);
			}else if ("optionalPackage".equals(localtionUrl)) {
				//打开可选包
				intent = new Intent(context, OptionalPackageActivity.class);
			}else if ("buyFlow".equals(localtionUrl)) {
				//打开购买流量
				intent = new Intent(context, BuyFlowActivity.class);
			}else if ("broadband".equals(localtionUrl)) {
				//打开宽带服务
				intent = new Intent(context, BroadbandActivity.class);
			}else if ("billDetail".equals(localtionUrl)) {
				//打开话费详单
				intent = new Intent(context, FareDetailBillFragmentActivity.class);
				// "billDetail" and "flowDetail" open the same activity and differ only in this int
				// "flag" extra: 0 here, 1 for the flow route.
				intent.putExtra("flag", 0);
			}else if ("flowDetail".equals(localtionUrl)) {
				//打开流量详单
				intent = new Intent(context, FareDetailBillFragmentActivity.class);
				intent.putExtra("flag", 1);
			}else if ("packageSurplus".equals(localtionUrl)) {
				//打开套餐余量
				intent = new Intent(context, FareHomeGatherActivityNewNow.class);
			}else if ("messageCenter".equals(localtionUrl)) {
				//打开消息中心
				intent = new Intent(context, MessageCenterActivity.class);
			}else if ("mobileButler".equals(localtionUrl)) {
				//打开移动管家
				intent = new Intent(context, MobileButlerMainActivity.class);
			}
			
			else if ("exchangeBill".equals(localtionUrl)) {
				//积分兑换话费
				intent = new Intent(context, ExchangeBillActivity.class);
				
			} else if ("exchangeFlow".equals(localtionUrl)) {
				//积分兑换流量
				intent = new Intent(context,ExchangeActivity.class);
				intent.setClass(context, ExchangeActivity.class);
				// The type goes in as the String "1", not an int, so whoever reads it must ask for
				// a string extra.
				intent.putExtra("int_type", "1");
			}
		}
		// Page data is converted and attached only when a target was found; with an unknown
		// keyword it is dropped along with the null Intent.
		if(AndroidUtils.isNotEmpty(wapData)&&intent!=null){
			String wap = analysisData(wapData);
			intent.putExtra("wapData", wap);
		}
		return intent;
	}
	
	/** Turns "key=value#key=value" into a JSON object string */
	private static String analysisData(String wapData){
		 // Empty input returns the empty string without building a map.
		 String json = "";
		if(AndroidUtils.isNotEmpty(wapData)){
			// Segments are separated by '#', and empty segments or those lacking '=' are skipped;
			// for "a=1#b=2=3#c" the map becomes a→"1" and b→"2=3", and "c" is ignored.
			String[] datas = wapData.split("#");
			Map<String,Object> map = new HashMap<String,Object>();
			for(String data : datas){
				if(AndroidUtils.isNotEmpty(data) && data.indexOf("=") >= 0){
					// Splits at the first '=', so a value may itself contain '=' and "=x" gives an
					// empty key. A repeated key keeps its last value because put overwrites.
					String key = data.substring(0,data.indexOf("="));
					String value = data.substring(data.indexOf("=")+1,data.length());
					map.put(key, value);
				}
			}
			// All values stay strings. The map is a HashMap, so the input order of the pairs is
			// not kept.
			json = JsonUtil.toJson(map);
		}
		return json;
		
	}
	
}
