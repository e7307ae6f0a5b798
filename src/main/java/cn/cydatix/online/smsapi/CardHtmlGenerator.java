/*
 * Turns a parsed SMS result into a self-contained HTML card, and estimates how tall that card will
 * be. The entry points either parse the message through SmsResponseParser or build a spam result
 * by hand, then hand it to buildHtml. buildHtml fetches a style template as JSON, inlines its
 * first stylesheet, and fills the placeholders inside <body> with one of several fillers chosen by
 * which marker the template holds. It then inlines images, expands the menu, and appends a hidden
 * height comment computed by estimateCardHeight, which getContentHeight later reads back. Each
 * filler leaves a hidden count-of-row comment that the height estimate relies on.
 */
package cn.cydatix.online.smsapi;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All members are static and keep no shared state, so every call works only on the template text
 * and the parse result passed in.
 */
class CardHtmlGenerator {

    /**
     * Mutable holder for one rendering. A fresh instance has null HTML, false flags and model id
     * 0, and buildHtml returns it that way when it bails out early or fails.
     */
    public static class HtmlResult {
        private String mHtml;
        private boolean mMatched;
        private int mModelId;
        private boolean mSpam;

        public String getHtml() {
            return mHtml;
        }

        public void setHtml(String html) {
            this.mHtml = html;
        }

        public boolean isMatched() {
            return mMatched;
        }

        public void setMatched(boolean matched) {
            mMatched = matched;
        }

        public int getModelId() {
            return mModelId;
        }

        public void setModelId(int id) {
            this.mModelId = id;
        }

        public boolean isSpam() {
            return mSpam;
        }

        public void setSpam(boolean isSpam) {
            mSpam = isSpam;
        }
    }

    /**
     * Parses the raw message with SmsResponseParser.buildResult and renders it with the same
     * thread, scene and enterprise settings.
     */
    protected static HtmlResult buildHtmlFromSms(Context context, String appCode, String address,
                                                 long date, String body, int threadId, String sceneType, boolean isEnterprise) {
        SmsResponseParser.SmsParseResult parseResult = SmsResponseParser.buildResult(context, appCode, address, body, date);
        return buildHtml(context, parseResult, threadId, sceneType, isEnterprise);
    }

    /**
     * Same as buildHtmlFromSms, but parses through buildResultBody so that extraBody is included
     * in the parse.
     */
    protected static HtmlResult buildHtmlFromSmsWithExtra(Context context, String appCode, String address,
            long date, String body, String extraBody, int threadId, String sceneType, boolean isEnterprise) {
        SmsResponseParser.SmsParseResult parseResult = SmsResponseParser.buildResultBody(context, appCode, address, body, extraBody, date);
        return buildHtml(context, parseResult, threadId, sceneType, isEnterprise);
    }

    /**
     * Builds a parse result in memory without parsing any message, so the card is always rendered
     * as a successful match whose model id is -1.
     */
    protected static HtmlResult buildSpamCardHtml(Context context, String appCode, String address, int threadId, String serverName, boolean isEnterprise) {
        SmsResponseParser.SmsParseResult result = new SmsResponseParser.SmsParseResult();
        result.setSuccess(true);
        result.setNumber(address);
        result.setAppCode(appCode);
        result.setRspId(-1);
        result.setTitle("疑似垃圾短信");

        List<Menu> menus = new ArrayList<>();
        // The report menu's URL field carries the app code and the encoded address joined by '*'
        // after a "spam_" prefix, for the page script to act on.
        menus.add(new Menu("一键举报", "6", "spam_" + appCode + "*" + AddressUtil.encodeAddress(address)));
        menus.add(new Menu("防诈骗常识", "5", "http://admin.cardhost.example/htmlpage/246"));
        result.setMenus(menus);

        // serverName is passed in buildHtml's sceneType slot, so it ends up where
        // ${txt_serverName} appears.
        return buildHtml(context, result, threadId, serverName, isEnterprise);
    }

