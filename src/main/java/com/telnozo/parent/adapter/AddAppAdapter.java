/*
 * Shows a list of apps as rows with a round icon, a name and a selection mark, and reports row
 * taps to one listener by adapter position. setData swaps in the list and redraws every row,
 * onCreateViewHolder hands the current listener to each new holder, and onBindViewHolder fills the
 * holder from the entry at that position. The adapter keeps no selection of its own: it only draws
 * each entry's isSelected flag, so a caller that toggles selection must call a notify method
 * afterwards.
 */
package com.telnozo.parent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telnozo.parent.R;
import com.telnozo.parent.lib.entity.AppEntity;
import com.telnozo.parent.widget.CircleTransform;

import java.util.List;

public class AddAppAdapter extends RecyclerView.Adapter<AddAppAdapter.AppViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so edits to it only show after a notify
     * call; null means zero rows.
     */
    public List<AppEntity> appList;
    private Context context;

    public AddAppAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return appList == null ? 0 : appList.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        AppEntity appEntity = appList.get(position);
        // A null or empty icon URL skips the Picasso load, drops one a recycled row may still have
        // pending, and shows the default image directly.
        if (TextUtils.isEmpty(appEntity.getAppIcon())) {
            Picasso.with(context).cancelRequest(holder.iconView);
            holder.iconView.setImageResource(R.mipmap.ic_default);
        } else {
            Picasso.with(context).load(appEntity.getAppIcon()).placeholder(R.mipmap.ic_default).transform(new CircleTransform()).into(holder.iconView);
        }

        holder.nameView.setText(appEntity.getAppName());
        // INVISIBLE rather than GONE keeps the mark's space, so the row's layout does not shift
        // when selection changes.
        holder.selectView.setVisibility(appEntity.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is read here, once per holder, so one set after rows exist is not seen by
        // those rows.
        return new AppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.add_app_item, parent, false), clickListener);
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        ImageView selectView;


        public AppViewHolder(View v, final OnAppClickListener clickListener) {
            super(v);
            iconView = v.findViewById(R.id.app_icon);
            nameView = v.findViewById(R.id.app_name);
            selectView = v.findViewById(R.id.select_app);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int pos = getAdapterPosition();
                        // NO_POSITION means the row is being removed or the data was just reset,
                        // so a tap then is dropped instead of passing -1.
                        if (pos != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(v, pos);
                        }
                    }
                }
            });
        }
    }

    public void setData(List<AppEntity> appList) {
        this.appList = appList;
        notifyDataSetChanged();
    }

    private OnAppClickListener clickListener;

    public void setOnItemClickListener(OnAppClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnAppClickListener {
        void onItemClick(View view, int position);
    }
}
