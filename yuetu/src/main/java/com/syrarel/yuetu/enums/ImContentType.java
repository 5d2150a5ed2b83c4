package com.syrarel.yuetu.enums;

/**
 * 内容类型
 */
public enum ImContentType {
	/**
	 * 文本
	 */
	TEXT,
	/**
	 * 语音
	 */
	AUDIO,

	/**
	 * 文件
	 */
	FILE,

	/**
	 * 视频
	 */
	VIDEO,

	/**
	 * GIF图片
	 */
	GIF,

	/**
	 * 图片
	 */
	IMAGE,
	/**
	 * 确认单
	 */
	CONFIRM;


}
