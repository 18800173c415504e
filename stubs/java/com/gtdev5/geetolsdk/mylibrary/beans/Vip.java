package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * Stand-in for the vendor SDK's membership record: time is 永久 or a date in TIME_FORMAT.
 */
public class Vip {
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private String time;
    private boolean isout;

    public Vip(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setIsout(boolean isout) {
        this.isout = isout;
    }
}
