/*
 * Collects the full URL of every backend endpoint the app calls, each built by prefixing a fixed
 * path with SERVER_HOST. The host comes from the qzy.server system property, falling back to a
 * fixed default. All fields are static and are computed once, in declaration order, when the class
 * initializes. Request code reads these strings and passes them, sometimes with a path segment
 * appended, to the HTTP helper's verb methods or to getUrl for query parameters.
 */
package com.teldeto.qzyapp.hx;

public class ServerApi {

    /**
     * Read from the system property qzy.server when the class loads, so runs and tests can point it
     * at the backend stand-in on this machine.
     * Not final, but reassigning it after the class has loaded leaves every other field unchanged,
     * because they were already concatenated.
     */
    public static String SERVER_HOST = System.getProperty("qzy.server", "https://server.example");

    /**
     * Static initializers run top to bottom, so every URL field must stay below SERVER_HOST. A
     * field moved above it would read null and start with "null/api/...".
     */
    public static String SIGN = SERVER_HOST + "/api/user/app-sign/sign";

    public static String SendMsg = SERVER_HOST + "/api/user/app-sign/send/sms";

    public static String UpPwd = SERVER_HOST + "/api/user/app-sign/update/password";

    public static String TOKEN = SERVER_HOST + "/api/auth/jwt/token";

    public static String SAOMA = SERVER_HOST + "/api/user/mbr-vip-member/info/device";

    public static String UserInfo = SERVER_HOST + "/api/user/mbr-vip-member/info";

    /**
     * The two payment fields sit under different path prefixes, "/ali/" and "/wx/", so each
     * targets its own backend route.
     */
    public static String alipay = SERVER_HOST + "/api/payment/ali/recharge/appRecharge";
    public static String wxpay = SERVER_HOST + "/api/payment/wx/recharge/consumer/wx/appRecharge";

    public static String orderPageList = SERVER_HOST + "/api/order/ord-orders/pageList";

    public static String classify = SERVER_HOST + "/api/mall/mallGoodsCategory/classify";

    public static String homepage = SERVER_HOST + "/api/mall/mallShoppingCart/homepage";

    /**
     * Fields whose value ends with "/" are prefixes. A caller appends an identifier directly, so
     * goodlist + "5" gives ".../goods/list/5"; appending nothing leaves a trailing slash.
     */
    public static String goodlist = SERVER_HOST + "/api/app/sapp/goods/list/";

    public static String createoder = SERVER_HOST + "/api/app/sapp/order/create2";

    public static String organization = SERVER_HOST + "/api/mall/mallGoods/organization";
    public static String commodity = SERVER_HOST + "/api/mall/mallShoppingCart/commodity";
    public static String addMallShoppingCart = SERVER_HOST + "/api/mall/mallShoppingCart/addMallShoppingCart";
    /**
     * Like goodlist, this needs a path segment appended after the slash before it names a single
     * resource.
     */
    public static String goodsamount = SERVER_HOST + "/api/mall/mallShoppingCart/amount/";
    public static String RES = SERVER_HOST + "/api/edge/device-communication/res";
    public static String goods_buy = SERVER_HOST + "/api/mall/mallShoppingCart/buy";
    public static String OrderNoShipment = SERVER_HOST + "/api/order/ord-orders/getOrderShipmentStatus";
    public static String periodData = SERVER_HOST + "/api/user/periodRecord/periodData";
    /**
     * Like goodlist, this ends in "/" and is completed by appending a path segment.
     */
    public static String periodSetData = SERVER_HOST + "/api/user/period/get/";
    public static String periodSetUpdate = SERVER_HOST + "/api/user/period/addAndUpdate";
    public static String periodTimeSet = SERVER_HOST + "/api/user/periodMberRecord/addAndUpdate";
    public static String periodRecordaddAndUpdte = SERVER_HOST + "/api/user/periodRecord/addAndUpdte";
    public static String FamilyAdd = SERVER_HOST + "/api/user/mbrVipFamilyArchives/add";

    public static String FamilyUpdate = SERVER_HOST + "/api/user/mbrVipFamilyArchives/update";
    /**
     * Here getFamilyArchives, updateIsDefault, and del_family below each expect one appended
     * segment after their trailing slash.
     */
    public static String getFamilyArchives = SERVER_HOST + "/api/user/mbrVipFamilyArchives/getFamilyArchives/";
    public static String updateIsDefault = SERVER_HOST + "/api/user/mbrVipFamilyArchives/updateIsDefault/";

    public static String recordTime = SERVER_HOST + "/api/user/periodRecord/record/recordTime";

