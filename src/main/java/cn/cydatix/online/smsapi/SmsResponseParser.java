/*
 * Turns an SMS into display data: buildResult fetches a model JSON for the app code and sender,
 * and buildResultBody takes the first template in the first Sms_content group that matches the
 * normalized number text, then gathers style, menu links, key-value pairs and usage-progress
 * entries from it. Tag templates inside the content get a second extraction pass that splits
 * repeated records into pairs or progress bars. When no template succeeds, a verification-code
 * fallback supplies a code pair, a copy menu and a style id. Parsing errors are logged rather than
 * thrown, and whatever was gathered still goes into the returned SmsParseResult.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields of its own; every method is static.
 */
class SmsResponseParser {

    /**
     * Guards before fetching: a null or empty appCode or number returns a default result with
     * success false and null lists, and no fetch is made; otherwise the fetched text goes to
     * buildResultBody, which applies the same guard.
     */
    protected static SmsParseResult buildResult(Context context, String appCode, String number, String sender, long receivedAt) {
        if (appCode == null || appCode.length() == 0 || number == null || number.length() == 0) {
            return new SmsParseResult();
        }

        String response = SmsModelFetcher.fetchModelJson(context, appCode, sender);
        return buildResultBody(context, appCode, number, response, sender, receivedAt);
    }

