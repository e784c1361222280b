/*
 * Holds the integer codes that tell one kind of request or result message from another, grouped
 * into blocks where each code is a block base plus a small offset. Every field is a static final
 * int set from a constant expression, so the compiler copies its value into each class that uses
 * it, and it can serve as a switch case label; changing a value means recompiling every user. The
 * bases sit at least 50 apart, so a block can take up to 49 offsets before it reaches the next
 * base. Across all blocks no two codes share a value.
 */
package com.so.shenou.constant;

/**
 * Handler消息定义
 * 
 */
public class HANDLER_MSG {
	/******************** Handler 消息(基础) *******************/
	public static final int HANDLER_MSG      = 10000;
	
	/******************** 公用信息 *******************/
	public static final int HANDLER_PUBLIC_BASE      = 15500;
	/**
	 * Resolves to 15501, and Region to 15503; no base above 15500 is declared here, so this block
	 * has no upper neighbour in this class.
	 */
	public static final int AppVersion               = HANDLER_PUBLIC_BASE + 1;    //获取APP版本
	public static final int IsRecPush                = HANDLER_PUBLIC_BASE + 2;    //从推送消息拉起APP
	public static final int Region                   = HANDLER_PUBLIC_BASE + 3;    //获取区域列表
	
	/******************** 财务管理 *******************/
	public static final int HANDLER_FINANCE_BASE     = 15000;
	/**
	 * Finance codes are 15001 to 15004, but not in declaration order: UserFinancial takes offset 4
	 * and DomainPromoCode offset 3, so a new finance code needs offset 5.
	 */
	public static final int FinancialList            = HANDLER_FINANCE_BASE + 1;   //财务管理-账户余额
	public static final int PromoCodeList            = HANDLER_FINANCE_BASE + 2;   //财务管理-优惠码信息
	public static final int UserFinancial            = HANDLER_FINANCE_BASE + 4;   //客户提现申请
	public static final int DomainPromoCode          = HANDLER_FINANCE_BASE + 3;   //域名订单优惠码查询
	
	/******************** 域名模板 *******************/
	public static final int HANDLER_DOMAIN_TMP_BASE       = 13400;
	/**
	 * Template codes run 13401 to 13406 in declaration order; the group block starts at 13500, so
	 * offsets up to 99 fit here.
	 */
	public static final int TemplateList                  = HANDLER_DOMAIN_TMP_BASE + 1;   //域名-模板列表
	public static final int TemplateDetails               = HANDLER_DOMAIN_TMP_BASE + 2;   //域名-模板详情
	public static final int AddTemplate                   = HANDLER_DOMAIN_TMP_BASE + 3;   //添加域名-模板
	public static final int ModifyTemplate                = HANDLER_DOMAIN_TMP_BASE + 4;   //编辑域名-模板
	public static final int DeleteTemplate                = HANDLER_DOMAIN_TMP_BASE + 5;   //删除域名-模板
	public static final int DomainTemplate                = HANDLER_DOMAIN_TMP_BASE + 6;   //域名绑定模板
	
	/******************** 域名转出 *******************/
	public static final int HANDLER_DOMAIN_TRANSFER_BASE       = 13300;
	/**
	 * Transfer codes fill every offset from 1 to 13 (13301 to 13313) out of declaration order:
	 * TransferOutQuery is 13313, while the transfer-in entries below take 5 to 12, so the next
	 * free offset is 14.
	 */
	public static final int TransferOutList                    = HANDLER_DOMAIN_TRANSFER_BASE + 1;   //域名-转出列表
	public static final int TransferOutDetails                 = HANDLER_DOMAIN_TRANSFER_BASE + 2;   //域名-转出详情
	public static final int AddTransferOut                     = HANDLER_DOMAIN_TRANSFER_BASE + 3;   //域名-添加转出
	public static final int CancelTransferOut                  = HANDLER_DOMAIN_TRANSFER_BASE + 4;   //域名-取消转出
	public static final int TransferOutQuery                   = HANDLER_DOMAIN_TRANSFER_BASE + 13;   //域名-转出查询
	public static final int TransferInList                     = HANDLER_DOMAIN_TRANSFER_BASE + 5;   //域名-转入列表
	public static final int TransferInDetails                  = HANDLER_DOMAIN_TRANSFER_BASE + 6;   //域名-转入详情
	public static final int TransferInOperationDetails         = HANDLER_DOMAIN_TRANSFER_BASE + 7;   //域名-运维转入详情
	public static final int AddTransferIn                      = HANDLER_DOMAIN_TRANSFER_BASE + 8;   //域名-添加转入
	public static final int TransferInWhoisEmail               = HANDLER_DOMAIN_TRANSFER_BASE + 10;   //域名-Whois邮箱重发
	public static final int TransferInReSubmit                 = HANDLER_DOMAIN_TRANSFER_BASE + 11;   //域名-转入重新提交
	public static final int CancelTransferIn                   = HANDLER_DOMAIN_TRANSFER_BASE + 9;   //域名-取消转入
	public static final int TransferInQuery                    = HANDLER_DOMAIN_TRANSFER_BASE + 12;   //域名-转入查询
	
