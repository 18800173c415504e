package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

/**
 * Stand-in for the vendor SDK's update info: goods, switches, share and help URLs, contact number
 * and WeChat id.
 */
public class UpdateBean extends ResultBean {
    private String share_url;
    private String help_url;
    private String wxid;
    private Contract contract;
    private List<Gds> gds;
    private List<Swt> swt;

    public String getShare_url() {
        return share_url;
    }

    public String getHelp_url() {
        return help_url;
    }

    public String getWxid() {
        return wxid;
    }

    public Contract getContract() {
        return contract;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public List<Swt> getSwt() {
        return swt;
    }

    public static class Contract {
        private String num;

        public String getNum() {
            return num;
        }
    }
}
