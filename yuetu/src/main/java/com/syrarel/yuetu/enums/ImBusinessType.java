package com.syrarel.yuetu.enums;

/**
 * 业务类型
 */
public enum ImBusinessType {
	/**
	 * 常规业务
	 */
	NORMAL,
	/**
	 * 系统通知
	 */
	SYSTEM_NOTICE,

	/**
	 * 确认单
	 */
	CONFIRM;


}
