/*
 * Each row's look depends on the local flag. Local lists use item_thumb as a bare ImageView;
 * remote lists use rowlayout with an image and a text label. Every bind loads the bitmap from the
 * sticker's path through ImageUtility. For remote rows the label is empty once an image loads,
 * shows the progress percent while a download runs, and shows the download string otherwise. A tap
 * passes the Sticker at the holder's current position to callBack.onComplete.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;
import com.BeldeRa.BeautyPlusSelfieCamera.utility.ImageUtility;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

/**
 * Sticker images of one category, from "drawable://ID" or a file path. The server's list also
 * shows which are not downloaded yet and the progress of a download. A tap calls back with the
 * sticker.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public, and read again at click time, so the owner may change it. Call a notify method
     * afterwards so the rows and the count match the new contents.
     */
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
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(local ? R.layout.item_thumb : R.layout.rowlayout, parent, false)) {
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
        Sticker sticker = layoutDefinitions.get(position);
        // The bitmap is loaded on every bind, and a null bitmap marks a sticker not yet on the
        // device. For example, progress 40 shows "40%", while progress 0 shows the download
        // string.
        Bitmap bitmap = ImageUtility.getInstance().loadBitmap(context, sticker.path);
        if (local) {
            ((ImageView) holder.itemView).setImageBitmap(bitmap);
        } else {
            ((ImageView) holder.itemView.findViewById(R.id.image)).setImageBitmap(bitmap);
            // A sticker still on the server has no image here yet.
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(bitmap != null ? ""
                    : sticker.progress > 0 ? sticker.progress + "%" : context.getString(R.string.download));
        }
    }

    @Override
    public int getItemCount() {
        return layoutDefinitions.size();
    }
}
