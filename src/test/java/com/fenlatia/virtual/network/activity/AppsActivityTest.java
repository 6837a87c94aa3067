/*
 * Checks the app filter screen against a fake package set: only packages that request INTERNET are
 * listed, system ones included, and exclusions persist as a JSON array of package names under
 * "excludedApps". The select-all switch is checked while nothing is excluded; switching it on
 * clears the exclusions, and switching it off excludes every listed app.
 */
package com.fenlatia.virtual.network.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vpn.anti.blokir.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Zoom, maps and Clock request INTERNET and are listed. Notes asks only for CAMERA and
        // Calc for nothing, so neither shows. Clock is a system app and still appears, after the
        // others.
        install("com.example.zoom", "Zoom", false, Manifest.permission.INTERNET);
        install("com.example.maps", "maps", false, Manifest.permission.CAMERA, Manifest.permission.INTERNET);
        install("com.example.clock", "Clock", true, Manifest.permission.INTERNET);
        install("com.example.notes", "Notes", false, Manifest.permission.CAMERA);
        install("com.example.calc", "Calc", false);
    }

    private static void install(String packageName, String label, boolean system, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // An empty array becomes null, so the screen meets the null case for a package that
        // requests no permissions.
        info.requestedPermissions = permissions.length > 0 ? permissions : null;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Starts the screen and waits for its apps to load. */
    private static AppsActivity start() throws InterruptedException {
        AppsActivity activity = Robolectric.buildActivity(AppsActivity.class).setup().get();
        // Sleeps as well as idling, because the load needs real time and not only looper tasks. It
        // polls up to 500 times at 10 ms, about five seconds, until the progress bar stops being
        // visible.
        for (int i = 0; i < 500 && activity.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /** The rows shown, each its label with "+" when checked. */
    private static List<String> rows(AppsActivity activity) {
        shadowOf(getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_views_apps);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_label)).getText()
                    + (((CheckBox) row.findViewById(R.id.cb_selected)).isChecked() ? "+" : ""));
        }
        return rows;
    }

    @Test
    public void listsInternetAppsSortedAndTogglesTheirExclusion() throws InterruptedException {
        AppsActivity activity = start();
        Switch selectAll = activity.findViewById(R.id.switchSelectDeselect);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardViewSelectDeselect).getVisibility());
        // "VPN" is not installed in setUp; it comes from the package under test. The expected
        // order lists unchecked non-system apps by label with capitals first (V, Z, then m),
        // followed by the system app.
        assertEquals(List.of("VPN", "Zoom", "maps", "Clock"), rows(activity));
        assertTrue(selectAll.isChecked());

        ((RecyclerView) activity.findViewById(R.id.recycler_views_apps)).getChildAt(2).performClick();
        assertEquals(List.of("maps+", "VPN", "Zoom", "Clock"), rows(activity));
        assertEquals("[\"com.example.maps\"]", preferences.getString("excludedApps", ""));
        assertFalse(selectAll.isChecked());

        selectAll.performClick();
        assertEquals(List.of("VPN", "Zoom", "maps", "Clock"), rows(activity));
        assertEquals("[]", preferences.getString("excludedApps", ""));

        selectAll.performClick();
        assertEquals(List.of("VPN+", "Zoom+", "maps+", "Clock+"), rows(activity));
        // All four listed apps are stored, counted by splitting the JSON text on commas.
        assertEquals(4, preferences.getString("excludedApps", "").split(",").length);
    }

    @Test
    public void readsTheStoredExclusionsBackOnStart() throws InterruptedException {
        // "com.example.gone" is not installed, so it adds no row. The stored Clock exclusion puts
        // Clock first even though it is a system app.
        preferences.edit().putString("excludedApps", "[\"com.example.clock\",\"com.example.gone\"]").commit();
        AppsActivity activity = start();
        assertEquals(List.of("Clock+", "VPN", "Zoom", "maps"), rows(activity));
        // A stored exclusion leaves the switch off on start.
        assertFalse(((Switch) activity.findViewById(R.id.switchSelectDeselect)).isChecked());
    }
}
