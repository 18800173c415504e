/*
 * About screen: it tints the status bar with the title colour and labels the app with its name and
 * version, through the hooks BaseActivity's onCreate calls in order.
 */
package com.fensazo.mgfy.activity;

import android.widget.TextView;

import com.fensazo.mgfy.BuildConfig;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    @Override
    protected int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        TextView version = (TextView) findViewById(R.id.version);
        // The version comes from BuildConfig, fixed at build time.
        version.setText(getString(R.string.app_name) + " v" + BuildConfig.VERSION_NAME);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        initStatuBar(R.color.main_title);
    }
}
