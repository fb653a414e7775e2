/*
 * Lists students with a round avatar and their real name; only the icon on the right of a row
 * reports taps, not the row itself. The caller picks the row layout, which must contain avatar_iv,
 * name_tv and right_icon. setData swaps in the list and redraws all rows, and the listener set
 * before rows are created receives the tapped row's adapter position.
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
import com.telnozo.parent.enumtype.SexType;
import com.telnozo.parent.lib.entity.StudentInfo;
import com.telnozo.parent.widget.CircleTransform;

import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<StudentAdapter.StudentViewHolder> {

    /**
     * Held by reference; null until setData, which counts as zero rows.
     */
    private List<StudentInfo> students;
    private final Context context;
    private final LayoutInflater inflater;
    private int layoutResId;

    public StudentAdapter(Context context, int layoutResId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public void onBindViewHolder(StudentViewHolder holder, int position) {
        StudentInfo info = students.get(position);
        holder.nameView.setText(info.getRealName());
        // Any sex value other than the boy type, including unknown ones, gets the girl head image.
        int defaultHead = info.getSex() == SexType.BOY.type ? R.mipmap.child_head : R.mipmap.girl_head;

        // An empty or null avatar URL shows the sex-based head without a network load, and drops
        // the load a recycled row may still have pending.
        if (TextUtils.isEmpty(info.getAvatar())) {
            Picasso.with(context).cancelRequest(holder.avatarView);
            holder.avatarView.setImageResource(defaultHead);
        } else {
            // The sex-based head doubles as the placeholder while the avatar downloads.
            Picasso.with(context).load(info.getAvatar())
                    .placeholder(defaultHead).transform(new CircleTransform()).into(holder.avatarView);
        }
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder captures the listener at creation, so rows made earlier keep the old one.
        return new StudentViewHolder(inflater.inflate(layoutResId, parent, false),
                clickListener);
    }

    public static class StudentViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        ImageView rightIconView;

        StudentViewHolder(View v, final OnStudentClickListener clickListener) {
            super(v);
            avatarView = v.findViewById(R.id.avatar_iv);
            nameView = v.findViewById(R.id.name_tv);
            rightIconView = v.findViewById(R.id.right_icon);

            // Only this icon gets a click listener, so taps elsewhere on the row do nothing here.
            rightIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        int pos = getAdapterPosition();
                        // A tap while the position is NO_POSITION, during removal or a reset, is
                        // dropped.
                        if (pos != RecyclerView.NO_POSITION) {
                            clickListener.onItemClick(v, pos);
                        }
                    }
                }
            });
        }
    }

    public void setData(List<StudentInfo> students) {
        this.students = students;
        notifyDataSetChanged();
    }

    private OnStudentClickListener clickListener;

    public void setOnItemClickListener(OnStudentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnStudentClickListener {
        void onItemClick(View view, int position);
    }
}
