/*
 * Lists grades with a name and a state icon, inflating whatever layout id the caller gives, which
 * must contain grade_tv and state_iv. Taps anywhere on a row go to one listener with the row's
 * adapter position, and setData swaps the list and redraws all rows.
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
import com.telnozo.parent.entity.GradeSelectEntity;

import java.util.List;

public class GradeSelectAdapter extends RecyclerView.Adapter<GradeSelectAdapter.GradeViewHolder> {

    private LayoutInflater inflater;
    private List<GradeSelectEntity> items;
    private int layoutResId;

    public GradeSelectAdapter(Context context, int layoutResId) {
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        // A list not yet set through setData counts as empty, so binding never runs before data
        // arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(GradeViewHolder holder, int position) {
        GradeSelectEntity gradeSelectEntity = items.get(position);
        holder.gradeView.setText(gradeSelectEntity.getGradeName());
        // Selection is shown through the icon's enabled state, not its selected state, so the
        // icon's drawable has to differ by enabled state for it to show.
        holder.stateIconView.setEnabled(gradeSelectEntity.isSelected());
    }

    @Override
    public GradeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder captures the listener field as it is now; set the listener before the
        // list first lays out.
        return new GradeViewHolder(inflater.inflate(layoutResId, parent, false),
                clickListener);
    }

    public static class GradeViewHolder extends RecyclerView.ViewHolder {
        ImageView stateIconView;
        TextView gradeView;

        GradeViewHolder(View v, final OnGradeClickListener clickListener) {
            super(v);
            stateIconView = v.findViewById(R.id.state_iv);
            gradeView = v.findViewById(R.id.grade_tv);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int pos = getAdapterPosition();
                        // Taps during a removal or data reset, when the position is NO_POSITION,
                        // are ignored.
                        if (pos != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(v, pos);
                        }
                    }
                }
            });
        }
    }

    public void setData(List<GradeSelectEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private OnGradeClickListener clickListener;

    public void setOnItemClickListener(OnGradeClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnGradeClickListener {
        void onItemClick(View view, int position);
    }
}
