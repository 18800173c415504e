/*
 * Hands the application context to the SDK's Utils once, when the process starts.
 */
package com.fensazo.mgfy.base;

import android.app.Application;

import com.gtdev5.geetolsdk.mylibrary.util.Utils;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
    }
}
