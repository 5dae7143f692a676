package com.valvilor.delitao.gson;

/**
 * Plain Gson model of user profile fields; sex is an Integer and stays null when absent.
 */
public class WXUserInfo {
    public  String openid;
    /**
     * username and avatar match the two fields that MyFragment reads from Ibean.wxUserInfo.
     */
    public  String username;
    public  String privilege;
    public  String unionid;
    public  String avatar;
    public String country;
    public String province;
    public String city;
    public Integer sex;
}
