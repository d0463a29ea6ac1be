package com.pribetec.series_9apps.holders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetec.series_9apps.R;
import com.pribetec.series_9apps.listeners.FavoriteClickListener;

/**
 * A series row: a tap on the row opens the series, the share button its story and the favourite
 * button saves or removes it.
 */
public class SeriesViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;

    public SeriesViewHolder(LayoutInflater inflater, ViewGroup parent, FavoriteClickListener listener) {
        super(inflater.inflate(R.layout.item_series, parent, false));
        title = itemView.findViewById(R.id.title);
        icon = itemView.findViewById(R.id.icon);
        itemView.setOnClickListener(view -> listener.onItemClick(view, getAdapterPosition()));
        itemView.findViewById(R.id.share).setOnClickListener(view -> listener.onShareClick(view, getAdapterPosition()));
        itemView.findViewById(R.id.favorite).setOnClickListener(view -> listener.onFavoriteClick(view, getAdapterPosition()));
    }
}
