/*
 * Static holder for the single recording dialog; AudioRecordButton drives it through these calls.
 */
package com.fensazo.mgfy.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fensazo.mgfy.R;
import com.fensazo.mgfy.weight.CenterDialog;

/**
 * The recording dialog of AudioRecordButton, with its recording, want-to-cancel and too-short
 * states.
 */
public class DialogManager {
    /**
     * Shared by all callers; null once dismissed, and replaced by each showRecordingDialog.
     */
    private static Dialog mDialog;

    public static void showRecordingDialog(Context context) {
        // No clickable ids, and no dismissal by an outside touch.
        mDialog = new CenterDialog(context, R.layout.dialog_recorder, new int[]{}, false);
        mDialog.show();
        recording();
    }

    /**
     * Label changes are dropped while no dialog is showing, so calls after dismissal do nothing.
     */
    private static void setLabel(int resId) {
        if (mDialog != null && mDialog.isShowing()) {
            ((TextView) mDialog.findViewById(R.id.recorder_text)).setText(resId);
        }
    }

    public static void recording() {
        setLabel(R.string.recorder_slide_up);
    }

    public static void wantToCancel() {
        setLabel(R.string.recorder_want_cancel);
    }

    public static void tooShort() {
        setLabel(R.string.recorder_too_short);
    }

    public static void dimissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
