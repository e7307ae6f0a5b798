/*
 * Turns an in-app link into an Activity launch. startIntent splits the link into an action name
 * and a decoded query string. It sends links marked logintype=1 through
 * SsoAuthManager.checkLoginOrRedirect, then hands both parts to buildIntent. buildIntent picks the
 * target screen by exact match on the action, adds fixed extras for some screens, and attaches the
 * query as JSON under EXTRA_WAP_DATA via toParamJson. Unknown or empty actions yield null, and
 * startIntent then starts nothing.
 */
package cmcc.gz.gz10086.common;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.JsonUtil;
import cmcc.gz.gz10086.andcontacts.AndContactsMainActivity;
import cmcc.gz.gz10086.broadband.BroadbandActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.BusinessHandleActivity;
import cmcc.gz.gz10086.businesshandle.ui.activity.level.BusinessHandelLevelData;
import cmcc.gz.gz10086.buyflow.BuyFlowActivity;
import cmcc.gz.gz10086.common.parent.HshWapActivity;
import cmcc.gz.gz10086.common.parent.wap.OnlineActivity;
import cmcc.gz.gz10086.common.parent.wap.ParticipateActWebActivity;
import cmcc.gz.gz10086.common.parent.wap.WapShareActivity;
import cmcc.gz.gz10086.consume.ConsumeAnalysActivity;
import cmcc.gz.gz10086.farebutler.integralexchange.ExchangeActivity;
import cmcc.gz.gz10086.farebutler.integralexchange.ExchangeBillActivity;
import cmcc.gz.gz10086.farebutler.ui.activity.CarefreeCardActivity;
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

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 路由
 */
public class IntentRouter {

    /**
     * Extra key under which target screens receive the link's parameters as the JSON string built
     * by toParamJson.
     */
    public static final String EXTRA_WAP_DATA = "wapData";


    /**
     * 跳转app内部的地址
     * @param ctx
     * @param urlAction
     * @param urlData
     */
    public static Intent buildIntent(Context ctx, String urlAction, String urlData) {
        // Stays null unless one of the branches below matches, so callers must null-check the
        // result; matching is exact and case-sensitive, e.g. "BuyFlow" matches nothing.
        Intent intent = null;
        if(AndroidUtils.isNotEmpty(urlAction)) {
            if (urlAction.equals("volte:checkin")) {     //办理volte
                intent = new Intent(ctx, BusinessHandelLevelData.class);
                // The VoLTE action reuses the business-level screen with a fixed level code, while
                // "businesshandlerItem" further down opens the same screen without one.
                intent.putExtra("levelcode", "212030503006");
            }else if ("businesshandler".equals(urlAction)) { // 业务办理页
                intent = new Intent(ctx, BusinessHandleActivity.class);
            } else if ("activity".equals(urlAction)) { // 参加活动
                intent = new Intent(ctx, ParticipateActWebActivity.class);
            }
            else if ("phoneShop".equals(urlAction)) {//掌厅商城
                intent = new Intent(ctx, ShopWebViewActivity.class);
            } else if ("hshService".equals(urlAction)) { //和商惠
                intent = new Intent(ctx, HshWapActivity.class);
            }else if ("flowKeeper".equals(urlAction)) {    //流量管家
                intent = new Intent(ctx, FlowHousekeeperActivity.class);
            }else if ("billKeeper".equals(urlAction)){//账单管家
                intent = new Intent(ctx, FareHomeGatherActivityNew.class);
                // The extra always carries "billKeeper", since this branch runs only for that
                // action.
                intent.putExtra("localtionUrl",urlAction);
            } else if ("pointZone".equals(urlAction)){ //积分兑换
                intent = new Intent(ctx,FareIntegralNewActivity.class);
            }else if ("businessQuery".equals(urlAction)){ // 业务查询
                intent = new Intent(ctx, BusinessQueryActivity.class);
            }else if ("consumeAnalys".equals(urlAction)){ // 消费分析
                intent = new Intent(ctx, ConsumeAnalysActivity.class);
            }else if ("giftZone".equals(urlAction)){ //礼物专区
                intent = new Intent(ctx, NewMainGiftActivity.class);
            }else if ("personalData".equals(urlAction)){ //个人信息
                intent = new Intent(ctx, PersonalData2Activity.class);
            } else if ("actList".equals(urlAction)){ //最新活动
                intent = new Intent(ctx, DiscountActivity.class);
            } else if ("businesshandlerItem".equals(urlAction)){
                intent = new Intent(ctx, BusinessHandelLevelData.class);
            } else if ("multiTerminalShare".equals(urlAction)){    //多终端共享
                intent = new Intent(ctx, MultiTerminalShareActivity.class);
            }else if ("updateClient".equals(urlAction)){    //检测新版本
                intent = new Intent(ctx, SetAboutActivity.class);
            }else if("onlineService".equals(urlAction)){   //在线客服
                intent = new Intent(ctx, OnlineActivity.class);
            }else if("optionalPackage".equals(urlAction)){//自选套餐
                intent = new Intent(ctx, OptionalPackageActivity.class);
            }else if("buyFlow".equals(urlAction)){  //流量购买
                intent = new Intent(ctx, BuyFlowActivity.class);
            }else if("broadband".equals(urlAction)){  //宽带办理
                intent = new Intent(ctx, BroadbandActivity.class);
            }else if("billDetail".equals(urlAction)){  //账单详情
                intent = new Intent(ctx, FareDetailBillFragmentActivity.class);
                // Both detail actions share one screen; the int flag selects the view, 0 here for
                // bills and 1 below for data usage.
                intent.putExtra("flag", 0);
            }else if("flowDetail".equals(urlAction)){  //流量详情
                intent = new Intent(ctx, FareDetailBillFragmentActivity.class);
                intent.putExtra("flag", 1);
            }else if("packageSurplus".equals(urlAction)){  //套餐余量
                intent = new Intent(ctx, FareHomeGatherActivityNewNow.class);
            }else if("messageCenter".equals(urlAction)) {   //消息列表
                intent = new Intent(ctx, MessageCenterActivity.class);
            } else if("mobileButler".equals(urlAction)){
                intent = new Intent(ctx, MobileButlerMainActivity.class);
            } else if("exchangeBill".equals(urlAction)) {
                intent = new Intent(ctx, ExchangeBillActivity.class);
            } else if("exchangeFlow".equals(urlAction)){
                intent = new Intent(ctx, ExchangeActivity.class);
                intent.setClass(ctx, ExchangeActivity.class);
                // The type goes in as the String "1", not an int, so the receiving screen must
                // read it with a String getter.
                intent.putExtra("int_type","1");
            } else if("wapShare".equals(urlAction)){
                intent = new Intent(ctx, WapShareActivity.class);
            } else if("freecard".equals(urlAction)){
                intent = new Intent(ctx, CarefreeCardActivity.class);
            } else if("andcontacts".equals(urlAction)){
                intent = new Intent(ctx, AndContactsMainActivity.class);
            }


        }
        // Parameters are attached only when an intent was built; an empty urlData adds no extra at
        // all rather than an empty JSON object.
        if(AndroidUtils.isNotEmpty(urlData) && intent != null) {
            intent.putExtra(IntentRouter.EXTRA_WAP_DATA, toParamJson(urlData));
        }
        return intent;
    }

