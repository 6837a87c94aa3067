/*
 * Shows ServerInfo rows in item_server views and turns a tap into the tapped server's config
 * string. The listener is optional and can be attached after construction, so taps made before
 * setOnServerSelectedListener, or with a null listener, do nothing.
 */
package com.vpnapp.client.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vpn.anti.blokir.R;
import com.vpnapp.client.app.model.ServerInfo;

import java.util.List;

/**
 * One row a server, with its country and ping; tapping a row hands that server's config to the
 * listener.
 */
public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ViewHolder> {

    public interface OnServerSelectedListener {
        void onServerSelected(String config);
    }

    private final Context context;
    private final List<ServerInfo> servers;
    /**
     * Not final and may stay null; onClick checks it on every tap.
     */
    private OnServerSelectedListener onServerSelectedListener;

    public ServerListAdapter(Context context, List<ServerInfo> servers) {
        this.context = context;
        this.servers = servers;
    }

    public void setOnServerSelectedListener(OnServerSelectedListener onServerSelectedListener) {
        this.onServerSelectedListener = onServerSelectedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_server, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured when the row is bound, so a tap reports the server bound to that row, unlike
        // AppListAdapter, which reads the position at click time.
        final ServerInfo server = servers.get(position);
        holder.countryView.setText(server.getCountry());
        // Ping is already a string, so the text is just the value plus a unit: "120" becomes "120
        // ms".
        holder.pingView.setText(server.getPing() + " ms");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onServerSelectedListener != null) {
                    // Only the config leaves the adapter, for example "jp.ovpn" for the Japan row;
                    // country and ping are not passed on.
                    onServerSelectedListener.onServerSelected(server.getConfig());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return servers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView countryView;
        final TextView pingView;

        ViewHolder(View itemView) {
            super(itemView);
            countryView = itemView.findViewById(R.id.tv_country);
            pingView = itemView.findViewById(R.id.tv_ping);
        }
    }
}
