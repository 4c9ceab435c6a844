/*
 * Builds the app's endpoint URLs. A static initializer joins SCHEME and HOST with fixed ports into
 * three base strings. Each builder method appends a fixed path, and sometimes raw query values, to
 * one of those bases or to PAYMENT_BASE_URL. The bases are public mutable statics read at call
 * time, so reassigning one changes every later result except tripartiteRulePage, which is computed
 * once. The string constants beside them are fixed codes and one static image address, kept next
 * to the URL builders.
 */
package com.jc.htqd.values;

import com.jc.htqd.utils.HLog;

public class Urls {
    /** Host, scheme and payment gateway: system properties htqd.host, htqd.scheme and htqd.payment set them for a run. */
    public static final String HOST = System.getProperty("htqd.host", "203.0.113.10");
    public static final String SCHEME = System.getProperty("htqd.scheme", "https");
    private static final String PAYMENT_BASE_URL = System.getProperty("htqd.payment", "https://manage.example");
    public static final String searchIsPay = "510";
    public static final String searchPay = "511";
    /**
     * These have no initializers and are filled in by the static block below, which runs after
     * every field initializer above it and before every one below it.
     */
    public static String serviceUrl;
    public static String pageUrl;
    public static String resourceUrl;
    public static String serviceRoot;
    public static String pageRoot;
    public static String manageRoot;
    public static final String CHECK_PUSH_MEMBER = "7001";

    static {
        serviceUrl = SCHEME + "://" + HOST + ":10020/service";
        pageUrl = SCHEME + "://" + HOST + ":10020/pages/webpage/";
        resourceUrl = SCHEME + "://" + HOST + ":10010/";

        // The roots start as the same strings as the URLs, so manageRoot points at port 10010;
        // builders using manageRoot and builders using resourceUrl reach the same host and port.
        serviceRoot = serviceUrl;
        pageRoot = pageUrl;
        manageRoot = resourceUrl;
    }

    public static String demo() {
        // Paths appended to manageRoot and pageRoot never start with a slash, relying on the
        // trailing slash of the base.
        return manageRoot + "app/me/newShimingApprove.do";
    }

    public static String demo_new() {
        return manageRoot + "app/uploadImage.do";
    }

    // 1、登录
    // 密码登录
    public static String login_password() {
        return manageRoot + "app/login/pwLogin.do";
    }

    // 验证码登录
    public static String login_code() {
        return manageRoot + "app/login/yzmLogin.do";
    }

    // 图形验证码
    public static String getImageCode() {
        return manageRoot + "app/login/sendMapCode.do";
    }

    // 2、支付
    public static String pay() {
        return manageRoot + "app/aliPaySign.do";
    }

    public static String pay_tuisong() {
        return manageRoot + "app/aliPaySignByPush.do";
    }

    // 3、退单
    public static final String APP_GET_LOAN_REFUND_REASON = "1031";        //退款理由
    public static final String APP_GET_REFUND_DESC = "1040";                //退款说明
    public static final String APP_GET_LOAN_REFUND_REASON_NEW = "1074";     //新退款理由
    public static final String APP_SAVE_PUSH_INFO = "1032";
    public static final String APP_SAVE_JD = "1047";

    public static String tuidan() {
        return manageRoot + "app/order/refundOrderApply.do";
    }

    public static String tuidan_uploadImg() {
        // The result ends in '?', so a caller adding parameters appends "key=value" pairs
        // directly; adding another '?' would put it inside the first value.
        return manageRoot + "app/me/uploadPic.do?";
    }

    public static String tuidan_uploadVoice() {
        return manageRoot + "app/me/uploadRecording.do?";
    }

    public static final String APP_ALTER_HEAD = "1006";                 //修改头像
    public static String getAllPushInfo() {
        return manageRoot + "push/queueDemand/getAllPushInfo";
    }

    /**
     * 获取验证码
     */
    public static String getcode() {
        return manageRoot + "app/login/sendSMSCode.do";
    }

    /**
     * 微信支付
     */
    public static String wx_pay() {
        return manageRoot + "app/wxAliPaySignByPush.do";
    }

    public static String wx_pay_free() {
        return manageRoot + "app/wxAliPaySign.do";
    }
    /**
     * 补差价支付宝支付
     */
    public static String pay_diff() {
        return manageRoot + "app/aliPayFillPriceSign.do";
    }
    public static String wx_pay_diff() {
        return manageRoot + "app/wxAliPaySignFillPrice.do";
    }


    public static String getPushCallRecord() {
        return manageRoot + "app/loan/getPushCallRecord.do";
    }

    // 解锁
    public static String unlock() {
        return manageRoot + "app/dialing/setOrderLock.do";
    }

    // 获取虚拟号码
    public static String get_phone_num() {
        return manageRoot + "app/dialing/getVPhone.do";
    }

    /**
     * aid is concatenated as given, with no URL encoding; a null aid yields
     * "...isCredit?aid=null", and characters such as '&' or '#' would change the query.
     */
    public static String details_query(String aid) {
        return manageRoot + "creditreference/isCredit?aid=" + aid;
    }

