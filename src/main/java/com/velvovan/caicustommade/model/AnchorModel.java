/*
 * Read-only holder for an anchor, with fields named like the JSON keys (img_url) so Gson can fill
 * them by reflection, and Serializable so it can travel as an Intent extra.
 */
package com.velvovan.caicustommade.model;

import java.io.Serializable;

/**
 * 描述:主播
 */
public class AnchorModel implements Serializable {
    private int id;
    private String name;
    private String img_url;
    private String message;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getMessage() {
        return message;
    }
}