    public static String periodRecord = SERVER_HOST + "/api/user/periodRecord/period/record";
    public static String upload = SERVER_HOST + "/api/tool/oss/upload";
    public static String diarysOrAi_record = SERVER_HOST + "/api/user/periodRecord/diarysOrAi/record";

    public static String del_family = SERVER_HOST + "/api/user/mbrVipFamilyArchives/del/";

    public static String daoru = SERVER_HOST + "/api/user/mbrVipFamilyArchives/lead";

    public static String aroundPage = SERVER_HOST + "/api/device/deviceMap/aroundPage";

    public static String sousuo = SERVER_HOST + "/api/device/deviceMap/screen";

    /**
     * Three delete routes differ only in their last segments: del_batch "/del/batch", del_all_aiai
     * "/del/all", and del_period "/del/recordTime".
     */
    public static String del_batch = SERVER_HOST + "/api/user/periodRecord/del/batch";
    public static String del_all_aiai = SERVER_HOST + "/api/user/periodRecord/del/all";

    public static String del_period = SERVER_HOST + "/api/user/periodRecord/del/recordTime";

    public static String quan = SERVER_HOST + "/api/user/couponUser/get/info/user/related";
    public static String quan_list = SERVER_HOST + "/api/user/couponUser/pageLists";

    public static String mx = SERVER_HOST + "/api/user/vipMemberBalanceRecord/pageList";

    /**
     * oder_data expects a segment appended after "/getByOrderNo/"; its path uses "/order/orders/",
     * unlike the "/order/ord-orders/" of the other order fields.
     */
    public static String oder_data = SERVER_HOST + "/api/order/orders/getByOrderNo/";

    /**
     * binduser and exit_dev end in "/" and are completed by an appended segment.
     */
    public static String binduser = SERVER_HOST + "/api/user/app-sign/bind-info/";
    public static String exit_dev = SERVER_HOST + "/api/edge/device-communication/exit-device/";

    public static String advice= SERVER_HOST + "/api/user/feedback/create/member";

    public static String GoodsData= SERVER_HOST + "/api/device/device-goods/device/goods/";
    /**
     * The three cashVipReward fields all end in "/" and take an appended segment.
     */
    public static String myShare= SERVER_HOST + "/api/user/cashVipReward/myShare/";
    public static String selectFriendInviteStatisticsVoBymemberId= SERVER_HOST + "/api/user/cashVipReward/selectFriendInviteStatisticsVoBymemberId/";
    public static String selectRewardInfoBymemberId= SERVER_HOST + "/api/user/cashVipReward/selectRewardInfoBymemberId/";
    public static String zjls= SERVER_HOST + "/api/user/cashDrawRecord/selectList";
    public static String sweepCodeShare= SERVER_HOST + "/api/user/app-sign/sweepCodeShare";
    /**
     * This value and MessageTypeList on the next line differ only by the trailing slash. Use this
     * one when appending a segment and the other for the bare path.
     */
    public static String selectStationMessageTypeList= SERVER_HOST + "/api/user/mbrMessage/selectStationMessageTypeList/";
    public static String MessageTypeList = SERVER_HOST + "/api/user/mbrMessage/selectStationMessageTypeList"; //消息分类获取
    public static String readAll = SERVER_HOST + "/api/user/mbrMessageRead/readAll"; //一键已读
    public static String recharge = SERVER_HOST + "/api/user/fundsRechargeSetting/query/active/all"; //充值配置
    public static String payForTheOrder = SERVER_HOST + "/api/app/sapp/order/payForTheOrder"; //下单
    public static String wxtoAppPay = SERVER_HOST + "/api/payment/wx/pay/toAppPay"; //微信下单
    public static String wxlogin = SERVER_HOST + "/api/app/wx/mp/oauth/login"; //微信登录
    public static String bindWxMpUser = SERVER_HOST + "/api/user/mbrVipMemberOauth/bindWxMpUser"; //绑定
    /**
     * Unlike bindWxMpUser, this ends in "/", so the caller appends a segment to complete it.
     */
    public static String unbindWxMpUser = SERVER_HOST + "/api/user/mbrVipMemberOauth/unbindWxMpUser/"; //解绑
    public static String alitoAppPay = SERVER_HOST + "/api/payment/alipay/pay/createPay"; //支付宝下单
    public static String smslogin = SERVER_HOST + "/api/user/app-sign/sms/login"; //短信登录
    public static String addMbrLoginRecord = SERVER_HOST + "/api/user/mbrLoginRecord/addMbrLoginRecord"; //登录记录上传
    /**
     * The path ends in the fixed segment "/joint", so nothing is appended here.
     */
    public static String updateOrderRemarkByOrderNo = SERVER_HOST +"/api/order/ord-orders/updateOrderRemarkByOrderNo/joint"; //会员联名信息提交
}
