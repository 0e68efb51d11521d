/*
 * A plain holder with getters and setters and no logic. A field the answer does not set stays 0 or
 * null.
 */
package com.valvavia.hot.video.model;

/**
 * Answer of the ad task: code 0 means the reward was granted, data is the text to show.
 */
public class AdTaskModel {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
