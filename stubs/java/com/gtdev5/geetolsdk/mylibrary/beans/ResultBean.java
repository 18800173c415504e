package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the vendor SDK's answer bean: whether the back end accepted a call, and its message.
 */
public class ResultBean {
    private boolean issucc;
    private String msg;

    ResultBean() {
    }

    public ResultBean(boolean issucc, String msg) {
        this.issucc = issucc;
        this.msg = msg;
    }

    public boolean isIssucc() {
        return issucc;
    }

    public boolean getIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }
}
