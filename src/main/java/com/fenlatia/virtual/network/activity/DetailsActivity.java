/*
 * Shows the stored current server and live tunnel traffic. onCreate decodes the "serverNow"
 * preference, prepares an interstitial and a banner, and fills the static text views from the
 * first server. While resumed the activity is registered with VpnStatus, whose callbacks post to
 * the UI thread to update byte counts, speeds and a connection animation. Leaving goes through
 * onBackPressed, which shows the interstitial when one is loaded; the ad's close handler then
 * calls onBackPressed again.
 */
package com.fenlatia.virtual.network.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlatia.virtual.network.util.AdBannerLoader;
import com.fenlatia.virtual.network.util.AppConfig;
import com.fenlatia.virtual.network.util.VpnUtils;
import com.vpn.anti.blokir.R;

import com.vpnapp.client.app.model.ServerInfo;

import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current server's ping, country and local IP plus live traffic; status and byte-count
 * callbacks come through the two VpnStatus listeners while resumed.
 */
public class DetailsActivity extends AppCompatActivity implements VpnStatus.ByteCountListener, VpnStatus.StateListener {

    /**
     * Replaced by the decoded "serverNow" list when that preference is set; only the entry at
     * index 0 is displayed.
     */
    ArrayList<ServerInfo> servers = new ArrayList<>();

    // INTERSTITIAL AD
    InterstitialAd interstitialAd;

    // ANIMATIONS
    LottieAnimationView loadingAnimation;

    // LAYOUTS
    LinearLayout speedLayout, countByteLayout;

    // TEXT VIEWS
    TextView downloadSpeedView, uploadSpeedView;
    TextView downloadCountView, uploadCountView;
    TextView localIpView, countryView;

    // PING
    LinearLayout pingLayout;
    TextView pingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /** TOOLBAR **/
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Connection Details");
        // Preferences and Gson are local because the server list is read only once, here.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        // Init Server Now
        String serverNowJson = preferences.getString("serverNow", "");
        if (serverNowJson.length() > 0) {
            Type listType = new TypeToken<List<ServerInfo>>(){}.getType();
            servers = gson.fromJson(serverNowJson, listType);
        }

