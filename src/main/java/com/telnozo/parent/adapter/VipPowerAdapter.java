/*
 * Lists VIP features as rows of a name and an icon, where the icon is a PNG read from the app's
 * assets and named after the feature's alias. The list comes in through setVipPowers, and each
 * call redraws every row; a null list shows nothing. Each icon is decoded again on every bind. An
 * asset that is missing or fails to decode falls back to one bundled image, so a row always gets
 * some icon. Row taps go to the listener handed to holders when they are created.
 */
package com.telnozo.parent.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnozo.parent.R;
import com.telnozo.parent.entity.VipPowerEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * the vip function adapter, icons are loaded from the assets
 */
public class VipPowerAdapter extends RecyclerView.Adapter<VipPowerAdapter.VipPowerViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private int layoutId;
    private List<VipPowerEntity> vipPowers;

    private VipPowerAdapter.OnVipPowerItemClickListener listener;

    public VipPowerAdapter(Context context, int layoutId) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return vipPowers == null ? 0 : vipPowers.size();
    }

    @Override
    public void onBindViewHolder(VipPowerAdapter.VipPowerViewHolder holder, int position) {
        VipPowerEntity power = vipPowers.get(position);
        holder.nameView.setText(power.getFunctionName());
        String iconName = power.getAliasName();
        // An alias such as "gps" opens "gps.png" at the assets root, and the try-with-resources
        // block closes the stream whether decoding succeeds or throws.
        try (InputStream icon = context.getAssets().open(iconName+".png")) {
            Bitmap bitmap  = BitmapFactory.decodeStream(icon);
            // decodeStream returns null when the bytes are not a readable image, and that case
            // lands in the fallback branch.
            if(bitmap!=null&&!bitmap.isRecycled()){
                holder.iconView.setImageBitmap(bitmap);
                System.out.println("VipPowerAdapter bitmap ok");
            }else{
                holder.iconView.setImageResource(R.mipmap.vip_app) ;
                System.out.println("VipPowerAdapter bitmap not ok");
            }

        } catch (IOException e) {
            // An IOException, as when no asset has that name, also ends in the fallback icon, so a
            // recycled row never keeps the previous feature's picture.
            e.printStackTrace();
            holder.iconView.setImageResource(R.mipmap.vip_app) ;
            System.out.println("VipPowerAdapter bitmap Exception");
        }
    }

    @Override
    public VipPowerAdapter.VipPowerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener field is read here, at row creation, and copied into the holder.
        return new VipPowerAdapter.VipPowerViewHolder(inflater.inflate(layoutId, parent, false), listener);
    }

    public void setVipPowers(List<VipPowerEntity> vipPowers) {
        this.vipPowers = vipPowers;
        notifyDataSetChanged();
    }


    public static class VipPowerViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;


        VipPowerViewHolder(View itemView, final VipPowerAdapter.OnVipPowerItemClickListener listener) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
            iconView = itemView.findViewById(R.id.icon_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        // Taps made while the row has no position, such as during a data reload,
                        // are ignored.
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(v, position);
                        }
                    }
                }
            });
        }
    }

    public interface OnVipPowerItemClickListener {
        void onItemClick(View view, int position);
    }
}
