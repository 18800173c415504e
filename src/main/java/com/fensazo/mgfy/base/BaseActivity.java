package com.fensazo.mgfy.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

/**
 * Sets initLayout() as content, then runs initView, initListener and initData in that order.
 */
public abstract class BaseActivity extends FragmentActivity {
    public static final String USER_NAME = "user_name";
    public static final String LOGIN_USER_UID = "login_user_uid";
    public static final String USER_FLAG = "user_flag";
    public static final String DEVICE_ID = "device_id";
    public static final String AUTO_VIP = "auto_vip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
        initListener();
        initData();
    }

    protected abstract int initLayout();

    protected abstract void initView();

    protected abstract void initListener();

    protected abstract void initData();

    protected void initStatuBar(int colorRes) {
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }

    /**
     * Fragments ask for permissions through their activity, so the answer is handed on to the
     * fragment on top, the one that asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!fragments.isEmpty()) {
            fragments.get(fragments.size() - 1).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
