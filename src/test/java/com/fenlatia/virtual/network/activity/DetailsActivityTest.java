/*
 * Tests the connection details screen, which reads the current server from "serverNow", shows the
 * local IPv4 address, ping and country, and follows VpnStatus reports while resumed. Back shows a
 * loaded interstitial first when an ad unit id is set.
 */
package com.fenlatia.virtual.network.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.fenlatia.virtual.network.util.AppConfig;
import com.vpn.anti.blokir.R;

import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.VpnStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    @After
    public void tearDown() {
        // AppConfig.adUnitIds and App.e are static and would otherwise carry into the next test's
        // activity.
        AppConfig.adUnitIds.clear();
        App.e = false;
    }

    /**
     * Stores a one-element JSON array in which only the country varies; ping is always 42 and
     * config is a.ovpn.
     */
    private static ActivityController<DetailsActivity> start(String country) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("serverNow", "[{\"country\":\"" + country + "\",\"ping\":\"42\",\"config\":\"a.ovpn\"}]")
                .commit();
        return Robolectric.buildActivity(DetailsActivity.class).setup();
    }

    private static String text(DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServerAndFollowsTheConnectionWhileResumed() throws InterruptedException {
        ActivityController<DetailsActivity> controller = start("Germany");
        DetailsActivity activity = controller.get();
        // Expects a dotted IPv4 address that is not loopback, so the machine running the test
        // needs a non-loopback interface.
        assertTrue(text(activity, R.id.tv_local_ip).matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        assertFalse(text(activity, R.id.tv_local_ip).startsWith("127."));
        assertEquals("42 ms", text(activity, R.id.tv_ping));
        assertEquals("Germany", text(activity, R.id.tv_country));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPing).getVisibility());
        // Waits up to about five seconds for the animation's composition to load, so the
        // isAnimating checks below see a loaded animation.
        for (int i = 0; i < 500 && activity.loadingAnimation.getComposition() == null; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }

        VpnStatus.reportState("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
        assertEquals(View.VISIBLE, activity.speedLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.countByteLayout.getVisibility());
        assertTrue(activity.loadingAnimation.isAnimating());

        // Totals use 1024-based units: 2048 is 2.0 KB and 3 * 1024 * 1024 is 3.0 MB. The expected
        // speeds are half of the last two arguments: 4096 gives 2.0 KB/s and 100 gives 50 B/s.
        VpnStatus.reportByteCount(2048, 3 * 1024 * 1024, 4096, 100);
        assertEquals("\uD83D\uDCE5 2.0 KB", text(activity, R.id.textDownloadCount));
        assertEquals("\uD83D\uDCE4 3.0 MB", text(activity, R.id.textUploadCount));
        assertEquals("\u2193: 2.0 KB/s", text(activity, R.id.textDownloadSpeed));
        assertEquals("\u2191: 50 B/s", text(activity, R.id.textUploadSpeed));

        VpnStatus.reportState("DISCONNECTED", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        // Disconnecting hides both layouts with INVISIBLE, not GONE, so they keep their space.
        assertEquals(View.INVISIBLE, activity.speedLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.countByteLayout.getVisibility());
        assertFalse(activity.loadingAnimation.isAnimating());

        controller.pause();
        // After pause the screen stops following reports, so a new CONNECTED state leaves the
        // layouts hidden.
        VpnStatus.reportState("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
        assertEquals(View.INVISIBLE, activity.speedLayout.getVisibility());
    }

    @Test
    public void backShowsALoadedInterstitialFirst() {
        // With a unit id and App.e set, the interstitial is loaded by the end of setup. Back shows
        // it, which clears both isLoaded and App.e, and the activity still finishes.
        AppConfig.adUnitIds.add("interstitial-unit");
        App.e = true;
        DetailsActivity activity = start("Germany").get();
        assertTrue(activity.interstitialAd.isLoaded());
        activity.onBackPressed();
        assertFalse(activity.interstitialAd.isLoaded());
        assertFalse(App.e);
        assertTrue(activity.isFinishing());

        AppConfig.adUnitIds.clear();
        App.e = true;
        // Without a unit id no ad is shown, App.e stays true, and back simply finishes.
        activity = start("Germany").get();
        activity.onBackPressed();
        assertTrue(App.e);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hidesThePingOfTheFastestServer() {
        // A country equal to AppConfig.fastestServerName marks the automatic entry, whose ping row
        // is removed with GONE.
        DetailsActivity activity = start(AppConfig.fastestServerName).get();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutPing).getVisibility());
    }
}