	/******************** 域名推送 *******************/
	public static final int HANDLER_DOMAIN_PUSH_BASE     = 13200;
	/**
	 * Push codes are 13201 to 13206, lying between the domain block at 13100 and the transfer
	 * block at 13300.
	 */
	public static final int PushList                     = HANDLER_DOMAIN_PUSH_BASE + 1;   //域名-推送列表
	public static final int PushDetails                  = HANDLER_DOMAIN_PUSH_BASE + 2;   //域名-推送详情
	public static final int AddPush                      = HANDLER_DOMAIN_PUSH_BASE + 3;   //域名-添加推送
	public static final int ReceivePush                  = HANDLER_DOMAIN_PUSH_BASE + 4;   //域名-接收推送
	public static final int CancelPush                   = HANDLER_DOMAIN_PUSH_BASE + 5;   //域名-取消推送
	public static final int RefusePush                   = HANDLER_DOMAIN_PUSH_BASE + 6;   //域名-拒绝推送
	
	
	/******************** 域名分组 *******************/
	public static final int HANDLER_DOMAIN_GROUP_BASE      = 13500;
	/**
	 * Group codes are 13501 to 13504; this block is declared after push and transfer but is
	 * numbered highest among the 13xxx blocks.
	 */
	public static final int GroupList                      = HANDLER_DOMAIN_GROUP_BASE + 1;   //域名分组列表
	public static final int AddGroup                       = HANDLER_DOMAIN_GROUP_BASE + 2;   //添加域名分组
	public static final int ModifyGroup                    = HANDLER_DOMAIN_GROUP_BASE + 3;   //更新域名分组
	public static final int DeleteGroup                    = HANDLER_DOMAIN_GROUP_BASE + 4;   //删除域名分组
	
	/******************** 域名查询 *******************/
	public static final int HANDLER_DOMAIN_BASE        = 13000;
	/**
	 * Domain codes add to 13100 rather than to HANDLER_DOMAIN_BASE (13000), which no constant in
	 * this class adds to; the query and list headings below share this one sequence, offsets 1 to
	 * 13.
	 */
	public static final int HANDLER_DOMAIN             = 13100;
	public static final int DomainCheck                = HANDLER_DOMAIN + 1;   //域名-检查可用性
	/**
	 * MyDomainDetails is 13103 while MyDomainList, declared below it under the list heading, is
	 * 13102.
	 */
	public static final int MyDomainDetails            = HANDLER_DOMAIN + 3;   //域名-我的域名详情
	/******************** 域名列表 *******************/
	public static final int MyDomainList               = HANDLER_DOMAIN + 2;   //域名-我的域名列表
	public static final int SetExpirationTip           = HANDLER_DOMAIN + 4;   //域名-到期提醒
	public static final int SetAutoRenew               = HANDLER_DOMAIN + 5;   //域名-到期自动续费
	public static final int ModifyContact              = HANDLER_DOMAIN + 6;   //域名-修改联系人
	public static final int ModifyDns                  = HANDLER_DOMAIN + 7;   //域名-修改DNS
	public static final int ModifyDomainGroup          = HANDLER_DOMAIN + 8;   //域名-修改分组
	public static final int DomainResolutionList       = HANDLER_DOMAIN + 9;   //域名-域名解析列表
	public static final int AddDomainResolution        = HANDLER_DOMAIN + 10;   //域名-添加域名解析
	public static final int ModifyDomainResolution     = HANDLER_DOMAIN + 11;   //域名-修改域名解析
	public static final int DeleteDomainResolution     = HANDLER_DOMAIN + 12;   //域名-删除域名解析
	/**
	 * Whois is 13113, the highest offset used in the domain block, so a new domain code takes
	 * offset 14.
	 */
	public static final int Whois                      = HANDLER_DOMAIN + 13;  //域名-Whois信息
	
