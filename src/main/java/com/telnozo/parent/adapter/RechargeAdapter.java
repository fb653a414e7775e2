/*
 * Lists recharge plans with a name, a price and an average amount, highlights the one marked
 * default, and reports row taps by adapter position. Highlighting comes only from each entity's
 * default state: a state of 1 gets the solid green background and is stored in selectedItem while
 * binding, every other row gets the half background. The adapter keeps no selection beyond that
 * field, so changing the chosen plan means updating the default states and notifying the adapter.
 */
package com.telnozo.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.base.util.LogUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.entity.RechargeEntity;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RechargeViewHolder> {

    private LayoutInflater inflater;
    public List<RechargeEntity> items;
    private int layoutResId;

    /**
     * Filled only in onBindViewHolder, so it stays null until a default row has been bound, and
     * setData does not reset it.
     */
    public RechargeEntity selectedItem;


    public RechargeAdapter(Context context, int layoutResId) {
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RechargeViewHolder holder, int position) {
        RechargeEntity rechargeEntity = items.get(position);
        holder.monthView.setText(rechargeEntity.getVipName());
        holder.monthPayView.setText(rechargeEntity.getVipPrice());
        holder.oneMonthPayView.setText(rechargeEntity.getAverageNum());
        // Logs each bind's position and default state.
        LogUtil.logDebug("RechargeAdapter", "position:" + position + "  DefaultState:" + rechargeEntity.getDefaultState());
        if (rechargeEntity.getDefaultState() == 1) {
            // If several rows have state 1, all are highlighted and the field keeps whichever row
            // was bound last.
            selectedItem = rechargeEntity;
            holder.monthLayout.setBackgroundResource(R.drawable.corner_green_bg);
        } else {
            holder.monthLayout.setBackgroundResource(R.drawable.corner_green_half_bg);
        }

    }

    @Override
    public RechargeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The listener is handed over at creation, so holders made before setOnItemClickListener
        // ignore taps.
        return new RechargeViewHolder(inflater.inflate(layoutResId, parent, false),
                clickListener);
    }

    public static class RechargeViewHolder extends RecyclerView.ViewHolder {
        TextView monthView;
        TextView monthPayView;
        TextView oneMonthPayView;
        RelativeLayout monthLayout;

        RechargeViewHolder(View v, final OnRechargeClickListener clickListener) {
            super(v);
            monthView = v.findViewById(R.id.month_tv);
            monthPayView = v.findViewById(R.id.month_pay_tv);
            oneMonthPayView = v.findViewById(R.id.one_month_pay_tv);
            monthLayout = v.findViewById(R.id.month_rl);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int pos = getAdapterPosition();
                        // Taps while the position is NO_POSITION are dropped.
                        if (pos != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(v, pos);
                        }
                    }
                }
            });
        }
    }

    public void setData(List<RechargeEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private OnRechargeClickListener clickListener;

    public void setOnItemClickListener(OnRechargeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnRechargeClickListener {
        void onItemClick(View view, int position);
    }
}
