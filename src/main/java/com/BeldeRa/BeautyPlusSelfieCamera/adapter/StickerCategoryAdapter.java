package com.BeldeRa.BeautyPlusSelfieCamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSelfieCamera.model.StickerCategory;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

public class StickerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<StickerCategory> categories;

    public StickerCategoryAdapter(Context context, ArrayList<StickerCategory> categories, int selected, ICallBack callBack) {
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }
}
