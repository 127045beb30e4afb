/*
 * Holds the fixed endpoint addresses of the game SDK's HTTP API as private constants, each exposed
 * through a static getter that returns it unchanged. Every address repeats the same host and /api
 * prefix, so moving to another server means editing each constant.
 */
package com.melraria.zwq.kxwansdk.utils;

import java.io.Serializable;

public class UrlInfo implements Serializable {
    /**
     * The class is Serializable but has only static fields, so an instance carries no state when
     * serialized.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Visitor, phone, username and quick sign-in each have their own route; nothing here chooses
     * between them.
     */
    private static final  String VISITORLOGINPATH="http://api.m.gamesdk.example/api/visitorLogin"; //游客登陆接口
    private static final  String PHONELOGINPATH="http://api.m.gamesdk.example/api/phoneLogin"; //手机登陆接口
    /**
     * CODEPATH is a general verification-code route, while PHONELOGINCODEPATH sits under the phone
     * login path.
     */
    private static final  String CODEPATH= "http://api.m.gamesdk.example/api/code";  //验证码获取路径
    private static final  String PHONELOGINCODEPATH= "http://api.m.gamesdk.example/api/phoneLogin/code";  //手机登陆验证码路径
    private static final  String LOGINPATH= "http://api.m.gamesdk.example/api/login";  //用户名登陆路径
    private static final  String SIGNLOGINPATH= "http://api.m.gamesdk.example/api/signLogin";  //已登录游戏快速登陆路径
    private static final  String LOGINOUTPATH= "http://api.m.gamesdk.example/api/loginOut";  //退出游戏接口
    /**
     * Password recovery spans three routes, and the update route is nested under passwordFind.
     */
    private static final  String PASSWORDFINDPATH= "http://api.m.gamesdk.example/api/passwordFind";  //密码找回接口
    private static final  String CODECHECKPATH= "http://api.m.gamesdk.example/api/codeCheck";  //检测找回密码的验证码是否正确的接口
    private static final  String PASSWORDUPDATEPATH= "http://api.m.gamesdk.example/api/passwordFind/update";  //修改密码接口
    /**
     * The token, role, pay, user info, init and register routes use the same host and prefix.
     */
    private static final  String TOKENPATH= "http://api.m.gamesdk.example/api/token";  //Token验证接口
    private static final  String ROLEPATH= "http://api.m.gamesdk.example/api/role";  //创建角色接口
    private static final  String PAYPATH= "http://api.m.gamesdk.example/api/pay";  //支付接口
    private static final String UINFOPATH="http://api.m.gamesdk.example/api/uinfo";  //个人信息接口
    private static final String INITPATH="http://api.m.gamesdk.example/api/init";  //初始化接口
    private static final String REGISTERPATH="http://api.m.gamesdk.example/api/register";//注册接口


    /**
     * The getters are static and the constants are final, so endpoints cannot be switched at
     * runtime without changing this class.
     */
    public static String getVISITORLOGINPATH() {
        return VISITORLOGINPATH;
    }
    public static String getPHONELOGINPATH() {
        return PHONELOGINPATH;
    }
    public static String getCODEPATH() {
        return CODEPATH;
    }
    public static String getPHONELOGINCODEPATH() {
        return PHONELOGINCODEPATH;
    }
    public static String getLOGINPATH() {
        return LOGINPATH;
    }
    public static String getSIGNLOGINPATH() {
        return SIGNLOGINPATH;
    }
    public static String getLOGINOUTPATH() {
        return LOGINOUTPATH;
    }

    public static String getPASSWORDFINDPATH() {
        return PASSWORDFINDPATH;
    }

    public static String getCODECHECKPATH() {
        return CODECHECKPATH;
    }
    public static String getPASSWORDUPDATEPATH() {
        return PASSWORDUPDATEPATH;
    }
    public static String getTOKENPATH() {
        return TOKENPATH;
    }
    public static String getROLEPATH() {
        return ROLEPATH;
    }
    public static String getPAYPATH() {
        return PAYPATH;
    }
    public static String getUINFOPATH() {
        return UINFOPATH;
    }
    public static String getINITPATH() {
        return INITPATH;
    }
    public static String getREGISTERPATH() {
        return REGISTERPATH;
    }

}
