/*
 * Classifies SMS text as verification messages and extracts the code and its validity period.
 * isVerificationSms is a pure keyword test. extractVerificationCode cleans the text in a fixed
 * order, records where verification keywords occur, collects every 3 to 8 character alphanumeric
 * token and picks the one nearest a keyword. extractDuration works independently and returns the
 * first time span. Each method calls methods on body, so it must not be null.
 */
package cn.cydatix.online.smsapi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信解析工具类
 */
class SmsParser {
    // 验证码类型短信识别关键字
    private static String[] VERIFY_KEYWORDS = {
            "激活码", "随机码", "动态码", "校验码", "验证码", "确认码", "检验码", "验证代码", "激活代码",
            "校验代码", "动态代码", "检验代码", "确认代码", "短信口令", "动态密码", "交易码", "驗證碼", "激活碼",
            "動態碼", "校驗碼", "檢驗碼", "驗證代碼", "激活代碼", "校驗代碼", "確認代碼", "動態代碼", "檢驗代碼","上网密码","服务码",
            "认证代码", "认证密码", "认证码", "短信密码", "随机密码", "授权码", "解锁码", "操作码", "安全码", "动态口令",
            "短信码", "一次性口令", "验证密码", "钥匙串", "补给码", "验证符", "校验符", "鉴权码", "签到码","动态密钥",
            "挑战码", "安全代码", "查询码", "打印码", "校证码", "兑换码", "重置码", "登录码", "标记代码", "用途码","注册码","验证号"
    };
    // 提取验证码前从正文中去除的干扰词
    private static String[] APP_NAMES  = {
        "WiFi","WLAN","wifi","WIFI","wlan","51job","ENJOY","taobao","Didi","YOHO","OPPO","Android","MyBosch","nice","PPTV","VIVO","UBER","Faceu","Boss","Google",
        "YunOS","FESCO","ETCP","AcFun","dorsill","Tantan","5wan","Uber","Airbnb","3099Game","keep","Moto","PaPa","Facebook","优酷app","VIP验证码","vip验证码"
    };
    // 非验证码类型短信识别关键字
    private static String[] EXCLUDE_KEYWORDS = {
            "取票", "影片", "观影", "座位号", "影厅号", "团购", "取件", "门票", "入园", "无需激活码", "无需验证码", "包裹", "提货码"
    };

    // 判断短信是否为验证码类型短信
    protected static boolean isVerificationSms(String body) {
        // True only when a verification keyword is present and no exclusion keyword is, e.g.
        // "您的验证码是1234" gives true, "取件码及验证码1234" gives false because of 取件, and text without any
        // verification keyword stays false.
        Boolean temp = false;
        for (int i = 0; i < VERIFY_KEYWORDS.length; i++) {
            if (body.contains(VERIFY_KEYWORDS[i])) {
                for (int j = 0; j < EXCLUDE_KEYWORDS.length; j++) {
                    if (body.contains(EXCLUDE_KEYWORDS[j])) {
                        temp = false;
                        break;
                    } else {
                        temp = true;
                    }
                }
                break;
            }
        }
        return temp;
    }

