package com.BeldeRa.BeautyPlusSelfieCamera.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

/**
 * Sticker images of one category, from "drawable://ID" or a file path. A tap calls back with the
 * sticker.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Sticker> layoutDefinitions;
    private final Context context;
    /**
     * true for stickers the app already has (built in or downloaded), false for the server's list.
     */
    private final boolean local;
    private final ICallBack callBack;

    public StickerAdapter(Context context, boolean local, ArrayList<Sticker> layoutDefinitions, ICallBack callBack) {
        this.context = context;
        this.local = local;
        this.layoutDefinitions = layoutDefinitions;
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_thumb, parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack.onComplete(layoutDefinitions.get(holder.getAdapterPosition()));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String path = layoutDefinitions.get(position).path;
        ImageView imageView = (ImageView) holder.itemView;
        if (path.startsWith("drawable")) {
            imageView.setImageResource(Integer.parseInt(path.substring(path.lastIndexOf("/") + 1)));
        } else {
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    @Override
    public int getItemCount() {
        return layoutDefinitions.size();
    }
}
