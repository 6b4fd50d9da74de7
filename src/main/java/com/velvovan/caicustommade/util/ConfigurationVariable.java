/*
 * Holds process-wide static values: the unit price as text, with a default until code replaces it,
 * and the logged-in user's phone, empty until set. The price must stay numeric text, since readers
 * parse it as a number.
 */
package com.velvovan.caicustommade.util;

/**
 * 描述:彩铃单价(服务器返回前为默认值)与登录用户的手机号
 */
public class ConfigurationVariable {
    private static String price = "10";
    private static String user_phone = "";

    public static String getPrice() {
        return price;
    }

    public static void setPrice(String price) {
        ConfigurationVariable.price = price;
    }

    public static String getUser_phone() {
        return user_phone;
    }

    public static void setUser_phone(String user_phone) {
        ConfigurationVariable.user_phone = user_phone;
    }
}
