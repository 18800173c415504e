package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the vendor SDK's data cache: the membership record, update info and switches, kept
 * in memory and saved as JSON through SpUtils.
 */
public class DataSaveUtils {
    static DataSaveUtils instance;
    private final Gson gson = new Gson();
    private Vip vip;
    private UpdateBean update;
    private List<Swt> swt;

    private DataSaveUtils() {
        vip = gson.fromJson(SpUtils.getInstance().getString("geetol_vip"), Vip.class);
        update = gson.fromJson(SpUtils.getInstance().getString("geetol_update"), UpdateBean.class);
        swt = gson.fromJson(SpUtils.getInstance().getString("geetol_swt"), new TypeToken<List<Swt>>() {
        }.getType());
    }

    public static DataSaveUtils getInstance() {
        if (instance == null) {
            instance = new DataSaveUtils();
        }
        return instance;
    }

    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
        SpUtils.getInstance().putString("geetol_vip", gson.toJson(vip));
    }

    /**
     * True only for a stored record whose time is 永久 or a date not yet past.
     */
    public boolean isVip() {
        if (vip == null || vip.getTime() == null) {
            return false;
        }
        if ("永久".equals(vip.getTime())) {
            return true;
        }
        try {
            Date end = new SimpleDateFormat(Vip.TIME_FORMAT, Locale.CHINA).parse(vip.getTime());
            return end.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    public UpdateBean getUpdate() {
        return update;
    }

    public void setUpdate(UpdateBean update) {
        this.update = update;
        SpUtils.getInstance().putString("geetol_update", gson.toJson(update));
    }

    public void setUpdateTime(String time) {
        SpUtils.getInstance().putString("geetol_update_time", time);
    }

    public List<Swt> getSwt() {
        return swt;
    }

    public void setSwt(List<Swt> swt) {
        this.swt = swt;
        SpUtils.getInstance().putString("geetol_swt", gson.toJson(swt));
    }

    public List<Gds> getAllGds() {
        return update == null ? null : update.getGds();
    }

    public String getWxId() {
        return update == null ? null : update.getWxid();
    }

    public String getHelpUrl() {
        return update == null ? null : update.getHelp_url();
    }
}
