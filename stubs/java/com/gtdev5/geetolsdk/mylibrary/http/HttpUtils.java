package com.gtdev5.geetolsdk.mylibrary.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.VarBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.beans.WeixinBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the vendor's back end, a sign-in and billing service that is not rebuilt here.
 * Nothing goes over the network: every call answers in-process, on the main thread through its
 * callback. Update info is read from geetol/update.json (stubs/resources), SMS codes are made at
 * random and handed back, orders answer unpaid, feedback is kept in SharedPreferences.
 */
public class HttpUtils {
    private static final HttpUtils instance = new HttpUtils();
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();
    private boolean paid;

    public static HttpUtils getInstance() {
        return instance;
    }

    private <T> void answer(BaseCallback<T> callback, T bean) {
        callback.onRequestBefore();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(null, bean));
    }

    public void postRegister(BaseCallback<ResultBean> callback) {
        answer(callback, new ResultBean(true, "注册成功"));
    }

    public void postUpdate(BaseCallback<UpdateBean> callback) {
        try (Reader reader = new InputStreamReader(HttpUtils.class.getResourceAsStream("/geetol/update.json"), StandardCharsets.UTF_8)) {
            UpdateBean update = gson.fromJson(reader, UpdateBean.class);
            DataSaveUtils.getInstance().setUpdate(update);
            DataSaveUtils.getInstance().setSwt(update.getSwt());
            DataSaveUtils.getInstance().setUpdateTime(String.valueOf(System.currentTimeMillis()));
            answer(callback, update);
        } catch (Exception e) {
            callback.onRequestBefore();
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(null, e));
        }
    }

    public void getVarCode(String phone, String template, String extra, BaseCallback<VarBean> callback) {
        String code = String.format(Locale.CHINA, "%04d", random.nextInt(10000));
        codes.put(phone, code);
        Log.i("HttpUtils", "SMS to " + phone + ": " + code);
        answer(callback, new VarBean(true, "验证码已发送", code));
    }

    /**
     * A code is good once, for the phone it was sent to.
     */
    private boolean checkCode(String phone, String code) {
        if (code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            return true;
        }
        return false;
    }

    public void postLogin(String phone, String code, String extra, BaseCallback<WeixinBean> callback) {
        if (checkCode(phone, code)) {
            answer(callback, new WeixinBean(true, "登录成功", UUID.nameUUIDFromBytes(phone.getBytes()).toString()));
        } else {
            answer(callback, new WeixinBean(false, "验证码错误", null));
        }
    }

    public void postZhuxiao(String phone, String code, String extra, BaseCallback<WeixinBean> callback) {
        if (checkCode(phone, code)) {
            answer(callback, new WeixinBean(true, "注销成功", null));
        } else {
            answer(callback, new WeixinBean(false, "验证码错误", null));
        }
    }

    /**
     * Orders answer unpaid. Once paid (only tests switch it), the goods' membership is stored.
     */
    public void postOrder(int gid, int payway, BaseCallback<ResultBean> callback) {
        if (!paid) {
            answer(callback, new ResultBean(false, "订单未支付"));
            return;
        }
        for (Gds gds : DataSaveUtils.getInstance().getAllGds()) {
            if (gds.getGid() == gid) {
                String time = gds.getDays() == 0 ? "永久" : new SimpleDateFormat(Vip.TIME_FORMAT, Locale.CHINA)
                        .format(new Date(System.currentTimeMillis() + gds.getDays() * 86400000L));
                DataSaveUtils.getInstance().setVip(new Vip(time));
                answer(callback, new ResultBean(true, "支付成功"));
                return;
            }
        }
        answer(callback, new ResultBean(false, "商品不存在"));
    }

    private List<String> suggests() {
        List<String> list = gson.fromJson(SpUtils.getInstance().getString("geetol_suggests"), new TypeToken<List<String>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    public void postAddSuggest(String content, BaseCallback<ResultBean> callback) {
        List<String> list = suggests();
        list.add(content);
        SpUtils.getInstance().putString("geetol_suggests", gson.toJson(list));
        answer(callback, new ResultBean(true, "提交成功"));
    }

    public void getSuggestList(BaseCallback<List<String>> callback) {
        answer(callback, suggests());
    }
}
