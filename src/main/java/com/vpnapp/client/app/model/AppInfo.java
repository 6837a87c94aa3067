/*
 * Holds one installed app's label, package name, icon and system flag for the app filter list,
 * plus a selection flag that the list screen flips as rows are toggled.
 */
package com.vpnapp.client.app.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app in the filter list; a selected app is excluded from the VPN.
 */
public class AppInfo {

    private final String label;
    private final String packageName;
    /**
     * This is the only mutable field; everything else is fixed at construction.
     */
    private boolean selected;
    private final Drawable icon;
    /**
     * Stored as given at construction; nothing here queries the package manager.
     */
    private final boolean systemApp;

    public AppInfo(String label, String packageName, boolean selected, Drawable icon, boolean systemApp) {
        this.label = label;
        this.packageName = packageName;
        this.selected = selected;
        this.icon = icon;
        this.systemApp = systemApp;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isSystemApp() {
        return systemApp;
    }
}
