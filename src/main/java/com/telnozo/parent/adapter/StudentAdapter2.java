/*
 * Binds a list of students to rows built from a caller-given layout, each row showing the
 * student's name, an avatar and a marker for the default student. The owner passes the list
 * through setStudents, which stores it and redraws every row, and getItemCount treats a null list
 * as empty. The click listener is handed to each holder when its row is created, so it has to be
 * set before the first rows are laid out. Clicks report the row's current adapter position rather
 * than the student.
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
import com.telnozo.parent.lib.enumtype.DefaultType;
import com.telnozo.parent.widget.CircleTransform;

import java.util.List;

/**
 * the student information adapter
 */
public class StudentAdapter2 extends RecyclerView.Adapter<StudentAdapter2.StudentViewHolder> {

    private Context context;
    /**
     * Built once from the constructor's context and reused for every row inflation.
     */
    private final LayoutInflater inflater;
    private int layoutId;
    /**
     * Held by reference, not copied, so changes made to it outside the adapter show only after
     * setStudents or another notify call.
     */
    private List<StudentInfo> students;

    private StudentAdapter2.OnStudentItemClickListener listener;

    public StudentAdapter2(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return students == null ? 0 : students.size();
    }

    @Override
    public void onBindViewHolder(StudentAdapter2.StudentViewHolder holder, int position) {
        StudentInfo student = students.get(position);
        holder.nameView.setText(student.getRealName());
        // The default picture depends on sex: a value equal to SexType.BOY.type gives the boy
        // head, and any other value gives the girl head.
        int defaultAvatar = student.getSex() == SexType.BOY.type ? R.mipmap.child_head : R.mipmap.girl_head;
        // An empty or null avatar URL skips the network load, drops the load a recycled row may
        // still have pending, and shows the default avatar directly.
        if (TextUtils.isEmpty(student.getAvatar())) {
            Picasso.with(context).cancelRequest(holder.avatarView);
            holder.avatarView.setImageResource(defaultAvatar);
        } else {
            // The default picture stays as the placeholder until the download finishes, and the
            // downloaded image is cropped to a circle.
            Picasso.with(context).load(student.getAvatar())
                    .placeholder(defaultAvatar)
                    .transform(new CircleTransform()).into(holder.avatarView);
        }
        //判断是否为默认学生
        if (student.getIsDefault() == DefaultType.SELECT.type) {
            holder.selectView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so names line up whether or not
            // a student is the default.
            holder.selectView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public StudentAdapter2.StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener current at inflation is copied into the holder, so a listener set later
        // reaches only rows created after it.
        return new StudentAdapter2.StudentViewHolder(inflater.inflate(layoutId, parent, false), listener);
    }

    public void setStudents(List<StudentInfo> students) {
        this.students = students;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(StudentAdapter2.OnStudentItemClickListener listener) {
        this.listener = listener;
    }

    public static class StudentViewHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;
        TextView nameView;
        ImageView selectView;

        StudentViewHolder(View itemView, final StudentAdapter2.OnStudentItemClickListener listener) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            selectView = itemView.findViewById(R.id.select_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // NO_POSITION comes back while the row is being removed or the data is
                        // reloading, and such taps are dropped so the listener never gets an index
                        // outside the list.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(v, position);
                        }
                    }
                }
            });
        }
    }

    public interface OnStudentItemClickListener {
        void onItemClick(View view, int position);
    }

}
