/*
 * Shows the account and settings screen: each settings row opens a page, a dialog or a share
 * sheet, and the header image or name label opens code login. Account cancellation runs through a
 * chain of dialogs: a warning, a phone and SMS code form, a final confirmation, and then the
 * cancellation request. The code request starts a 60-second TimeCount that drives the form's code
 * button. A successful cancellation clears stored login and cached server data and posts 1002 to
 * loginHandler, which calls registerId; registerId reaches getUpdateInfo either directly or after
 * a successful registration. The progress dialog field is shared between the cancellation
 * callbacks and getUpdateInfo, which dismisses it.
 */
package com.fensazo.mgfy.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Swt;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.VarBean;
import com.gtdev5.geetolsdk.mylibrary.beans.WeixinBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.GTShareUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.activity.AboutActivity;
import com.fensazo.mgfy.activity.BrowserActivity;
import com.fensazo.mgfy.activity.CodeLoginActivity;
import com.fensazo.mgfy.activity.MainActivity;
import com.fensazo.mgfy.activity.VipActivity;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.base.BaseFragment;
import com.fensazo.mgfy.suggest.SuggestListActivity;
import com.fensazo.mgfy.weight.CenterDialog;

import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The fragment itself is the single click listener for every row, the header and both labels, so
 * onClick dispatches purely on the clicked view's id.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * denglu shows the stored user name or the login prompt; yanzhengma is the code button of the
     * cancellation form and stays null until that form is first opened.
     */
    TextView denglu, yanzhengma;

    /**
     * Settings rows, each routed through onClick by id; setting_fx can be hidden by initData.
     */
    private LinearLayout setting_vip, setting_fx, setting_kf, setting_fk, setting_gx, setting_gy, setting_ys, setting_xy, setting_mz, setting_bz;
    private TextView zhuxiao;
    /**
     * Divider next to the share row, hidden together with it when no share URL is cached.
     */
    private View shareDivider;

    /**
     * Non-null only after a successful code request, which happens after yanzhengma has been set,
     * so calling onFinish on it has a button to update.
     */
    TimeCount mTimeCount;
    /**
     * Progress dialog of the cancellation request; the failure callbacks dismiss and clear it,
     * while on success it is dismissed by getUpdateInfo through this same field.
     */
    ProgressDialog progressDialog;

    /**
     * 1002 follows a successful account cancellation: the device registers again when needed, the
     * update info is fetched anew and the name row shows the logged-out text.
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Other message codes are ignored; 1002 is the only one this fragment sends, from the
            // cancellation success callback, so the label reset runs on the thread that created
            // the handler.
            if (msg.what == 1002) {
                registerId();
                denglu.setText("点击登录");
            }
        }
    };

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_me;
    }

    /**
     * Looks up every view once and registers this fragment as the listener; the header image gets
     * a listener but is not kept in a field.
     */
    @Override
    protected void initview(View view) {
        denglu = (TextView) view.findViewById(R.id.denglu);
        setting_vip = (LinearLayout) view.findViewById(R.id.setting_vip);
        setting_fx = (LinearLayout) view.findViewById(R.id.setting_fx);
        setting_kf = (LinearLayout) view.findViewById(R.id.setting_kf);
        setting_fk = (LinearLayout) view.findViewById(R.id.setting_fk);
        setting_gx = (LinearLayout) view.findViewById(R.id.setting_gx);
        setting_gy = (LinearLayout) view.findViewById(R.id.setting_gy);
        setting_ys = (LinearLayout) view.findViewById(R.id.setting_ys);
        setting_xy = (LinearLayout) view.findViewById(R.id.setting_xy);
        setting_mz = (LinearLayout) view.findViewById(R.id.setting_mz);
        setting_bz = (LinearLayout) view.findViewById(R.id.setting_bz);
        zhuxiao = (TextView) view.findViewById(R.id.zhuxiao);
        shareDivider = view.findViewById(R.id.sb);

        denglu.setOnClickListener(this);
        view.findViewById(R.id.ivHeader).setOnClickListener(this);
        setting_vip.setOnClickListener(this);
        setting_fx.setOnClickListener(this);
        setting_kf.setOnClickListener(this);
        setting_fk.setOnClickListener(this);
        setting_gx.setOnClickListener(this);
        setting_gy.setOnClickListener(this);
        setting_ys.setOnClickListener(this);
        setting_xy.setOnClickListener(this);
        setting_mz.setOnClickListener(this);
        zhuxiao.setOnClickListener(this);
        setting_bz.setOnClickListener(this);
    }


    /**
     * Hides the share row when the cached switch list says so or when no share URL is cached; when
     * no switch list is cached nothing is hidden.
     */
    @Override
    protected void initData() {
        super.initStatuBar(R.color.white, true);

        List<Swt> swt = DataSaveUtils.getInstance().getSwt();
        if (swt != null && !"".equals(swt)) {
            for (Swt swt1 : swt) {
                // Only the switch with this code is checked; any val1 other than 1, for example 0
                // or 2, hides the share row but leaves its divider.
                if (swt1.getCode().equals("S2741250")) {
                    if (swt1.getVal1() != 1) {
                        setting_fx.setVisibility(View.GONE);
                    }
                }
            }

            // TextUtils.isEmpty treats a null URL as empty, so both a null and an empty share URL
            // hide the row and its divider.
            if (TextUtils.isEmpty(DataSaveUtils.getInstance().getUpdate().getShare_url())) {
                setting_fx.setVisibility(View.GONE);
                shareDivider.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Re-reads the stored user name each time the screen resumes, so a name stored while another
     * screen was open appears here; an empty or missing name shows the login prompt.
     */
    @Override
    public void onResume() {
        super.onResume();
        String userName = SpUtils.getInstance().getString(BaseActivity.USER_NAME);
        if (!TextUtils.isEmpty(userName)) {
            denglu.setText(userName);
        } else {
            denglu.setText("点击登录");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The login label and the header both open code login whether or not a user is logged in;
        // the cancellation label gets its own branch, and every other id goes through the switch.
        if (id != R.id.denglu&&id!=R.id.ivHeader) {
            if (id != R.id.zhuxiao) {
                switch (id) {
                    // The help URL comes from the cached data and is passed to BrowserActivity
                    // under the url extra, with the page title under title.
                    case R.id.setting_bz:
                        Intent helpIntent = new Intent(getActivity(), BrowserActivity.class);
                        helpIntent.putExtra("url", DataSaveUtils.getInstance().getHelpUrl());
                        helpIntent.putExtra("title", "使用帮助");
                        startActivity(helpIntent);
                        break;
                    case R.id.setting_fk:
                        startActivity(new Intent(getActivity(), SuggestListActivity.class));
                        break;
                    case R.id.setting_fx:
                        // No update info is cached before the first answer or after a
                        // cancellation, so there is no share URL.
                        if (DataSaveUtils.getInstance().getUpdate() == null) {
                            break;
                        }
                        String share_url = DataSaveUtils.getInstance().getUpdate().getShare_url();
                        // The URL is shared as text, with an empty string as the other text
                        // argument.
                        GTShareUtils.shareText(getActivity(), "", share_url);
                        break;
                    case R.id.setting_gx:
                        // Shows the up-to-date message without contacting the server.
                        Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        break;
                    case R.id.setting_gy:
                        startActivity(new Intent(getActivity(), AboutActivity.class));
                        break;
                    case R.id.setting_kf:
                        // The catch covers both a missing update or contact in the cached data and
                        // the case where no installed app handles the chat URI, since
                        // startActivity then throws; each case shows the same message.
                        try {
                            String num = DataSaveUtils.getInstance().getUpdate().getContract().getNum();
                            // An empty contact number falls back to the fixed number written into
                            // the URI.
                            if (TextUtils.isEmpty(num)) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + "100000000")));
                            } else {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + num)));
                            }
                        } catch (Exception e) {
                            Toast.makeText(getActivity(), "未安装QQ", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.setting_mz:

                        // The statement dialog has a single clickable id, so any handled click
                        // dismisses it.
                        CenterDialog centerDialog = new CenterDialog(getActivity(), R.layout.dialog_shengming, new int[]{R.id.wozhidaole}, true);
                        centerDialog.show();
                        centerDialog.setOnCenterClickListener((dialog, view1) -> {
                            centerDialog.dismiss();
                        });

                        break;
                    case R.id.setting_vip:
                        startActivity(new Intent(getActivity(), VipActivity.class));
                        break;
                    case R.id.setting_xy:
                        Intent xyIntent = new Intent(getActivity(), BrowserActivity.class);
                        // The agreement and policy rows differ only in the MainActivity constant
                        // passed as the url extra and in the title.
                        xyIntent.putExtra("url", MainActivity.XY_USER);
                        xyIntent.putExtra("title", "用户协议");
                        startActivity(xyIntent);
                        break;
                    case R.id.setting_ys:
                        Intent ysIntent = new Intent(getActivity(), BrowserActivity.class);
                        ysIntent.putExtra("url", MainActivity.XY_POLICY);
                        ysIntent.putExtra("title", "隐私政策");
                        startActivity(ysIntent);

                        break;
                }
            } else {
                // Cancellation requires a logged-in user; the stored user name is both the login
                // check and the phone number that the code request must match later.
                String userName = SpUtils.getInstance().getString(BaseActivity.USER_NAME);
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(getActivity(), "用户未登录", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The warning dialog lists nimasile among its clickable ids, but the listener
                    // below acts only on queding and quxiao, so clicks on the text do nothing
                    // there.
                    CenterDialog accountDialog = new CenterDialog(getActivity(), R.layout.dialog_account, new int[]{R.id.queding, R.id.quxiao,R.id.nimasile}, true);
                    accountDialog.show();
                    TextView nimasile = (TextView) accountDialog.findViewById(R.id.nimasile);
                    SpannableStringBuilder spannableString = new SpannableStringBuilder();
                    spannableString.append("         如果确认注销，将会删除所有用户信息，包括会员等，且无法恢复，所造成的损失本软件不承担任何责任，请您谨慎操作。");
                    // Span offsets count characters of the appended text including its leading
                    // spaces, so the red ranges 34 to 38 and 45 to 55 move onto other characters
                    // if the text is edited.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0035")), 34, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0035")), 45, 55, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nimasile.setText(spannableString);
                    accountDialog.setOnCenterClickListener((dialog, view12) -> {
                        switch (view12.getId()) {
                            case R.id.queding:
                                // The warning closes before the form opens, so one dialog of the
                                // chain is on screen at a time.
                                accountDialog.dismiss();


                                // Touching outside does not close the form, so it ends through its
                                // own buttons.
                                CenterDialog centerDialog = new CenterDialog(getActivity(), R.layout.dialog_login, new int[]{R.id.yanzhengma, R.id.queding, R.id.quxiao, R.id.sjh, R.id.yzm}, true);
                                centerDialog.setCanceledOnTouchOutside(false);
                                centerDialog.show();
                                // Kept in the field so TimeCount can update this button; opening a
                                // new form replaces the reference.
                                yanzhengma = (TextView) centerDialog.findViewById(R.id.yanzhengma);
                                EditText sjh = (EditText) centerDialog.findViewById(R.id.sjh);
                                EditText yzm = (EditText) centerDialog.findViewById(R.id.yzm);
                                centerDialog.setOnCenterClickListener((dialog1, view1) -> {
                                    switch (view1.getId()) {
                                        case R.id.queding://确定提交
                                            // Submit checks in order: phone present, a code stored
                                            // by an earlier successful code request, then the
                                            // typed code; the first missing item shows its message
                                            // and stops the step.
                                            String phone = sjh.getText().toString();

                                            if (Utils.isEmpty(phone)) {
                                                ToastUtils.showShortToast("请输入手机号");
                                                return;
                                            }
                                            // Reads the value saved under key code by the code
                                            // request's success callback; an empty value stops
                                            // submission.
                                            String code = SpUtils.getInstance().getString("code");
                                            if (Utils.isEmpty(code)) {
                                                ToastUtils.showShortToast("先获取验证码");
                                                return;
                                            }
                                            String sms = yzm.getText().toString();
                                            if (Utils.isEmpty(sms)) {
                                                ToastUtils.showShortToast("请输入验证码");
                                                return;
                                            }


                                            // The form closes, but the confirmation listener below
                                            // still holds its two EditTexts and reads them again.
                                            centerDialog.dismiss();
                                            CenterDialog zuihouDialog = new CenterDialog(getActivity(), R.layout.dialog_zuihou, new int[]{R.id.queding, R.id.quxiao}, true);
                                            zuihouDialog.show();
                                            zuihouDialog.setOnCenterClickListener(new CenterDialog.OnCenterClickListener() {
                                                @Override
                                                public void OnCenterClick(AlertDialog dialog, View view) {
                                                    switch (view.getId()) {
                                                        case R.id.queding:
                                                            // Re-checks both fields of the closed form before
                                                            // anything is cancelled or sent.
                                                            if (!TextUtils.isEmpty(sjh.getText().toString()) && !TextUtils.isEmpty(yzm.getText().toString())) {
                                                                // Stops the countdown and resets the code button before
                                                                // the progress dialog shows. The reference is cleared
                                                                // so onDestroy skips it.
                                                                if (mTimeCount != null) {
                                                                    // onFinish is called by hand because cancel does not
                                                                    // run it, and it puts the button back to its enabled
                                                                    // state.
                                                                    mTimeCount.cancel();
                                                                    mTimeCount.onFinish();
                                                                    mTimeCount = null;
                                                                }
                                                                zuihouDialog.dismiss();
                                                                // A new progress dialog replaces the field on each
                                                                // attempt; touching outside does not close it, so it
                                                                // stays until a callback dismisses it.
                                                                progressDialog = new ProgressDialog(getActivity());
                                                                progressDialog.setMessage("正在注销,请稍后...");
                                                                progressDialog.setCanceledOnTouchOutside(false);
                                                                progressDialog.show();
                                                                // Sends the typed phone and code with an empty third
                                                                // argument; the answer's issucc flag chooses between
                                                                // clearing the account data and showing the server's
                                                                // message.
                                                                HttpUtils.getInstance().postZhuxiao(sjh.getText().toString(), yzm.getText().toString(), "", new BaseCallback<WeixinBean>() {
                                                                    @Override
                                                                    public void onRequestBefore() {

                                                                    }

                                                                    @Override
                                                                    public void onSuccess(Response response, WeixinBean weixinBean) {
                                                                        // On success each stored login key is set to empty
                                                                        // and the cached update, vip, update time and switch
                                                                        // data are set to null, so onResume shows the login
                                                                        // prompt and the share button finds no update info;
                                                                        // the progress dialog is left open here for
                                                                        // getUpdateInfo to dismiss.
                                                                        if (weixinBean.getIssucc()) {
                                                                            SpUtils.getInstance().putString(BaseActivity.LOGIN_USER_UID, "");
                                                                            SpUtils.getInstance().putString(BaseActivity.USER_NAME, "");
                                                                            SpUtils.getInstance().putString(BaseActivity.USER_FLAG, "");
                                                                            SpUtils.getInstance().putString(BaseActivity.DEVICE_ID, "");
                                                                            SpUtils.getInstance().putString(BaseActivity.AUTO_VIP, "");
                                                                            DataSaveUtils.getInstance().setUpdate(null);
                                                                            DataSaveUtils.getInstance().setVip(null);
                                                                            DataSaveUtils.getInstance().setUpdateTime("");
                                                                            DataSaveUtils.getInstance().setSwt(null);
                                                                            ToastUtils.showShortToast("注销成功");
                                                                            Message msg = new Message();
                                                                            msg.what = 1002;
                                                                            // Put ahead of pending messages, so the label reset
                                                                            // and registration run before other queued work on
                                                                            // this thread.
                                                                            loginHandler.sendMessageAtFrontOfQueue(msg);
                                                                        } else {
                                                                            // The failure branches both dismiss and clear the
                                                                            // dialog, so a later getUpdateInfo success finds no
                                                                            // dialog to dismiss.
                                                                            if (progressDialog != null) {
                                                                                progressDialog.dismiss();
                                                                            }
                                                                            progressDialog = null;
                                                                            ToastUtils.showShortToast(weixinBean.getMsg());
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onError(Response response, int code, Exception e) {
                                                                        if (progressDialog != null) {
                                                                            progressDialog.dismiss();
                                                                        }
                                                                        progressDialog = null;
                                                                        // HTTP error answers show a fixed retry message,
                                                                        // while transport failures below show the
                                                                        // exception's own message.
                                                                        ToastUtils.showShortToast("注销失败请稍后重试！");
                                                                    }

                                                                    @Override
                                                                    public void onFailure(Request request, Exception e) {
                                                                        if (progressDialog != null) {
                                                                            progressDialog.dismiss();
                                                                        }
                                                                        progressDialog = null;
                                                                        ToastUtils.showShortToast(e.getMessage());
                                                                    }
                                                                });
                                                            } else {
                                                                ToastUtils.showShortToast("请输入手机号和验证码");
                                                            }
                                                            break;
                                                        case R.id.quxiao:
                                                            zuihouDialog.dismiss();
                                                            break;
                                                    }
                                                }
                                            });

                                            break;
                                        case R.id.quxiao:
                                            centerDialog.dismiss();
                                            break;
                                        case R.id.yanzhengma:
                                            // Code request checks: a non-empty phone, then 11
                                            // digits starting with 1, then equality with the
                                            // stored user name; for example, a well-formed number
                                            // that differs from the stored name shows the
                                            // wrong-number message and sends nothing.
                                            String typedPhone = sjh.getText().toString();

                                            if (Utils.isEmpty(typedPhone)) {
                                                ToastUtils.showShortToast("请输入手机号");
                                                return;
                                            } else if (!isMobileNO(typedPhone)) {
                                                ToastUtils.showShortToast("请输入正确的手机号");
                                                return;
                                            }

                                            String savedPhone = SpUtils.getInstance().getString(BaseActivity.USER_NAME);
                                            // Only the logged-in account's own number can receive
                                            // a code; a mismatch stops before any request.
                                            if (Utils.isEmpty(typedPhone) || !typedPhone.equals(savedPhone)) {
                                                Toast.makeText(getActivity(), "输入手机号码有误", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Requests an SMS code for the typed phone with the
                                            // fixed string STP_143624 and an empty third argument.
                                            HttpUtils.getInstance().getVarCode(typedPhone, "STP_143624", "", new BaseCallback<VarBean>() {
                                                @Override
                                                public void onRequestBefore() {

                                                }

                                                @Override
                                                public void onSuccess(Response response, VarBean varBean) {
                                                    if (varBean.getIssucc()) {
                                                        // The timer runs 60000 ms in total with 1000 ms
                                                        // ticks. onTick shows whole seconds by integer
                                                        // division, so 59400 ms left shows "59s". The button
                                                        // stays disabled until onFinish enables it again.
                                                        // A countdown from an earlier request stops first.
                                                        if (mTimeCount != null) {
                                                            mTimeCount.cancel();
                                                        }
                                                        mTimeCount = new TimeCount(60000, 1000);
                                                        mTimeCount.start();
                                                        yanzhengma.setEnabled(false);
                                                        // Saves the server's code under key code, which the
                                                        // submit step requires to be non-empty.
                                                        SpUtils.getInstance().putString("code", varBean.getCode());
                                                    } else {
                                                        Toast.makeText(getActivity(), varBean.getMsg(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }


                                                @Override
                                                public void onError(Response response, int code, Exception e) {
                                                    // Server errors and transport failures of the code
                                                    // request show the same message and leave the button
                                                    // enabled.
                                                    Toast.makeText(getActivity(), "登录异常", Toast.LENGTH_SHORT).show();

                                                }

                                                @Override
                                                public void onFailure(Request request, Exception e) {
                                                    Toast.makeText(getActivity(), "登录异常", Toast.LENGTH_SHORT).show();

                                                }
                                            });

                                            break;
                                    }
                                });

                                break;
                            case R.id.quxiao:
                                accountDialog.dismiss();
                                break;
                        }
                    });
                }
            }
        } else {
            startActivity(new Intent(getActivity(), CodeLoginActivity.class));
        }
    }

    /**
     * Called after a cancellation: registers the device while the first-register flag is still
     * true, otherwise goes straight to getUpdateInfo.
     */
    final void registerId() {
        /*如果设备id是第一次生成那么要先调用注册接口*/
        //获取更新信息
        boolean first = SpUtils.getInstance().getBoolean("geetol_first_register", true);
        if (first) {
            // Without a network neither registration nor the update request is made, and nothing
            // here retries later.
            if (Utils.isNetworkAvailable(getActivity())) {
                HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
                    @Override
                    public void onRequestBefore() {

                    }

                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        if (null != resultBean) {
                            if (resultBean.isIssucc()) {
                                // The flag turns false only after a successful registration, so a
                                // rejected or failed registration leaves it true and is tried
                                // again on the next call.
                                getUpdateInfo();
                                SpUtils.getInstance().putBoolean("geetol_first_register", false);
                            } else {
                                if (!TextUtils.isEmpty(resultBean.getMsg())) {
                                    ToastUtils.showShortToast(resultBean.getMsg());
                                }
                            }
                        }
                    }

                    // Transport and server errors are ignored, leaving the flag true and the
                    // progress dialog as it was.
                    @Override
                    public void onError(Response response, int code, Exception e) {

                    }

                    @Override
                    public void onFailure(Request request, Exception e) {

                    }
                });
            }
        } else {//之前设置有设备注册则直接更新
            getUpdateInfo();
        }
    }

    /*获取更新信息*/
    private void getUpdateInfo() {
        // Only the success callback touches the progress dialog; it dismisses it through the
        // shared field but does not clear the reference.
        if (Utils.isNetworkAvailable(getActivity())) {
            HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onSuccess(Response response, UpdateBean updateBean) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // A null bean shows nothing; a bean marked unsuccessful shows its message when
                    // it has one.
                    if (null != updateBean && !updateBean.getIssucc()) {
                        if (!TextUtils.isEmpty(updateBean.getMsg())) {
                            ToastUtils.showShortToast(updateBean.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Response response, int code, Exception e) {

                }

                @Override
                public void onFailure(Request request, Exception e) {

                }
            });
        }
    }

    /**
     * 判断手机号格式
     */
    public static boolean isMobileNO(String phoneNumber) {
        // matches() requires the whole string to fit, so only 11 digits starting with 1 pass:
        // 13800000000 passes, while 1380000000 with 10 digits and 23800000000 fail.
        String format = "^1[0-9]{10}$";
        Pattern pattern = Pattern.compile(format);
        return pattern.matcher(phoneNumber).matches();
    }

    @Override
    public void onDestroy() {
        // Stops the countdown, and resets the code button label and enables the button through
        // onFinish when the fragment is destroyed.
        super.onDestroy();
        // The reference is cleared after the reset, so a second call finds nothing to stop.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount.onFinish();
            mTimeCount = null;
        }
    }

    /**
     * Updates the cancellation form's code button through the outer yanzhengma field, so each tick
     * writes to whichever button that field holds at that moment.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Also called by hand from onDestroy and before the cancellation request, to reset the
            // button without waiting for the timer to run out.
            yanzhengma.setText("获取验证码");
            yanzhengma.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 1999 ms left shows 1s.
            yanzhengma.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
