/*
 * Only holds the two values. Comparing code with 0 and data with "ok" is left to the callers.
 */
package com.valvavia.hot.video.model;

/**
 * Answer of the daily check-in: code 0 and data "ok" mean the check-in was recorded.
 */
public class DailyCheckBean {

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
