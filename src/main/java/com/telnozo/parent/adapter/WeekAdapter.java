/*
 * Lists the days of the week with a selected or unselected circle next to each one, using a layout
 * chosen by the caller. The adapter only mirrors each WeekItem's selection flag. Toggling the flag
 * is left to the click listener, which then has to call setWeeks or another notify method to
 * redraw. A null list shows no rows.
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
import com.telnozo.parent.entity.WeekItem;

import java.util.List;

public class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.WeekViewHolder> {

    private final LayoutInflater inflater;
    private int layoutId;
    private List<WeekItem> weeks;

    private WeekAdapter.OnWeekItemClickListener listener;

    public WeekAdapter(Context context, int layoutId) {
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return weeks == null ? 0 : weeks.size();
    }

    @Override
    public void onBindViewHolder(WeekAdapter.WeekViewHolder holder, int position) {
        WeekItem week = weeks.get(position);
        holder.dayView.setText(week.getWeekDay());
        // Both states set an image explicitly, so a recycled row never keeps the mark of the day
        // it showed before.
        holder.selectView.setImageResource(week.isSelect() ? R.mipmap.ic_selected : R.mipmap.ic_unselect_circle);
    }

    @Override
    public WeekAdapter.WeekViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Holders copy the listener at creation, so setOnItemClickListener has to come before the
        // list is shown for the first rows to react.
        return new WeekAdapter.WeekViewHolder(inflater.inflate(layoutId, parent, false), listener);
    }

    public void setWeeks(List<WeekItem> weeks) {
        this.weeks = weeks;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(WeekAdapter.OnWeekItemClickListener listener) {
        this.listener = listener;
    }

    public static class WeekViewHolder extends RecyclerView.ViewHolder {

        ImageView selectView;
        TextView dayView;

        WeekViewHolder(View itemView, final WeekAdapter.OnWeekItemClickListener listener) {
            super(itemView);
            dayView = itemView.findViewById(R.id.day_tv);
            selectView = itemView.findViewById(R.id.select_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // A row being removed or rebound has no position, and such a tap is
                        // dropped rather than passed on as NO_POSITION, which is out of range for
                        // the list.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(v, position);
                        }
                    }
                }
            });
        }
    }

    public interface OnWeekItemClickListener {
        void onItemClick(View view, int position);
    }
}
