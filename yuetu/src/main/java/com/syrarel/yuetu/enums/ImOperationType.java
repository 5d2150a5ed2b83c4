package com.syrarel.yuetu.enums;

/**
 * 操作类型，发送还是接收
 */
public enum ImOperationType {

	/**
	 * 发送
	 */
	SEND,

	/**
	 * 接收
	 */
	RECEIVE;



}