    /**
     * Renders a card only when the result carries both an app code and an address; otherwise it
     * returns an empty HtmlResult. A rendered card is also discarded (HTML null) if any "${"
     * placeholder survives substitution. Any exception is logged and the partly filled result is
     * returned.
     */
    protected static HtmlResult buildHtml(Context context, SmsResponseParser.SmsParseResult result, int threadId, String sceneType, boolean isEnterprise) {
        HtmlResult htmlResult = new HtmlResult();
        String address = result.getNumber();
        String appCode = result.getAppCode();
        if (appCode == null || appCode.length() == 0 || address == null || address.length() == 0) {
            return htmlResult;
        }

        try {
            String responseStyle = null;
            String retId = "";
            // The style source depends on the outcome: a match looks up the style by its style id,
            // a dismissable result uses the spam style, and otherwise a fallback style is used
            // only when the default card model is enabled. If none applies, styleHtml stays null
            // and nothing is rendered.
            if (result.isSuccess()) {
                retId = result.getStyleId();
                responseStyle = CardStyleFetcher.fetchCardStyle(context, retId);
            } else if (result.isDismissable()) { //is spam, show spam card UI
                responseStyle = CardStyleFetcher.fetchRubCardStyle(context, appCode);
            } else if (SmsPlus.isDefaultCardModelEnabled(context)) {
                responseStyle = CardStyleFetcher.fetchSpecialCardStyle(context, appCode);
            }
            String styleHtml = null;
            JSONObject obj = null;
            if (responseStyle != null) {
                obj = new JSONObject(responseStyle);
                // Only a "200" return code is accepted, and only the first style sheet entry's
                // h_CONTENT is used.
                if ("200".equals(obj.getString("Returncode"))) {
                    JSONArray jsonArray = obj.getJSONArray("App_Style_Sheet");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        styleHtml = jsonArray.getJSONObject(0).optString("h_CONTENT");
                    }
                }
            }
            if (styleHtml != null) {
                TextBuilder content = new TextBuilder(styleHtml);
                //inline stylesheets but not images
                content = inlineStylesheets(context, content);
                String autoClosePre = "";
                String autoClosePro = "";
                String color = "";
                // Color.parseColor throws on a null or malformed colour, and that is caught here,
                // so the extra colour argument is only added for a colour Android can parse.
                try {
                    String background = result.getBackground();
                    Color.parseColor(background);
                    color = ", '" + background + "'";
                } catch (Exception e) {
                }
                // The onload handler gains a numeric 15 argument plus the optional colour. For
                // example, with background "#ff0000" the code template's handler becomes
                // checkCode('${txt_验证码}', '${txt_有效期}', 15, '#ff0000').
                if (content.contains("$veryCode$")) {
                    autoClosePre = "onload=\"checkCode('${txt_验证码}', '${txt_有效期}')\"";
                    autoClosePro = "onload=\"checkCode('${txt_验证码}', '${txt_有效期}', " + 15 + color + ")\"";
                    content = content.replaceAll(autoClosePre, autoClosePro);
                } else {
                    autoClosePre = "onload=\"delInList()\"";
                    autoClosePro = "onload=\"delInList(" + 15 + color + ")\"";
                    content = content.replaceAll(autoClosePre, autoClosePro);
                }
                //parse <body>
                String bodyPre = null;
                TextBuilder bodyPro = null;
                // Only the text from the first "<body" through the first "</body>" is filled. If
                // either tag is missing, bodyPro stays null and the result keeps null HTML.
                int bodyBeginIndex = content.indexOf("<body");
                int bodyEndIndex = content.indexOf("</body>");
                if (bodyBeginIndex > -1 && bodyEndIndex > -1) {
                    bodyPre = content.substring(bodyBeginIndex, bodyEndIndex + "</body>".length());
                    bodyPro = new TextBuilder(bodyPre);
                }
                // The fillers are mutually exclusive and checked in this order, so a template
                // holding both $tableRow$ and $titleContent$ is only filled as a table.
                if (bodyPro != null && bodyPro.length() > 0) {
                    if (bodyPro.contains("$tableRow$")) {
                        bodyPro = fillTableRows(bodyPro, result);
                    } else if (bodyPro.contains("$titleContent$")) {
                        bodyPro = fillTitleContent(bodyPro, result);
                    } else if (bodyPro.contains("$veryCode$")) { //验证码
                        bodyPro = fillVeryCode(bodyPro, result, retId);
                    } else if (bodyPro.contains("${txt_model}")) {
                        bodyPro = bodyPro.replaceAll("${txt_model}", TextUtils.htmlEncode(address));
                    } else if (bodyPro.contains("${url_img}")) {
                        // obj here is the style response JSON, not the parse result, so the image
                        // URL comes from the style service.
                        bodyPro = bodyPro.replaceAll("${url_img}", obj.optString("picture_URL"));
                    } else if (bodyPro.contains("$progressTitle$")) {
                        bodyPro = fillProgress(bodyPro, result);
                    } else if(bodyPro.contains("$ninePatch$")){
                        bodyPro = fillNinePatch(bodyPro, result);
                    } else { // body pure text: ${txt_pureSms}
                        bodyPro = bodyPro.replaceAll("${txt_pureSms}", linkifyUrls(convertNewlinesToBr(TextUtils.htmlEncode(address))));
                    }
                    // Enterprise cards hide the close button and tip detail, drop the tapTitle
                    // call, and collapse the server name and port lines into a single scene-type
                    // line. This has to run before the generic ${txt_serverName} and
                    // ${txt_portNumber} substitutions below, or those markers would already be
                    // gone.
                    if(isEnterprise){
                        bodyPro = bodyPro.replaceAll("<div class=\"close\"", "<div class=\"close\" hidden")
                                .replaceAll("${txt_sceneType}", "")
                                .replaceAll("<p>${txt_serverName}</p><p>${txt_portNumber}</p>", "<p>${txt_sceneType}</p>")
                                .replaceAll("Android.tapTitle(${txt_threadId}, '${txt_portNumber}', '${txt_serverName}')", "")
                                .replaceAll("id=\"tipDetail\"", "id=\"tipDetail\" hidden");
                    }
                    String logo = result.getLogo();
                    TextBuilder logoFix;
                    // The template's fixed default logo div is removed when the result has no
                    // logo, or has its image URL swapped for the result's logo.
                    if (logo == null || "".equals(logo)) {
                        logoFix = bodyPro.replaceAll("<div id=\"title-logo\" style=\"background-image: url('http://admin.cardhost.example/uploadpic/2016121034000012.png')\" class=\"title-logo\"></div>",
                                "");
                    } else {
                        logoFix = bodyPro.replaceAll("<div id=\"title-logo\" style=\"background-image: url('http://admin.cardhost.example/uploadpic/2016121034000012.png')\" class=\"title-logo\"></div>",
                                "<div id=\"title-logo\" style=\"background-image: url('" + logo + "')\" class=\"title-logo\"></div>");
                    }
                    // The literal string "null" is treated the same as a missing value, for the
                    // scene type, the app code and the title alike.
                    bodyPro = logoFix.replaceAll("${txt_serverName}", sceneType == null || "null".equals(sceneType) ? "" : sceneType);
                    if (appCode == null || "null".equals(appCode)) {
                        appCode = "";
                    }
                    bodyPro = bodyPro.replaceAll("${txt_portNumber}", appCode)
                            .replaceAll("${txt_threadId}", threadId + "");
                    String title = result.getTitle();
                    bodyPro = bodyPro.replaceAll("${txt_sceneType}", title == null || "null".equals(title) ? "" : title)
                            .replaceAll("${txt_origin}", linkifyUrls(convertNewlinesToBr(TextUtils.htmlEncode(address))))
                            .replaceAll("${txt_appName}", AppInfoUtils.getAppName(context));
                    //fetch images
                    bodyPro = inlineImages(context, bodyPro);
                    //menu
                    bodyPro = fillMenu(context, bodyPro, appCode, result.getMenus());
                    // Unhides any element whose id is forbidCard.
                    bodyPro = bodyPro.replaceAll("id=\"forbidCard\" hidden", "id=\"forbidCard\"");
                    // The filled body is written back into the full document before the head is
                    // processed, using the indexes found before filling.
                    content = content.replaceRange(bodyBeginIndex, bodyEndIndex, bodyPro);
                    // The head, which is everything before <body, gets its image URLs inlined
                    // separately from the body.
                    TextBuilder headPart = new TextBuilder(content.substring(0, bodyBeginIndex));
                    content = content.replaceAll(headPart, inlineImages(context, headPart));
                    // The height is worked out from the finished document, because it reads the
                    // count-of-row comment and the tapMenu calls that the fillers added.
                    int height = estimateCardHeight(context, content, address, isEnterprise);
                    // getContentHeight looks for this exact marker text, so the two must stay in
                    // step.
                    content.appendText("<!--div id=\"height-of-content\">" + height);
                    content.appendText("</div-->");
                    // Any leftover "${" means a placeholder went unfilled. The HTML is then
                    // dropped, but the model id and flags below are still set.
                    if (content.contains("${")) {//remained placeholder means error
                        content = null;
                    }
                    htmlResult.setHtml(content != null ? content.toString() : null);
                    htmlResult.setModelId(result.getRspId());
                    htmlResult.setMatched(result.isSuccess());
                    htmlResult.setSpam(result.isDismissable());
                }
            }
        } catch (Exception e) {
            Log.e("CardHtmlGenerator", ExceptionFormatter.getStackTraceString(e));
        }

