/*
 * Carries one order between screens as a Serializable Intent extra under "orderModel". Field names
 * match the JSON keys (img_url, credatetime, dubbing_state) so Gson can fill them, and the setters
 * let code build an order by hand.
 */
package com.velvovan.caicustommade.model;

import java.io.Serializable;

/**
 * 描述:订单
 */
public class OrderModel implements Serializable {
    private String name;
    private String img_url;
    /**
     * Already formatted display text, not a timestamp.
     */
    private String credatetime;
    private String dubbing_state;
    /**
     * Holds the order's phone numbers separated by commas, sometimes with a trailing comma; the
     * details screen shows one row per number.
     */
    private String username;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCredatetime() {
        return credatetime;
    }

    public void setCredatetime(String credatetime) {
        this.credatetime = credatetime;
    }

    public String getDubbing_state() {
        return dubbing_state;
    }

    public void setDubbing_state(String dubbing_state) {
        this.dubbing_state = dubbing_state;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
