/*
 * Exercises the server picker, which lists servers from the "allServerPreferences" preference or,
 * without it, from the "allServerArray" extra and later from saved state, and returns the tapped
 * server's config as the "serverConfigCurrent" result. While App.isConnected is true, picking a
 * server other than the one in "serverNow" asks for confirmation first.
 */
package com.fenlatia.virtual.network.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vpn.anti.blokir.R;
import com.vpnapp.client.app.model.ServerInfo;

import de.blinkt.openvpn.core.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ActivityTabServerTest {

    /**
     * Two servers in the JSON form stored in preferences; the keys match ServerInfo's fields, so
     * Gson can read the same text into objects.
     */
    private static final String SERVERS = "[{\"country\":\"Germany\",\"ping\":\"42\",\"config\":\"de.ovpn\"},"
            + "{\"country\":\"Japan\",\"ping\":\"120\",\"config\":\"jp.ovpn\"}]";

    private SharedPreferences preferences;

    @Before
    public void setUp() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // App.isConnected is static and outlives the activity, so leaving it true would make later
        // tests see a connected state.
        App.isConnected = false;
    }

    private static RecyclerView list(Activity activity) {
        // Idling the main looper lets the RecyclerView lay out its rows. getChildAt then indexes
        // laid-out rows, which match adapter positions only while the whole list fits.
        shadowOf(getMainLooper()).idle();
        return activity.findViewById(R.id.recycler_view);
    }

    private static String country(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_country)).getText().toString();
    }

    @Test
    public void listsServersFromPreferenceExtrasOrSavedStateAndReturnsTheTappedOne() {
        // commit() writes synchronously, so the value is in place before the activity reads it
        // during setup.
        preferences.edit().putString("allServerPreferences", SERVERS).commit();
        ActivityTabServer activity = Robolectric.buildActivity(ActivityTabServer.class, new Intent()).setup().get();
        RecyclerView list = list(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("Germany", country(list, 0));
        assertEquals("120 ms", ((TextView) list.getChildAt(1).findViewById(R.id.tv_ping)).getText().toString());

        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        // A tap while disconnected returns at once: RESULT_OK with the tapped row's config.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("jp.ovpn", shadowOf(activity).getResultIntent().getStringExtra("serverConfigCurrent"));

        // First start without the preference: the extras, then the saved state on recreation.
        preferences.edit().clear().commit();
        // Built through Gson because ServerInfo has no public constructor; the result is an
        // ArrayList, as putParcelableArrayListExtra requires.
        ArrayList<ServerInfo> servers = new Gson().fromJson(SERVERS, new TypeToken<ArrayList<ServerInfo>>(){}.getType());
        Intent intent = new Intent().putParcelableArrayListExtra("allServerArray", servers);
        ActivityController<ActivityTabServer> controller =
                Robolectric.buildActivity(ActivityTabServer.class, intent).setup();
        assertEquals("Japan", country(list(controller.get()), 1));
        // Removing the extra before recreating means the last check can pass only if the list came
        // back from saved instance state.
        controller.get().getIntent().removeExtra("allServerArray");
        controller.recreate();
        assertEquals("Japan", country(list(controller.get()), 1));
    }

    @Test
    public void asksBeforeChangingTheServerWhileConnected() {
        preferences.edit().putString("allServerPreferences", SERVERS)
                .putString("serverNow", "[{\"country\":\"Germany\",\"ping\":\"42\",\"config\":\"de.ovpn\"}]").commit();
        // Connected, with Germany as the server in use, so tapping Japan must ask first.
        App.isConnected = true;
        ActivityTabServer activity = Robolectric.buildActivity(ActivityTabServer.class, new Intent()).setup().get();
        RecyclerView list = list(activity);

        list.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You are being connected, change current location to Japan?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only dismisses the dialog; the activity keeps running.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        list.getChildAt(1).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming finishes with Japan's config, the same result an unconnected tap gives.
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals("jp.ovpn", shadowOf(activity).getResultIntent().getStringExtra("serverConfigCurrent"));

        // The server in use is returned without asking.
        ShadowDialog.reset();
        // Still connected and with the same serverNow; row 0, Germany, is the server in use.
        activity = Robolectric.buildActivity(ActivityTabServer.class, new Intent()).setup().get();
        list(activity).getChildAt(0).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("de.ovpn", shadowOf(activity).getResultIntent().getStringExtra("serverConfigCurrent"));
    }
}
