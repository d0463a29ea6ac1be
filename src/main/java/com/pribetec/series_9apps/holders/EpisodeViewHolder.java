package com.pribetec.series_9apps.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetec.series_9apps.R;
import com.pribetec.series_9apps.listeners.ItemClickListener;

/**
 * A season or episode row: its name and the series picture. A tap on the row goes to the listener.
 */
public class EpisodeViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;

    public EpisodeViewHolder(LayoutInflater inflater, ViewGroup parent, ItemClickListener listener) {
        super(inflater.inflate(R.layout.item_episode, parent, false));
        title = itemView.findViewById(R.id.title);
        icon = itemView.findViewById(R.id.icon);
        itemView.setOnClickListener(view -> listener.onItemClick(view, getAdapterPosition()));
    }
}
