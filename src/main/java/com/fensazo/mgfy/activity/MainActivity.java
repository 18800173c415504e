/*
 * Hosts the app's main screen: a container view (framelayout) and four tab rows that swap pages in
 * it. The BaseActivity hooks inflate activity_main and look up the tab views. They clear the
 * stored VIP object's isout flag, attach a click listener to each row, and put MainFragment in the
 * container. They also send an update request and show PermissionsDialog when microphone access is
 * missing. Tapping a row puts a new fragment instance in the container and recolors all four tabs
 * so only the tapped one looks selected.
 */
package com.fensazo.mgfy.activity;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.fragment.ImageFragment;
import com.fensazo.mgfy.fragment.MainFragment;
import com.fensazo.mgfy.fragment.MeFragment;
import com.fensazo.mgfy.fragment.VoiceFragment;
import com.fensazo.mgfy.weight.PermissionsDialog;

import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three groups are matched by digit: ll1, tv1 and iv1 make up the first tab, ll2, tv2 and
     * iv2 the second, and so on, and onClick relies on that pairing.
     */
    private LinearLayout ll1,ll2,ll3,ll4;
    private TextView tv1,tv2,tv3,tv4;
    private ImageView iv1,iv2,iv3,iv4;

    public static String XY_USER="https://docs.example/user_agreeme.html";
    public static String XY_POLICY="https://docs.example/privacy_policy.html";
    @Override
    protected int initLayout() {

        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);

        // getVip() is called twice, so the null check guards the second call; without it a missing
        // VIP object would throw here during setup.
        if(DataSaveUtils.getInstance().getVip()!=null) {
            DataSaveUtils.getInstance().getVip().setIsout(false);
        }
    }

    @Override
    protected void initListener() {
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
    }

    @Override
    protected void initData() {
       // MainFragment is added before anything else, so the container already shows the first page
       // while the update request and the permission check run.
       initFragment();
       checkNews();
        // The check runs each time initData runs, so the dialog comes back on every launch until
        // RECORD_AUDIO is granted.
        if (!PermissionUtils.checkPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)) {
            PermissionsDialog permissionsDialog = new PermissionsDialog(MainActivity.this);
            permissionsDialog.show();
        }
    }

    /**
     * Uses add rather than replace because the container holds no fragment yet; later tab taps
     * switch pages with replace.
     */
    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        MainFragment mainFragment = new MainFragment();
        transaction.add(R.id.framelayout, mainFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View view) {
        // A transaction is begun for every click, but only a case that matches one of the four
        // rows commits it.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        switch (view.getId()) {
            case R.id.ll1:
                MainFragment mainFragment = new MainFragment();

                // replace() removes the fragment shown before from framelayout. Every tap builds
                // a new instance.
                transaction.replace(R.id.framelayout, mainFragment);
                transaction.commit();
                // Each case gives main_txt_t and the _t image only to its own tab and main_txt_f
                // with the _f image to the other three. For example, tapping ll3 leaves tv3 and
                // iv3 highlighted and resets tabs 1, 2 and 4.
                tv1.setTextColor(getResources().getColor(R.color.main_txt_t));
                tv2.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv3.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv4.setTextColor(getResources().getColor(R.color.main_txt_f));
                iv1.setImageResource(R.mipmap.myfy_t);
                iv2.setImageResource(R.mipmap.gyfy_f);
                iv3.setImageResource(R.mipmap.mctp_f);
                iv4.setImageResource(R.mipmap.grzx_f);
                break;
            case R.id.ll2:
                VoiceFragment voiceFragment = new VoiceFragment();

                transaction.replace(R.id.framelayout, voiceFragment);
                transaction.commit();
                tv1.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv2.setTextColor(getResources().getColor(R.color.main_txt_t));
                tv3.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv4.setTextColor(getResources().getColor(R.color.main_txt_f));
                iv1.setImageResource(R.mipmap.myfy_f);
                iv2.setImageResource(R.mipmap.gyfy_t);
                iv3.setImageResource(R.mipmap.mctp_f);
                iv4.setImageResource(R.mipmap.grzx_f);
                break;
            case R.id.ll3:
                ImageFragment imageFragment = new ImageFragment();

                transaction.replace(R.id.framelayout, imageFragment);
                transaction.commit();
                tv1.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv2.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv3.setTextColor(getResources().getColor(R.color.main_txt_t));
                tv4.setTextColor(getResources().getColor(R.color.main_txt_f));
                iv1.setImageResource(R.mipmap.myfy_f);
                iv2.setImageResource(R.mipmap.gyfy_f);
                iv3.setImageResource(R.mipmap.mctp_t);
                iv4.setImageResource(R.mipmap.grzx_f);
                break;
            case R.id.ll4:
                MeFragment meFragment = new MeFragment();

                transaction.replace(R.id.framelayout, meFragment);
                transaction.commit();
                tv1.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv2.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv3.setTextColor(getResources().getColor(R.color.main_txt_f));
                tv4.setTextColor(getResources().getColor(R.color.main_txt_t));
                iv1.setImageResource(R.mipmap.myfy_f);
                iv2.setImageResource(R.mipmap.gyfy_f);
                iv3.setImageResource(R.mipmap.mctp_f);
                iv4.setImageResource(R.mipmap.grzx_t);
                break;
        }
    }

    /**
     * Adds nothing to the superclass handling, so a grant made in the dialog has no extra effect
     * on this screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    /**
     * Public so other code can trigger the request, which goes through the shared HttpUtils
     * instance with a typed UpdateBean callback.
     */
    public void checkNews() {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onSuccess(Response response, UpdateBean updateBean) {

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
