/*
 * Makes one GET request per call and turns the JSON answer into a VoiceBean. The request runs on
 * OkHttp's threads. onSuccess, onError and onFailure are posted to the main thread, while
 * onRequestBefore runs on the calling thread before the call is queued.
 */
package com.fensazo.mgfy.utils;

import android.os.Handler;
import android.os.Looper;

import com.fensazo.mgfy.bean.VoiceBean;
import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches a random sound of a category from the sound server. The server's address is the
 * "voice_server" setting, this machine by default.
 */
public class HttpsUtils {
    public static final String VOICE_SERVER = "voice_server";
    /**
     * One client shared by all calls, so its connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void getRandomSingle(int type, int n, BaseCallback<VoiceBean> callback) {
        String server = SpUtils.getInstance().getString(VOICE_SERVER);
        if (Utils.isEmpty(server)) {
            server = "http://127.0.0.1:8089";
        }
        Request request = new Request.Builder().url(server + "/random_single?type=" + type + "&n=" + n).build();
        Handler handler = new Handler(Looper.getMainLooper());
        callback.onRequestBefore();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is parsed before the status is checked, so a non-2xx reply with
                    // valid JSON still goes to onError, and a body that is not JSON lands in the
                    // catch.
                    VoiceBean voiceBean = new Gson().fromJson(response.body().string(), VoiceBean.class);
                    if (response.isSuccessful() && voiceBean != null && voiceBean.getData() != null) {
                        handler.post(() -> callback.onSuccess(response, voiceBean));
                    } else {
                        // A null exception here means the reply parsed but had no data or a
                        // failing status.
                        handler.post(() -> callback.onError(response, response.code(), null));
                    }
                } catch (Exception e) {
                    handler.post(() -> callback.onError(response, response.code(), e));
                }
            }
        });
    }
}
