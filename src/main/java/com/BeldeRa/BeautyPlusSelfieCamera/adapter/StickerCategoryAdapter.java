/*
 * Builds each row in code as a padded white TextView showing the category name, with the accent
 * colour behind the selected position and no colour behind the rest. The selected index lives only
 * in this adapter. A tap stores the holder's position, redraws every row so the old mark clears,
 * then hands the chosen StickerCategory to callBack.onComplete.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.model.StickerCategory;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

/**
 * Row of sticker category names with the selected one marked. A tap selects a category and calls
 * back with it.
 */
public class StickerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<StickerCategory> categories;
    private final ICallBack callBack;
    /**
     * An index into categories. It is given by the caller at start and afterwards changed only by
     * taps.
     */
    private int selected;

    public StickerCategoryAdapter(Context context, ArrayList<StickerCategory> categories, int selected, ICallBack callBack) {
        this.context = context;
        this.categories = categories;
        this.selected = selected;
        this.callBack = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 12 dp converted to pixels; on a density 3 screen the padding is 36 px, truncated to int.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.WHITE);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(textView) {
        };
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selected = holder.getAdapterPosition();
                // Uses a full refresh because two rows change colour: the old selection and the
                // new one.
                notifyDataSetChanged();
                callBack.onComplete(categories.get(selected));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(categories.get(position).catName);
        textView.setBackgroundColor(position == selected ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