        return htmlResult;
    }

    /**
     * Reads the height that buildHtml appended to the HTML. When the content is empty, the marker
     * is missing, or the parsed value is 0, it falls back to 280dp converted to pixels.
     */
    protected static int getContentHeight(Context context, final String content) {
        int height = 0;
        String key = "<!--div id=\"height-of-content\">";
        if (!TextUtils.isEmpty(content)) {
            int idx = content.indexOf(key);
            if (idx > -1) {
                // The value ends at the first "</div-->" after the marker. If no closing tag
                // follows, substring throws.
                String pre = content.substring(idx + key.length(), content.indexOf("</div-->", idx));
                height = NumberParser.toInt(pre);
            }
        }
        if (height == 0) {
            height = DensityUtil.dp2px(context, 280);
        }
        return height;
    }

    /**
     * Backslashes are doubled before quotes are escaped, so the backslashes added for quotes are
     * not doubled again. The result is then HTML-encoded, for example 1'2 becomes 1\'2 and then
     * 1\&#39;2. A null input returns null.
     */
    private static String encodeScriptArgument(String s) {
        if (s == null) {
            return null;
        }
        return TextUtils.htmlEncode(s.replace("\\", "\\\\").replace("'", "\\'"));
    }

    private static String convertNewlinesToBr(String s) {
        // "\r\n" is replaced first so that a Windows line break turns into one <br /> rather than
        // two.
        return s.replace("\r\n", "<br />").replace("\r", "<br />").replace("\n", "<br />");
    }

    //deal with url
    private static String linkifyUrls(String s) {
        // Collects the text matched by this pattern and wraps each match in an anchor whose href
        // and text are the match itself.
        String urlRegex = "[http|https]+[://]+[0-9A-Za-z:/[-]_#[?][=][.][&]]*";
        String before = "";
        List<String> listDetailUrl = new ArrayList<>();
        Pattern p = Pattern.compile(urlRegex);
        Matcher matcher = p.matcher(s);
        while (matcher.find()) {
            String url = matcher.group(0);
            // A match is skipped only when it equals the match just before it, so only repeats
            // that come right after each other are dropped.
            if(!before.equals(url)){
                listDetailUrl.add(url);
                before = url;
            }else{
                before = url;
            }
        }
        for (int i = 0; i < listDetailUrl.size(); i++) {
            String url = listDetailUrl.get(i);
            // String.replace wraps every occurrence of the URL in the text, not only the matched
            // one.
            s = s.replace(url, "<a href = \"" + url + "\">" + url + "</a>");
        }

        return s;
    }

    //需要先排除txt_ignore，txt_joint
    private static TextBuilder fillTableRows(TextBuilder content, SmsResponseParser.SmsParseResult result) {
        String prefix = "$tableRow$";
        String suffix = "#tableRow#";
        int start = content.indexOf(prefix);
        int startCut = start + prefix.length();
        int endCut = content.indexOf(suffix);
        //string to be replaced by multiple table rows
        String replacement = "";
        TextBuilder builder = new TextBuilder("");
        // The block is rebuilt only when both markers are found and the result has pairs.
        // Otherwise replacement stays empty and builder stays empty.
        if (startCut > -1 && endCut > -1) {//safe check
            List<StringKeyValuePair> infos = result.getPairs();
            float countRow = 0;
            if (infos != null && infos.size() > 0) {
                String raw = content.substring(startCut, endCut);
                for (int i = 0; i < infos.size(); i++) {
                    StringKeyValuePair item = infos.get(i);
                    String key = item.getKey();
                    String value = item.getValue();
                    if (key != null && value != null && !"txt_ignore".equals(key) && !"txt_joint".equals(key)) {
                        // Each row counts as 1, plus 0.65 for every extra wrapped line. Keys wrap
                        // at a width of 14 and values at 20, and the larger count wins. For
                        // example, a key of width 30 needs 3 lines (30/14 = 2, with a remainder)
                        // and a value of width 50 also needs 3, so the row adds 1 + 2 × 0.65 =
                        // 2.3.
                        countRow++;
                        int maxRows = 0;
                        int key_w = countCharWidth(KeyUtil.getReadableKey(key));
                        int value_w = countCharWidth(value);
                        int maxNum = 14;
                        // The check uses greater-than, so a width of exactly 14 fits on one line
                        // and adds nothing.
                        if ((1.0f * key_w / maxNum) > 1) { //takes a full line
                            maxRows = key_w / maxNum;
                            if (key_w % maxNum > 0) {
                                maxRows += 1;
                            }
                        }
                        maxNum = 20;
                        if ((1.0f * value_w / maxNum) > 1) {//takes a full line
                            int valueRows = value_w / maxNum;
                            if (value_w % maxNum > 0) {
                                valueRows += 1;
                            }
                            if (valueRows > maxRows) {
                                maxRows = valueRows;
                            }
                        }
                        if (maxRows > 0) {//means more than 1 full line
                            countRow += (maxRows - 1) * 0.65;
                        }

                        builder.appendText(raw.replace("${txt_tableRowKey}", TextUtils.htmlEncode(KeyUtil.getReadableKey(key))).replace("${txt_tableRowValue}", TextUtils.htmlEncode(value)));
                    }
                }
                //add row number
                builder.appendText("<!--div id=\"count-of-row\">table;" + countRow + "</div-->");
                replacement = prefix + raw + suffix;
            }
        }
        //link urls
        return content.replaceAll(replacement, linkifyUrls(builder.toString()));
    }

    //需要先排除txt_ignore，txt_joint
    private static TextBuilder fillTitleContent(TextBuilder content, SmsResponseParser.SmsParseResult result) {
        String prefix = "$titleContent$";
        String suffix = "#titleContent#";
        int start = content.indexOf(prefix);
        int startCut = start + prefix.length();
        int endCut = content.indexOf(suffix);
        //string to be replaced by multiple table rows
        String replacement = "";
        TextBuilder builder = new TextBuilder("");
        if (startCut > -1 && endCut > -1) {//safe check
            List<StringKeyValuePair> infos = result.getPairs();
            float countRow = 0;
            if (infos != null && infos.size() > 0) {
                String raw = content.substring(startCut, endCut);
                for (int i = 0; i < infos.size(); i++) {
                    StringKeyValuePair item = infos.get(i);
                    String key = item.getKey();
                    String value = item.getValue();
                    if (key != null && value != null && !"txt_ignore".equals(key) && !"txt_joint".equals(key)) {
                        countRow++;
                        int maxRows = 0;
                        int key_w = countCharWidth(KeyUtil.getReadableKey(key));
                        int value_w = countCharWidth(value);
                        int maxNum = 48;
                        if ((1.0f * key_w / maxNum) > 1) { //takes a full line
                            maxRows = key_w / maxNum;
                            if (key_w % maxNum > 0) {
                                maxRows += 1;
                            }
                        }
                        maxNum = 32;
                        if ((1.0f * value_w / maxNum) > 1) {//takes a full line
                            int valueRows = value_w / maxNum;
                            if (value_w % maxNum > 0) {
                                valueRows += 1;
                            }
                            if (valueRows > maxRows) {
                                maxRows = valueRows;
                            }
                        }
                        if (maxRows > 0) {//means more than 1 full line
                            countRow += (maxRows - 1) * 0.5;
                        }
                        builder.appendText(raw.replace("${txt_tcTitle}", TextUtils.htmlEncode(KeyUtil.getReadableKey(key))).replace("${txt_tcContent}", TextUtils.htmlEncode(value)));
                    }
                }
                //add row number
                builder.appendText("<!--div id=\"count-of-row\">").appendText("tc").appendText(";" + countRow).appendText("</div-->");
                replacement = prefix + raw + suffix;
            }
        }
        //link urls
        return content.replaceAll(replacement, linkifyUrls(builder.toString()));
    }

    /**
     * Turns the pairs into a map, where a later duplicate key overwrites an earlier one.
     * SpecialInfoGetter then returns the validity in element 0 and the code in element 1. With no
     * pairs, both placeholders are filled with empty strings.
     */
    private static TextBuilder fillVeryCode(TextBuilder content, SmsResponseParser.SmsParseResult result, String retId) {
        String value = "";
        String date = "";
        List<StringKeyValuePair> infos = result.getPairs();
        Map<String, String> map = new HashMap<>();
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                StringKeyValuePair item = infos.get(i);
                map.put(item.getKey(), item.getValue());
            }
            String[] splitInfo = SpecialInfoGetter.getSpecialInfo(retId, map);
            date = splitInfo[0];
            value = splitInfo[1];
        }
        // Both values go through encodeScriptArgument because they end up inside single-quoted
        // arguments of the onload checkCode call.
        content = content.replaceAll("${txt_验证码}", encodeScriptArgument(value))
                .replaceAll("${txt_有效期}", encodeScriptArgument(date));
        //add row number
        content.appendText("<!--div id=\"count-of-row\">").appendText("very_code").appendText(";" + 1).appendText("</div-->");
        return content;

    }

    /**
     * Fills two blocks. The $progressTitle$ block repeats once per key-value pair, and the
     * $progressContent$ block repeats once per progress entry. All four markers must be present,
     * or the content is returned unchanged.
     */
    private static TextBuilder fillProgress(TextBuilder content, SmsResponseParser.SmsParseResult result) {
        String mainBefore = "$progressTitle$";
        String mainAfter = "#progressTitle#";
        String row = "$progressContent$";
        String rows = "#progressContent#";
        int mainStart = content.indexOf(mainBefore);
        int mainStartCut = mainStart + mainBefore.length();
        int mainEndCut = content.indexOf(mainAfter);
        int rowStart = content.indexOf(row);
        int rowStartCut = rowStart + row.length();
        int rowEndCut = content.indexOf(rows);
        if (mainStartCut > -1 && mainEndCut > -1 && rowStartCut > -1 && rowEndCut > -1) {
            List<StringKeyValuePair> infos = result.getPairs();
            List<SmsProgress> progresses = result.getProgressList();
            float countRow;
            TextBuilder sbuilder = new TextBuilder("");
            String rawMain = content.substring(mainStartCut, mainEndCut);
            if (infos.size() > 0) {
                countRow = 0;
                for (int i = 0; i < infos.size(); i++) {
                    StringKeyValuePair item = infos.get(i);
                    String key = item.getKey();
                    String value = item.getValue();
                    if (key != null && value != null && !"txt_ignore".equals(key) && !"txt_joint".equals(key)) {
                        // Key-value rows count 1.2 each here instead of 1, and extra wrapped lines
                        // add 0.5 each as in fillTitleContent.
                        countRow += 1.2;
                        int maxRows = 0;
                        int key_w = countCharWidth(KeyUtil.getReadableKey(key));
                        int value_w = countCharWidth(value);
                        int maxNum = 48;
                        if ((1.0f * key_w / maxNum) > 1) { //takes a full line
                            maxRows = key_w / maxNum;
                            if (key_w % maxNum > 0) {
                                maxRows += 1;
                            }
                        }
                        maxNum = 32;
                        if ((1.0f * value_w / maxNum) > 1) {//takes a full line
                            int valueRows = value_w / maxNum;
                            if (value_w % maxNum > 0) {
                                valueRows += 1;
                            }
                            if (valueRows > maxRows) {
                                maxRows = valueRows;
                            }
                        }
                        if (maxRows > 0) {//means more than 1 full line
                            countRow += (maxRows - 1) * 0.5;
                        }
                        sbuilder.appendText(rawMain.replace("${txt_tcTitle}", TextUtils.htmlEncode(KeyUtil.getReadableKey(key))).replace("${txt_tcContent}", TextUtils.htmlEncode(value)));
                    }

                }
            } else {
                countRow = 0;
            }
            mainBefore = mainBefore + rawMain + mainAfter;

            String rawContent = content.substring(rowStartCut, rowEndCut);
            TextBuilder tempBuilder = new TextBuilder("");
            if (progresses.size() > 0) {
                for (int i = 0; i < progresses.size(); i++) {
                    SmsProgress progress = progresses.get(i);
                    String title = progress.getTitle();
                    float totalTemp = progress.getTotal();
                    float usedTemp = progress.getUsed();
                    float leftTemp = progress.getLeft();
                    String unit = progress.getUnitName();
                    float total;
                    float used;
                    float left;
                    // A zero among total, used and left is treated as unknown and worked out from
                    // the others, in this order. For example, total 0, used 30 and left 70 gives
                    // total 100, so the bar shows 30 percent and 70 left. If both total and used
                    // are 0, used becomes 0 and left stays as given.
                    if (totalTemp == 0) {
                        total = usedTemp + leftTemp;
                    } else {
                        total = totalTemp;
                    }
                    if (usedTemp == 0) {
                        used = total - leftTemp;
                    } else {
                        used = usedTemp;
                    }
                    if (leftTemp == 0) {
                        left = total - used;
                    } else {
                        left = leftTemp;
                    }
                    int percent = 0;
                    // The percent is truncated toward zero and stays 0 when the total is not
                    // positive, which avoids a division by zero.
                    if (total > 0) {
                        float p = used / total;
                        percent = (int) (p * 100);
                    }

                    // Each progress entry adds one row, plus 0.5 per extra line when its title is
                    // wider than 48.
                    countRow += 1;
                    int maxRows = 0;
                    int key_w = countCharWidth(KeyUtil.getReadableKey(title));
                    int maxNum = 48;
                    if ((1.0f * key_w / maxNum) > 1) { //takes a full line
                        maxRows = key_w / maxNum;
                        if (key_w % maxNum > 0) {
                            maxRows += 1;
                        }
                    }
                    if (maxRows > 0) {//means more than 1 full line
                        countRow += (maxRows - 1) * 0.5;
                    }

                    tempBuilder.appendText(rawContent.replace("${txt_progressTitle}", TextUtils.htmlEncode(KeyUtil.getReadableKey(title)))
                            .replace("${txt_progressKey}", "剩余")
                            .replace("${txt_progressValue}", TextUtils.htmlEncode(left + unit))
                            .replace("${txt_progressPercent}", percent + ""));
                }

            }
            row = row + rawContent + rows;
            //add row number
            sbuilder.appendText("<!--div id=\"count-of-row\">").appendText("progress").appendText(";" + countRow).appendText("</div-->");
            //link urls
            content = content.replaceAll(mainBefore, linkifyUrls(sbuilder.toString()))
                    .replaceAll(row, tempBuilder);
        }
        return content;
    }

    /**
     * Lays out the usable keys three to a row. Each row is a copy of the $ninePatch$ block whose
     * $ninePatchColumn$ section is replaced by up to three filled columns. For example, 5 keys
     * give one row with indexes 1 to 3 and a second row with 4 and 5. Unlike the other fillers, a
     * pair is kept even when its value is null.
     */
    private static TextBuilder fillNinePatch(TextBuilder content, SmsResponseParser.SmsParseResult result){
        String prefix = "$ninePatch$";
        String suffix = "#ninePatch#";
        int start = content.indexOf(prefix);
        int startCut = start + prefix.length();
        int endCut = content.indexOf(suffix);
        //string to be replaced by multiple table rows
        String replacement = "";
        TextBuilder builder = new TextBuilder("");
        if (startCut > -1 && endCut > -1) {//safe check
            String raw = content.substring(startCut, endCut);

            String childPrefix = "$ninePatchColumn$";
            String childSuffix = "#ninePatchColumn#";
            // childStart already includes the prefix length, so the check below reads the position
            // after adding that length.
            int childStart = raw.indexOf(childPrefix)+childPrefix.length();
            int childEnd = raw.indexOf(childSuffix);
            if(childStart>-1 && childEnd>-1){
                String childRaw = "";
                String child = raw.substring(childStart,childEnd);
                List<StringKeyValuePair> infos = result.getPairs();
                if (infos != null && infos.size() > 0) {
                    int count=1;
                    for (int i = 0; i < infos.size(); i++) {
                        StringKeyValuePair item = infos.get(i);
                        String key = item.getKey();
                        if (key != null && !"txt_ignore".equals(key) && !"txt_joint".equals(key)) {
                            childRaw += child.replace("${txt_itemIndex}",count+"")
                                    .replace("${txt_npTitle}",TextUtils.htmlEncode(KeyUtil.getReadableKey(key)));
                            // Every third column completes a row. The column text is then reset
                            // while count keeps running, so indexes continue across rows.
                            if(count%3==0){
                                //inflate child to raw
                                String childRaws = "$ninePatchColumn$"+child+"#ninePatchColumn#";
                                builder.appendText(raw.replace(childRaws,childRaw));
                                //reset child
                                childRaw="";
                            }
                            count++;
                        }
                    }
                    // Any leftover one or two columns form a final, shorter row.
                    if(childRaw.length()>0){
                        builder.appendText(raw.replace("$ninePatchColumn$"+child+"#ninePatchColumn#",childRaw));
                    }
                }
            }
            replacement = prefix + raw + suffix;
        }
        // No count-of-row comment is added here, so the height estimate for this card falls back
        // to the address-based height.
        return content.replaceAll(replacement,builder);
    }

    /**
     * For each URL found in the content, the image is downloaded into the cache if needed, and
     * every occurrence of the URL is pointed at the local file. A URL whose file does not exist
     * afterwards is left unchanged.
     */
    private static TextBuilder inlineImages(Context context, TextBuilder content) {
        for (String url : AddressUtil.extractUrls(content.toString())) {
            if (!ImageLoader.isCached(context, url)) {
                ImageLoader.cacheImage(context, url);
            }
            File image = ImageLoader.getCacheFile(context, url);
            if (image != null && image.exists()) {
                content = content.replaceAll(url, "file:///" + image);
            }
        }
        return content;
    }

    /**
     * Repeats the $menuItem$ template once per menu entry, filling the address with the app code
     * and any null menu field with an empty string.
     */
    private static TextBuilder fillMenu(Context context, TextBuilder content, String appCode, List<Menu> menus) {
        String prefix = "$menuItem$";
        String suffix = "#menuItem#";
        int start = content.indexOf(prefix);
        int startCut = start + prefix.length();
        int endCut = content.indexOf(suffix);
        //string to be replaced by the menu items
        String replacement = "";
        TextBuilder builder = new TextBuilder("");
        if (startCut > -1 && endCut > -1) {//safe check
            String raw = content.substring(startCut, endCut);
            if (menus != null && menus.size() > 0) {
                for (int i = 0; i < menus.size(); i++) {
                    TextBuilder template = new TextBuilder(raw);
                    Menu menu = menus.get(i);
                    template = template.replaceAll("${txt_address}", appCode == null ? "" : appCode)
                            .replaceAll("${txt_menuName}", menu.getName() == null ? "" : menu.getName())
                            .replaceAll("${txt_openType}", menu.getOpenType() == null ? "" : menu.getOpenType())
                            .replaceAll("${txt_openUrl}", menu.getOpenUrl() == null ? "" : menu.getOpenUrl());
                    builder.appendText(template);
                }
            }
            replacement = prefix + raw + suffix;
        }

        //replace menu
        content = content.replaceAll(replacement, builder);
        //1, 2 or 3 buttons, otherwise hidden
        if (menus != null) {
            switch (menus.size()) {
                case 1:
                    break;
                case 2:
                    content = content.replaceAll("class=\"single-button\"", "class=\"double-button\"");
                    break;
                case 3:
                    content = content.replaceAll("class=\"single-button\"", "class=\"three-button\"");
                    break;
                default:
                    content = content.replaceAll("class=\"single-button\"", "class=\"single-button\" style=\"display:none;\"");
                    break;
            }
        }
        return content;
    }

    /**
     * Replaces only the first <link .../> tag with a <style> block holding the CSS fetched from
     * its href. The CSS is cached in CacheDatabase under the href, so later cards skip the
     * network. Any failure is swallowed and the content is returned unchanged. The bytes are
     * decoded with the platform default charset.
     */
    private static TextBuilder inlineStylesheets(Context context, TextBuilder content) {
        try {
            int i = content.indexOf("<link");
            if (i > -1) {
                int end = content.indexOf("/>", i);
                String css = content.substring(i, end + "/>".length());
                String prefix = "href=\"";
                if (css.indexOf(prefix) > -1) {
                    css = css.substring(css.indexOf(prefix) + prefix.length(), css.indexOf("\"", css.indexOf(prefix) + prefix.length()));
                    CacheDatabase database = CacheDatabase.getInstance(context);
                    String data = database.getResult(css);
                    if (data == null) {
                        byte[] bytes = HttpClient2.fetchUrl(css);
                        if (bytes != null && bytes.length > 0) {
                            data = new StringBuffer("<style>")
                                    .append(new String(bytes)).append("</style>").toString();
                            database.saveResult(css, data);
                        }
                    }
                    if (data != null) {
                        // Nothing is cached when the download is empty or null, so the fetch is
                        // tried again on the next call.
                        content = content.replaceAll(content.substring(i, end + "/>".length()), data);
                    }
                }
            }
        } catch (Exception e) {
        }
        return content;
    }

    /**
     * Estimates the card height in pixels from the row count left by the filler, the line count of
     * the address, and the presence of menus, then applies the font scale and a floor of 680. With
     * a screen density of 3, density here is 1. A table with 2.3 rows gives 230, plus 100 for a
     * non-enterprise card, plus 120 with a menu, which is 450. Adding 240 and 110 gives 800, and a
     * font scale of 1.1 multiplies that by 1.3 for 1040.
     */
    private static int estimateCardHeight(Context context, TextBuilder content, String address, boolean isEnterprise) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        // Every pixel constant below is scaled by screen density divided by 3, so the numbers are
        // the values at a density of 3.
        float density = DensityUtil.getScreenDensity(context) / 3;
        String sphone = convertNewlinesToBr(address);
        String[] phones = sphone.split("<br />");
        int phoneCount = 0;
        // Each line counts at least one row of width 36. For example, width 10 counts 1 row, while
        // width 80 counts 3 rows (80/36 = 2, with a remainder). Every row adds 60 units to
        // smsHeight.
        for (String phone : phones) {
            int phone_w = countCharWidth(phone);
            int minWPhone = 36;
            if (phone_w < minWPhone) {
                phone_w = minWPhone;
            }
            int maxRows = phone_w / minWPhone;
            if (maxRows < 1) {
                maxRows = 1;
            } else if (phone_w % minWPhone > 0) {
                maxRows += 1;
            }
            phoneCount += maxRows;
        }
        int smsHeight = (int) (phoneCount * 60 * density);
        int height = 0;
        String key = "<!--div id=\"count-of-row\">";
        // Only the first count-of-row comment is read, and it must split into exactly a type and a
        // number. An unknown type leaves the height at 0.
        int idx = content.indexOf(key);
        if (idx > -1) {
            String pre = content.substring(idx + key.length(), content.indexOf("</div-->", idx));
            if (!TextUtils.isEmpty(pre) && pre.contains(";")) {
                String[] params = pre.split(";");
                if (params.length == 2) {
                    String cardType = params[0];
                    float rows = NumberParser.toFloat(params[1]);
                    switch (cardType) {
                        case "table":
                            height = (int) (rows * 100 * density);
                            break;
                        case "progress":
                            height = (int) (rows * 168 * density);
                            break;
                        case "tc":
                            height = (int) (rows * 168 * density);
                            break;
                        case "very_code":
                            // A code card adds 40 units for every started block of 45 width units
                            // of the address on top of 300 per row. For example, width 100 gives
                            // ceil(2.2) = 3 blocks, which is 120.
                            height = (int) ((int) (300 * rows * density)
                                    + Math.ceil(countCharWidth(address) * 1.0 / 45) * 40.0 * density);
                            break;
                    }
                }
            }
        }
        if (height == 0) {
            height = smsHeight;
        }
        if (!isEnterprise) {
            height = (int) (height + 100 * density);
        }
        int menuNode = content.indexOf("Android.tapMenu");
        if (menuNode > -1) {
            height = (int) (height + 120 * density);
        }
        // The height is never less than the address-based height, even when the row count gives a
        // smaller one.
        height = height > smsHeight ? height : smsHeight;

        height = (int) (height + 240 * density);
        height = (int) (height + 110 * density);

        // 200dp is a floor applied before the font scale. The final floor of 680 is in raw pixels
        // and is applied last.
        int minHeight = DensityUtil.dp2px(context, 200);
        if (height <= minHeight) {
            height = minHeight;
        }

        float fontScale = context.getResources().getConfiguration().fontScale;
        if (fontScale > 1) {
            // Large fonts scale the height by the font scale plus 0.2, so 1.15 multiplies the
            // height by 1.35.
            float ratio = fontScale + 0.2f;
            height = Math.round(height * ratio);
        }

        if (height < 680) {
            height = 680;
        }
        return height;
    }

    /**
     * Counts width units where each character outside the 0x00–0xFF range counts as two. For
     * example, two ASCII letters followed by one CJK character give 4. An empty or null string
     * gives 0.
     */
    private static int countCharWidth(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        String tmp = content.replaceAll("[^\\x00-\\xff]", "**");
        return tmp.length();
    }
}
