/*
 * Two plain fields with getters and setters and no logic. An unset code reads 0 and an unset msg
 * reads null.
 */
package com.valvavia.hot.video.model;

/**
 * Answer of the counting and reporting calls (consumption/count, video/failed, video/library).
 */
public class CountBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
