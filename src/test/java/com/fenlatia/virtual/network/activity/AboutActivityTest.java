/*
 * Drives AboutActivity through setup and one recreation, then checks that it holds exactly one
 * tagged AboutFragment, shows the app name, the version and a single banner, and finishes when the
 * home button is pressed.
 */
package com.fenlatia.virtual.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.vpn.anti.blokir.R;
import com.vpnapp.client.app.fragment.AboutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheFragmentOnceWithNameAndVersionAndTheBanner() {
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        // Recreation comes before the checks, so a fragment or banner that was added again on
        // restore would show up as a count of two.
        controller.recreate();
        AboutActivity activity = controller.get();

        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("myFragmentTag") instanceof AboutFragment);
        assertEquals("VPN", ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        LinearLayout banner = activity.findViewById(R.id.AdBannerContainer);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);

        // A menu item with android.R.id.home is what the toolbar's up arrow sends.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