	/******************** 咨询问题 *******************/
	public static final int HANDLER_QUESTION_BASE       = 14300;
	/**
	 * Question codes are 14301 to 14304; the next base above them is the finance block at 15000.
	 */
	public static final int QuestionList                = HANDLER_QUESTION_BASE + 1;   //咨询问题列表
	public static final int QuestionDetails             = HANDLER_QUESTION_BASE + 2;   //咨询问题详情
	public static final int AddQuestion                 = HANDLER_QUESTION_BASE + 3;   //添加咨询问题
	public static final int ReAskQuestion               = HANDLER_QUESTION_BASE + 4;   //追问
	/******************** 消息信息 *******************/
    public static final int HANDLER_MESSAGE_BASE        = 14200;
    /**
     * Message IDs fall in 14201 to 14207, between cart (14100) and question (14300).
     */
    public static final int PublicMessage               = HANDLER_MESSAGE_BASE + 1;   //公共消息列表
    public static final int PublicMessageDetails        = HANDLER_MESSAGE_BASE + 2;   //公共消息详情
    public static final int PrivateMessage              = HANDLER_MESSAGE_BASE + 3;   //私信列表
    public static final int PrivateMessageDetails       = HANDLER_MESSAGE_BASE + 4;   //私信详情
    public static final int NewMessage                  = HANDLER_MESSAGE_BASE + 5;   //最新消息
    public static final int UnreadMessage               = HANDLER_MESSAGE_BASE + 7;   //未读消息
    /**
     * SetReadMessage is 14206, so the next free offset in this block is 8.
     */
    public static final int SetReadMessage              = HANDLER_MESSAGE_BASE + 6;   //设置消息为已读
    /******************** 购物车 *******************/
    public static final int HANDLER_MSG_CART_BASE   = 14000;
    /**
     * Cart codes add to 14100, not to HANDLER_MSG_CART_BASE (14000), which gives 14101 to 14106 in
     * declaration order.
     */
    public static final int HANDLER_MSG_CART        = 14100;
    public static final int CartList                = HANDLER_MSG_CART + 1;  //购物车-列表
    public static final int AddCart                 = HANDLER_MSG_CART + 2;  //购物车-添加商品
    public static final int RemoveCart              = HANDLER_MSG_CART + 3;  //购物车-删除商品
    public static final int CartPay                 = HANDLER_MSG_CART + 4;  //购物车-购物车支付
    public static final int ModifyCart              = HANDLER_MSG_CART + 5;  //购物车-修改购物车
    public static final int CartQuantity            = HANDLER_MSG_CART + 6;  //购物车-查询商品数量
    /******************** 登录相关 *******************/
    public static final int HANDLER_MSG_LOGIN_BASE  = 11000;
    /**
     * Login codes add to 11100, giving 11101 to 11107; SendSMS (11104) comes before CheckMobile
     * (11103), and OAuthLogin (11106) before MobileReg (11105), in the reverse of their numeric
     * order.
     */
    public static final int HANDLER_MSG_LOGIN       = 11100;
    public static final int Login                   = HANDLER_MSG_LOGIN + 1; //登录-登录
    public static final int Logout                  = HANDLER_MSG_LOGIN + 2; //登录-注销
    public static final int SendSMS                 = HANDLER_MSG_LOGIN + 4; //登录-发送短信
    public static final int CheckMobile             = HANDLER_MSG_LOGIN + 3; //登录-验证手机
    public static final int OAuthLogin              = HANDLER_MSG_LOGIN + 6; //登录-三方登录
    public static final int MobileReg               = HANDLER_MSG_LOGIN + 5; //登录-手机注册
    public static final int ResetPassword           = HANDLER_MSG_LOGIN + 7; //登录-重置密码
    /******************** 个人中心 *******************/
    public static final int HANDLER_MSG_USER_BASE   = 12000;
    /**
     * Personal-center codes add to 12100 and use every offset from 1 to 11 (12101 to 12111);
     * SendUserIcon (12106) is declared before FeedBack (12105), and the next free offset is 12.
     */
    public static final int HANDLER_MSG_USER        = 12100;
    public static final int GetUser                 = HANDLER_MSG_USER + 1;  //个人中心-获取个人信息
    public static final int ModifyUser              = HANDLER_MSG_USER + 2;  //个人中心-修改个人信息
    public static final int ModifyUserItem          = HANDLER_MSG_USER + 3;  //个人中心-修改信息项
    public static final int MobileCardBind          = HANDLER_MSG_USER + 4;  //个人中心-手机&银行卡绑定
    public static final int SendUserIcon            = HANDLER_MSG_USER + 6;  //个人中心-发送用户头像
    public static final int FeedBack                = HANDLER_MSG_USER + 5;  //个人中心-意见反馈
    public static final int MobileBind              = HANDLER_MSG_USER + 7;  //个人中心-手机绑定
    public static final int GetCash                 = HANDLER_MSG_USER + 8;  //个人中心-申请提现
    public static final int GetCashHistory          = HANDLER_MSG_USER + 9;  //个人中心-提现历史
    public static final int ChangeUType             = HANDLER_MSG_USER + 10; //个人中心-修改客户类型
    public static final int GetAppraiseList         = HANDLER_MSG_USER + 11; //个人中心-获取已评论翻译列表
    /******************** 消息-首页 *******************/
    public static final int HANDLER_MSG_HOME_BASE   = 12500;
    /**
     * Home codes add to 12550, halfway into the 12500 block, giving 12551 to 12553.
     */
    public static final int HANDLER_MSG_HOME        = 12550;
    public static final int GetDestinations         = HANDLER_MSG_HOME + 1;  //消息-首页-热门目的地推荐列表
    public static final int GetArticls              = HANDLER_MSG_HOME + 2;  //消息-首页-精彩游记/文章列表
    public static final int SearchHotDest           = HANDLER_MSG_HOME + 3;  //消息-首页-搜索热门目的地
    /******************** 消息-消息信息 *******************/
    public static final int HANDLER_MSG_BASE        = 12600;
    /**
     * Adds directly to HANDLER_MSG_BASE (12600), giving 12601 to 12603; that base is a separate
     * constant from the class-level HANDLER_MSG field (10000).
     */
    public static final int GetLastMessages         = HANDLER_MSG_BASE + 1;  //消息-消息-获取最近相关消息
    public static final int GetMessageList          = HANDLER_MSG_BASE + 2;  //消息-消息-获取消息列表
    public static final int GetMessageDetail        = HANDLER_MSG_BASE + 3;  //消息-消息-获取消息详情
    /******************** 消息-订单 *******************/
    public static final int HANDLER_MSG_ORDER_BASE  = 12800;
    /**
     * Order codes add to 12850, giving 12851 to 12857; CancelOrder is 12856 and ReOrder 12855,
     * despite the order they are declared in.
     */
    public static final int HANDLER_MSG_ORDER       = 12850;
    public static final int GetOrderList            = HANDLER_MSG_ORDER + 1;  //消息-订单-获取订单列表
    public static final int OrderDetail             = HANDLER_MSG_ORDER + 2;  //消息-订单-订单详情
    public static final int StartTouch              = HANDLER_MSG_ORDER + 3;  //消息-订单-联系租客
    public static final int DoAppraise              = HANDLER_MSG_ORDER + 4;  //消息-订单-订单评分
    public static final int CancelOrder             = HANDLER_MSG_ORDER + 6;  //消息-订单-取消订单
    public static final int ReOrder                 = HANDLER_MSG_ORDER + 5;  //消息-订单-重新发布订单
    public static final int SendComplain            = HANDLER_MSG_ORDER + 7;  //消息-订单-投诉
    /******************** 消息-订单处理 *******************/
    public static final int HANDLER_MSG_TRANS_BASE  = 12900;
    /**
     * Order-processing codes add to 12950 and use offsets 1 to 11 (12951 to 12961) in scattered
     * order: GetPublishDetail, declared last, is 12952 and AddFavorite is 12956, so the next free
     * offset is 12.
     */
    public static final int HANDLER_MSG_TRANS       = 12950;
    public static final int CancelPublish           = HANDLER_MSG_TRANS + 3;  //消息-订单-取消发布需求
    public static final int SearchTranslator        = HANDLER_MSG_TRANS + 1;  //消息-订单-被筛选中的翻译
    public static final int GetRecvOrderTranslators = HANDLER_MSG_TRANS + 4;  //消息-订单-订单中接单的翻译
    public static final int GetTranslatorDetail     = HANDLER_MSG_TRANS + 5;  //消息-订单-订单中翻译的详细
    public static final int GetPublishList          = HANDLER_MSG_TRANS + 7;  //消息-订单-查询发布列表
    public static final int BookOrder               = HANDLER_MSG_TRANS + 8;  //消息-订单-预订翻译
    public static final int PayOrder                = HANDLER_MSG_TRANS + 9;  //消息-订单-支付翻译费用
    public static final int GetUserDetail           = HANDLER_MSG_TRANS + 10; //消息-订单-查询用户详情
    public static final int CancelFavorite          = HANDLER_MSG_TRANS + 11; //消息-订单-取消收藏
    public static final int AddFavorite             = HANDLER_MSG_TRANS + 6;  //消息-订单-添加收藏
    public static final int GetPublishDetail        = HANDLER_MSG_TRANS + 2;  //消息-订单-需求详情
}
