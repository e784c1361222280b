/*
 * Lists integer notification categories grouped by tens (10s for publishes, 30s for orders, 50s
 * for personal-center notices), plus the JSON key names for order push payloads.
 */
package com.so.shenou.constant;

/**
 * 消息类型
 * 
 */
public class NotificationConstants
{
	/******************** 消息分类 *******************/
	public static final int NOTI_PUBLISH_NEW          = 10;  //订单创建成功(10-->0-->发布ID)
	/**
	 * Publish values are declared out of numeric order, with REORDER at 13 and OVERTIME at 12, and
	 * 14 is unassigned.
	 */
	public static final int NOTI_PUBLISH_RECV         = 11;  //接单通知(11-->0-->订单ID)
	public static final int NOTI_PUBLISH_REORDER      = 13;  //重新发布订单(13-->0-->订单ID)
	public static final int NOTI_PUBLISH_OVERTIME     = 12;  //订单已过期(12-->0-->发布ID)
	public static final int NOTI_PUBLISH_ORDEROVERTIME= 15;  //订单未付款过期提醒(15-->0-->发布ID)

    public static final int NOTI_ORDER_PAY           = 30;  //支付提醒(30-->0-->订单ID)
    public static final int NOTI_ORDER_CANCEL        = 32;  //订单取消(32-->0-->订单ID)
    public static final int NOTI_ORDER_NEARTIME      = 31;  //订单即将开始(31-->0-->订单ID)
    public static final int NOTI_ORDER_TUIKUAN       = 33;  //订单退款(33-->0-->订单ID)

	/** 个人中心 */
	public static final int NOTI_MYINFO_LEVEL		= 50;  //等级变化(50-->0-->提醒ID)
	public static final int NOTI_MYINFO_TIXIAN		= 52;  //提现状态(52-->0-->提醒ID)
	public static final int NOTI_MYINFO_NEWS		= 51;  //系统消息(51-->0-->提醒ID)
	
	    // 订单推送通知
		public static final String JSON_RESPONSE_PUSH_SUBTYPE = "SubType";
		
		public static final String JSON_RESPONSE_PUBLISH_ID = "PublishId";
		public static final String JSON_RESPONSE_PUBLISH_ISPAYED = "IsPayed";
		public static final String JSON_RESPONSE_PUBLISH_RECV_NUM = "ReceiveNum";
		
}
