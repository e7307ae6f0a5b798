/*
 * Turns a share channel into a numeric type code, then picks share text and a share link from a
 * numeric page code. toShareCode converts a SHARE_MEDIA value to the channel number as a string.
 * getTipMessage and getSecondaryTipMessage take that channel type plus a page code string and
 * return text for that channel, falling back to the application's default share text. getShareUrl
 * builds the landing link for the same page code. For code 4, getShareUrl appends the static
 * levelCode, so it must be assigned before that call; otherwise concatenation appends "null".
 */
package cmcc.gz.gz10086.common;

import cmcc.gz.gz10086.common.parent.UrlManager;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareMessageHelper {
    /**
     * Channel numbers returned as strings by toShareCode and compared against the type argument of
     * the tip methods; Sina and SMS are grouped together there.
     */
    public final static int TYPE_WEIXIN = 1;        //微信好友
    public final static int TYPE_WEIXIN_CIRCLE = 2; //微信圈子
    public final static int TYPE_SINA = 3;          //新浪微博
    public final static int TYPE_SMS = 4;           //短信
    public final static int TYPE_EMAIL = 5;         //电子邮件
    public final static int TYPE_QQ = 6;            //QQ


    /**
     * Shared mutable static read only by getShareUrl for page code 4, so the value present at call
     * time is what lands in the link.
     */
    public static String levelCode;


    /**
     * A channel not listed in the switch keeps the initial -1 and returns "-1"; for example,
     * WEIXIN_CIRCLE returns "2". Switching on a null enum value throws NullPointerException.
     */
    public static String toShareCode(SHARE_MEDIA share_media){
        int code = -1;
        switch (share_media) {
            case WEIXIN:
                code = TYPE_WEIXIN;
                break;
            case WEIXIN_CIRCLE:
                code = TYPE_WEIXIN_CIRCLE;
                break;
            case SINA:
                code = TYPE_SINA;
                break;
            case SMS:
                code = TYPE_SMS;
                break;
            case QQ:
                code = TYPE_QQ;
                break;
            case EMAIL:
                code = TYPE_EMAIL;
                break;
            default:
                break;
        }
        // Appending an empty string converts the int to its decimal text.
        return code +"";
    }

    /**
     * The code is a decimal string. If ContactUtils.isBlank accepts it, the switch is skipped and
     * the default text is kept, as it is for numbers outside 1 to 16. A non-numeric code makes
     * Integer.parseInt throw NumberFormatException. In most cases Sina and SMS get the first
     * sentence and every other channel gets the second; for example, type 3 with code "6" yields
     * the first traffic sentence.
     */
    public static String getTipMessage(int type, String code){
        String tip = SysApplication.getInstance().getDefaultShareText();
        if(!ContactUtils.isBlank(code)) {

            switch (Integer.parseInt(code)) {
                // Codes 1 and 2 share one text pair, but getShareUrl gives them different links.
                case 1:
                case 2:
                    //话费
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "想了解每月消费趋势？想清楚话费明细？戳我！" :
                            "话费还剩多少，套餐使用情况这种小事，就交给移动手机上网管家吧！";
                    break;

                case 3:
                    //业务
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "我现在调整业务都是在这里一键查询或取消的呢~" :
                            "对自己订了什么业务还是云里雾里？神器在这里，拿好！";
                    break;

                case 4:
                    //手机办理
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "业务秒选秒办秒退，在这办业务就这么简单。" :
                            "我刚刚从这里办理了一大波儿移动业务，你也快来试试吧！";
                    break;
                case 5:
                    //套餐余量
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "随时查询，规划使用，超淡定！" :
                            "对自己订了什么业务还是云里雾里？神器在这里，拿好！";
                    break;

                case 6:
                    //流量
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "本月流量已耗尽，大结局下月再看？NO！！小技巧赶紧学起来！" :
                            "机智如我，又在关键时候整了一笔漂亮、便宜的流量！";
                    break;

                // Codes 7, 8 and 9 share the points text, while getShareUrl sends each to a
                // different page.
                case 7:
                case 8:
                case 9:
                    //积分
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "想要积分情况一目了然，一键搞定积分兑换，赶快看过来。" :
                            "一键查询，立即兑换，隐形财富不浪费，就差你点击了！";
                    break;

                case 10:
                    //集团V网
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "同事之间短号联系，网内资费超低，再也不怕领导让我电话通知同事开会了！" :
                            "开通集团V网，同事之间短号联系，沟通成本减半，让内部协作无间";
                    break;

                case 11:
                    //国际漫游
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "带上手机，让我们来一场说走就走的旅行！" :
                            "让你出境也可以像国内一样刷微博、晒朋友圈....国际漫游包，想要就戳我。";
                    break;

                case 12:
                    //来电提醒
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "重要电话没接到，我就问你怕不怕！" :
                            "开通来电提醒，重要电话让你一个不漏！";
                    break;

                case 13:
                    //彩铃
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "彩铃，让沟通从美妙的音乐中开始，让气质从拨通电话那刻展现。" :
                            "立即开通彩铃，让热爱生活的你多种心情表白的新方式。";
                    break;

                case 14:
                    //VoLTE
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "不管怎样，反正是免费的，先去了解顺便开通呗。" :
                            "一键办理VoLTE业务，进入4G高清语音通话时代！";
                    break;

                // Unlike the other codes, this case splits three ways: Sina or SMS, QQ alone, and
                // all remaining channels.
                case 15:
                case 16:
                    //亲情网
                    if(type == TYPE_SINA || type == TYPE_SMS){
                        tip = "将亲朋好友加入亲友网（朋友网），网内互打不要钱。";
                    } else if(type == TYPE_QQ) {
                        tip = "我能给你最好的爱，就是把你加入我的亲友网（朋友网）。";
                    } else {
                        tip = "随时一键开通，随时拉亲朋好友入网，让我们的距离无限拉近";
                    }
                    break;


            }
        }
        return tip;
    }

    /**
     * Returns a second, separate text for the same page code and channel type. It follows the same
     * default, blank, range and parse rules as getTipMessage.
     */
    public static String getSecondaryTipMessage(int type, String code){
        String tip = SysApplication.getInstance().getDefaultShareText();
        if(!ContactUtils.isBlank(code)) {

            switch (Integer.parseInt(code)) {
                case 1:
                case 2:
                    //话费
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "想轻松管理话费流量？我来帮你" :
                            "送你一个新管家，点击领取";
                    break;

                case 3:
                    //业务
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "你的业务由你做主！" :
                            "想知道你办了哪些业务么？戳我！";
                    break;

                case 4:
                    //手机办理
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "你平时怎么办通讯业务的？" :
                            "办业务，就是这么简单";
                    break;
                case 5:
                    //套餐余量
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "想要套餐余量一目了然？查询方法轻松get√!" :
                            "这个月你的套餐还剩多少，造吗？";
                    break;

                case 6:
                    //流量
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "一个流量永不断流的小技巧，你知道么？" :
                            "这个月你的套餐还剩多少，造吗？";
                    break;

                case 7:
                case 8:
                case 9:
                    //积分
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "别让你的移动积分睡大觉" :
                            "移动积分随心查，一键秒兑当钱花！";
                    break;

                case 10:
                    //集团V网
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "高效沟通也是一种工作态度" :
                            "内部沟通更畅通，集团V网帮您实现";
                    break;

                case 11:
                    //国际漫游
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "国际漫游包这么好，怎么可以不会用！" :
                            "速看！这个出国旅游必备神器你有么！";
                    break;

                case 12:
                    //来电提醒
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "未接来电永不漏，3元解决大问题" :
                            "自从有了TA，再也不用担心漏接电话~";
                    break;

                case 13:
                    //彩铃
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "你知道怎么用音乐代言自己么？" :
                            "和“嘟嘟”声Bye-bye";
                    break;

                case 14:
                    //VoLTE
                    tip = (type == TYPE_SINA || type == TYPE_SMS)?
                            "VoLTE业务是神马鬼？点开就知道啦~" :
                            "免费的，来不及说了，先去办！";
                    break;

                case 15:
                case 16:
                    //亲情网
                    tip = (type == TYPE_SINA)?
                            "号码短了！感情浓了！话费省了！" :
                            (type == TYPE_SMS)?
                                    "亲朋好友畅快聊，免费电话随意打！" :
                                    (type == TYPE_QQ) ?
                                            "爱我，就加入我的亲友网（朋友网）吧！" :
                                            "想和我“0”距离吗？";
                    break;
            }
        }
        return tip;
    }


    /**
     * Starts from UrlManager.appRemoteWapUrl plus a fixed page and adds a url query parameter
     * chosen by the code. Code 6, codes outside the listed values and blank codes keep the bare
     * page; for example, "12" yields
     * ".../index.html?url=businesshandlerItem?levelcode=212030503005". A non-numeric code throws
     * NumberFormatException from Integer.parseInt.
     */
    public static String getShareUrl(String code){
        String shareUrl = UrlManager.appRemoteWapUrl + "/10086/wap/share_html/index.html";
        if(!ContactUtils.isBlank(code)){

            switch (Integer.parseInt(code)) {
                case 1: shareUrl += "?url=billKeeper"; break;
                case 2: shareUrl += "?url=flowKeeper"; break;
                case 3: shareUrl += "?url=businessQuery"; break;
                // The only branch whose level code comes from the static field rather than a
                // literal.
                case 4: shareUrl += "?url=businesshandlerItem?levelcode=" + levelCode; break;
                case 5: shareUrl += "?url=packageSurplus"; break;
                case 7: shareUrl += "?url=exchangeFlow"; break;
                case 8: shareUrl += "?url=exchangeBill"; break;
                case 9: shareUrl += "?url=pointZone"; break;
                case 10: shareUrl += "?url=businesshandler"; break;
                case 11: shareUrl += "?url=businesshandlerItem?levelcode=305004"; break;
                case 12: shareUrl += "?url=businesshandlerItem?levelcode=212030503005"; break;
                case 13: shareUrl += "?url=businesshandlerItem?levelcode=212030512201"; break;
                case 14: shareUrl += "?url=businesshandlerItem?levelcode=212030503006"; break;
                case 15: shareUrl += "?url=businesshandlerItem?levelcode=201607281621"; break;
                case 16: shareUrl += "?url=businesshandlerItem?levelcode=201606301214"; break;
            }
        }
        return shareUrl;
    }

}
