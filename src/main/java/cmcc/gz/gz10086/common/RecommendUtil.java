/*
 * Maps recommendation status codes "1" to "14" to Chinese labels. It also builds the result
 * parameter map sent with a status, and checks whether two millisecond timestamps are at least 15
 * days apart.
 */
package cmcc.gz.gz10086.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 主推资源状态相关工具
 */

public class RecommendUtil {

    public static final String status1 = "1";
    public static final String status2 = "2";
    public static final String status3 = "3";
    public static final String status4 = "4";
    public static final String status5 = "5";
    public static final String status6 = "6";
    public static final String status7 = "7";
    public static final String status8 = "8";
    public static final String status9 = "9";
    public static final String status10 = "10";
    public static final String status11 = "11";
    public static final String status12 = "12";
    public static final String status13 = "13";
    public static final String status14 = "14";
    public static final String status15 = "15";

    /**
     * Any value outside "1" to "14", including "15" and null, falls to the final branch and gets
     * "未响应".
     */
    public static String getStatusText(String status) {
        if ("1".equals(status)) {
            return "未接触";
        } else if ("2".equals(status)) {
            return "已接触";
        } else if ("3".equals(status)) {
            return "未触发";
        } else if ("4".equals(status)) {
            return "已触发";
        } else if ("5".equals(status)) {
            return "未通知";
        } else if ("6".equals(status)) {
            return "已通知";
        } else if ("7".equals(status)) {
            return "未办理";
        } else if ("8".equals(status)) {
            return "已办理";
        } else if ("9".equals(status)) {
            return "办理失败";
        } else if ("10".equals(status)) {
            return "有意向";
        } else if ("11".equals(status)) {
            return "已忽略";
        } else if ("12".equals(status)) {
            return "拒绝";
        } else if ("13".equals(status)) {
            return "待定";
        } else if ("14".equals(status)) {
            return "已响应";
        } else{
            return "未响应";
        }
    }

    /**
     * 生成主推结果参数Map
     * @param recomId   主推Id
     * @param resultCode   结果状态码
     * @param productCode
     * @param compInstId
     * @return
     */
    public static Map<String, Object> buildRecomMap(String recomId,String resultCode,String productCode,String compInstId){
        Map<String, Object> map = new HashMap<>();
        map.put("recomId", recomId);
        map.put("resultCode", resultCode);
        // The description is derived from resultCode, so an unknown code still yields a label
        // rather than null.
        map.put("resultDesc", getStatusText(resultCode));
        map.put("productCode", productCode);
        map.put("compInstId", compInstId);
        return map;
    }

    /**
     * 判断两个时间之间是否已满15天
     * @param startDateTs  开始时间毫秒值
     * @param dateTs 结束时间毫秒值
     * @return
     */
    public static Boolean isOver15Days(long startDateTs, long dateTs) {
        // The limit is 1000*60*60*24*15 = 1,296,000,000 ms, which fits in an int before it is
        // widened for the long comparison. A gap of exactly 15 days counts as over, and a negative
        // gap (end before start) gives false.
        return dateTs-startDateTs >= (1000 * 60 * 60 * 24 * 15);
    }

    /**
     * Wraps System.currentTimeMillis, boxed as a Long.
     */
    public static Long currentTimeMillis(){
        return System.currentTimeMillis();
    }
}
