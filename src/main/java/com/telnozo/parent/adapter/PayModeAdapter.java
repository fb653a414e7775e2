/*
 * Lists payment methods with a name, a round icon and a selection mark, and records the one
 * flagged as default. While binding, any row whose default state is 1 is drawn as selected and
 * stored in selectedPayMode, which callers can read as the chosen method. A row only sets that
 * field when it is bound, so it stays null until such a row has been laid out. Row taps reach one
 * listener by adapter position; the shown selection changes only when the entities' default states
 * change and the adapter is notified.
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
import com.telnozo.parent.entity.PayModeEntity;
import com.telnozo.parent.widget.CircleTransform;

import java.util.List;

public class PayModeAdapter extends RecyclerView.Adapter<PayModeAdapter.PayModeViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    public List<PayModeEntity> payModes;
    private int layoutResId;

    /**
     * Set only inside onBindViewHolder; setData does not reset it.
     */
    public PayModeEntity selectedPayMode;

    public PayModeAdapter(Context context, int layoutResId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return payModes == null ? 0 : payModes.size();
    }

    @Override
    public void onBindViewHolder(PayModeViewHolder holder, int i) {
        PayModeEntity payMode = payModes.get(i);
        holder.nameView.setText(payMode.getPaymentName());
        // With two rows at state 1, both show as selected and the field ends as whichever was
        // bound last.
        if (payMode.getDefaultState() == 1) { //默认支付
            selectedPayMode = payMode;
            holder.selectView.setSelected(true);
        } else {
            holder.selectView.setSelected(false);
        }
        String imgUrl = payMode.getPaymentIcon();
        // A null or empty icon URL skips the Picasso load, drops one a recycled row may still have
        // pending, and shows the default image directly.
        if (TextUtils.isEmpty(imgUrl)) {
            Picasso.with(context).cancelRequest(holder.iconView);
            holder.iconView.setImageResource(R.mipmap.pay_defalt);
        } else {
            Picasso.with(context).load(imgUrl).placeholder(R.mipmap.pay_defalt).transform(new CircleTransform()).into(holder.iconView);
        }

    }

    @Override
    public PayModeViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The listener is captured per holder at creation, so set it before the list first lays
        // out rows.
        return new PayModeViewHolder(inflater.inflate(layoutResId, parent, false),
                clickListener);
    }

    public static class PayModeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView iconView;
        ImageView selectView;

        PayModeViewHolder(View v, final OnPayModeClickListener clickListener) {
            super(v);
            nameView = v.findViewById(R.id.pay_name_tv);
            iconView = v.findViewById(R.id.pay_icon_iv);
            selectView = v.findViewById(R.id.pay_select_iv);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int pos = getAdapterPosition();
                        // A tap at NO_POSITION, during removal or a data reset, is dropped.
                        if (pos != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(v, pos);
                        }
                    }
                }
            });
        }
    }

    public void setData(List<PayModeEntity> payModes) {
        this.payModes = payModes;
        notifyDataSetChanged();
    }

    private OnPayModeClickListener clickListener;

    public void setOnItemClickListener(OnPayModeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnPayModeClickListener {
        void onItemClick(View view, int position);
    }
}
