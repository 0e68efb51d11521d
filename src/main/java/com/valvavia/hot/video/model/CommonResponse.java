/*
 * Carries only a status and a text. An unset code stays 0, which reads the same as success.
 */
package com.valvavia.hot.video.model;

/**
 * Plain server answer: code 0 means success, msg carries the server's message.
 */
public class CommonResponse {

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
