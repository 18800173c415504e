/*
 * AlertDialog base for the app's dialogs. It inflates a layout, wires the given view ids to its
 * own onClick, and forwards each click, with the dialog, to one listener.
 */
package com.fensazo.mgfy.weight;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * An AlertDialog over the given layout. A click on a view with one of the given ids goes to the
 * OnCenterClickListener.
 */
public class CenterDialog extends AlertDialog implements View.OnClickListener {
    private OnCenterClickListener listener;

    public CenterDialog(Context context, int layoutId, int[] ids, boolean canceledOnTouchOutside) {
        super(context);
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        setView(view);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Every id must name a view in the layout; an empty array leaves nothing clickable.
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Clicks made before a listener is set are ignored.
        if (listener != null) {
            listener.OnCenterClick(this, view);
        }
    }

    public interface OnCenterClickListener {
        void OnCenterClick(AlertDialog dialog, View view);
    }
}
