package cmcc.gz.gz10086.util;

/**
 * UrlParamParser
 * <p>
 * Url 参数解析器，获取请求链接中的特定参数
 */
public class UrlParamParser {


    /**
     * 根据参数名，获取参数值
     *
     * @param url       链接
     * @param paramName 参数名
     * @return 参数值
     */
    public static String getParam(String url, String paramName) {
        // Returns the value of the first "name=" match, or "" if there is none; values are not
        // decoded. With no "?", the whole url is scanned. Example: "a?x=1&y=2" with "y" gives "2".
        String paramValue = "";
        //url一般以"?"分割成两块，下面的是参数部分
        String[] params = url.substring(url.indexOf("?") + 1).split("&");
        for (String param : params) {
            // Matching the prefix with "=" keeps "ab" from matching "abc=1".
            if (param.startsWith(paramName + "=")) {
                paramValue = param.substring((paramName + "=").length());
                break;
            }
        }
        return paramValue;
    }
}
