package com.talbedor.daojiashop.utils;

/**
 * Holds the current shop session's values in static fields reached through static getters and
 * setters. Every caller in the process therefore reads and overwrites the same single copy.
 * Nothing here is saved to storage or synchronized. String fields read as null and int fields as 0
 * until a setter runs.
 */
public class UserInfo {
    /**
     * Amounts, counts and times are kept as raw strings, so callers parse or format them
     * themselves.
     */
    private static String unTakeCash;
    private static String count;
    private static String shopId;
    private static String beginTime;
    private static String endTime;
    private static String money;
    private static String sellerTel;
    private static String seller;
    private static String uuid;
    /**
     * Int flags default to 0 until set.
     */
    private static int autotrophy;
    private static int open_kucun;

    /**
     * Reads a field declared further down; static fields exist before any of these methods run, so
     * declaration order does not matter here.
     */
    public static String getAutoTakeOrder() {
        return autoTakeOrder;
    }

    public static void setAutoTakeOrder(String autoTakeOrder) {
        UserInfo.autoTakeOrder = autoTakeOrder;
    }

    /**
     * Like the other strings, it stays null until setAutoTakeOrder is called.
     */
    private static String autoTakeOrder;
    private static String code;
    private static String stop;
    private static String notice;
    private static String preOpenDay;
    private static String pick;
    private static String logo;

    public static String getLogo() {
        return logo;
    }

    public static void setLogo(String logo) {
        UserInfo.logo = logo;
    }

    public static String getPick() {
        return pick;
    }

    public static void setPick(String pick) {
        UserInfo.pick = pick;
    }

    /**
     * Returns 0 until setOpen_kucun has been called.
     */
    public static int getOpen_kucun() {
        return open_kucun;
    }

    /**
     * The value is stored as given, with no range check.
     */
    public static void setOpen_kucun(int open_kucun) {
        UserInfo.open_kucun = open_kucun;
    }

    public static int getAutotrophy() {
        return autotrophy;
    }

    public static void setAutotrophy(int autotrophy) {
        UserInfo.autotrophy = autotrophy;
    }

    public static String getBeginTime() {
        return beginTime;
    }

    /**
     * Begin and end times are set independently, so nothing keeps them consistent with each other.
     */
    public static void setBeginTime(String beginTime) {
        UserInfo.beginTime = beginTime;
    }

    public static String getEndTime() {
        return endTime;
    }

    public static void setEndTime(String endTime) {
        UserInfo.endTime = endTime;
    }

    public static String getShopId() {
        return shopId;
    }

    public static void setShopId(String shopId) {
        UserInfo.shopId = shopId;
    }

    public static String getMoney() {
        return money;
    }

    public static void setMoney(String money) {
        UserInfo.money = money;
    }

    public static String getCount() {
        return count;
    }

    public static void setCount(String count) {
        UserInfo.count = count;
    }

    public static String getUnTakeCash() {
        return unTakeCash;
    }

    public static void setUnTakeCash(String unTakeCash) {
        UserInfo.unTakeCash = unTakeCash;
    }

    public static String getSeller() {
        return seller;
    }

    public static void setSeller(String seller) {
        UserInfo.seller = seller;
    }

    public static String getSellerTel() {
        return sellerTel;
    }

    public static void setSellerTel(String sellerTel) {
        UserInfo.sellerTel = sellerTel;
    }

    public static String getUuid() {
        return uuid;
    }

    /**
     * Replaces the uuid for every caller at once, since the field is static.
     */
    public static void setUuid(String uuid) {
        UserInfo.uuid = uuid;
    }

    public static String getCode() {
        return code;
    }

    public static void setCode(String code) {
        UserInfo.code = code;
    }

    public static String getStop() {
        return stop;
    }

    public static void setStop(String stop) {
        UserInfo.stop = stop;
    }

    public static String getNotice() {
        return notice;
    }

    public static void setNotice(String notice) {
        UserInfo.notice = notice;
    }

    public static String getPreOpenDay() {
        return preOpenDay;
    }

    /**
     * Stores the string as given, with no validation; a later call overwrites it for every reader.
     */
    public static void setPreOpenDay(String preOpenDay) {
        UserInfo.preOpenDay = preOpenDay;
    }
}
