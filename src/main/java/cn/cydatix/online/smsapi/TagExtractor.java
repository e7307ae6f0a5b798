package cn.cydatix.online.smsapi;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pulls the bracketed signature text from the start and end of an SMS body. The keywords list is
 * filled once at class load and is not read by extractTags.
 */
class TagExtractor {

    private static final List<String> keywords = new ArrayList<String>();

    static {
        keywords.add("感悟");
        keywords.add("转发");
        keywords.add("段子");
        keywords.add("TD");
        keywords.add("退订");
        keywords.add("提示");
        keywords.add("温馨");
        keywords.add("提醒");
        keywords.add("福利");
        keywords.add("注意");
        keywords.add("事项");
        keywords.add("优惠");
        keywords.add("月末");
        keywords.add("月初");
        keywords.add("年终");
        keywords.add("推荐");
        keywords.add("官方");
        keywords.add("节日");
        keywords.add("新春");
        keywords.add("新年");
        keywords.add("告知");
        keywords.add("流量");
        keywords.add("话费");
        keywords.add("2015");
        keywords.add("2016");
        keywords.add("2017");
        keywords.add("2018");
        keywords.add("2019");
        keywords.add("2020");
        keywords.add("抢红包");
        keywords.add("领红包");
        keywords.add("邀请");
        keywords.add("我爱");
        keywords.add("会员");
        keywords.add("注册");
        keywords.add("账号");
        keywords.add("登陆");
        keywords.add("彩铃");
        keywords.add("双11");
        keywords.add("618");
        keywords.add("818");
        keywords.add("生日");
        keywords.add("关怀");
        keywords.add("欢迎");
        keywords.add("大放送");
        keywords.add("气象局");
    }

    /**
     * Returns null for null or empty text, or when no bracket pair frames the message. A leading
     * tag and a trailing tag are joined with "$;$". For example, "【A】hello【B】" gives "A$;$B".
     */
    protected static String extractTags(String smsText) {
        String tags = null;
        if (!TextUtils.isEmpty(smsText)) {
            // Assumes the first "】" follows the leading "【". The text must start with "【", so that
            // index is 0.
            if (smsText.startsWith("【") && smsText.indexOf("】") != -1) {
                tags = smsText.substring(smsText.indexOf("【") + 1, smsText.indexOf("】"));
            }
            // The first "】" found could be the trailing one. For example, "【A hello【B】" yields "A
            // hello【B" here, and then "B" is appended.
            if (smsText.endsWith("】") && smsText.lastIndexOf("【") != -1) {
                // When only a trailing tag exists, it becomes the whole result and no separator is
                // added.
                if (TextUtils.isEmpty(tags)) {
                    tags = smsText.substring(smsText.lastIndexOf("【") + 1, smsText.lastIndexOf("】"));
                } else {
                    tags = TextUtils.concat(tags, "$;$", smsText.substring(smsText.lastIndexOf("【") + 1, smsText.lastIndexOf("】"))).toString();
                }
            }
        }
        return tags;
    }

}
