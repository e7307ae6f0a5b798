/*
 * Turns a share action into the title, body text and link given to the Umeng share panel.
 * getShareType maps a Umeng SHARE_MEDIA value to this app's numeric platform code, returned as a
 * string. The title and content methods take that platform code plus a click-button code and pick
 * a fixed phrase. Sina Weibo and SMS (3 and 4) get different wording from the other platforms.
 * getShareUrl appends a page key to the remote WAP share page; for button 4 it reads the static
 * mLevelCode, so that field has to be assigned before the URL is built.
 */
package cmcc.gz.gz10086.common;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.farebutler.utils.HStringUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMengUtill {

	/**
	 * 微信好友
	 */
	public static final int GOLD_SHARE_WEIXIN = 1;
	/**
	 * 微信朋友圈
	 */
	public static final int GOLD_SHARE_WEIXIN_CIRCLE = 2;
	/**
	 * 新浪微博
	 */
	public static final int GOLD_SHARE_SINA = 3;
	/**
	 * 短信
	 */
	public static final int GOLD_SHARE_SMS = 4;
	/**
	 * QQ好友
	 */
	public static final int GOLD_SHARE_QQ = 5;
	/**
	 * 郵件
	 */
	public static final int GOLD_SHARE_EMAIL = 6;
	
	/**
	 * Level code of the business being shared, read only by getShareUrl for button 4. It is public
	 * static shared state, so the value a caller last stored is used; if nothing was stored,
	 * string concatenation inserts the text "null".
	 */
	public static String mLevelCode;
	
	/**
	 * 获取转换的平台类型
	 * @param type
	 * @return
	 */
	public static String getShareType(SHARE_MEDIA type) {
		// -1 stays as the result for any SHARE_MEDIA value without a case below, so an unlisted
		// platform returns "-1". A null type makes the enum switch throw NullPointerException.
		int mType = -1;
		switch (type) {
		case WEIXIN:
			mType = GOLD_SHARE_WEIXIN;
			break;
		case WEIXIN_CIRCLE:
			mType = GOLD_SHARE_WEIXIN_CIRCLE;
			break;
		case SINA:
			mType = GOLD_SHARE_SINA;
			break;
		case SMS:
			mType = GOLD_SHARE_SMS;
			break;
		case QQ:
			mType = GOLD_SHARE_QQ;
			break;
		case EMAIL:
			mType = GOLD_SHARE_EMAIL;
			break;
		}		
		// Converted to a string, for example WEIXIN_CIRCLE gives "2", using the same numbering as
		// the mPlatform parameter of the methods below.
		return mType+"";
	}
	
	/**
	 * 通过 分享人点号和平台 区分是哪一个按钮分享的
	 * @param mPlatform 1：微信好友  2：微信朋友圈  3：新浪微博  4：短信  5：QQ好友  6：邮件
	 * @param mClickButton 1：查看月清单后，分享消息的点号  2：流量管家的点号  3：业务查办页面-热门民生业务的点号  4：办理业务选项的点号  
	 *               5：查看流量套餐剩余量-中部分享点  6：查看流量套餐剩余量-底部分享点  7：积分商城-办理完成界面的点号  8：积分商城-帐户余量  9：积分商城-我要兑换
	 *               10：集团V网 11：国际漫游 12：来电提醒 13：手机彩铃  14：VoLTE业务  15：分享朋友-查看分享记录  16：分享朋友-分享好处
	 * @return
	 */
	public static String getShareContentByShareAct(int mPlatform, String mClickButton) {
		// Default text kept when HStringUtils.isEmpty reports the button code empty, or when the
		// parsed number matches no case, for example "17".
		String returnStr = "和聚汇";
		if (!HStringUtils.isEmpty(mClickButton)) {
			// Integer.parseInt throws NumberFormatException for a non-numeric code such as "a1" or
			// " 3", so the button code must be plain digits.
			switch (Integer.parseInt(mClickButton)) {
			case 1:
			case 2:
				// Platforms 3 (Sina Weibo) and 4 (SMS) share one wording; every other platform
				// code, including -1 from getShareType, falls to the else text.
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "想了解每月消费趋势？想清楚话费明细？戳我！";
				} else {
					returnStr = "话费还剩多少，套餐使用情况这种小事，就交给移动手机上网管家吧！";
				}
				break;
			case 3:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "我现在调整业务都是在这里一键查询或取消的呢~";
				} else {
					returnStr = "对自己订了什么业务还是云里雾里？神器在这里，拿好！";
				}
				break;
			case 4:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "业务秒选秒办秒退，在这办业务就这么简单。";
				} else {
					returnStr = "我刚刚从这里办理了一大波儿移动业务，你也快来试试吧！";
				}
				break;
			case 5:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "随时查询，规划使用，超淡定！";
				} else {
					returnStr = "对自己订了什么业务还是云里雾里？神器在这里，拿好！";
				}
				break;
			case 6:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "本月流量已耗尽，大结局下月再看？NO！！小技巧赶紧学起来！";
				} else {
					returnStr = "机智如我，又在关键时候整了一笔漂亮、便宜的流量！";
				}
				break;
			case 7:
			case 8:
			case 9:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "想要积分情况一目了然，一键搞定积分兑换，赶快看过来。";
				} else {
					returnStr = "一键查询，立即兑换，隐形财富不浪费，就差你点击了！";
				}
				break;
			case 10:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "同事之间短号联系，网内资费超低，再也不怕领导让我电话通知同事开会了！";
				} else {
					returnStr = "开通集团V网，同事之间短号联系，沟通成本减半，让内部协作无间";
				}
				break;
			case 11:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "带上手机，让我们来一场说走就走的旅行！";
				} else {
					returnStr = "让你出境也可以像国内一样刷微博、晒朋友圈....国际漫游包，想要就戳我。";
				}
				break;
			case 12:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "重要电话没接到，我就问你怕不怕！";
				} else {
					returnStr = "开通来电提醒，重要电话让你一个不漏！";
				}
				break;
			case 13:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "彩铃，让沟通从美妙的音乐中开始，让气质从拨通电话那刻展现。";
				} else {
					returnStr = "立即开通彩铃，让热爱生活的你多种心情表白的新方式。";
				}
				break;
			case 14:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "不管怎样，反正是免费的，先去了解顺便开通呗。";
				} else {
					returnStr = "一键办理VoLTE业务，进入4G高清语音通话时代！";
				}
				break;
			case 15:
			case 16:
				// Buttons 15 and 16 add a third branch, so QQ friends (5) get their own message,
				// separate from both the 3/4 text and the rest.
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "将亲朋好友加入亲友网（朋友网），网内互打不要钱。";
				} else if (mPlatform==5){
					returnStr = "我能给你最好的爱，就是把你加入我的亲友网（朋友网）。";
				} else {
					returnStr = "随时一键开通，随时拉亲朋好友入网，让我们的距离无限拉近";
				}
				break;
			}
		}
		return returnStr;
	}
	
	/**
	 * 通过 分享人点号和平台 区分是哪一个按钮分享的
	 * @param mPlatform 1：微信好友  2：微信朋友圈  3：新浪微博  4：短信  5：QQ好友  6：邮件
	 * @param mClickButton 1：查看月清单后，分享消息的点号  2：流量管家的点号  3：业务查办页面-热门民生业务的点号  4：办理业务选项的点号  
	 *               5：查看流量套餐剩余量-中部分享点  6：查看流量套餐剩余量-底部分享点  7：积分商城-办理完成界面的点号  8：积分商城-帐户余量  9：积分商城-我要兑换
	 *               10：集团V网 11：国际漫游 12：来电提醒 13：手机彩铃  14：VoLTE业务  15：分享朋友-查看分享记录  16：分享朋友-分享好处
	 * @return
	 */
	public static String getShareTitleByShareAct(int mPlatform, String mClickButton) {
		String returnStr = "和聚汇";
		if (!HStringUtils.isEmpty(mClickButton)) {
			// Same parse rule and fallback as getShareContentByShareAct, so calling both with the
			// same arguments gives a title and a body for the same button.
			switch (Integer.parseInt(mClickButton)) {
			case 1:
			case 2:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "想轻松管理话费流量？我来帮你";
				} else {
					returnStr = "送你一个新管家，点击领取";
				}
				break;
			case 3:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "你的业务由你做主！";
				} else {
					returnStr = "想知道你办了哪些业务么？戳我！";
				}
				break;
			case 4:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "你平时怎么办通讯业务的？";
				} else {
					returnStr = "办业务，就是这么简单";
				}
				break;
			case 5:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "想要套餐余量一目了然？查询方法轻松get√!";
				} else {
					returnStr = "这个月你的套餐还剩多少，造吗？";
				}
				break;
			case 6:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "一个流量永不断流的小技巧，你知道么？";
				} else {
					returnStr = "这个月你的套餐还剩多少，造吗？";
				}
				break;
			case 7:
			case 8:
			case 9:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "别让你的移动积分睡大觉";
				} else {
					returnStr = "移动积分随心查，一键秒兑当钱花！";
				}
				break;
			case 10:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "高效沟通也是一种工作态度";
				} else {
					returnStr = "内部沟通更畅通，集团V网帮您实现";
				}
				break;
			case 11:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "国际漫游包这么好，怎么可以不会用！";
				} else {
					returnStr = "速看！这个出国旅游必备神器你有么！";
				}
				break;
			case 12:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "未接来电永不漏，3元解决大问题";
				} else {
					returnStr = "自从有了TA，再也不用担心漏接电话~";
				}
				break;
			case 13:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "你知道怎么用音乐代言自己么？";
				} else {
					returnStr = "和“嘟嘟”声Bye-bye";
				}
				break;
			case 14:
				if (mPlatform==3 || mPlatform==4) {
					returnStr = "VoLTE业务是神马？点开就知道啦~";
				} else {
					returnStr = "免费的，来不及说了，先去办！";
				}
				break;
			case 15:
			case 16:
				// Here 3 and 4 are split, so buttons 15 and 16 give four separate titles: Sina,
				// SMS, QQ, and all other platforms.
				if (mPlatform==3) {
					returnStr = "号码短了！感情浓了！话费省了！";
				} else if (mPlatform==4) {
					returnStr = "亲朋好友畅快聊，免费电话随意打！";
				} else if (mPlatform==5){
					returnStr = "爱我，就加入我的亲友网（朋友网）吧！";
				} else {
					returnStr = "想和我“0”距离吗？";
				}
				break;
			}
		}
		return returnStr;
	}
	
	/**
	 * 通过 分享人点号 获取分享链接
	 * @param mClickButton 1：查看月清单后，分享消息的点号  2：流量管家的点号  3：业务查办页面-热门民生业务的点号  4：办理业务选项的点号  
	 *               5：查看流量套餐剩余量-中部分享点  6：查看流量套餐剩余量-底部分享点  7：积分商城-办理完成界面的点号  8：积分商城-帐户余量  9：积分商城-我要兑换
	 *               10：集团V网 11：国际漫游 12：来电提醒 13：手机彩铃  14：VoLTE业务  15：分享朋友-查看分享记录  16：分享朋友-分享好处
	 * @return
	 */
	public static String getShareUrl( String mClickButton) {
		// Base page on the remote WAP host from UrlManager; each case appends a url query naming
		// the target page. For example "1" gives appRemoteWapUrl +
		// "/10086/wap/share_html/index.html?url=billKeeper". An empty code, or a number with no
		// case, returns this base unchanged.
		String returnStr = UrlManager.appRemoteWapUrl+"/10086/wap/share_html/index.html";
		if (!HStringUtils.isEmpty(mClickButton)) {
			// Non-numeric codes throw NumberFormatException here, the same as in the title and
			// content methods.
			switch (Integer.parseInt(mClickButton)) {
			case 1:
				returnStr += "?url=billKeeper";
				break;
			case 2:
				returnStr += "?url=flowKeeper";
				break;
			case 3:
				returnStr += "?url=businessQuery";
				break;
			case 4:
				// Only case that reads mutable state: with mLevelCode set to "123" the suffix
				// becomes "?url=businesshandlerItem?levelcode=123". Cases 11 to 16 use fixed level
				// codes instead.
				returnStr += "?url=businesshandlerItem?levelcode="+mLevelCode;
				break;
			case 5:
				returnStr += "?url=packageSurplus";
				break;
			case 7:
				returnStr += "?url=exchangeFlow";
				break;
			case 8:
				returnStr += "?url=exchangeBill";
				break;
			case 9:
				returnStr += "?url=pointZone";
				break;
			case 10:
				returnStr += "?url=businesshandler";
				break;
			case 11:
				returnStr += "?url=businesshandlerItem?levelcode=305004";
				break;
			case 12:
				returnStr += "?url=businesshandlerItem?levelcode=212030503005";
				break;
			case 13:
				returnStr += "?url=businesshandlerItem?levelcode=212030512201";
				break;
			case 14:
				returnStr += "?url=businesshandlerItem?levelcode=212030503006";
				break;
			case 15:
				returnStr += "?url=businesshandlerItem?levelcode=201607281621";
				break;
			case 16:
				returnStr += "?url=businesshandlerItem?levelcode=201606301214";
				break;
			}
		}
		return returnStr;
	}
	
	
}
