/*
 * Moves between screens in two encodings: the Parcel order defined here, and field names that
 * match the JSON keys country, ping and config seen in the tests.
 */
package com.vpnapp.client.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A VPN server: its country label, ping in ms and OpenVPN config. Travels as a Parcelable in the
 * "allServerArray" extras and as JSON in the "allServerPreferences" and "serverNow" preferences.
 */
public class ServerInfo implements Parcelable {

    private String country;
    /**
     * Kept as text such as "42", not as a number; the server list appends the unit when it shows
     * the value.
     */
    private String ping;
    private String config;

    /**
     * Reads in the same order writeToParcel writes: country, ping, config. Changing one order
     * without the other would swap the values.
     */
    protected ServerInfo(Parcel in) {
        country = in.readString();
        ping = in.readString();
        config = in.readString();
    }

    public static final Creator<ServerInfo> CREATOR = new Creator<ServerInfo>() {
        @Override
        public ServerInfo createFromParcel(Parcel in) {
            return new ServerInfo(in);
        }

        @Override
        public ServerInfo[] newArray(int size) {
            return new ServerInfo[size];
        }
    };

    public String getCountry() {
        return country;
    }

    public String getPing() {
        return ping;
    }

    public String getConfig() {
        return config;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(ping);
        dest.writeString(config);
    }
}
