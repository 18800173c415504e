package com.gtdev5.geetolsdk.mylibrary.callback;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the vendor SDK's callback: onRequestBefore first, then one of the other three.
 */
public abstract class BaseCallback<T> {
    public abstract void onRequestBefore();

    public abstract void onSuccess(Response response, T t);

    public abstract void onError(Response response, int code, Exception e);

    public abstract void onFailure(Request request, Exception e);
}
