/*
 * Dialog whose text is drawn afresh from the fanyi array each time it is shown.
 */
package com.fensazo.mgfy.weight;

import android.content.Context;
import android.widget.TextView;

import com.fensazo.mgfy.R;

import java.util.Random;

/**
 * Shows a translation picked at random from R.array.fanyi; queding closes it.
 */
public class TranslateDialog extends CenterDialog {
    public TranslateDialog(Context context) {
        super(context, R.layout.dialog_translate, new int[]{R.id.queding}, true);
        String[] fanyi = context.getResources().getStringArray(R.array.fanyi);
        // The array must not be empty; the lookup waits for the show, when the dialog's views
        // exist.
        setOnShowListener(dialog -> ((TextView) findViewById(R.id.fanyi)).setText(fanyi[new Random().nextInt(fanyi.length)]));
        setOnCenterClickListener((dialog, view) -> dismiss());
    }
}
