/*
 * Groups CallerInfo entries under a category name and code; numbers starts as an empty list.
 */
package com.zentezo.strangecallssdk.model;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo {
	/**
	 * 类别名称
	 */
	public String name;
	/**
	 * 对应编码
	 */
	public String code;
	public List<CallerInfo> numbers = new ArrayList<CallerInfo>();
}