    /**
     * Works on locals only and copies them into a new result at the end; a malformed response, a
     * missing required key or a wrong type throws a JSON exception that the outer catch logs,
     * after which the result still carries whatever was set up to that point.
     */
    protected static SmsParseResult buildResultBody(Context context, String appCode, String number, String response, String sender, long receivedAt) {
        if (appCode == null || appCode.length() == 0 || number == null || number.length() == 0) {
            return new SmsParseResult();
        }

        // returnCode ends up as the matched template's RSP_ID, -2 for the verification fallback,
        // or 0 when neither applies; success says whether either path produced data.
        boolean success = false;
        int returnCode = 0;

        // template to parse the sms address and content
        String address = null;
        String content = null;
        String styleId = null;
        String subjectUi = null;
        String background = null;
        String logo = null;
        boolean hasProgress = false;
        // pairs starts empty and may later be replaced by the first extraction's list;
        // progressList and menus are only appended to.
        List<StringKeyValuePair> pairs = new ArrayList<StringKeyValuePair>();
        List<SmsProgress> progressList = new ArrayList<SmsProgress>();
        List<Menu> menus = new ArrayList<Menu>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Returncode must be the string "200" for templates to be tried; any other value goes
            // straight to the verification fallback, while a missing key throws and skips the
            // fallback too.
            if ("200".equals(jsonObject.getString("Returncode"))) {
                // optString gives an empty string for an absent key, which the fallback's isEmpty
                // test treats the same as no logo.
                logo = jsonObject.optString("Logo");
                background = jsonObject.optString("BackGround");

                JSONArray smsContentArray = jsonObject.getJSONArray("Sms_content");
                JSONObject templateObject = null;
                boolean isTemplateMatched = false;
                // 只使用第一组模板列表
                if (smsContentArray.length() > 0) {
                    JSONArray templateArray = smsContentArray.getJSONObject(0).getJSONArray("Sms_content_list");
                    // Blank templates are skipped and the first match ends the loop, so template
                    // order in the JSON decides which one wins.
                    for (int j = 0; j < templateArray.length(); j++) {
                        JSONObject singleSmsObject = templateArray.getJSONObject(j);
                        String fetchedContent = singleSmsObject.getString("Smscontent");
                        if (AddressUtil.isBlank(fetchedContent)) {
                            continue;//如果是空白模板......
                        }

                        String obtainedAddress;
                        // Templates containing ~br# are compared with the number text normalized
                        // by normalizeWithBreaks; all others use plain normalize.
                        if (fetchedContent.contains("~br#")) {
                            obtainedAddress = AddressUtil.normalizeWithBreaks(number);
                        } else {
                            obtainedAddress = AddressUtil.normalize(number);
                        }
                        String obtainedContent = AddressUtil.normalize(fetchedContent);
                        // After a match, content holds the normalized template text and address
                        // the normalized number text; the later extraction steps pair the two.
                        if (AddressUtil.matchesTemplate(obtainedAddress, obtainedContent, true)) {
                            isTemplateMatched = true;
                            success = true;
                            // RSP_ID is required and must be numeric; getInt throws otherwise,
                            // which the outer catch logs.
                            returnCode = singleSmsObject.getInt("RSP_ID");
                            templateObject = singleSmsObject;
                            content = obtainedContent;
                            address = obtainedAddress;
                            break;
                        }
                    }
                }

                if (isTemplateMatched) {
                    JSONArray styleArray = templateObject.optJSONArray("App_Style_Sheet");
                    if (styleArray != null && styleArray.length() > 0) {
                        // Only the first style sheet entry counts; styleid is required and throws
                        // if absent, while logo_SUBJECT defaults to an empty string and later
                        // becomes the title and the ${txt_thisSubiect} value in menu URLs.
                        JSONObject styleObject = styleArray.getJSONObject(0);
                        if (styleObject != null) {
                            styleId = styleObject.getString("styleid");
                            subjectUi = styleObject.optString("logo_SUBJECT");
                        }
                    }

                    // 12306模板中的座号占位符改写为#{}
                    if ("12306".equals(appCode)) {
                        if (content != null) {
                            // With #{ in place of ${, these three seat placeholders no longer have
                            // the ${...} form that the placeholder regex further down turns into
                            // .*?.
                            content = content.replace("${txt_座号}", "#{txt_座号}");
                            content = content.replace("${txt_>号_座号}", "#{txt_>号_座号}");
                            content = content.replace("${txt_>铺_座号}", "#{txt_>铺_座号}");
                        }
                    }

                    // Set when content carries tag templates, which switches on the second
                    // extraction pass below.
                    boolean hasTemplate = false;
                    try {//application信息中的菜单标签
                        // First extraction pairs the message with the template; its pairs fill the
                        // menu URLs and, only when content has no tag templates, become the result
                        // pairs.
                        List<StringKeyValuePair> extractedPairs = AddressUtil.extractPairs(context, address, content, true);
                        JSONArray mapArray = templateObject.optJSONArray("App_tag");
                        if (mapArray != null && mapArray.length() > 0) {
                            // Each App_tag entry becomes one menu; Tagname, Tagtypes and Optionurl
                            // are all required, so one missing key throws and the catch below
                            // drops the rest of this block, including the pairs.
                            for (int k = 0; k < mapArray.length(); k++) {
                                JSONObject tempJO = mapArray.getJSONObject(k);
                                String type = tempJO.getString("Tagname");
                                String typeNum = tempJO.getString("Tagtypes");
                                String menuUrl = tempJO.getString("Optionurl");

                                Menu tempMenu = new Menu(type, typeNum, fillTemplate(menuUrl, appCode, address, extractedPairs, receivedAt, subjectUi));
                                menus.add(tempMenu);
                            }
                        }

                        List<String> tempKeysList = new ArrayList<String>();
                        List<String> tempKeysValueList = new ArrayList<String>();
                        // findTagTemplates is read as alternating entries, a tag name then its
                        // template text; only a non-empty even-sized list counts, and anything
                        // else falls back to the first extraction's pairs.
                        List<String> matchingKeysList = AddressUtil.findTagTemplates(content);
                        if (matchingKeysList != null && matchingKeysList.size() > 0 && matchingKeysList.size() % 2 == 0) {
                            for (int k = 0; k < matchingKeysList.size(); k++) {
                                // Odd indexes hold the template text: for [a, x, b, y] the names
                                // become [a, b] and the templates [x, y].
                                if ((k + 1) % 2 == 0) {
                                    tempKeysValueList.add(matchingKeysList.get(k));
                                } else {
                                    tempKeysList.add(matchingKeysList.get(k));
                                }
                            }
                            if (tempKeysList.size() > 0 && tempKeysValueList.size() == tempKeysList.size()) {
                                for (int k = 0; k < tempKeysList.size(); k++) {
                                    // Cutting each tag's template text out of content means the
                                    // second extraction sees the template without the per-tag
                                    // parts.
                                    content = content.replace(tempKeysValueList.get(k), "");
                                }
                            }
                            hasTemplate = true;
                        } else {
                            pairs = extractedPairs;
                        }

                        //如果是模板的话,执行的步骤如下
                        if (hasTemplate) {

                            // Second extraction over the trimmed template; pairs is still the
                            // empty starting list here, so the first extraction's pairs serve only
                            // the menus. A pair whose key is a tag name plus "[]" is expanded
                            // record by record below, and any other pair is added as is.
                            List<StringKeyValuePair> cssUrl = AddressUtil.extractPairs(context, address, content, true);
                            if (cssUrl != null && cssUrl.size() > 0) {
                                for (StringKeyValuePair item : cssUrl) {    //创建一个新的标签用来显示.....
                                    String key = item.getKey();
                                    //首先判断是否字段名已经生成标签。如果生成标签则不加入列表
                                    boolean isInTagList = false;
                                    for (int i = 0; i < tempKeysList.size(); i++) {
                                        if ((tempKeysList.get(i) + "[]").equals(key)) {
                                            isInTagList = true;
                                            break;
                                        }
                                    }
                                    if (!isInTagList) {
                                        pairs.add(item);
                                        continue;
                                    }
                                    //增加别的类型【】的标签
                                    for (int i = 0; i < tempKeysList.size(); i++) {
                                        String tempKeysListValue = tempKeysList.get(i) + "[]";
                                        String value = tempKeysValueList.get(i);
                                        if (tempKeysListValue.equals(key)) {//如果包括有【】的话，则把内容替换为相应的模板，继续现实.
                                            String tempVv = item.getValue();
                                            // Finds the run of identical characters ending the tag
                                            // template, used as the record terminator: for
                                            // "${n}:${v};;" the run is ";;". A template under two
                                            // characters throws here and ends the block through
                                            // the catch.
                                            String lastChar = value.substring(value.length() - 1);
                                            String substring = lastChar;
                                            String end = value.substring(value.length() - 2, value.length() - 1);//再往前一位
                                            int i1 = value.length() - 2;
                                            while (lastChar.equals(end)) {//重复字符需要继续截取
                                                substring = substring + lastChar;
                                                end = value.substring(i1 - 1, i1);//再往前一位
                                                i1--;
                                            }
                                            if (tempVv != null) {
                                                // Appends the terminator unless its last occurrence
                                                // ends at or one short of the end of tempVv: for
                                                // "k:1;k:2" with ";", 3+1=4 is below 6, so it
                                                // becomes "k:1;k:2;" and the final record ends like
                                                // the others.
                                                if (tempVv.lastIndexOf(substring) + substring.length() < tempVv.length() - 1) {//如果没有结尾的话，要加上结尾的符号
                                                    tempVv = tempVv + substring;
                                                }
                                            }
                                            // Builds a lazy regex from the tag template: each
                                            // ${...} in the escaped text becomes .*? and the whole
                                            // is wrapped in one group, so an escaped ${n}:${v};
                                            // turns into (.*?:.*?;).
                                            String regexstr = AddressUtil.escapeTemplate(value, false);
                                            regexstr = regexstr.replaceAll("\\$\\{([^\\$\\{]*?)\\}", ".*?");
                                            regexstr = "(" + regexstr + ")";

                                            List<String> contentList = new ArrayList<String>();
                                            // DOTALL lets .*? cross line breaks, so one record may
                                            // span several lines of the message.
                                            Pattern p = Pattern.compile(regexstr, Pattern.DOTALL);
                                            Matcher m = p.matcher(tempVv);

                                            while (m.find()) {
                                                // The wrapping group makes groupCount at least 1, so
                                                // every match is kept; group(0) is the whole record.
                                                if (m.groupCount() > 0) {
                                                    contentList.add(m.group(0));
                                                }
                                            }

                                            for (String str : contentList) {
                                                // Each record is extracted against the tag template,
                                                // giving the pairs for that record alone.
                                                List<StringKeyValuePair> cssContent = AddressUtil.extractPairs(context, str, value, false);
                                                if (cssContent != null && cssContent.size() > 0) {
                                                    // Index -1 means the key was not found in this
                                                    // record; with repeated keys the last one wins.
                                                    int firstIndex = -1;
                                                    int secondIndex = -1;
                                                    int thirdIndex = -1;
                                                    int fourIndex = -1;
                                                    int fiveIndex = -1;
                                                    int sixIndex = -1;

                                                    String firstCon = "";
                                                    String secondCon = null;
                                                    String thirdCon = null;
                                                    String fourCon = null;

                                                    for (int n = 0; n < cssContent.size(); n++) {
                                                        StringKeyValuePair cssTag = cssContent.get(n);
                                                        if ("txt_业务名称".equals(cssTag.getKey())) {
                                                            firstIndex = n;
                                                            firstCon = cssTag.getValue();
                                                        } else if ("txt_全部".equals(cssTag.getKey())) {
                                                            secondIndex = n;
                                                            secondCon = cssTag.getValue();
                                                        } else if ("txt_已使用".equals(cssTag.getKey())) {
                                                            thirdIndex = n;
                                                            thirdCon = cssTag.getValue();
                                                        } else if ("txt_剩余".equals(cssTag.getKey())) {
                                                            fourIndex = n;
                                                            fourCon = cssTag.getValue();
                                                        } else if ("txt_key".equals(cssTag.getKey())) {
                                                            fiveIndex = n;
                                                        } else if ("txt_value".equals(cssTag.getKey())) {
                                                            sixIndex = n;
                                                        }
                                                    }
                                                    // A progress entry needs txt_业务名称 plus at least two
                                                    // of total, used and remaining; otherwise a txt_key
                                                    // and txt_value pair becomes one pair, and failing
                                                    // that every pair of the record is added as is.
                                                    if ((firstIndex > -1) && (secondIndex > -1 && thirdIndex > -1 || secondIndex > -1 && fourIndex > -1 || thirdIndex > -1 && fourIndex > -1)) {
                                                        // 进度标记在计算前设置，计算出错时也保留
                                                        hasProgress = true;
                                                        float all = 0;
                                                        float used = 0;
                                                        float remain = 0;
                                                        String allConWid;
                                                        if (secondCon != null) {
                                                            // Units become commas so the numbers split apart and
                                                            // are summed; GB and G turn into "000," so gigabytes
                                                            // count as thousands of megabytes: "1GB200MB"
                                                            // becomes "1000,200," and sums to 1200. MB is
                                                            // replaced before M, and 分钟 before 分, so the longer
                                                            // unit is consumed first.
                                                            String[] parts = secondCon.replace("MB", ",").replace("M", ",").replace("GB", "000,").replace("G", "000,").replace("分钟", ",").replace("分", ",").replace("条", ",").replace("元", ",").split(",");
                                                            for (String part : parts) {
                                                                all = all + NumberParser.toFloat(part);
                                                            }
                                                        }
                                                        // Used and remaining text are parsed the same way as
                                                        // the total.
                                                        if (thirdCon != null) {
                                                            String[] parts = thirdCon.replace("MB", ",").replace("M", ",").replace("GB", "000,").replace("G", "000,").replace("分钟", ",").replace("分", ",").replace("条", ",").replace("元", ",").split(",");
                                                            for (String part : parts) {
                                                                used = used + NumberParser.toFloat(part);
                                                            }
                                                        }

                                                        if (fourCon != null) {
                                                            String[] parts = fourCon.replace("MB", ",").replace("M", ",").replace("GB", "000,").replace("G", "000,").replace("分钟", ",").replace("分", ",").replace("条", ",").replace("元", ",").split(",");
                                                            for (String part : parts) {
                                                                remain = remain + NumberParser.toFloat(part);
                                                            }
                                                        }
                                                        //如果出现全部，只有剩余，已使用类型。则使用已用和和剩余相加
                                                        if (all == 0) {
                                                            all = used + remain;
                                                        }
                                                        // Whichever figure is still zero is derived from the
                                                        // other two, in the order total, used, remaining:
                                                        // used 300 and remaining 700 give total 1000; total
                                                        // 1000 and used 300 give remaining 700.
                                                        if (used == 0) {
                                                            used = all - remain;
                                                        }
                                                        if (remain == 0) {
                                                            remain = all - used;
                                                        }

                                                        // The unit label comes only from the used text; any
                                                        // M or G there is labelled MB, in line with the
                                                        // gigabyte-to-thousands conversion, and without used
                                                        // text the label is empty.
                                                        if (thirdCon != null) {
                                                            if (thirdCon.contains("MB") || thirdCon.contains("M") || thirdCon.contains("GB") || thirdCon.contains("G")) {
                                                                allConWid = "MB";
                                                            } else if (thirdCon.contains("分钟") || thirdCon.contains("分")) {
                                                                allConWid = "分钟";
                                                            } else if (thirdCon.contains("条")) {
                                                                allConWid = "条";
                                                            } else if (thirdCon.contains("元")) {
                                                                allConWid = "元";
                                                            } else {
                                                                allConWid = "";
                                                            }
                                                        } else {
                                                            allConWid = "";
                                                        }
                                                        progressList.add(new SmsProgress(firstCon, all, used, remain, allConWid));
                                                    } else if ((fiveIndex > -1) && (sixIndex > -1)) {
                                                        // The txt_key value becomes the key and the
                                                        // txt_value value the value of a single pair.
                                                        StringKeyValuePair kayPair = new StringKeyValuePair(cssContent.get(fiveIndex).getValue(), cssContent.get(sixIndex).getValue());
                                                        pairs.add(kayPair);
                                                    } else {
                                                        for (StringKeyValuePair cssTag : cssContent) {
                                                            pairs.add(cssTag);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                success = true;
                            }
                        }
                    } catch (Exception e) {
                        // An error in the menu or pair steps keeps the menus and pairs built so
                        // far and leaves success as set by the match; only the log records it.
                        Log.e("KeyValueExtractor", ExceptionFormatter.getStackTraceString(e));
                    }
                }
            }

            // The fallback runs whenever no template matched, including a non-200 Returncode, but
            // not after an exception has reached the outer catch.
            if (!success) {
                String verificationStyleId = addVerificationCode(number, pairs, sender, menus);
                if (verificationStyleId != null) {
                    success = true;
                    // -2 marks the verification fallback in rspId and in the logged event.
                    returnCode = -2;
                    styleId = verificationStyleId;
                    subjectUi = "验证码";
                    // The fixed default logo is used only when the model gave none.
                    if (TextUtils.isEmpty(logo)) {
                        logo = "http://static.example/uploadpic/2017090603242703.png";
                    }
                }
            }
        } catch (Exception e) {
            Log.e("KeyValueExtractor", ExceptionFormatter.getStackTraceString(e));
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Event logging is on unless this preference is stored as false; logStackTrace then runs
        // on each call, and the type-101 event, carrying returnCode as text, only on success.
        if (sp.getBoolean("cn.cydatix.online.smsapi.pref_is_terminal", true)) {
            EventLogger.logStackTrace(context);

            if (success) {
                EventLogger.logEventType101(context, "" + returnCode);
            }
        }

        // Every result field comes from the locals, even after an error; subject receives content,
        // the normalized template text with tag template text removed, not the raw message, and
        // dismissable is always false.
        SmsParseResult result = new SmsParseResult();
        result.setAppCode(appCode);
        result.setNumber(number);
        result.setSuccess(success);
        result.setStyleId(styleId);
        result.setLogo(logo);
        result.setBackground(background);
        result.setRspId(returnCode);
        result.setSubject(content);
        result.setTitle(subjectUi);
        result.setMenus(menus);
        result.setHasProgress(hasProgress);
        result.setPairs(pairs);
        result.setDismissable(false);
        result.setProgressList(progressList);
        return result;
    }
    // 验证码短信处理，返回对应的样式id
    private static String addVerificationCode(String number, List<StringKeyValuePair> pairs, String sender, List<Menu> menus) {
        String styleId = null;
        boolean isVerificationSms = SmsParser.isVerificationSms(number);
        if (!isVerificationSms) {
            return styleId;
        }
        String verificationCode = SmsParser.extractVerificationCode(number);
        if (!TextUtils.isEmpty(verificationCode)) {
            pairs.add(new StringKeyValuePair("txt_验证码", verificationCode));
            String duration = SmsParser.extractDuration(number);
            if (!TextUtils.isEmpty(duration)) {
                pairs.add(new StringKeyValuePair("txt_有效期", duration));
            }
            if("2".equals(sender)){
                styleId = "10018";
            }else {
                styleId = "41";
            }
            menus.add(new Menu("复制验证码","6","copy_"+verificationCode));
        }
        return styleId;
    }
    /**
     * Fills a menu URL: the four built-in placeholders first, then ${key} for every pair with a
     * non-null key and value; placeholders with no value stay in the text, receivedAt goes in as
     * its plain decimal digits, and a null or empty URL is returned unchanged.
     */
    private static String fillTemplate(String menuUrl, String appCode, String address, List<StringKeyValuePair> pairs, long receivedAt, String subjectUi) {
        String result;

        if (menuUrl == null || menuUrl.length() <= 0) {
            result = menuUrl;
        } else {
            result = menuUrl.replace("${txt_thisNumber}", appCode == null ? "" : appCode);
            result = result.replace("${txt_thisSms}", address == null ? "" : address);
            result = result.replace("${txt_thisDate}", String.valueOf(receivedAt));
            result = result.replace("${txt_thisSubiect}", TextUtils.isEmpty(subjectUi) ? "短信提醒" : subjectUi);//更换短信的主题
            if (pairs != null && pairs.size() > 0) {
                for (StringKeyValuePair p : pairs) {
                    String tempK = p.getKey();
                    String tempV = p.getValue();
                    if (tempK != null && tempV != null) {
                        result = result.replace("${" + tempK + "}", tempV);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Plain holder filled by buildResultBody; the early guard's result keeps Java defaults: null
     * strings and lists, false flags and rspId 0.
     */
    static class SmsParseResult {

        private String appCode;

        private String number;

        private boolean success;

        private boolean hasProgress;

        /**
         * The list setters store the caller's list itself, so the lists built during parsing are
         * the ones the getters hand out.
         */
        private List<StringKeyValuePair> pairs;

        private List<SmsProgress> progressList;

        private int rspId;
        private String subject;
        private String styleId;
        private String logo;
        private String background;
        private String title;
        private boolean dismissable;
        private List<Menu> menus;

        public String getAppCode() {
            return appCode;
        }

        public void setAppCode(String appCode) {
            this.appCode = appCode;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public boolean isHasProgress() {
            return hasProgress;
        }

        public void setHasProgress(boolean hasProgress) {
            this.hasProgress = hasProgress;
        }

        public List<StringKeyValuePair> getPairs() {
            return pairs;
        }

        public void setPairs(List<StringKeyValuePair> pairs) {
            this.pairs = pairs;
        }

        public List<SmsProgress> getProgressList() {
            return progressList;
        }

        public void setProgressList(List<SmsProgress> progressList) {
            this.progressList = progressList;
        }

        public int getRspId() {
            return rspId;
        }

        public void setRspId(int rspId) {
            this.rspId = rspId;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getStyleId() {
            return styleId;
        }

        public void setStyleId(String styleId) {
            this.styleId = styleId;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getLogo() {
            return logo;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getBackground() {
            return background;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public boolean isDismissable() {
            return dismissable;
        }

        public void setDismissable(boolean dismissable) {
            this.dismissable = dismissable;
        }

        public List<Menu> getMenus() {
            return menus;
        }

        public void setMenus(List<Menu> menus) {
            this.menus = menus;
        }

    }

}
