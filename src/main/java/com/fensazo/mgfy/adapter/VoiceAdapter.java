/*
 * MainAdapter under another name; it adds no behaviour of its own.
 */
package com.fensazo.mgfy.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class VoiceAdapter extends MainAdapter {
    public VoiceAdapter(Context context, List<Map<String, Object>> data_list) {
        super(context, data_list);
    }
}
