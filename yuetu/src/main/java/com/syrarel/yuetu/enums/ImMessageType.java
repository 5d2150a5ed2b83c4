/*
 * Maps each message kind to a string code returned by getValue, for example "2" for CHAT_IMAGE.
 */
package com.syrarel.yuetu.enums;

/**
 * ReceivedMessageModel 消息类型
 */
public enum ImMessageType {
	/**
	 * 文本聊天
	 */
	CHAT_TEXT("1","文本"),
	/**
	 * 图片聊天
	 */
	CHAT_IMAGE("2","图片"),
	/**
	 * 语音聊天
	 */
	CHAT_AUDIO("3","语音"),
	/**
	 * 对话框
	 */
	DIALOG("4","对话框");
	private String value;
	private String name;

	ImMessageType(String value, String name){
		this.value=value;
		this.name=name;
	}

	/**
	 * The code is a String, so compare it with equals.
	 */
	public String getValue() {
		return value;
	}
}
