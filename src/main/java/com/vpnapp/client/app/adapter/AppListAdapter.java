/*
 * Binds a caller-owned list of AppInfo rows to item_app views and reports taps by position only.
 * Nothing here changes an AppInfo or notifies RecyclerView, so a check mark changes only if the
 * listener updates the app and refreshes the adapter.
 */
package com.vpnapp.client.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vpn.anti.blokir.R;
import com.vpnapp.client.app.model.AppInfo;

import java.util.List;

/**
 * One row an app, with its icon, label and a check mark when selected; tapping a row hands its
 * position to the listener.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    /**
     * Receives the adapter position, not the AppInfo, so the listener must index the same list
     * this adapter holds.
     */
    public interface AppToggleListener {
        void onAppToggled(Integer position);
    }

    private final Context context;
    /**
     * Held by reference, not copied; changes made through the caller's list show once the adapter
     * is notified.
     */
    private final List<AppInfo> apps;
    /**
     * Must not be null: onClick calls it without a check.
     */
    private final AppToggleListener appToggleListener;

    public AppListAdapter(Context context, List<AppInfo> apps, AppToggleListener appToggleListener) {
        this.context = context;
        this.apps = apps;
        this.appToggleListener = appToggleListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        AppInfo app = apps.get(position);
        holder.iconView.setImageDrawable(app.getIcon());
        holder.labelView.setText(app.getLabel());
        holder.selectedView.setChecked(app.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so a row that
                // moved since binding reports where it is now; while layout changes are pending,
                // RecyclerView can return NO_POSITION (-1).
                appToggleListener.onAppToggled(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView labelView;
        final CheckBox selectedView;

        ViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_icon);
            labelView = itemView.findViewById(R.id.tv_label);
            selectedView = itemView.findViewById(R.id.cb_selected);
        }
    }
}
