/*
 * Holds the server addresses the app calls, each one made by adding a controller/action path to a
 * common base. Callers read the static strings directly; for example, GoToCompressionActivity
 * posts its review form to comment. The class has no methods or state beyond these strings.
 */
package com.fenrebex.cracksoundfit;

public class HttpContents {
    /**
     * Root address from which baseUrl and every endpoint below are built. The concatenation
     * happens once when the class is initialized, so assigning a new value to imageUrl or baseUrl
     * later does not change any string already built. A field may only use fields declared above
     * it, so reordering the declarations can break compilation.
     */
    public static String imageUrl = "https://app.example/";
    //公共url
    public static String baseUrl = imageUrl + "api/index.php/";
    /**
     * 获取消息列表
     */
    public static String MSG = baseUrl + "Index/news";
    /**
     * 刷新Token
     */
    public static String TOKEN = baseUrl + "App/getToken";
    /**
     * 充值零钱明细
     */
    public static String CHANGE_DETAIL = baseUrl + "Mine/myRecharge";
    /**
     * 我的钱包界面
     */
    public static String MY_WALLET = baseUrl + "Mine/myWallet";
    /**
     * 修改个人信息
     */
    public static final String MODIFY_PERSONAL_INFO = baseUrl + "Mine/editPersonalInfo";
    /**
     * 修改手机号---获取验证码
     */
    public static final String GET_CODE = baseUrl + "Mine/getReplaceTelCode";
    /**
     * 修改手机号---修改手机号
     */
    public static final String REPLACE_PHONE_NUMBER = baseUrl + "Mine/replaceTel";
    /**
     * 修改密码--获取验证码
     */
    public static final String UPDATE_PASSWORD = baseUrl + "Mine/getEditPasswordCode";


    /**
     * 我的代金券列表
     */
    public static final String MY_COUPONS = baseUrl + "Mine/myCoupons";
    /**
     * 已过期的代金券
     */
    public static final String OUT_DATE_COUPONS = baseUrl + "Mine/outDateCoupons";
    /**
     * Most fields here are public and not final, so any class can reassign an endpoint at run
     * time. Only the few marked final are fixed after initialization.
     */
    public static String getRegisterCode = baseUrl + "Login/getRegisterCode";
    public static String register = baseUrl + "Login/register";
    public static String getForgetCode = baseUrl + "Login/getForgetCode";
    public static String forgetPassword = baseUrl + "Login/forgetPassword";
    public static String login = baseUrl + "Login/login";
    /**
     * Uses the same App path prefix as TOKEN, with city as the action.
     */
    public static String city = baseUrl + "App/city";
    //首页
    public static String index = baseUrl + "Index/index";
    //健身房详情
    public static String gym_details = baseUrl + "Index/gym_details";
    //个人中心
    public static String mineindex = baseUrl + "Mine/index";
    //个人中心认证功能
    public static String auth = baseUrl + "Mine/auth";
    /**
     * Uses the Editions path prefix; like every other endpoint, it is just the base string
     * followed by its path.
     */
    public static String edition = baseUrl + "Editions/edition";
    //扫码开始运动讯息
    public static String start_sport = baseUrl + "Scancode/scancode_start_info";
    //支付时，确认支付接口1（调用官方）
    public static String go_pay = baseUrl + "Payment/go_pay";
    //支付时，确认支付接口2（传入平台订单号）
    public static String confirm_pay1 = baseUrl + "Payment/confirm_pay_no";
    //支付时，确认支付接口3（回调之后执行）
    public static String confirm_pay2 = baseUrl + "Payment/confirm_pay";
    //余额支付
    public static String yue_pay = baseUrl + "BalancePay/pay";
    //我的运动订单列表
    public static String running_order = baseUrl + "Motion/order_list";
    //得到未评价的运动订单列表
    public static String no_comment = baseUrl + "Motion/no_comment";
    //设置支付密码
    public static String set_pay_pwd = baseUrl + "Mine/setPayPassword";
    //检验是否设置过支付密码
    public static String payPassword = baseUrl + "Mine/payPassword";
    //运动完成后的订单统计页面讯息
    public static String completed_order = baseUrl + "Motion/motioncom";
    //修改支付密码时：根据原密码发送验证码
    public static String getCodeForEditPayPwd = baseUrl + "Mine/getPayPasswordCode";
    //修改交易密码时验证原密码接口
    public static String checkCodeForPaypwd = baseUrl + "Mine/checkPayPasswordCode";
    //检验是否有运动记录接口
    public static String checkHaveSportRecord = baseUrl + "Index/scancode_info";
    //邀请好友接口
    public static String inviteFriend = baseUrl + "Mine/invite";
    //支付宝支付
    public static String aplipay_pay = baseUrl + "Payment/order_data";
    //微信支付
    public static String wx_pay = baseUrl + "AliPay/order_info";
    //零钱充值记录
    public static String recharge = baseUrl + "Payment/myRechargeorder";
    //第三方登录1（获取登录地址）
    public static String other_login = baseUrl + "Index/aseinfo";
    //第三方登录2（回调用）
    public static String other_login_callback = baseUrl + "Login/receive";
    //第三方登录3(校验验证码是否正确)
    public static String check_yzm = baseUrl + "Login/receive_info_codo";
    //绑定手机号
    public static String other_login_bind = baseUrl + "Login/receive_sub";
    //绑定手机号前获取验证码
    public static String other_login_getcode = baseUrl + "Login/getRegisterCodedsf";
    //获取指定订单详情
    public static String order_list_info = baseUrl + "Motion/order_list_info";
    //健身房评价上传接口
    public static String comment = baseUrl + "Motion/comment";
    //获取评价过的运动订单
    public static String commented = baseUrl + "Motion/commented";
    //健身房列表首页接口
    public static String gym_list_display = baseUrl + "GymList/index";
    //展示标签列表
    public static String gym_label_list = baseUrl + "GymList/getLabels";
    //展示商圈列表
    public static String gym_brand_list = baseUrl + "GymList/getBrandList";
    //展示区域列表
    public static String gym_area_list = baseUrl + "GymList/getZoneList";
    //获取首页活动列表
    public static String event = baseUrl + "Activity/getOnceActivitySwitch";
    //活动详情
    public static String event_detail = baseUrl + "Activity/getOnceActivityType";
    //购买跑遍卡时调取
    public static String buy_oncecard = baseUrl + "Payment/buy_once_card";
    //我的跑遍卡列表
    public static String my_oncecard = baseUrl + "Mine/getMyOnceCard";
    //使用跑遍卡支付
    public static String pay_oncecard = baseUrl + "OnceCardPay/pay";
}
