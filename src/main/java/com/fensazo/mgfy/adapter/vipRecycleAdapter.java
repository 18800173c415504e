/*
 * RecyclerView adapter that keeps one chosen position among goods cells. A tap redraws the old and
 * the new chosen cells, so onBindViewHolder repaints their backgrounds. It then passes the tapped
 * Gds to the static listener.
 */
package com.fensazo.mgfy.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensazo.mgfy.R;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;

import java.util.List;

/**
 * Goods cells with name and price. A tap marks the cell chosen and hands its goods to OnNewClick.
 */
public class vipRecycleAdapter extends RecyclerView.Adapter<vipRecycleAdapter.ViewHolder> {
    /**
     * Static, so one listener is shared by every instance, and it can be set before or after
     * construction.
     */
    private static OnNewClick onNewClick;
    private int layoutId;
    private List<Gds> data;
    private RecyclerView recyclerView;
    /**
     * Position painted vip_xuanzhong; starting at 0 makes the first cell look chosen before any
     * tap.
     */
    private int xuanzhong = 0;

    public vipRecycleAdapter(int layoutId, List<Gds> data, RecyclerView recyclerView) {
        this.layoutId = layoutId;
        this.data = data;
        this.recyclerView = recyclerView;
    }

    public static void setOnNewClick(OnNewClick onNewClick) {
        vipRecycleAdapter.onNewClick = onNewClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        view.setOnClickListener(v -> {
            int position = recyclerView.getChildAdapterPosition(v);
            // The old position is redrawn before xuanzhong moves; after the move, that cell would
            // keep its chosen colour. Example: with 0 chosen, a tap on 2 rebinds 0 as
            // vip_weixuanzhong and 2 as vip_xuanzhong.
            notifyItemChanged(xuanzhong);
            xuanzhong = position;
            notifyItemChanged(position);
            if (onNewClick != null) {
                onNewClick.OnNewClick(data.get(position));
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getName());
        holder.price.setText("￥" + data.get(position).getPrice());
        // Set on every bind, so a recycled holder never keeps another cell's colour.
        holder.itemView.setBackgroundResource(position == xuanzhong ? R.color.vip_xuanzhong : R.color.vip_weixuanzhong);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, price;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
        }
    }

    public interface OnNewClick {
        void OnNewClick(Gds gds);
    }
}
