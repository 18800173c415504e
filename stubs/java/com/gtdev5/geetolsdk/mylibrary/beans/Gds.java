package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the vendor SDK's goods bean. payway lists the ways of payment ("1" is WeChat); days
 * is the membership length, 0 for 永久.
 */
public class Gds {
    private int gid;
    private String name;
    private String price;
    private String payway;
    private int days;

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getPayway() {
        return payway;
    }

    public int getDays() {
        return days;
    }
}
