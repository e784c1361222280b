/*
 * Gathers the key names under which JSON request and response objects are read or written, each a
 * static final String that the compiler copies into the classes using it. Envelope keys such as
 * Header, Action, Code and Data come first, then keys grouped by screen or feature. Several
 * constants hold the same string, so a key value by itself does not show which feature it belongs
 * to, and which entry it reaches depends on the object it is looked up in. JSON names are
 * case-sensitive, so the lower-case keys must stay exactly as written.
 */
package com.so.shenou.constant;

/**
 * 接口返回数据定义
 * 
 */
public class JSONString {
     /******************** 公共返回字段（基础） *******************/
     /** JSON Protocol */
     public static final String JSON_RESPONSE_HEAHER                    = "Header";
     /**
      * Action, TokenApp, TokenRongyun and the other keys here are matched as exact strings, so
      * changing a value changes the key for every class that uses the constant.
      */
     public static final String JSON_RESPONSE_ACTION                    = "Action";
     public static final String JSON_RESPONSE_TOKEN                    = "TokenApp";
     public static final String JSON_RESPONSE_RYTOKEN                  = "TokenRongyun";
     public static final String JSON_RESPONSE_TIME                      = "Time";
     public static final String JSON_RESPONSE_MOBILE                    = "Mobile";
     public static final String JSON_RESPONSE_DATA                      = "Data";
     public static final String JSON_RESPONSE_CODE                      = "Code";
     public static final String JSON_RESPONSE_ERRORMSG                  = "ErrorMessage";
     public static final String JSON_RESPONSE_FILLINFO                  = "ShouldFillInfo";
     public static final String JSON_RESPONSE_MESSAGE                   = "Message";
     public static final String JSON_RESPONSE_MESSAGEID                 = "MessageId";
     /**
      * JSON_RESPONSE_CODE and JSON_RESPONSE_SMSCODE both hold "Code", so within one JSON object
      * they address the same entry.
      */
     public static final String JSON_RESPONSE_SMSCODE                   = "Code";
     /******************** 公共字段  *******************/
     //区域ID
     public static final String JSON_RESPONSE_USER_REGIONID             = "RegionId";
     /**
      * "Name" is also the value of JSON_RESPONSE_MINI_UNAME, so a region name and a user's short
      * name share one key string.
      */
     public static final String JSON_RESPONSE_USER_AREANAME             = "Name";
     /******************** 订单推送回调信息  *******************/
     /** JSON PUSH */
     public static final String JSON_RESPONSE_PUSH_MSG_TYPE             = "type";
     public static final String JSON_RESPONSE_PUSH_MSG_DETAIL           = "detail";
     /******************** 首页信息  *******************/
     //目的地
     public static final String JSON_RESPONSE_HOME_DEST_ID              = "DestID";
     public static final String JSON_RESPONSE_HOME_DEST_NAME            = "DestName";
     public static final String JSON_RESPONSE_HOME_DEST_DESC            = "DestDesc";
     /**
      * The destination image key is "bgSrc", while the article image key below is "BackgroundSrc";
      * each feature keeps its own spelling.
      */
     public static final String JSON_RESPONSE_HOME_DEST_BGIMG           = "bgSrc";
     public static final String JSON_RESPONSE_HOME_DEST_TRANSNUM        = "TranslatorNum";
     public static final String JSON_RESPONSE_HOME_DESTINATIONS         = "Destinations";
     //文章
     public static final String JSON_RESPONSE_HOME_ARTICLE_ID           = "ArticleID";
     public static final String JSON_RESPONSE_HOME_ARTICLE_BGIMG        = "BackgroundSrc";
     public static final String JSON_RESPONSE_HOME_ARTICLE_TITLE        = "ArticleTitle";
     /**
      * "Abstract" is shared by articles and by banners through
      * JSON_RESPONSE_HOME_BANNERS_ABSTRACT.
      */
     public static final String JSON_RESPONSE_HOME_ARTICLE_ABSTRACT     = "Abstract";
     public static final String JSON_RESPONSE_HOME_ARTICLE_URL          = "ArticleUrl";
     public static final String JSON_RESPONSE_HOME_ARTICLES             = "Articles";
     //幻灯片
     public static final String JSON_RESPONSE_HOME_BANNERS_ID           = "BannerId";
     public static final String JSON_RESPONSE_HOME_BANNERS_IMG          = "ImgUrl";
     public static final String JSON_RESPONSE_HOME_BANNERS_TITLE        = "BannerTitle";
     public static final String JSON_RESPONSE_HOME_BANNERS_ABSTRACT     = "Abstract";
     public static final String JSON_RESPONSE_HOME_BANNERS_URL          = "BannerUrl";
     public static final String JSON_RESPONSE_HOME_BANNERSS             = "Banners";
     /******************** 用户登录、注册、获取信息  *******************/
     /** JSON User */
     public static final String JSON_RESPONSE_USER_BALANCEAVAIB         = "BalanceAvaiable";
     public static final String JSON_RESPONSE_USER_BALANCEFROZEN        = "BalanceFrozen";
     /**
      * "Id" is also held by JSON_RESPONSE_TRANS_PUBLISH_ORDERID, JSON_RESPONSE_TRANS_RECV_ID and
      * JSON_RESPONSE_MSG_ID, so the record it identifies depends on the object it is read from.
      */
     public static final String JSON_RESPONSE_USER_ID                   = "Id";
     public static final String JSON_RESPONSE_USER_ICON                 = "UserIconUrl";
     public static final String JSON_RESPONSE_USER_HEADURL              = "HeadUrl";
     public static final String JSON_RESPONSE_USER_TOFILLINFO           = "TodoFillInfo";
     public static final String JSON_RESPONSE_USER_NAME                 = "RealName";
     public static final String JSON_RESPONSE_USER_COUNTRYCODE          = "CountryCode";
     public static final String JSON_RESPONSE_USER_COUNTRY              = "Country";
     public static final String JSON_RESPONSE_USER_PROVINCE             = "Province";
     public static final String JSON_RESPONSE_USER_CITY                 = "City";
     public static final String JSON_RESPONSE_USER_LANGUAGE             = "Language";
     public static final String JSON_RESPONSE_USER_BIRTH                = "Birthday";
     public static final String JSON_RESPONSE_USER_EDUCATION            = "Education";
     public static final String JSON_RESPONSE_USER_GENDER               = "Gender";
     public static final String JSON_RESPONSE_USER_PERSONALINTRODUCE    = "PersonalIntroduce";
     public static final String JSON_RESPONSE_USER_COMPANYNAME          = "CompanyName";
     public static final String JSON_RESPONSE_USER_COMPANYINTRODUCE     = "CompanyIntroduce";
     public static final String JSON_RESPONSE_USER_GRADE                = "Grade";
     /**
      * "Status" is also the value of JSON_RESPONSE_TRANS_STATUS and of
      * JSON_RESPONSE_TRANS_PUBLISH_ORDERSSTATUS.
      */
     public static final String JSON_RESPONSE_USER_STATUS               = "Status";
     public static final String JSON_RESPONSE_USER_TYPE                 = "UserType";
     public static final String JSON_RESPONSE_USER_REGION               = "Region";
     public static final String JSON_RESPONSE_USER_UPDATEDATE           = "UpdateDate";
     public static final String JSON_RESPONSE_USER_TELPHONE             = "TelPhone";
     public static final String JSON_RESPONSE_USER_BANKACCOUNT          = "BankAccount";
     public static final String JSON_RESPONSE_USER_BANKNAME             = "BankName";
     /**
      * "Appraise" is shared with JSON_RESPONSE_ORDERS_APPRAISE and
      * JSON_RESPONSE_APPRAISEINFO_RATE, while "AppraiseInfo" on the next line is a separate key.
      */
     public static final String JSON_RESPONSE_USER_APPRAISE             = "Appraise";
     public static final String JSON_RESPONSE_USER_APPRAISEINFO         = "AppraiseInfo";
     /******************** 用户简要信息  *******************/
     public static final String JSON_RESPONSE_MINI_UID                  = "UserId";
     public static final String JSON_RESPONSE_MINI_UNAME                = "Name";
     public static final String JSON_RESPONSE_MINI_UICON                = "UserIcon";
     /******************** APP提现信息  *******************/
     public static final String JSON_RESPONSE_CASH_HISTORYS             = "Historys";
     public static final String JSON_RESPONSE_CASH_RID                  = "CashHistoryID";
     public static final String JSON_RESPONSE_CASH_REMAIN               = "Balance";
     public static final String JSON_RESPONSE_CASH_AMONEY               = "Amount";
     public static final String JSON_RESPONSE_CASH_ASTATUS              = "ApplyStatus";
     public static final String JSON_RESPONSE_CASH_ATIME                = "ApplyTime";
     /******************** APP最新版本信息  *******************/
     public static final String JSON_RESPONSE_VERSION_ANDROID           = "android";
     public static final String JSON_RESPONSE_VERSION_OTHER             = "Other";
     public static final String JSON_RESPONSE_VERSION_VCODE             = "Vcode";
     public static final String JSON_RESPONSE_VERSION_VNAME             = "Vname";
     public static final String JSON_RESPONSE_VERSION_DOWNURL           = "DownUrl";
     public static final String JSON_RESPONSE_VERSION_UPDATELOG         = "UpdateLog";
     public static final String JSON_RESPONSE_VERSION_UPDATE            = "update";
     /******************** 翻译用户信息  *******************/
     /** JSON Trans */
     public static final String JSON_RESPONSE_TRANS_USERID              = "TransUserId";
     /**
      * "PublishId" is held both here and by JSON_RESPONSE_TRANS_PUBLISH_ORDERPID, and
      * NotificationConstants.JSON_RESPONSE_PUBLISH_ID uses the same string.
      */
     public static final String JSON_RESPONSE_TRANS_PID                 = "PublishId";
     public static final String JSON_RESPONSE_TRANS_RECVNUM             = "RecvOrderTransNum";
     public static final String JSON_RESPONSE_TRANS_TIMES               = "Times";
     public static final String JSON_RESPONSE_TRANS_NOTIFYNUM           = "NotifiedTranslatorNum";
     public static final String JSON_RESPONSE_TRANS_ISFAVORITE          = "IsFavorite";
     public static final String JSON_RESPONSE_TRANS_LEVEL               = "Level";
     public static final String JSON_RESPONSE_TRANS_ADDRESS             = "Address";
     public static final String JSON_RESPONSE_TRANS_CITY                = "City";
     public static final String JSON_RESPONSE_TRANS_LANGUAGE            = "Language";
     public static final String JSON_RESPONSE_TRANS_REGIONID            = "RegionId";
     /**
      * Publish records use "Id" for their own identifier, while JSON_RESPONSE_TRANS_DETAIL_ORDERID
      * on the next line is "OrderId", the same string as JSON_RESPONSE_ORDERS_ID.
      */
     public static final String JSON_RESPONSE_TRANS_PUBLISH_ORDERID     = "Id";
     public static final String JSON_RESPONSE_TRANS_DETAIL_ORDERID      = "OrderId";
     public static final String JSON_RESPONSE_TRANS_PUBLISH_ORDERPID    = "PublishId";
     public static final String JSON_RESPONSE_TRANS_PUBLISH_ORDERUID    = "UserId";
     public static final String JSON_RESPONSE_TRANS_PUBLISH_ORDERSADD   = "Address";
     public static final String JSON_RESPONSE_TRANS_PUBLISH_ORDERSCNAME = "CompanyName";
     public static final String JSON_RESPONSE_TRANS_PUBLISH_ORDERSLANG  = "Language";
     public static final String JSON_RESPONSE_TRANS_PUBLISH_ORDERSPRICE = "Price";
     public static final String JSON_RESPONSE_TRANS_PUBLISH_ORDERSSTATUS= "Status";
     public static final String JSON_RESPONSE_TRANS_PUBLISH_ORDERSTIME  = "Time";
     public static final String JSON_RESPONSE_TRANS_PUBLISH_ORDERS      = "Publishes";
     public static final String JSON_RESPONSE_TRANS_STATUS              = "Status";
     public static final String JSON_RESPONSE_TRANS_PAY_STATUS          = "PayStatus";

