package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the vendor SDK's user answer (login and account cancellation).
 */
public class WeixinBean extends ResultBean {
    private String uid;

    public WeixinBean(boolean issucc, String msg, String uid) {
        super(issucc, msg);
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
