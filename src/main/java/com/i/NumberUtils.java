package com.i;

import cmcc.gz.app.common.base.util.AndroidUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NumberUtils {
	/**
	 * 转换成Integer类型
	 * @param originalData 待转换数据
	 * @return Integer
	 */
	public Integer parseIntValue(String originalData) {
		// Only trailing non-digits are removed; empty or all-non-digit input, or a decimal such as
		// "0.5", is taken as 0. Null input still throws in trimTrailingNonDigits.
		Integer value;
		try {
			value = Integer.parseInt(trimTrailingNonDigits(originalData));
		} catch (NumberFormatException e) {
			value = 0;
		}
		return value == null ? 0 : value;
	}

	/**
	 * 删除末尾的非数字字符后转换成Float类型，保留两位小数
	 * @param originalData 待转换数据
	 * @return Float
	 */
	public Float parseFloatValue(String originalData) {
		Float value = 0.f;
		if(AndroidUtils.isEmpty(originalData))
			return value;
		value = Float.parseFloat(trimTrailingNonDigits(originalData));
		// Rounds to two decimals, e.g. "3.456元" becomes 3.456 then "3.46" then 3.46f.
		DecimalFormat dFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));

		String newValue = dFormat.format(value);
		value = value == null ? 0 : Float.parseFloat(newValue);
		return value;
	}
	
	public String trimTrailingNonDigits(String originalData) {  
		// A leading "." gets a "0" so ".5" keeps its value; null input throws here.
		if((originalData).startsWith("."))
			originalData = "0"+(originalData);
		// Strips every non-digit at the end, so "12.5%" gives "12.5" and "12." gives "12".
		return (originalData).replaceAll("\\D*$", "");  
	} 
	
	public String concat(Object... pm) {
		StringBuffer sb = new StringBuffer();
		for(Object p:pm) {
			sb.append(p);
		}
		return sb.toString();
	}
	
	/**
	 * 计算返数据百分比
	 * @param present 当前
	 * @param total 总数
	 * @return 百分比
	 */
	public int percentOfInt(Integer present, Integer total) {
		if(total == null || present == null || total == 0)
			return 0;
		// Integer division truncates: 1 of 3 gives 33; present above about 21 million overflows
		// the multiply.
		return present*100/total;
	}
	
	/**
	 * 计算返数据百分比
	 * @param present 当前
	 * @param total 总数
	 * @return 百分比
	 */
	public int percentOfFloat(Float present, Float total) {
		if(total == null || present == null || total == 0)
			return 0;
		// The cast truncates toward zero, so 2 of 3 gives 66, not 67.
		int value = (int)((present*100)/total);
		return value;
	}
	
}
