package com.syrarel.yuetu.enums;

/**
 * ReceivedMessageModel
 * 已读未读状态
 */
public interface ReadStatus {
	/**
	 * 1表示已读
	 */
	int READ = 1;
	/**
	 * 0表示未读
	 */
	int UNREAD = 0;

}
