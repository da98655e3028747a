/*
 * Binds two parallel lists into rows of the rowlayout layout. Each row's text is the name at that
 * position, and its image is the drawable resource id at the same position. The row count follows
 * the names list alone, so the images list must be at least as long as the names list.
 */
package com.BeldeRa.BeautyPlusSelfieCamera.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.BeldeRa.BeautyPlusSelfieCamera.R;

import java.util.ArrayList;

/**
 * Grid of app names, each with its image. Names and images are paired by index.
 */
public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.MyViewHolder> {
    /**
     * Raw list. Each element is turned into text with String.valueOf, so any object can serve as a
     * name.
     */
    private final ArrayList appNames;
    /**
     * Each element must be an Integer drawable id, because bind casts it to Integer.
     */
    private final ArrayList appImages;
    private final Context context;

    public CustomAdapter(Context context, ArrayList appNames, ArrayList appImages) {
        this.context = context;
        this.appNames = appNames;
        this.appImages = appImages;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row to its parent itself.
        View v = LayoutInflater.from(context).inflate(R.layout.rowlayout, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.name.setText(String.valueOf(appNames.get(position)));
        holder.image.setImageResource((Integer) appImages.get(position));
    }

    @Override
    public int getItemCount() {
        return appNames.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            image = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
