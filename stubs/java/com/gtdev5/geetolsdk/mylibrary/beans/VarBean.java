package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the vendor SDK's SMS code answer.
 */
public class VarBean extends ResultBean {
    private String code;

    public VarBean(boolean issucc, String msg, String code) {
        super(issucc, msg);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
