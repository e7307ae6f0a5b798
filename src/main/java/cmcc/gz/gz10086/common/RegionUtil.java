/*
 * Keeps the user's chosen region code in shared preferences under "regionId" and converts between
 * the ten codes 850 to 859 and their city names. Reads fall back to "000", any code without a
 * match yields the province name "贵州", and an unknown name yields "000". The tables in
 * getCurrentRegionName, regionIdToName and nameToRegionId hold the same ten pairs, so a change to
 * one must be made in all three.
 */
package cmcc.gz.gz10086.common;

import cmcc.gz.app.common.base.util.AndroidUtils;
import cmcc.gz.app.common.base.util.SharedPreferencesUtils;
import cmcc.gz.gz10086.farebutler.util.ContactUtils;

public class RegionUtil {
	
	/**
	 * 根据地市编码获取地市名称
	 */
	public static String getCurrentRegionName(){
		String regionName="贵州";
		String regionCode=SharedPreferencesUtils.getStringValue("regionId", "000");
		// The blank check guards against an empty or null stored value; for example stored "853"
		// gives "安顺", while stored "000" falls through to "贵州".
		if(!ContactUtils.isBlank(regionCode)&&regionCode.equals("851")){
			regionName="贵阳";
		}else if(!ContactUtils.isBlank(regionCode)&&regionCode.equals("852")){
			regionName="遵义";
		}else if(!ContactUtils.isBlank(regionCode)&&regionCode.equals("853")){
			regionName="安顺";
		}else if(!ContactUtils.isBlank(regionCode)&&regionCode.equals("854")){
			regionName="都匀";
		}else if(!ContactUtils.isBlank(regionCode)&&regionCode.equals("855")){
			regionName="凯里";
		}else if(!ContactUtils.isBlank(regionCode)&&regionCode.equals("856")){
			regionName="铜仁";
		}else if(!ContactUtils.isBlank(regionCode)&&regionCode.equals("857")){
			regionName="毕节";
		}else if(!ContactUtils.isBlank(regionCode)&&regionCode.equals("858")){
			regionName="六盘水";
		}else if(!ContactUtils.isBlank(regionCode)&&regionCode.equals("859")){
			regionName="兴义";
		}else if(!ContactUtils.isBlank(regionCode)&&regionCode.equals("850")){
			regionName="贵安";
		}
		return regionName;
	}
	
    /**
     * 当用户选择地市的时候保存地市编码
     */
	public static void saveRegionId(String regionId){
		// Empty input is saved as "000", the same value that reads return when nothing has been
		// saved.
		SharedPreferencesUtils.setValue("regionId", AndroidUtils.isEmpty(regionId)?"000":regionId);
	} 
	/**
	 * 获取地市编码
	 */
	public static String getRegionId(){
		return SharedPreferencesUtils.getStringValue("regionId", "000");
	} 

	/**
	 * Returns exactly the saved region code, as getCurRegionCode also does.
	 */
	public static String getAreaCode(){
		return getRegionId();
	}

	public static String getCurRegionCode(){
		return getRegionId();
	}
	/**
	 * 地市编码转换为地市名称
	 */
	public static String regionIdToName(String regionId){
		String regionName="贵州";
		// Unlike getCurrentRegionName there is no blank check here, so a null regionId throws
		// NullPointerException.
		if(regionId.equals("851")){
			regionName="贵阳";
		}else if(regionId.equals("852")){
			regionName="遵义";
		}else if(regionId.equals("853")){
			regionName="安顺";
		}else if(regionId.equals("854")){
			regionName="都匀";
		}else if(regionId.equals("855")){
			regionName="凯里";
		}else if(regionId.equals("856")){
			regionName="铜仁";
		}else if(regionId.equals("857")){
			regionName="毕节";
		}else if(regionId.equals("858")){
			regionName="六盘水";
		}else if(regionId.equals("859")){
			regionName="兴义";
		}else if(regionId.equals("850")){
			regionName="贵安";
		}
		return regionName;
	}
	public static String nameToRegionId(String regionName){
		// Round trip holds for the ten pairs: nameToRegionId(regionIdToName("858")) returns "858",
		// while a name outside the table, including "贵州", returns "000".
		String regionId="000";
		if(regionName.equals("贵阳")){
			regionId="851";
		}else if(regionName.equals("遵义")){
			regionId="852";
		}else if(regionName.equals("安顺")){
			regionId="853";
		}else if(regionName.equals("都匀")){
			regionId="854";
		}else if(regionName.equals("凯里")){
			regionId="855";
		}else if(regionName.equals("铜仁")){
			regionId="856";
		}else if(regionName.equals("毕节")){
			regionId="857";
		}else if(regionName.equals("六盘水")){
			regionId="858";
		}else if(regionName.equals("兴义")){
			regionId="859";
		}else if(regionName.equals("贵安")){
			regionId="850";
		}
		return regionId;
	} 
}