    /**
     * Splits urlData on "#" into key=value items and cuts each at its first "=", so values may
     * themselves hold "="; a repeated key keeps its last value. Example: "a=1#b=x=y#c" gives a=1
     * and b=x=y, and "c" is dropped. Empty input returns "" without calling JsonUtil.
     */
    private static String toParamJson(String urlData) {
        String json = "";
        if(AndroidUtils.isNotEmpty(urlData)) {
            String splitStr = "#";
            String[] arr = urlData.split(splitStr);

            Map<String, String> paramMap = new HashMap<String, String>();
            for (String item : arr) {
                if(AndroidUtils.isNotEmpty(item) && item.indexOf("=") != -1) {
                    // An item with no "=" is skipped.
                    String key = item.substring(0, item.indexOf("="));
                    String value = item.substring(item.indexOf("=") + 1, item.length());
                    paramMap.put(key, value);
                }
            }
            // Even when no item has an "=", the empty map is still serialised, so the result is
            // whatever JsonUtil produces for an empty map.
            json = JsonUtil.toJson(paramMap);
        }
        return json;
    }

    /**
     * 跳转传进来的 URL 地址 和data.
     * @param ctx
     * @param urlStr
     */
    public static void startIntent(Context ctx, String urlStr) {
        String url = urlStr.substring(urlStr.indexOf(":") + 3, urlStr.indexOf("?") > 0 ? urlStr.indexOf("?"): urlStr.length());
        String data = "";
        if(urlStr.indexOf("?") != -1 && urlStr.length() - 1 != urlStr.indexOf("?")) {
            String params = urlStr.substring(urlStr.indexOf("?") + 1);
            // The one-argument URLDecoder.decode uses the platform default charset and turns "+"
            // into a space, so toParamJson receives already-decoded text.
            params = URLDecoder.decode(params);
            data = params;
        }

        Log.d("StartIntent","" + url+"  StartIntent: "+data);

        // This is a plain substring search over the whole decoded query, so "logintype=10" also
        // matches. The logintype item stays in the data and ends up in the JSON extra.
        if(AndroidUtils.isNotEmpty(data) && data.indexOf("logintype=1") != -1) { //logintype=1 需先登录
            // The target is opened only when this call returns true; otherwise nothing is started
            // here.
            if(SsoAuthManager.checkLoginOrRedirect(ctx)) {
                // buildIntent runs twice, once for the null test and once for the Intent actually
                // started; each call builds a new Intent from the same inputs.
                if (IntentRouter.buildIntent(ctx, url, data) != null) {
                    ctx.startActivity(IntentRouter.buildIntent(ctx, url, data));
                }
            }
        }else {
            if (IntentRouter.buildIntent(ctx, url, data) != null) {
                ctx.startActivity(IntentRouter.buildIntent(ctx, url, data));
            }
        }

    }
}
