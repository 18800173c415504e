/*
 * Phone and SMS-code login screen. Both buttons share one click handler, which checks the phone
 * number first, so neither a code request nor a login goes out with an empty or malformed number.
 * The code button asks the server to send a code and saves the returned code under the "code"
 * setting; the login button then posts phone and code. Replies arrive through BaseCallback, and
 * every error or failure shows the same toast.
 */
package com.fensazo.mgfy.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.fragment.MeFragment;
import com.gtdev5.geetolsdk.mylibrary.beans.VarBean;
import com.gtdev5.geetolsdk.mylibrary.beans.WeixinBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Login by phone and SMS code. On success the phone is stored as USER_NAME, the uid as
 * LOGIN_USER_UID, and the screen closes.
 */
public class CodeLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText sjh, yzm;
    private TextView yanzhengma, denglu;

    @Override
    protected int initLayout() {
        return R.layout.activity_code_login;
    }

    @Override
    protected void initView() {
        sjh = (EditText) findViewById(R.id.sjh);
        yzm = (EditText) findViewById(R.id.yzm);
        yanzhengma = (TextView) findViewById(R.id.yanzhengma);
        denglu = (TextView) findViewById(R.id.denglu);
    }

    @Override
    protected void initListener() {
        yanzhengma.setOnClickListener(this);
        denglu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initStatuBar(R.color.main_title);
    }

    @Override
    public void onClick(View view) {
        // Read at click time, so the number typed last is the one sent; MeFragment.isMobileNO
        // decides what counts as valid.
        String phone = sjh.getText().toString();
        if (Utils.isEmpty(phone)) {
            ToastUtils.showShortToast("请输入手机号");
            return;
        } else if (!MeFragment.isMobileNO(phone)) {
            ToastUtils.showShortToast("请输入正确的手机号");
            return;
        }
        switch (view.getId()) {
            case R.id.yanzhengma:
                // Only the phone is checked before this request; the SMS field may still be empty.
                HttpUtils.getInstance().getVarCode(phone, "STP_143624", "", new BaseCallback<VarBean>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onSuccess(Response response, VarBean varBean) {
                        // The code is stored only on success, but the server's message is toasted
                        // in either case.
                        if (varBean.getIssucc()) {
                            SpUtils.getInstance().putString("code", varBean.getCode());
                        }
                        ToastUtils.showShortToast(varBean.getMsg());
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                        ToastUtils.showShortToast("登录异常");
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtils.showShortToast("登录异常");
                    }
                });
                break;
            case R.id.denglu:
                // Only login needs the SMS field; an empty one stops here with a toast and sends
                // nothing.
                String sms = yzm.getText().toString();
                if (Utils.isEmpty(sms)) {
                    ToastUtils.showShortToast("请输入验证码");
                    return;
                }
                HttpUtils.getInstance().postLogin(phone, sms, "", new BaseCallback<WeixinBean>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onSuccess(Response response, WeixinBean weixinBean) {
                        // A refused login keeps the screen open with the server's message and
                        // stores nothing.
                        if (weixinBean.getIssucc()) {
                            SpUtils.getInstance().putString(USER_NAME, phone);
                            SpUtils.getInstance().putString(LOGIN_USER_UID, weixinBean.getUid());
                            finish();
                        } else {
                            ToastUtils.showShortToast(weixinBean.getMsg());
                        }
                    }

                    // onError and onFailure end in the same toast, so the user cannot tell an HTTP
                    // error from a failed request.
                    @Override
                    public void onError(Response response, int code, Exception e) {
                        ToastUtils.showShortToast("登录异常");
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtils.showShortToast("登录异常");
                    }
                });
                break;
        }
    }
}
