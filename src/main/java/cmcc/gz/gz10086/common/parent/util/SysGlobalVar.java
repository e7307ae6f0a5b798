/*
 * Holds public static string values with fixed initial settings that any class can read or
 * reassign.
 */
package cmcc.gz.gz10086.common.parent.util;

/**
 * <p>系统公用的文字</p>
 */
public class SysGlobalVar {
	/** 店铺编码 */
	public static String shop_id = "523";
		
	public static String shop_boss_id = "53010504";

	/** 标题栏中的购物车数量  */
	public static String title_num = "3";
	
	public static String staffId = "123";
}
