/*
 * Each row is the filter_item layout used as a TextView. It shows the string from
 * FilterTypeHelper.names at the filter's ordinal, and the selected row is both set selected and
 * painted in the accent colour. A tap calls setSelected with the holder's current position, which
 * redraws every row, and then reports the filter at that position to the listener. setSelected can
 * also be called from outside to move the mark without notifying the listener.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.magic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;
import com.BeldeRa.BeautyPlusSelfieCamera.magic.helper.FilterTypeHelper;
import com.seu.magicfilter.filter.helper.MagicFilterType;

/**
 * Strip of filter names; the selected one is marked. It starts on the first.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final MagicFilterType[] filters;
    /**
     * An index into filters, not an enum ordinal.
     */
    private int selected = 0;
    private onFilterChangeListener onFilterChangeListener;

    public FilterAdapter(Context context, MagicFilterType[] filters) {
        this.context = context;
        this.filters = filters;
    }

    /*Function to mark the filter at position*/
    public void setSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    public void setOnFilterChangeListener(onFilterChangeListener listener) {
        onFilterChangeListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.filter_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(FilterTypeHelper.names[filters[position].ordinal()]);
        textView.setSelected(position == selected);
        textView.setBackgroundColor(position == selected
                ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        // A new click listener is set on every bind. It reads the holder's position at click time,
        // so a recycled row reports the filter it currently shows.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelected(holder.getAdapterPosition());
                // selected was just updated by setSelected, so this is the filter that was tapped.
                onFilterChangeListener.onFilterChanged(filters[selected]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return filters.length;
    }

    public interface onFilterChangeListener {
        void onFilterChanged(MagicFilterType filterType);
    }
}
