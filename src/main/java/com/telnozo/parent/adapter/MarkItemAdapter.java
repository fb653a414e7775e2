/*
 * Lists settings items with an icon, a title and a summary whose color marks whether the item is
 * enabled. The caller supplies the row layout, which must contain icon_iv, name_tv and mark_tv.
 * setData replaces the public items list and redraws everything, and row taps reach one listener
 * as adapter positions.
 */
package com.telnozo.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.parent.R;
import com.telnozo.parent.lib.entity.ItemSetting;

import java.util.List;

public class MarkItemAdapter extends RecyclerView.Adapter<MarkItemAdapter.MarkItemViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Public and held by reference, so callers can read or edit entries directly but must notify
     * the adapter after changing them.
     */
    public List<ItemSetting> items;
    private int layoutResId;

    public MarkItemAdapter(Context context, int layoutResId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(MarkItemViewHolder holder, int position) {
        ItemSetting itemSetting = items.get(position);
        holder.nameView.setText(itemSetting.getTitle());
        // Both branches set a color, so a recycled row never keeps the previous item's summary
        // color.
        if (itemSetting.isEnabled()) {
            holder.markView.setTextColor(context.getResources().getColor(R.color.color_7d));
        } else {
            holder.markView.setTextColor(context.getResources().getColor(R.color.color_E05420));
        }
        holder.markView.setText(itemSetting.getSummary());
        // getIconResId() is passed as a drawable resource id, so it must hold a valid drawable id.
        holder.iconView.setImageResource(itemSetting.getIconResId());
    }

    @Override
    public MarkItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is passed in at creation, so holders made before setOnItemClickListener
        // keep a null listener and ignore taps.
        return new MarkItemViewHolder(inflater.inflate(layoutResId, parent, false),
                clickListener);
    }

    public static class MarkItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView markView;

        MarkItemViewHolder(View v, final OnMarkItemClickListener clickListener) {
            super(v);
            iconView = v.findViewById(R.id.icon_iv);
            nameView = v.findViewById(R.id.name_tv);
            markView = v.findViewById(R.id.mark_tv);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int pos = getAdapterPosition();
                        // NO_POSITION during removal or a data reset drops the tap rather than
                        // reporting -1.
                        if (pos != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(v, pos);
                        }
                    }
                }
            });
        }
    }

    public void setData(List<ItemSetting> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private OnMarkItemClickListener clickListener;

    public void setOnItemClickListener(OnMarkItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnMarkItemClickListener {
        void onItemClick(View view, int position);
    }
}
