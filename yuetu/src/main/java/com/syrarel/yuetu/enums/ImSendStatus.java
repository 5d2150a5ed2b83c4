package com.syrarel.yuetu.enums;

/**
 * 发送消息状态
 */
public enum ImSendStatus {
	/**
	 * 消息上传中
	 */
	UPLOADING_FILE,
	/**
	 * 消息上传失败
	 */
	UPLOADED_FAILURE,
	/**
	 *消息发送中
	 */
	SENDING_MESSAGE,
	/**
	 * 消息发送成功
	 */
	SENDED_SUCCESS,
	/**
	 * 消息发送失败
	 */
	SENDED_FAILURE;
}
