package com.gtdev5.geetolsdk.mylibrary.util;

import android.widget.Toast;

/**
 * Stand-in for the vendor SDK's toast helper.
 */
public class ToastUtils {
    public static void showShortToast(String msg) {
        Toast.makeText(Utils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
