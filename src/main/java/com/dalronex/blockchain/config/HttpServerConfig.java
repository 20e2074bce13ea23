/*
 * Collects the app's server endpoint URLs as constants, each built by appending a path to server,
 * except arrgument, which uses webServer. Interface fields are implicitly static final, and each
 * of these is a constant string expression, so the compiler inlines the values into the classes
 * that use them; changing a base URL means rebuilding those classes too. weblogin_url is the one
 * value computed at call time, from the user_id stored in preferences.
 */
package com.dalronex.blockchain.config;

import com.dalronex.blockchain.presentation.view.BlockChainApplycation;
import com.dalronex.blockchain.util.PreferencesUtils;

public interface HttpServerConfig {

    /**
     * HTTPS base for every endpoint below except arrgument; it must keep its trailing slash,
     * because the paths are appended without one.
     */
    public static final String server = "https://api.appserver.example/";
    /**
     * Plain HTTP base, shared by weblogin_url and arrgument.
     */
    public static final String webServer = "http://appserver.example/";
    //海报二维码的地址，每次按当前用户生成
    public static String weblogin_url() {
        // Reads user_id on every call rather than once, so the link follows whichever user is
        // stored at that moment; the id is appended as stored, with no URL encoding.
        return "http://appserver.example/userInfo/page/?userid=" + PreferencesUtils.getString(BlockChainApplycation.getApplication(), "user_id");
    }


    //获取验证码
    public static final String sendVersifitionCode = server + "sendcode";


    //获取验证码
    public static final String sendVersifitionCode1 = server + "sendcode1";


    //文章列表
    public static final String gameList = server + "gamestatus/gamelist";

    //轮播图
    public static final String getHomeBannerList = server + "selectbanlist";

    //文章详情
    public static final String requestGameDetails = server + "gamestatus/selectGameById";

    //文章分享记录
    public static final String gameShare = server + "userGame/selectBySome";

    //签到状态 activity_find
    public static final String requestSign = server + "register/selectRegister";
    //签到
    public static final String getSignValue = server + "register/selectVitality";

    //签到累计天数
    public static final String requestSignDays = server + "register/getRegister";

    //邀请授徒
    //注册邀请码页面
    public static final String inputInvite = server + "inputInvite";

    //任务列表
    public static final String requestTaskList = server + "getTaskList";

    //徒弟列表
    public static final String requestStudentList = server + "disciples/selectDisciples";

    //徒弟对师傅见面贡献列表
    public static final String getStudentToTeacherInfo = server + "disciples/selectAll";

    //钱包信息
    public static final String requestWallet = server + "vitality/uservitality";

    //钱包历史详情列表
    public static final String walletDetails = server + "wallet/walletlist";

    //积分转账
    public static final String requestTransferAccounts = server + "transferAccounts";

    //意见反馈
    public static final String feedback = server + "addReview";

    //版本信息
    public static final String requestVersion = server + "version/selectVersion";

    //认证状态
    public static final String requestIdentityStatus = server + "identity/selectIdentity";

    //用户信息
    public static final String getUserInfo = server + "user/selectUser";
    /**
     * Shares the user/ path prefix with getUserInfo on the same server base.
     */
    public static final String upDateUserInfo = server + "user/update";


    //认证
    public static final String requestIdentity = server + "identity/toIdentity";

    //分享内容
    public static final String requestShareContent = server + "gamestatus/sharegameRandom";
    //绑定微信
    public static final String bindWeixin = server + "bindingWechat";
    //微信解绑
    public static final String unbindWeixin = server + "getWechat";
    //绑定手机
    public static final String bindPhone = server + "bindingPhone";
    //微信登录
    public static final String weixinLogin = server + "loginByWechat";
    //手机登录
    public static final String phoneLogin = server + "loginByPhoneAndCode";
    //imei登录
    public static final String imeiLogin = server + "loginByImei";

    //设置密码
    public static final String requestSetPassword = server + "setPassword";
    //修改密码
    public static final String requestChangePassword = server + "modifyPassword";



    //登录历史
    public static final String loginHistory = server + "loginIncome";

    //公司信息
    public static final String getCompanyInfo = server + "getCompany";

    //参数配置接口
    public static final String arrgument = webServer + "company/togetUserargument";



}
