/*
 * CenterDialog with one clickable view, kaitong; a click closes the dialog, then notifies the
 * optional listener.
 */
package com.fensazo.mgfy.weight;

import android.content.Context;

import com.fensazo.mgfy.R;

/**
 * Offers membership. Its button calls the OnItemClickListener and closes.
 */
public class VipDialog extends CenterDialog {
    private OnItemClickListener onItemClickListener;

    public VipDialog(Context context) {
        super(context, R.layout.dialog_vip, new int[]{R.id.kaitong}, true);
        setOnCenterClickListener((dialog, view) -> {
            // The listener is read at click time, so setting it after construction still works;
            // with none set, the click only closes.
            dismiss();
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }
}
