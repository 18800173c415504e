/*
 * BaseAdapter over a list of maps, one cell per map. The list is kept by reference, so its size at
 * each getCount call decides how many cells show.
 */
package com.fensazo.mgfy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fensazo.mgfy.R;

import java.util.List;
import java.util.Map;

/**
 * Grid of sounds: each cell shows the map's "text"; its "image" is the raw sound id.
 */
public class MainAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> data_list;

    public MainAdapter(Context context, List<Map<String, Object>> data_list) {
        this.context = context;
        this.data_list = data_list;
    }

    @Override
    public int getCount() {
        return data_list.size();
    }

    @Override
    public Object getItem(int position) {
        return data_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused; only a null convertView inflates item_grid, and the text is
        // reset either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText((String) data_list.get(position).get("text"));
        return convertView;
    }
}