     public static final String JSON_RESPONSE_TRANS_PTIME               = "PublishTime";
     public static final String JSON_RESPONSE_TRANS_RECV_ID             = "Id";
     public static final String JSON_RESPONSE_TRANS_RECV_LEVEL          = "Level";
     public static final String JSON_RESPONSE_TRANS_RECV_REALNAME       = "RealName";
     public static final String JSON_RESPONSE_TRANS_RECV_UICONURL       = "UserIconUrl";
     public static final String JSON_RESPONSE_TRANS_RECV_TRANSID        = "UserId";
     public static final String JSON_RESPONSE_TRANS_RECV_TRANSLIST      = "Translators";
     public static final String JSON_RESPONSE_TRANS_RECV_PRICE          = "Price";
     /**
      * "OrderNumber" is also JSON_RESPONSE_ORDERS_NUMBER; the pay-order and order groups repeat
      * RealName, Language, City, RegionId, Address and StartTime under separate constant names.
      */
     public static final String JSON_RESPONSE_TRANS_PAYORDER_ORDERNUM   = "OrderNumber";
     public static final String JSON_RESPONSE_TRANS_PAYORDER_AMOUNT     = "OrderAmount";
     public static final String JSON_RESPONSE_TRANS_PAYORDER_PAYAMOUNT  = "PayAmount";
     public static final String JSON_RESPONSE_TRANS_PAYORDER_REALNAME   = "RealName";
     public static final String JSON_RESPONSE_TRANS_PAYORDER_LANGUAGE   = "Language";
     public static final String JSON_RESPONSE_TRANS_PAYORDER_CITY       = "City";
     public static final String JSON_RESPONSE_TRANS_PAYORDER_REGIONID   = "RegionId";
     public static final String JSON_RESPONSE_TRANS_PAYORDER_ADDRESS    = "Address";
     public static final String JSON_RESPONSE_TRANS_PAYORDER_STARTITME  = "StartTime";
     
     
     /******************** 接收信息  *******************/
     public static final String JSON_RESPONSE_MSG_MESSAGES              = "Messages";
     /**
      * "Type" and "SubType" here are capitalised, and
      * NotificationConstants.JSON_RESPONSE_PUSH_SUBTYPE holds the same "SubType" string.
      */
     public static final String JSON_RESPONSE_MSG_TYPE                  = "Type";
     public static final String JSON_RESPONSE_MSG_SUBTYPE               = "SubType";
     public static final String JSON_RESPONSE_MSG_ID                    = "Id";
     public static final String JSON_RESPONSE_MSG_TITLE                 = "Title";
     public static final String JSON_RESPONSE_MSG_CONTENT               = "Content";
     public static final String JSON_RESPONSE_MSG_TIME                  = "Time";
     /******************** 接收已接任务信息  *******************/
     //订单
     public static final String JSON_RESPONSE_MSG_ORDERS                = "OrderMessage";
     public static final String JSON_RESPONSE_ORDERS_LIST               = "Orders";
     public static final String JSON_RESPONSE_ORDERS_ID                 = "OrderId";
     public static final String JSON_RESPONSE_ORDERS_STATUS             = "OrderStatus";
     public static final String JSON_RESPONSE_ORDERS_NUMBER             = "OrderNumber";
     public static final String JSON_RESPONSE_ORDERS_PHONE              = "Phone";
     public static final String JSON_RESPONSE_ORDERS_ADDRESS            = "Address";
     public static final String JSON_RESPONSE_ORDERS_CITY               = "City";
     public static final String JSON_RESPONSE_ORDERS_REGIONID           = "RegionId";
     public static final String JSON_RESPONSE_ORDERS_LANGUAGE           = "Language";
     /**
      * "HourPrice" and "OrderPrice" are separate entries, and "OrderTime", "StartTime", "EndTime"
      * and "CreateTime" below are four distinct time keys.
      */
     public static final String JSON_RESPONSE_ORDERS_HPRICE             = "HourPrice";
     public static final String JSON_RESPONSE_ORDERS_PRICE              = "OrderPrice";
     public static final String JSON_RESPONSE_ORDERS_TIME               = "OrderTime";
     public static final String JSON_RESPONSE_ORDERS_STIME              = "StartTime";
     public static final String JSON_RESPONSE_ORDERS_ETIME              = "EndTime";
     public static final String JSON_RESPONSE_ORDERS_CREATETIME         = "CreateTime";
     public static final String JSON_RESPONSE_ORDERS_REALNAME           = "RealName";
     public static final String JSON_RESPONSE_ORDERS_GRADE              = "Grade";
     public static final String JSON_RESPONSE_ORDERS_UICON              = "UserIcon";
     public static final String JSON_RESPONSE_ORDERS_UID                = "UserId";
     public static final String JSON_RESPONSE_ORDERS_APPRAISE           = "Appraise";
     //通知消息
     public static final String JSON_RESPONSE_MSG_NEWS                  = "NewMessage";
     /**
      * JSON_RESPONSE_MSG_NEWS and JSON_RESPONSE_MSG_NEWMSG both hold "NewMessage", so either
      * constant reaches the same entry.
      */
     public static final String JSON_RESPONSE_MSG_NEWMSG                = "NewMessage";
     //系统通知
     public static final String JSON_RESPONSE_MSG_SYSTEMS               = "SystemMessage";
    /**
     * 评论列表
     */
     public static final String JSON_RESPONSE_APPRAISE         = "AppraiseList";
     /**
      * Appraise-list entries reuse common strings: "Content" matches JSON_RESPONSE_MSG_CONTENT,
      * "Time" matches JSON_RESPONSE_TIME and JSON_RESPONSE_MSG_TIME, and the rating sits under
      * "Value".
      */
     public static final String JSON_RESPONSE_APPRAISE_CONTENT = "Content";
     public static final String JSON_RESPONSE_APPRAISE_ICON    = "UserIconUrl";
     public static final String JSON_RESPONSE_APPRAISE_TIME    = "Time";
     public static final String JSON_RESPONSE_APPRAISE_RATE    = "Value";
     public static final String JSON_RESPONSE_APPRAISE_NAME    = "RealName";
     public static final  String JSON_RESPONSE_APPRAISE_ID     = "AppraiseId";
     /**
      * "Appraise" here is the same string as JSON_RESPONSE_USER_APPRAISE; "Available" on the next
      * line differs from the "BalanceAvaiable" spelling used for balances.
      */
     public static final  String JSON_RESPONSE_APPRAISEINFO_RATE     = "Appraise";
     public static final  String JSON_RESPONSE_AVAIABLE              = "Available";
}
