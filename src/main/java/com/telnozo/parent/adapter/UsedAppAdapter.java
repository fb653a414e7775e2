/*
 * Lists apps with a round icon, a name and a usage-time line, each row carrying a set-time and a
 * delete button. setData holds the caller's list and redraws every row. Both buttons report to one
 * listener with the row's adapter position and a flag that is true for delete and false for set
 * time; the row itself has no tap handler.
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

public class UsedAppAdapter extends RecyclerView.Adapter<UsedAppAdapter.UsedAppViewHolder> {

    /**
     * Public and held by reference; null means no rows, and direct edits need a notify call.
     */
    public List<AppEntity> appList;
    private Context context;

    public UsedAppAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return appList == null ? 0 : appList.size();
    }

    @Override
    public void onBindViewHolder(UsedAppViewHolder holder, int position) {
        AppEntity appEntity = appList.get(position);
        // A null or empty icon URL skips Picasso, cancels any load still pending for a recycled
        // row, and shows the default image.
        if (TextUtils.isEmpty(appEntity.getAppIcon())) {
            Picasso.with(context).cancelRequest(holder.iconView);
            holder.iconView.setImageResource(R.mipmap.ic_default);
        } else {
            Picasso.with(context).load(appEntity.getAppIcon())
                    .placeholder(R.mipmap.ic_default).transform(new CircleTransform()).into(holder.iconView);
        }

        holder.nameView.setText(appEntity.getAppName());
        // A time length of zero or less keeps the unlimited text.
        String time = context.getString(R.string.unlimited);
        if (appEntity.getTimeLength() > 0) {
            // The length counts minutes: 135 gives 135 / 60 = 2 hours and 135 % 60 = 15 minutes,
            // joined with the hour and minute strings.
            int h = appEntity.getTimeLength() / 60;
            int m = appEntity.getTimeLength() % 60;
            time = h + context.getString(R.string.hour2) + m + context.getString(R.string.minute);
        }
        // The used_time string wraps either form.
        holder.timeView.setText(context.getString(R.string.used_time, time));
    }

    @Override
    public UsedAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder captures the listener at creation, so set it before rows are first laid out.
        return new UsedAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.used_add_item, parent, false),
                clickListener);
    }

    static class UsedAppViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView timeView;
        TextView setTimeView;
        TextView deleteView;


        public UsedAppViewHolder(View v, final OnUsedAppClickListener clickListener) {
            super(v);
            iconView = v.findViewById(R.id.app_icon);
            nameView = v.findViewById(R.id.app_name);
            timeView = v.findViewById(R.id.app_time);
            setTimeView = v.findViewById(R.id.set_time);
            deleteView = v.findViewById(R.id.del_app);

            setTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // false marks the set-time button; the delete button passes true.
                            clickListener.onItemButtonClick(v, pos, false);
                        }
                    }
                }
            });

            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int pos = getAdapterPosition();
                        // Taps while the position is NO_POSITION are dropped.
                        if (pos != RecyclerView.NO_POSITION) {
                            clickListener.onItemButtonClick(v, pos, true);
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

    private OnUsedAppClickListener clickListener;

    public void setOnItemClickListener(OnUsedAppClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnUsedAppClickListener {
        void onItemButtonClick(View view, int position, boolean del);
    }
}
