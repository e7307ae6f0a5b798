/*
 * Holds string constants used as keys for balance, special-account, flow and points figures; each
 * value is its constant name in lowercase, e.g. COMMON_FEE is common_fee.
 */
package cmcc.gz.gz10086.myZone.store;

/**
 * 话费、流量和积分数据的键值
 */
public class BillKeys {
    public static final String COMMON_FEE = "common_fee";//话费余额
    public static final String SPECIAL_FEE = "special_fee";//专项账户
    public static final String REAL_TIME = "real_time";//分时流量
    public static final String ARREARAGE_FEE = "arrearage_fee";//累计欠费
    public static final String CURRENT_MONTH_FLOW = "current_month_flow";//当月已用流量
    public static final String COMMON_FLOW = "common_flow";//共享流量
    public static final String SPECIAL_FLOW = "special_flow";//专享流量
    public static final String MY_INTEGRA = "my_integra";//我的积分
    public static final String ADD_INTEGRA = "add_integra";//本月积分
    public static final String LAST_MONTH_INTEGRA = "last_month_integra";//上月积分
}
