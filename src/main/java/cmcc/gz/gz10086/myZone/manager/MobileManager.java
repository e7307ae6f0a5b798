package cmcc.gz.gz10086.myZone.manager;

/**
 * 管理我的彩云的数据
 *
 */
public class MobileManager {
	/*
	 * 我的信息中的我的余额
	 */
	public static final String mCommonFeekey = "common_fee";
	/*
	 * 我的信息中的欠费
	 */
	public static final String mArrearageFeeKey = "arrearage_fee";
	/*
	 * 我的信息中的当前月已产生的费用
	 */
	public static final String mRealTimeFeeKey = "real_time";
	/*
	 * 我的信息中的我的积分
	 */
	public static final String mMyIntegraKey = "my_integra";
	/*
	 * 我的信息中的本月新增积分
	 */
	public static final String mAddIntegraKey = "add_integra";
	/*
	 * 我的信息中的上月抵扣积分
	 */
	public static final String mLastMonthIntegraKey = "last_month_integra";
	/*
	 * 套餐中的本月实时费用
	 */
	public static final String mSpecialFeekey = "special_fee";
	/*
	 * 套餐中的累计特殊流量
	 */
	public static final String mSpecialFlowKey = "special_flow";
	/*
	 * 套餐中的本月当前累计费用
	 */
	public static final String mCommonFlowKey = "common_flow";
	/*
	 * 我的信息中的本月已使用流量
	 */
	public static final String mCurMonthFlowKey = "current_month_flow";
	
}
