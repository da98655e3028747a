/*
 * Shows each frame drawable id in the item_thumb view, which bind treats as the ImageView itself.
 * Each holder registers one click listener when it is created. A click reports the holder and its
 * current adapter position to the listener set most recently, so set the listener before the strip
 * can be tapped.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;

import java.util.List;

/**
 * Strip of frame thumbnails (drawable ids). A tap hands the holder and its position to the
 * listener.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ItemHolder> {
    private final Context context;
    private final List<Integer> frames;
    /**
     * Read when a click happens, not when a holder is created, so replacing it also affects
     * holders that already exist.
     */
    private OnItemClickListener onItemClickListener;

    public RecyclerViewAdapter(Context context, List<Integer> frames) {
        this.context = context;
        this.frames = frames;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(frames.get(position));
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ItemHolder item, int position);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition gives the position at click time, which stays correct
                    // after items shift, unlike the position passed to bind.
                    onItemClickListener.onItemClick(ItemHolder.this, getAdapterPosition());
                }
            });
        }
    }
}
