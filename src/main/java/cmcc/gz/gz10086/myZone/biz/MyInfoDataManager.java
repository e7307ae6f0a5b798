/*
 * Declares fetches for account, balance, flow and other personal data, each taking a callback and
 * string arguments, together with the request paths that callers pass as the first argument.
 * getInstance lazily creates a MyInfoDataManagerIml and hands it to the rest of the app through
 * this abstract type.
 */
package cmcc.gz.gz10086.myZone.biz;

public abstract class MyInfoDataManager {
    
    public static final String HTTP_URL_QUERY_USER_ACCOUNT = "/app/queryUserAccountInfo.app";
    public static final String HTTP_URL_QUERY_NET = "/app/queryNetBillInfo.app";
    public static final String HTTP_URL_QUERY_BILL_DETAIL = "/app/queryMonthBillDetailTotal.app";
    public static final String HTTP_DateList="/app/dateList.app";
    private static MyInfoDataManager mInstance;

    public static MyInfoDataManager getInstance()
    {
        if (null == mInstance){
            synchronized (MyInfoDataManager.class)
            {
                mInstance =new MyInfoDataManagerIml();
            }
        }

        return mInstance;
    }

    /**
     * In the implementation, args[0] is the request path and args[1] the phone number; the
     * returned Object is false when the arguments are too few.
     */
    public abstract Object fetchMyInfoData(FetchMyInfoDataCallback onCallback, String... args);

    public abstract Object fetchBalanceData(FetchMyInfoDataCallback onCallback, String... args);
    public abstract Object fetchFlowData(FetchMyInfoDataCallback onCallback, String... args);
    public abstract Object fetchMyBookedBusinessData(FetchMyInfoDataCallback onCallback, String... args);
    public abstract Object fettchMyPointsData(FetchMyInfoDataCallback onCallback, String... args);
}
