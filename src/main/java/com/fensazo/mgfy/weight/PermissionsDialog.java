package com.fensazo.mgfy.weight;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.fensazo.mgfy.R;

/**
 * Says the microphone permission is needed. qushezhi opens this app's page in the system settings,
 * quxiao closes.
 */
public class PermissionsDialog extends CenterDialog {
    public PermissionsDialog(Context context) {
        super(context, R.layout.dialog_permissions, new int[]{R.id.qushezhi, R.id.quxiao}, true);
        setOnCenterClickListener((dialog, view) -> {
            dismiss();
            if (view.getId() == R.id.qushezhi) {
                context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null)));
            }
        });
    }
}
