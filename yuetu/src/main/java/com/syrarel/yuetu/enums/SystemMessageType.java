/*
 * Names the string codes that identify kinds of system message; compare received codes with
 * equals, since they are Strings.
 */
package com.syrarel.yuetu.enums;

/**
 * ReceivedMessageModel 消息 系统消息类型
 */
public interface SystemMessageType {
	/**
	 * 系统通知
	 */
	String SYSTEM_NOTICE = "1";

	/**
	 * Has the same value "21" as EVALUATE_REMIND, so a switch over these constants can list only
	 * one of them, and a received "21" matches both.
	 */
	String DOCTOR_START_VOLUNTEER = "21";
	/**
	 *  医生回复问题
	 */
	String DOCTOR_REPLY_QUESTION="23";

	/**
	 *  医生拒绝回复问题
	 */
	String DOCTOR_REFUSE_TO_REPLY_QUESTION="24";

	/**
	 *  添加修改意见
	 */
	String ADDITIONAL_OPINION_ADDED="27";

	/**
	 *  医生拒绝预约
	 */
	String DOCTOR_REFUSE_APPOINTMENT="26";

	/**
	 *  评价提醒
	 */
	String EVALUATE_REMIND="21";

	/**
	 * 支付成功提醒
	 */
	String PAY_SUCCEED_NOTICE="28";




	/**
	 * 预约通知
	 */
	String APPOINTMENT_NOTICE = "29";

	String MANAGER_DISTRIBUTION_DOCTOR="37";




	/**
	 * 客户经理服务变更通知
	 */
	String MANAGER_SERVICE_CHANGED = "31";
	/**
	 * 客户经理拒绝服务
	 */
	String MANAGER_SERVICE_REFUSE = "32";

	/**
	 *支付成功
	 */
	String PAY_FOR_ACCOUNT_SUCCEED = "35";
	/**
	 * 一键预约退款
	 */
	String BATCH_REFUND = "40";
	/**
	 * 咨询师申请退款
	 */
	String COUNSE_APPLY_FOR_REFUND = "33";

	/**
	 * 取消预约
	 */
	String CANCEL_APPOINTMENT = "43";

	/**
	 * 预约成功
	 */
	String APPOINTMENT_SUCCEED = "44";

	/**
	 * 绑定医生
	 */
	String BIND_DOCTOR ="45";

	/**
	 * 发起音视频咨询
	 */
	String STARTUP_VIDEO_COUNSELING ="46";

}
