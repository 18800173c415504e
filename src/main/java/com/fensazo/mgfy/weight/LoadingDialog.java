package com.fensazo.mgfy.weight;

import android.content.Context;

import com.fensazo.mgfy.R;

/**
 * Shown while a recording is being translated.
 */
public class LoadingDialog extends CenterDialog {
    public LoadingDialog(Context context) {
        super(context, R.layout.dialog_loading, new int[]{}, false);
        setCancelable(false);
    }
}
