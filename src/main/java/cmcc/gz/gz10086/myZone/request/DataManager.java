package cmcc.gz.gz10086.myZone.request;

/**
 * a manager class extends of this has responsible to request the net data and resolved.
 */
public abstract class DataManager {
    /**
     * Created on the first call to getInstance; every caller then shares one DataManagerImpl, so
     * its Handler belongs to the thread that made that first call.
     */
    private static DataManager instance;

    /**
     * Relative request paths; callers pass one of these as args[0], which RequestHelper then
     * requests.
     */
    public static final String MONTH_BILL_DETAIL_TOTAL_URL = "/app/queryMonthBillDetailTotal.app";
    public static final String NET_BILL_INFO_URL = "/app/queryNetBillInfo.app";
    public static final String USER_ACCOUNT_INFO_URL = "/app/queryUserAccountInfo.app";
    public static final String DATE_LIST_URL = "/app/dateList.app";

    /**
     * Returns the shared instance, creating a DataManagerImpl when none exists yet.
     */
    public static DataManager getInstance(){
        if(instance == null){
            synchronized (DataManager.class){
                instance = new DataManagerImpl();
            }
        }
        return instance;
    }

    /**
     * 查询我的信息
     * @param callback 查询的结果回调接口
     * @param args 请求参数，依次为请求地址、手机号
     * @return 参数缺失时返回false，否则返回null，结果通过回调返回
     */
    public abstract Object fetchMyInfo(ResultCallback callback, String... args);

    /**
     * 查询帐单详情
     * @param callback 查询的结果回调接口
     * @param args 请求参数，依次为请求地址、手机号、账期
     * @return 参数缺失时返回false，否则返回null，结果通过回调返回
     */
    public abstract Object fetchBillDetail(ResultCallback callback, String... args);


    /**
     * 查询帐单总况
     * @param callback 查询的结果回调接口
     * @param args 请求参数，依次为请求地址、手机号、账期
     * @return 参数缺失时返回false
     */
    public abstract Object fetchBillTotal(ResultCallback callback, String... args);

    /**
     * 查询上网帐单信息
     * @param callback 查询的结果回调接口
     * @param args 查询接口传递的请求参数
     */
    public abstract Object fetchNetBill(ResultCallback callback, String... args);

    /**
     * 查询用户账户信息
     * @param callback 查询的结果回调接口
     * @param args 查询接口传递的请求参数
     */
    public abstract Object fetchAccountInfo(ResultCallback callback, String... args);
}