    //评价
    public static String pingjia() {
        return pageRoot + "evaluation.jsp";
    }

    public static String jump() {
        return pageRoot + "newxyk/chadui.jsp";
    }

    //转盘抽奖
    public static String dial() {
        return pageRoot + "newxyk/zhuanpan.jsp";
    }

    // 福利规则
    public static String boon() {
        return pageRoot + "newxyk/welfare_rules.jsp";
    }
    // 推送规则
    public static String push_rule() {
        return pageRoot + "newxyk/vippush.jsp?123";
    }

    //客服
    public static String kefu() {
        return pageRoot + "member.jsp";
    }

    //等级
    public static String dengji() {
        return pageRoot + "level.jsp";
    }

    //问题
    public static String wenti() {
        return pageRoot + "question.jsp";
    }

    //退费
    public static String tuifei() {
        return pageRoot + "refund.jsp";
    }

    //产品介绍
    public static String chanpinjieshao() {
        return pageRoot + "product.jsp";
    }

    //规则介绍
    public static String guizejieshao() {
        return pageRoot + "push_rule.jsp";
    }

    public static final String APP_PW_LOGIN = "1001";
    public static final String APP_YZM_LOGIN = "1002";
    public static final String APP_SET_PW = "1003";
    public static final String APP_SEND_MAP_CODE = "1004";
    public static final String APP_SEND_SMS_CODE = "1005";

    //推送服务协议
    public static String tuisongfuwu() {
        return pageRoot + "protocol_order.jsp";
    }

    public static final String APP_MY_FAVORITE = "1009";                //我的收藏
    public static final String APP_FAVORITE_CLIENT = "1010";            //收藏他

    public static String share() {
        return pageRoot + "feb_activity_share";
    }

    //会员权益
    public static String viprights() {
        return pageRoot + "newxyk/viprights.jsp";
    }

    //充值说明
    public static String pay_shuoming() {
        return pageRoot + "rechargeDesc.jsp";
    }

    //充值协议
    public static String pay_xieyi() {
        return pageRoot + "rechargeProtocol.jsp";
    }
    //拨号协议
    public static String bohao_xieyi() {
        return pageRoot + "protocol_dial.jsp";
    }

    //搜单
    public static String taodan_rule() {
        return pageRoot + "newxyk/taodan.jsp";
    }
    //协议
    public static String login_item0() {
        return pageRoot + "protocol_platform.jsp";
    }
    public static String login_item3() {
        return pageRoot + "privacy_platform.jsp";
    }
    //退单协议
    public static String backOrderRule() { return pageRoot + "protocol_refund.jsp"; }

    public static String details_qurey(String path, String aid) {
        // The query follows the '#', so it belongs to the fragment: browsers do not send it to the
        // server and only script in the page can read it. For example, path "detail" and aid "7"
        // give pageRoot + "xykWEB/index.jsp#/detail?aid=7".
        return pageRoot + "xykWEB/index.jsp#/" + path + "?aid=" + aid;
    }

    //拨号组接口
    public static String isOrder(String userId) {
        // The dialing endpoints are built on resourceUrl, not manageRoot, and userId is appended
        // unencoded.
        return resourceUrl + "vn/isOrder?userId=" + userId;
    }

    public static String placeOder(String userId, String callee) {
        // Both values are inserted raw, so a callee containing '&' or '=' would split into extra
        // parameters.
        return resourceUrl + "vn/placeOder?userId=" + userId + "&callee=" + callee;
    }

    public static String cancelOrder(String userId) {
        return resourceUrl + "vn/cancelOrder?userId=" + userId;
    }

    public static final String APP_GET_USER_SIDN_INFO = "1024";      //获取实名信息
    //分享
    public static String share_img_url = "http://static.example/resource/img/share_img.png";

    /**
     * 拉新分享页面地址
     */
    public static String getInviteFriendsUrl(String userId) {
        return pageRoot + "share/index.html?userId=" + userId;
    }

    public static final String APP_GET_TYPE_APPLY_LIST = "1036";

    public static final String APP_USER_SIGE = "1008";              //用户签到
    public static final String APP_GET_VERSION_INFO = "1039";       //获取版本信息
    public static final String APP_GET_USER_APPROVE_INFO = "1028";

    public static final String APP_GET_APPLY_LIST = "1027";
    public static final String APP_GET_APPLY_LIST_BY_QUEUE_AND_TURNTABLE = "1077";

    public static final String APP_MY_COMPLAIN_LIST_INFO = "1053";  //我的投诉数量列表
    public static final String APP_GET_COMPLAIN_INFO = "1056";      //查看投诉详情
    public static final String APP_SAVE_COMPLAIN_INFO = "1055";     //保存投诉信息
    public static final String APP_USER_DEVICE = "1052";
    public static final String APP_PUSH_PAY = "1051";

