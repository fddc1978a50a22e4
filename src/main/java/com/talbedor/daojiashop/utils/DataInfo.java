package com.talbedor.daojiashop.utils;

/**
 * Process-wide values of the running app: the server's base URL chosen at sign-in, this device's
 * ids and push tokens, and the login that a silent re-login sends again.
 */
public class DataInfo {
    /**
     * These values last only as long as the process. Until they are set they are null, false or 0.
     */
    public static String URL;
    public static String UUID;
    public static String LoginName;
    public static String LoginPassword;
    public static String LocateId;
    public static String channelId;
    public static String huawei_TokenId;
    public static String xiaomi_RegId;
    //手机品牌，小写
    public static String Brand;
    //商品分类有变动
    public static boolean FlagChange;
    //最后一条推送的id
    public static int pushId;
}
