/*
 * Fragment that only shows the fragment_image layout; its view and data hooks do nothing.
 */
package com.fensazo.mgfy.fragment;

import android.view.View;

import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseFragment;

public class ImageFragment extends BaseFragment {
    @Override
    protected int getLayoutID() {
        return R.layout.fragment_image;
    }

    @Override
    protected void initview(View view) {
    }

    @Override
    protected void initData() {
    }
}
