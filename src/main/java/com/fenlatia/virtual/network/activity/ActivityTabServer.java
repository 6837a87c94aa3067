/*
 * Lets the user pick a server from a list and hands the pick back to the launching screen as an
 * activity result. onCreate fills servers from one of three sources and builds the screen, then
 * setupServerList binds the list to a ServerListAdapter. The adapter's selection callback either
 * returns the pick at once or, when connected and the pick differs from the current config, asks
 * first. The chosen config goes back in the "serverConfigCurrent" extra with RESULT_OK, and
 * onSaveInstanceState stores servers as JSON so a recreated activity can rebuild the list without
 * the intent.
 */
package com.fenlatia.virtual.network.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vpnapp.client.app.adapter.ServerListAdapter;
import com.vpnapp.client.app.adapter.TabPagerAdapter;
import com.vpnapp.client.app.model.ServerInfo;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlatia.virtual.network.util.AdBannerLoader;
import com.vpn.anti.blokir.R;

import de.blinkt.openvpn.core.App;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ActivityTabServer extends AppCompatActivity {

    /**
     * Read by the loading code, the adapter and onSaveInstanceState; the adapter receives this
     * reference in setupServerList, so the list must be filled or replaced before that call.
     */
    List<ServerInfo> servers = new ArrayList<>();

    /** SHARED PREFERENCES **/
    SharedPreferences preferences;

    /** JSON **/
    Gson gson;

    /** SERVER RECYCLER VIEW **/
    RecyclerView serverRecyclerView;
    ServerListAdapter serverAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Source priority: a non-empty "allServerPreferences" string wins, even over saved state;
        // only when it is empty does the code fall back to the launching intent on first creation,
        // or to the saved JSON after recreation.
        final String allServersJson = preferences.getString("allServerPreferences", "");
        if (allServersJson.length() > 0) {
            // Read from Shared Preferences
            Type listType = new TypeToken<List<ServerInfo>>(){}.getType();
            final List<ServerInfo> allServers = gson.fromJson(allServersJson, listType);
            servers.clear();
            servers.addAll(allServers);
        } else {
            // Read from intent extras
            if (savedInstanceState == null) {
                servers.clear();
                Intent intent = getIntent();
                // The class loader lets the ServerInfo parcelables in "allServerArray" be
                // unmarshalled; the next line replaces the servers list object itself instead of
                // filling the existing one.
                intent.setExtrasClassLoader(ServerInfo.class.getClassLoader());
                servers = intent.getParcelableArrayListExtra("allServerArray");
            } else {
                servers.clear();
                String serversInstaneString = savedInstanceState.getString("instanceServersActivityTab");
                if (serversInstaneString != null && serversInstaneString.length() > 0) {
                    Type listType = new TypeToken<List<ServerInfo>>(){}.getType();
                    final List<ServerInfo> allServers = gson.fromJson(serversInstaneString, listType);
                    servers.clear();
                    servers.addAll(allServers);
                }
            }
        }

        setContentView(R.layout.activity_tab_server);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /** TOOLBAR SETUP **/
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Server Locations");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Init UI
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("Free");
        tabLayout.addTab(tab1);
        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("Premium");
        tabLayout.addTab(tab2);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final ViewPager viewPager = findViewById(R.id.pager);
        final TabPagerAdapter adapter = new TabPagerAdapter
                (getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));

        // The tabs and pager are wired to each other and to a TabPagerAdapter but are then set to
        // GONE; the list the user picks from is the recycler view set up below.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        /** LOAD ADS BANNER **/
        LinearLayout adContainer = findViewById(R.id.AdBannerContainer);
        AdBannerLoader adBannerLoader = new AdBannerLoader(this);
        adBannerLoader.loadBanner(adContainer, false);

        // Init Recycler View
        serverRecyclerView = findViewById(R.id.recycler_view);
        setupServerList();
    }

    private void setupServerList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        serverRecyclerView.setLayoutManager(linearLayoutManager);
        serverRecyclerView.addItemDecoration(new DividerItemDecoration(serverRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL));

        serverAdapter = new ServerListAdapter(this, servers);
        serverRecyclerView.setAdapter(serverAdapter);

        serverAdapter.setOnServerSelectedListener(new ServerListAdapter.OnServerSelectedListener() {
            @Override
            public void onServerSelected(final String serverConfigSelected) {
                // Init Server Now
                String serverNowJson = preferences.getString("serverNow", "");
                String serverConfigNow = "";
                String serverNameNow = "";
                if (serverNowJson.length() > 0) {
                    // Get current server config
                    Type listType = new TypeToken<List<ServerInfo>>() {}.getType();
                    List<ServerInfo> serverNow = gson.fromJson(serverNowJson, listType);
                    serverConfigNow = serverNow.get(serverNow.size() - 1).getConfig();

                    // Get selected server name
                    for (int i = 0; i < servers.size(); i++) {
                        // The first server whose config equals the pick supplies the country name
                        // for the dialog; with no match serverNameNow stays "".
                        if (servers.get(i).getConfig().equals(serverConfigSelected)) {
                            serverNameNow = servers.get(i).getCountry();
                            break;
                        }
                    }
                }

                // Confirmation is asked only when App.isConnected is true and the pick differs from
                // the current config; otherwise the pick is returned at once.
                if (App.isConnected && !serverConfigSelected.equals(serverConfigNow)) {
                    // Connected and Server Config Selected is New
                    // Show Alert Dialog to confirm
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityTabServer.this, R.style.CustomDialogTheme);
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.setMessage("You are being connected, change current location to " + serverNameNow + "?");
                    // With setCancelable(false) the dialog can be closed only through one of its
                    // three buttons.
                    alertDialog.setCancelable(false);
                    // Yes stores the picked config under "serverConfigCurrent", sets RESULT_OK and
                    // leaves through onBackPressed.
                    alertDialog.setButton(Dialog.BUTTON_POSITIVE,"Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent();
                            intent.putExtra("serverConfigCurrent", serverConfigSelected);
                            setResult(Activity.RESULT_OK, intent);
                            ActivityTabServer.this.onBackPressed();
                        }
                    });
                    // "No" and "Cancel" act the same: they only dismiss, so no result is set and
                    // the list stays open for another pick.
                    alertDialog.setButton(Dialog.BUTTON_NEGATIVE,"No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(Dialog.BUTTON_NEUTRAL,"Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    if (false == ActivityTabServer.this.isFinishing()) {
                        // Show only while the activity is not finishing
                        alertDialog.show();
                    }
                } else {
                    // Not connected or same server, just return the selected server
                    Intent intent = new Intent();
                    intent.putExtra("serverConfigCurrent", serverConfigSelected);
                    // setResult has to come before onBackPressed, because the result is delivered
                    // when the activity finishes.
                    setResult(Activity.RESULT_OK, intent);
                    ActivityTabServer.this.onBackPressed();
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Leaving through the up arrow sets no result here, so the caller receives any result set
        // earlier or RESULT_CANCELED by default.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the user's servers
        savedInstanceState.putString("instanceServersActivityTab", gson.toJson(servers));

        super.onSaveInstanceState(savedInstanceState);
    }
}