    // 从短信文本中提取可能的验证码，没有提取到则返回空字符串
    protected static String extractVerificationCode(String body) {
        //清洗短信正文中的【】内容
        if (body.startsWith("【") && body.indexOf("】") != -1) {
            // Drops the text inside the leading 【】 pair, or the trailing pair when the body ends
            // with one, while the brackets themselves stay; replace removes that text everywhere,
            // so "【淘宝】验证码123456" becomes "【】验证码123456" and any later 淘宝 goes too.
            body = body.replace(body.substring(body.indexOf("【") + 1, body.indexOf("】")), "");
        } else if (body.endsWith("】")&&body.indexOf("【")!=-1) {
            body = body.replace(body.substring(body.lastIndexOf("【") + 1, body.lastIndexOf("】")), "");
        }

        // A candidate is 3 to 8 letters or digits not preceded by an alphanumeric, '-', '*', '.'
        // or any of 四 位 卡 尾 号, and not followed by an alphanumeric, '-', '*', 年 or 元; "尾号1234" and
        // "100元" are rejected, while "验证码123456" yields 123456.
        String pattern = "(?<![a-zA-Z0-9\\-四位\\*卡\\.尾号])([a-zA-Z0-9]{3,8})(?![a-zA-Z0-9年元\\-\\*])";
        Pattern p = Pattern.compile(pattern);
        // App names are removed first so tokens such as 51job or OPPO cannot become candidates.
        for(int i =0; i < APP_NAMES.length;i++){
            if(body.contains(APP_NAMES[i])){
                body = body.replace( APP_NAMES[i],"");
            }
        }

        String verifyCode = "";
        // 去掉空格的body用于提取动态密码
        body = body.replace(" ", "");

        // Deletes dotted or URL tokens, time spans such as 30分钟 and sizes such as 128MB, so 128
        // cannot compete as a code; the matcher scans the text as it was before these deletions,
        // and each match is removed everywhere.
        String pattern_interference = "(http://|https://)?((([a-zA-Z0-9])+)\\.)+((([a-zA-Z0-9])+))(\\/)?((([a-zA-Z0-9])+))?|([0-9０-９一二三四五六七八九十壹贰叁肆伍陆柒捌玖拾]{1,3})(?:分钟|小时|秒|mins)|([0-9]{1,3})(?:M|G|K|mb|kb|MB|KB|GB|m|k|g)";
        Pattern p_interference = Pattern.compile(pattern_interference);
        Matcher m_interference = p_interference.matcher(body);
        while (m_interference.find()) {
            body = body.replace(m_interference.group(0), "");
        }

        ArrayList<Integer> pos = new ArrayList<Integer>();
        //匹配词库内关键字，存入
        Set<String> set = new HashSet<String>();
        for (String s : VERIFY_KEYWORDS) {
            if(body.contains(s)){
                set.add(s);
            }
        }

        for (String s : set) {
            int index = 0;
            while (true) {
                // Scanning resumes one character after each hit, so every occurrence of every
                // keyword adds its start index to pos.
                index = body.indexOf(s, index);
                if (index != -1) {
                    pos.add(index);
                    index++;
                } else {
                    break;
                }
            }
        }

        ArrayList<String> candidate = new ArrayList<String>();
        Matcher m = p.matcher(body);

        while (m.find()) {
            candidate.add(m.group(0));
        }
        verifyCode = pickNearestCandidate(body, pos, candidate);
        return verifyCode;
    }

    /**
     * 挑出候选验证码中离关键字最近的一个验证码
     */
    private static String pickNearestCandidate(String body, ArrayList<Integer> pos, ArrayList<String> candidate) {
        // Each candidate is located by body.indexOf, its first occurrence, and scored by the
        // distance from its start to the nearest keyword start; the lowest score wins and a tie
        // keeps the earlier candidate. In "订单A12345，验证码8899" the keyword starts at 9, A12345 at 2
        // scores 7 and 8899 at 12 scores 3, so 8899 is returned. Without keyword positions the
        // first candidate is returned; without candidates the result is "".
        String verifyCode = "";
        if (candidate != null && candidate.size() > 0) {
            // Holds the lowest distance found so far; -1 means no candidate has been scored yet.
            int maxDistance = -1;
            for (int i = 0; i < candidate.size(); i++) {
                if (pos != null && pos.size() > 0) {
                    int p = -1;
                    int current_verification = 0;
                    for (int c : pos) {
                        if (Math.abs(body.indexOf(candidate.get(i)) - c) < p || p == -1) {
                            p = Math.abs(body.indexOf(candidate.get(i)) - c);
                            current_verification = c;
                        }
                    }
                    if (Math.abs(body.indexOf(candidate.get(i)) - current_verification) < maxDistance || maxDistance == -1) {
                        maxDistance = Math.abs(body.indexOf(candidate.get(i)) - current_verification);
                        verifyCode = candidate.get(i);
                    }
                }else{
                    return candidate.get(0);
                }
            }
        }
        return verifyCode;
    }

    /**
     * 提取验证码有效时长
     */
    protected static String extractDuration(String body) {
        // Returns the whole first match with its unit, e.g. "请在5 分钟内输入" gives "5分钟" once spaces
        // are removed; 1 to 3 ASCII or full-width digits or Chinese numerals are accepted, and
        // null means no span was found.
        String duration = null;
        // 去掉空格的body用于提取时长
        body = body.replace(" ", "");
        String pattern = "([0-9０-９一二三四五六七八九十壹贰叁肆伍陆柒捌玖拾]{1,3})(?:分钟|小时|秒|mins)";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(body);
        if (m.find()) {
            duration = m.group(0);
        }
        return duration;
    }
}
