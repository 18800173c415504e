package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the vendor SDK's switch bean: a switch code and its value.
 */
public class Swt {
    private String code;
    private int val1;

    public String getCode() {
        return code;
    }

    public int getVal1() {
        return val1;
    }
}
