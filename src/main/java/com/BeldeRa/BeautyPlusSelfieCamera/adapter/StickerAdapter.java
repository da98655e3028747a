package com.BeldeRa.BeautyPlusSelfieCamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.BeldeRa.BeautyPlusSelfieCamera.model.Sticker;
import com.seu.magicfilter.utils.ICallBack;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Sticker> layoutDefinitions;

    public StickerAdapter(Context context, boolean local, ArrayList<Sticker> layoutDefinitions, ICallBack callBack) {
        this.layoutDefinitions = layoutDefinitions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new ImageView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return layoutDefinitions.size();
    }
}
