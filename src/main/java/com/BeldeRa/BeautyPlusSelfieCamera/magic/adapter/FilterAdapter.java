package com.BeldeRa.BeautyPlusSelfieCamera.magic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seu.magicfilter.filter.helper.MagicFilterType;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final MagicFilterType[] filters;
    private onFilterChangeListener onFilterChangeListener;

    public FilterAdapter(Context context, MagicFilterType[] filters) {
        this.filters = filters;
    }

    public void setSelected(int position) {
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        onFilterChangeListener = listener;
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
        return filters.length;
    }

    public interface onFilterChangeListener {
        void onFilterChanged(MagicFilterType filterType);
    }
}
