/*
 * Shows saved web entries as rows with a circular icon, a title and the URL, always using the
 * web_manage_item layout. setWebList swaps the list and redraws every row. The list is also a
 * public field, and changes written straight to it show only after a notify call. The icon is
 * downloaded when the entry has one and is otherwise replaced by a default image. Taps reach the
 * listener with the row position and a long-click flag.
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
import com.telnozo.parent.lib.entity.WebEntity;
import com.telnozo.parent.widget.CircleTransform;

import java.util.List;

public class WebAdapter extends RecyclerView.Adapter<WebAdapter.WebViewHolder> {

    public List<WebEntity> webList;
    private Context context;
    private OnWebItemClickListener listener;

    public WebAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return webList == null ? 0 : webList.size();
    }

    @Override
    public void onBindViewHolder(final WebViewHolder holder, int position) {
        WebEntity webEntity = webList.get(position);
        // Cancelling first stops a download started for the row's previous entry from landing on
        // it after the default image is set.
        if(TextUtils.isEmpty(webEntity.getIcon())){
            Picasso.with(context).cancelRequest(holder.iconView);
            holder.iconView.setImageResource(R.mipmap.web_default);
        }else {
            // The default image stays as the placeholder while loading, and the downloaded image
            // is cropped to a circle.
            Picasso.with(context).load(webEntity.getIcon()).placeholder(R.mipmap.web_default)
                    .transform(new CircleTransform()).into(holder.iconView);
        }
        holder.titleView.setText(webEntity.getTitle());
        holder.urlView.setText(webEntity.getUrl());
    }


    @Override
    public WebViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent's context and attachToRoot false lets the RecyclerView attach
        // the row itself while the row still gets the parent's layout params.
        return new WebViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.web_manage_item, parent, false), listener);
    }

    public void setWebList(List<WebEntity> webList) {
        this.webList = webList;
        notifyDataSetChanged();
    }

    public void setOnWebItemClickListener(WebAdapter.OnWebItemClickListener listener) {
        this.listener = listener;
    }


    static class WebViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;
        TextView urlView;


        public WebViewHolder(View itemView, final WebAdapter.OnWebItemClickListener listener) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            urlView = itemView.findViewById(R.id.url_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Only a plain click listener is registered, so this holder always
                            // reports isLongClick as false.
                            listener.onItemClick(v, position, false);
                        }
                    }
                }
            });
        }
    }

    public interface OnWebItemClickListener {

        void onItemClick(View view, int position, boolean isLongClick);

    }

}
