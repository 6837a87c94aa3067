/*
 * Inflates fragment_about and fills its version field from the package manager's record of the
 * running package.
 */
package com.vpnapp.client.app.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vpn.anti.blokir.R;

/**
 * The app's name and its version, from the package info.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        TextView versionView = view.findViewById(R.id.tv_version);
        try {
            // Flags 0 ask only for the basic package info, which includes versionName; a
            // versionName of "1.0" makes the field read "Version 1.0".
            String versionName = requireContext().getPackageManager()
                    .getPackageInfo(requireContext().getPackageName(), 0).versionName;
            versionView.setText("Version " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the field is emptied rather than left with its layout
            // text.
            versionView.setText("");
        }
        return view;
    }
}
