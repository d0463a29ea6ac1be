/*
 * Binds a list of Server entries to item_server rows. Each row shows its Server's name, and its
 * play and download buttons call one ServerClickListener with the row's adapter position. The
 * holder wires the buttons once, when it is created, so the listener must map that position back
 * to a Server itself.
 */
package com.pribetec.series_9apps.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pribetec.series_9apps.R;
import com.pribetec.series_9apps.listeners.ServerClickListener;
import com.pribetec.series_9apps.models.Server;

import java.util.List;

/**
 * Lists servers or qualities by name, each with a play and a download button.
 */
public class ServerAdapter extends RecyclerView.Adapter<ServerAdapter.ServerViewHolder> {
    /**
     * The adapter keeps this list reference rather than a copy, so callers that change the list
     * must notify the adapter.
     */
    List<Server> servers;
    ServerClickListener listener;

    public ServerAdapter(List<Server> servers, ServerClickListener listener) {
        this.servers = servers;
        this.listener = listener;
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_server, parent, false);
        return new ServerViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        // Only the name is bound; the Server's url never appears in the row.
        holder.name.setText(servers.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    public static class ServerViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ServerViewHolder(View itemView, ServerClickListener listener) {
            super(itemView);
            name = itemView.findViewById(R.id.server_name);
            // getAdapterPosition is read at click time, not at bind time, so a recycled holder
            // reports the row it currently shows; while the holder is detached it is NO_POSITION
            // (-1).
            itemView.findViewById(R.id.play).setOnClickListener(view -> listener.onPlayClick(view, getAdapterPosition()));
            itemView.findViewById(R.id.download).setOnClickListener(view -> listener.onDownloadClick(view, getAdapterPosition()));
        }
    }
}
