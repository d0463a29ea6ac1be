/*
 * Lists app entries as a title and a round icon, loading each icon with Glide from a URL built
 * from sa.baseUrl, AppConfig.appStoreUrl and the entry's picture name. A tap on an icon is passed
 * to the ItemClickListener with the row's adapter position.
 */
package com.pribetec.series_9apps.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pribetec.series_9apps.R;
import com.pribetec.series_9apps.ads.AppConfig;
import com.pribetec.series_9apps.listeners.ItemClickListener;
import com.pribetec.series_9apps.models.AppItem;
import com.pribetec.series_9apps.sa;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.MoreAppViewHolder> {
    ItemClickListener listener;
    Context context;
    List<AppItem> apps;

    public MoreAppsAdapter(Context context, List<AppItem> apps, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.apps=apps;
    }
    @Override
    public void onBindViewHolder(MoreAppViewHolder holder, int position) {

        // Uppercases the name and turns underscores into spaces, so "my_app" shows as "MY APP".
        holder.title.setText(apps.get(position).getName().toUpperCase().replace("_"," "));
         // The two prefixes are joined directly, then a slash and the picture name; a picture
         // "a.png" gives sa.baseUrl + AppConfig.appStoreUrl + "/a.png".
         Glide.with(context)
                 .load(sa.baseUrl + AppConfig.appStoreUrl + "/"+apps.get(position).getPicture())
                 .diskCacheStrategy(DiskCacheStrategy.ALL)
                 .into(holder.icon);
    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more, parent, false);
        return new MoreAppViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        // Logs the list size on every call, and RecyclerView calls this often.
        Log.d("s","appNames.length "+ apps.size() );
        return apps.size();
    }

    /**
     * Holds one row's views; only the icon gets a click listener, so tapping the title does
     * nothing.
     */
    public static class MoreAppViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        CircleImageView icon;

        public MoreAppViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            ProgressBar progressBar = itemView.findViewById(R.id.progressBar);
            icon = itemView.findViewById(R.id.image_more);
            title = itemView.findViewById(R.id.txt_more);
            icon.setOnClickListener(view -> onItemClicked(listener, view));
        }

        /**
         * getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while a row is being removed;
         * the listener receives the value as is.
         */
        private void onItemClicked(ItemClickListener listener, View view) {
            listener.onItemClick(view, getAdapterPosition());
        }


    }

}
