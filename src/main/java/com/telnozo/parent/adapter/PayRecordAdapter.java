/*
 * Shows a list of payment orders with the VIP name, order number, payment method, creation time,
 * amount and a state label, plus cancel and continue buttons for unfinished orders. The adapter
 * owns its record list: setRecords replaces its contents with the given entries, addRecords
 * appends more, and clear empties it, each followed by a full redraw. Button taps go to one
 * listener with the row's adapter position and a flag that is true for cancel and false for
 * continue.
 */
package com.telnozo.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.base.util.DateUtil;
import com.telnozo.parent.R;
import com.telnozo.parent.entity.PayRecordEntity;
import com.telnozo.parent.enumtype.PayRecordState;

import java.util.ArrayList;
import java.util.List;

public class PayRecordAdapter extends RecyclerView.Adapter<PayRecordAdapter.PayRecordViewHolder> {

    /**
     * Starts empty and is only copied into, never replaced by a caller's list, so outside lists
     * stay unaffected; being public, direct edits still need a notify call.
     */
    public List<PayRecordEntity> records = new ArrayList<>();
    private Context context;

    public PayRecordAdapter(Context context) {
        this.context = context;
    }

    public void setOnRecordClickListener(OnPayRecordClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return records == null ? 0 : records.size();
    }

    public void clear() {
        // Empties only the owned list; the caller's earlier list is untouched since setRecords
        // copied from it.
        records.clear();
        notifyDataSetChanged();
    }

    public void addRecords(List<PayRecordEntity> data) {
        // Appends after existing rows, so 20 loaded plus 20 more gives 40; a null list makes
        // addAll throw.
        records.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PayRecordViewHolder holder, int position) {
        // Guards against a position past the end, which would otherwise throw from get.
        if (position < records.size()) {
            PayRecordEntity record = records.get(position);
            holder.vipNameView.setText(record.getVipName());
            holder.orderNumView.setText(context.getString(R.string.order_num, record.getOrderNumber()));
            holder.payModeView.setText(context.getString(R.string.buy_mode, record.getPaymentName()));
            holder.buyTimeView.setText(context.getString(R.string.buy_time,
                    DateUtil.formatTimestamp(record.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
            holder.payMoneyView.setText(context.getString(R.string.pay_money, record.getPayPrice()));

            // Only an unfinished order shows the button row; closed and finished hide it with
            // GONE, so the row shrinks. Other order types change neither the label nor the button
            // row.
            if (record.getOrderType() == PayRecordState.UNFINISH.getState()) {
                holder.unfinishLayout.setVisibility(View.VISIBLE);
                holder.stateView.setText(context.getString(R.string.un_finish));
            } else if (record.getOrderType() == PayRecordState.CLOSE.getState()) {
                holder.unfinishLayout.setVisibility(View.GONE);
                holder.stateView.setText(context.getString(R.string.closed));
            } else if (record.getOrderType() == PayRecordState.FINISHED.getState()) {
                holder.unfinishLayout.setVisibility(View.GONE);
                holder.stateView.setText(context.getString(R.string.finished));
            }
        }
    }

    @Override
    public PayRecordViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Each holder keeps the listener as it was at creation, so set it before rows are created.
        return new PayRecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_record_list_item, parent, false),
                clickListener);
    }

    static class PayRecordViewHolder extends RecyclerView.ViewHolder {
        TextView vipNameView;
        TextView stateView;
        TextView orderNumView;
        TextView payModeView;
        TextView buyTimeView;
        TextView payMoneyView;
        TextView continueView;
        TextView cancelView;
        LinearLayout unfinishLayout;

        public PayRecordViewHolder(View v, final OnPayRecordClickListener clickListener) {
            super(v);
            vipNameView = v.findViewById(R.id.vip_name_tv);
            stateView = v.findViewById(R.id.vip_state_tv);
            orderNumView = v.findViewById(R.id.order_num_tv);
            payModeView = v.findViewById(R.id.buy_mode_tv);
            buyTimeView = v.findViewById(R.id.buy_time_tv);
            payMoneyView = v.findViewById(R.id.pay_money_tv);
            continueView = v.findViewById(R.id.pay_continue_tv);
            cancelView = v.findViewById(R.id.pay_cancel_tv);
            unfinishLayout = v.findViewById(R.id.unfinish_ll);

            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // true marks the cancel button; the continue button below passes
                            // false.
                            clickListener.onItemButtonClick(v, pos, true);
                        }
                    }
                }
            });

            continueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int pos = getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            clickListener.onItemButtonClick(v, pos, false);
                        }
                    }
                }
            });
        }
    }

    public void setRecords(List<PayRecordEntity> records) {
        // Copies into the owned list rather than keeping the argument, so later edits to the
        // argument don't change the rows.
        this.records.clear();
        this.records.addAll(records);
        notifyDataSetChanged();
    }

    private OnPayRecordClickListener clickListener;

    public interface OnPayRecordClickListener {
        void onItemButtonClick(View view, int position, boolean cancel);
    }
}
