/*
 * Draws a vertical menu of text buttons whose background depends on where each sits in the list
 * and whose text color depends on a style string. Each item carries its own click listener, which
 * is attached to its button on bind. The list passed to the constructor is used as is and must not
 * be null, since getItemCount reads its size directly.
 */
package com.telnozo.parent.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.parent.R;
import com.telnozo.parent.entity.BottomMenuItem;
import com.telnozo.parent.listener.MenuItemClickListener;

import java.util.List;

public class BottomMenuAdapter  extends RecyclerView.Adapter<BottomMenuAdapter.MenuViewHolder> {

    private Context context;
    private List<BottomMenuItem> items;

   public BottomMenuAdapter(Context context, List<BottomMenuItem> items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {

        TextView viewItem = holder.textView;
        BottomMenuItem item = items.get(position);
        viewItem.setText(item.getText());

        // A lone item gets the single-button background; otherwise, for three items, position 0
        // gets the top shape, 1 the middle one and 2 the bottom one.
        if (items.size() == 1) {
            viewItem.setBackgroundResource(R.drawable.common_bottom_menu_btn_selector);
        } else {
            if (position == 0) {
                viewItem.setBackgroundResource(R.drawable.common_bottom_menu_top_btn_selector);
            } else if (position < items.size() - 1) {
                viewItem.setBackgroundResource(R.drawable.common_bottom_menu_mid_btn_selector);
            } else {
                viewItem.setBackgroundResource(R.drawable.common_menu_bottom_btn_selector);
            }
        }
        // A null or unknown style changes no color; calling equals on the constant keeps a null
        // style from throwing.
        if ("COMMON".equals(item.getStyle())) {
            viewItem.setTextColor(ContextCompat.getColor(context, R.color.color_048CE0));
        } else if ("STRESS".equals(item.getStyle())) {
            viewItem.setTextColor(ContextCompat.getColor(context, R.color.color_f25555));
        }else if ("ALERT".equals(item.getStyle())){
            viewItem.setTextColor(ContextCompat.getColor(context, R.color.color_66));
            // The size is given in pixels after spToPx converts 5 sp, so it follows screen density
            // and the user's font scale.
            viewItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, spToPx(context,5.0f));
        }

        MenuItemClickListener baseMenuItemOnClickListener = item.getBaseMenuItemOnClickListener();
        // Items without a listener get none set here.
        if (null != baseMenuItemOnClickListener) {
            viewItem.setOnClickListener(baseMenuItemOnClickListener);
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.common_menu_item, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever items are inserted or moved.
        return position;
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        MenuViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.menu_item);
        }
    }
    
    protected int spToPx(Context context,float spValue) {
        // applyDimension scales by density and font scale; the int cast truncates, so 15.75 px
        // becomes 15.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
    
}