    public static final String APP_GET_DIAL_STATUS = "1068";        //获取拨号状态
    public static final String APP_GET_JD = "1046";                 //获取得到的京豆
    public static final String APP_SET_USER_JOIN = "1048";          //关联邀请人
    public static final String APP_GET_DIC = "1049";
    public static final String APP_USER_INFO_CHECK_DETAFAL = "1069";//验证用户信息参数
    public static final String APP_SHIMING_APPROVE = "1007";        //实名认证
    public static final String APP_GET_JLW_USER_LIST = "1067";
    public static final String APP_GET_ME_INFO = "1071";

    //转盘
    public static final String APP_GET_TURNTABLE_INFO = "1072";     //获取转盘数据
    public static final String APP_START_TURNTABLE = "1070";        //转盘抽奖
    public static final String APP_OPEN_QUEUE = "1073";             //添加队列
    public static final String APP_GET_VOUCHERS_INFO = "1065";
    public static final String APP_GET_USER_ACCOUNT_LOG = "1063";   //获取账户资金明细
    public static final String APP_GET_USER_JOIN_VOUCHERS_LIST = "1066";

    public static final String APP_SEARCH_CONDITION = "1013";
    public static final String APP_HOME_LIST = "1012";
    public static final String APP_GET_BALANCEANDLEVEL_INFO = "1035";//获取用户的等级和余额 更新
    public static final String APP_GET_APPLY_INFO = "1014";         //查看线索详情
    public static final String APP_GET_QUEUE_INFO = "1079";         //队列
    public static final String APP_GET_USER_MESSAGE_NOTIFY = "1307";//获取消息通知
    public static final String APP_GET_NEWS_LIST = "1034";          //获取新闻列表
    public static final String APP_REMOVE_FAVORITE = "1011";        //取消收藏
    public static final String APP_GRAB_APPLY = "1015";             //抢单
    public static final String APP_SUBSTITUTION_REQUEST = "1016";
    public static final String APP_SHARE_SET_PRICE = "1045";        //保存上报的金额
    public static final String APP_GET_HD_LOGIN_STATUS = "1058";
    public static final String remove_complain = "1057";

    public static final String APP_SUBSTITUTION_SUBMIT = "1017";
    public static final String APP_GET_MY_SUBSTITUTION_LIST = "1041";
    public static final String APP_GET_MY_SUBSTITUTION_INFO = "1042";
    public static final String APP_PUSH_PAY_ = "1078";

    /**
     * Shares the value "1066" with APP_GET_USER_JOIN_VOUCHERS_LIST, and DETAILE_ACCOUNT below
     * shares "1063" with APP_GET_USER_ACCOUNT_LOG, so an equality check cannot tell either pair
     * apart.
     */
    public static final String MEMBER_SHIP_TICKETS = "1066";         //会员券
    public static final String DETAILE_ACCOUNT = "1063";            //账目明细

    public static final String APP_APPLY_LIST = "2026";            //申请列表
    public static final String LIMITED_ACTIVITIES = "2024";  //限时活动
    public static final String LIMITED_ACTIVITIES_SWITCH = "2025";  //限时活动开关
    public static final String START_DIAL = "1075";
    public static final String USER_INITIATE_CASH = "1086";
    public static final String thirdH5PayReferer = "https://pay.ipaynow.cn/";
    /**
     * Evaluated once at class initialization. It must stay textually after the static block,
     * because pageRoot is still null before that block runs and the value would then become
     * "nullthirdRule".
     */
    public static String tripartiteRulePage = pageRoot + "thirdRule";

    /**
     * h5支付跳转接口
     */
    public static String leadReservation(String uid){
        // PAYMENT_BASE_URL has no trailing slash, so every payment path here starts with '/'; uid
        // is appended unencoded.
        return PAYMENT_BASE_URL + "/h5/redirect?uid=" + uid;
    }

    /**
     * 请求第三方的支付接口
     */
    public static String thirdWXPay(boolean isHuifu) {
        // true selects the huifuPay_h5 path and false the iNowPay_h5 path. The chosen URL is
        // logged through HLog.d on every call, a side effect the plain builders above lack.
        String url = isHuifu ? PAYMENT_BASE_URL + "/unionPay/huifuPay_h5" : PAYMENT_BASE_URL + "/unionPay/iNowPay_h5";
        HLog.d("第三方支付宝支付接口：" + url);
        return url;
    }

    /**
     * 下单接口
     */
    public static String tripartiteAlipay() {
        String url = PAYMENT_BASE_URL + "/unionPay/iNowPayApply";
        HLog.d("三方订单支付接口：" + url);
        return url;
    }

    /**
     * 第三方支付状态查询接口
     */
    public static String tripartiteAlipayCheck() {
        // The status-check path is the order path from tripartiteAlipay with "/checkOrder"
        // appended.
        String url = PAYMENT_BASE_URL + "/unionPay/iNowPayApply/checkOrder";
        HLog.d("三方订单支付状态查询接口：" + url);
        return url;
    }

    public static String Count() {
        // Like the manageRoot builders, Count and orderPrice take no arguments and return
        // resourceUrl plus a fixed path.
        return resourceUrl + "leesky/tiantong/lol";
    }

    public static String orderPrice() {
        return resourceUrl + "vn/orderPrice";
    }

}
