package com.fensazo.mgfy.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;

/**
 * Inflates getLayoutID(), then runs initview on the new view and initData.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(), container, false);
        initview(view);
        initData();
        return view;
    }

    protected abstract int getLayoutID();

    protected abstract void initview(View view);

    protected abstract void initData();

    /**
     * darkIcons asks for dark status bar icons, for a light colour.
     */
    protected void initStatuBar(int colorRes, boolean darkIcons) {
        Window window = getActivity().getWindow();
        window.setStatusBarColor(getResources().getColor(colorRes));
        window.getDecorView().setSystemUiVisibility(darkIcons ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 0);
    }
}
