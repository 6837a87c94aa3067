/*
 * Creates a new banner view on each call, appends it to the given container and requests an ad for
 * it at once, using the activity passed at construction.
 */
package com.fenlatia.virtual.network.util;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner into a screen's container and loads it.
 */
public class AdBannerLoader {

    private final Activity activity;

    public AdBannerLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Adds one banner to the container and loads it; large picks the larger banner size.
     */
    public void loadBanner(LinearLayout container, boolean large) {
        AdView adView = new AdView(activity, large ? 100 : 50);
        // The banner is appended rather than swapped in, so each call adds another banner to the
        // same container.
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