        /** INTERSTITIAL AD **/
        interstitialAd = new InterstitialAd(this);
        String placementUnitId = "";
        // The ad unit id is the last entry of AppConfig.adUnitIds, or "" when that list is
        // empty.
        if (AppConfig.adUnitIds.size() > 0) {
            placementUnitId = AppConfig.adUnitIds.get(AppConfig.adUnitIds.size()-1);
        }
        interstitialAd.setAdUnitId(placementUnitId);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // A non-empty AppConfig.maxAdContentRating is passed to AdMob as the
        // "max_ad_content_rating" network extra.
        if (AppConfig.maxAdContentRating.length() > 0) {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", AppConfig.maxAdContentRating);
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        AdRequest adRequest = adRequestBuilder.build();
        // The listener's onAdClosed() calls onBackPressed, which goes through the same ad check below.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                DetailsActivity.this.onBackPressed();
            }
        });
        // Loading starts here; until the ad has loaded, back leaves the screen directly without
        // showing it.
        interstitialAd.loadAd(adRequest);

        /** LOAD ADS BANNER **/
        LinearLayout adContainer = findViewById(R.id.AdBannerContainer);
        AdBannerLoader adBannerLoader = new AdBannerLoader(this);
        adBannerLoader.loadBanner(adContainer, true);

        /** INIT UI **/
        loadingAnimation = findViewById(R.id.loadingAnimation);
        speedLayout = findViewById(R.id.layoutSpeed);
        downloadSpeedView = findViewById(R.id.textDownloadSpeed);
        uploadSpeedView = findViewById(R.id.textUploadSpeed);
        countByteLayout = findViewById(R.id.layoutCountByte);
        downloadCountView = findViewById(R.id.textDownloadCount);
        uploadCountView = findViewById(R.id.textUploadCount);
        localIpView = findViewById(R.id.tv_local_ip);
        countryView = findViewById(R.id.tv_country);
        pingView = findViewById(R.id.tv_ping);

        /** SET VPN DETAILS **/
        localIpView.setText(VpnUtils.getLocalIpAddress());
        // The ping is shown as "<ping> ms", e.g. a ping of 42 gives "42 ms".
        String pingDetails = servers.get(0).getPing() + " ms";
        pingView.setText(pingDetails);
        countryView.setText(servers.get(0).getCountry());

        // ping layout
        if (servers.get(0).getCountry().equals(AppConfig.fastestServerName)) {
            pingLayout = findViewById(R.id.layoutPing);
            pingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the interstitial when interstitialAd.isLoaded() is true, clearing App.e
        // first; otherwise the activity goes back normally.
        if (interstitialAd.isLoaded()) {
            if (App.e) {
                App.e = false;
            }
            interstitialAd.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Because up goes through onBackPressed, the up arrow also shows the interstitial when
            // one is loaded.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits these callbacks to the time the
        // screen is in the foreground.
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
    }

    @Override
    public void updateByteCount(final long downloadCount, final long uploadCount, final long downloadSpeed, final long uploadSpeed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Setup Download Count
                String downloadCountString = new String(Character.toChars(128229)) +
                        " " + OpenVPNService.humanReadableByteCount(downloadCount, false, getResources());

                String uploadCountString = new String(Character.toChars(128228)) +
                        " " + OpenVPNService.humanReadableByteCount(uploadCount, false, getResources());

                String downloadSpeedString = String.format("\u2193: %s",
                        OpenVPNService.humanReadableByteCount(downloadSpeed/2, true, getResources()));

                String uploadSpeedString = String.format("\u2191: %s",
                        OpenVPNService.humanReadableByteCount(uploadSpeed/2, true, getResources()));

                // Show speeds and counts
                downloadSpeedView.setText(downloadSpeedString);
                uploadSpeedView.setText(uploadSpeedString);
                downloadCountView.setText(downloadCountString);
                uploadCountView.setText(uploadCountString);
            }
        });
    }

    @Override
    public void updateState(final String state, final String logmessage, final int localizedResId, final ConnectionStatus level) {
        // States are matched as strings: exactly "CONNECTED" starts the animation and shows the
        // speed and count layouts; exactly "AUTH_FAILED", or any state whose lower case contains
        // "exit", "no process" or "disconnected", stops it and makes the layouts INVISIBLE so they
        // keep their space. Other states leave the views unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show speed views and animation once connected
                if (state.equals("CONNECTED")) {
                    // The isAnimating and visibility checks make repeated CONNECTED updates no-ops
                    // instead of restarting the animation.
                    if (!loadingAnimation.isAnimating()) {
                        loadingAnimation.playAnimation();
                    }
                    if (speedLayout.getVisibility() != View.VISIBLE) {
                        speedLayout.setVisibility(View.VISIBLE);
                    }
                    if (countByteLayout.getVisibility() != View.VISIBLE) {
                        countByteLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Hide them again when the connection ends or fails
                if (state.equals("AUTH_FAILED") || state.toLowerCase().contains("exit")
                        || state.toLowerCase().contains("no process")
                        || state.toLowerCase().contains("disconnected")) {
                    if (loadingAnimation.isAnimating()) {
                        loadingAnimation.cancelAnimation();
                        loadingAnimation.pauseAnimation();
                    }
                    if (speedLayout.getVisibility() != View.INVISIBLE) {
                        speedLayout.setVisibility(View.INVISIBLE);
                    }
                    if (countByteLayout.getVisibility() != View.INVISIBLE) {
                        countByteLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    /**
     * The connected profile is not used on this screen.
     */
    @Override
    public void setConnectedVPN(String uuid) {

    }
}
