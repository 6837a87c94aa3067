/*
 * Lets the user choose which internet-using apps go into the "excludedApps" preference. onCreate
 * builds the toolbar, switch and banner, then LoadAppsTask scans installed packages off the UI
 * thread and, back on it, binds the list, hides the progress bar and shows the switch card. apps,
 * excludedPackages and the preference move together: each change by the switch or by onAppToggled
 * rebuilds excludedPackages, saves it as JSON, re-sorts apps and refreshes the adapter.
 */
package com.fenlatia.virtual.network.activity;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vpnapp.client.app.adapter.AppListAdapter;
import com.vpnapp.client.app.model.AppInfo;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlatia.virtual.network.util.AdBannerLoader;
import com.vpn.anti.blokir.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppsActivity extends AppCompatActivity implements AppListAdapter.AppToggleListener {

    /**
     * Every installed package that requests INTERNET, with its selected flag; selected apps are
     * the ones whose package names go into excludedPackages.
     */
    List<AppInfo> apps = new ArrayList<>();
    /**
     * Package names persisted as a JSON array under "excludedApps"; whether it is empty decides
     * the switch state.
     */
    List<String> excludedPackages = new ArrayList<>();

    /** PROGRESS BAR :D **/
    ProgressBar progressBar;

    /** SWITCH SELECT DESELECT **/
    Switch selectDeselectSwitch;
    CardView selectDeselectCard;

    /** SHARED PREFERENCES AND EDITOR **/
    SharedPreferences preferences;
    /**
     * A single editor is created in onCreate and reused by every saveExcludedApps call.
     */
    SharedPreferences.Editor preferencesEditor;

    /** JSON VARIABLES **/
    Gson gson;

    /** This Apps RecyclerView **/
    RecyclerView appRecyclerView;
    AppListAdapter appAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        setContentView(R.layout.activity_apps);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        /** TOOLBAR SETUP **/
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Filter Apps");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        /** ON SWITCH CLICKED **/
        selectDeselectSwitch = findViewById(R.id.switchSelectDeselect);
        selectDeselectSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is rebuilt from scratch. If the switch is now checked, every app is
                // unselected and the list stays empty; if unchecked, every app is selected and its
                // package added, e.g. 40 listed apps give 40 excluded names.
                excludedPackages.clear();
                if (selectDeselectSwitch.isChecked()) {
                    // Select All
                    for (AppInfo app: apps) {
                        app.setSelected(false);
                    }
                } else {
                    // Deselect All
                    for (AppInfo app: apps) {
                        app.setSelected(true);
                        excludedPackages.add(app.getPackageName());
                    }
                }
                // Order: persist first, then re-sort so selected apps move to the top, then call
                // appAdapter.notifyDataSetChanged() on the re-sorted list.
                saveExcludedApps();
                sortApps();
                appAdapter.notifyDataSetChanged();
            }
        });

        /** SELECT DESELECT CARD **/
        selectDeselectCard = findViewById(R.id.cardViewSelectDeselect);

        /** LOAD ADS BANNER **/
        LinearLayout adContainer = findViewById(R.id.AdBannerAppsActivity);
        AdBannerLoader adBannerLoader = new AdBannerLoader(this);
        adBannerLoader.loadBanner(adContainer, false);

        // Init Variables
        appRecyclerView = findViewById(R.id.recycler_views_apps);
        progressBar = findViewById(R.id.progress_apps);

        // The task holds the activity through a WeakReference and checks isFinishing in both
        // steps, so a closed activity is neither scanned nor given views to update.
        new LoadAppsTask(this).execute();
    }

    private static class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<AppsActivity> activityRef;

        LoadAppsTask(AppsActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            AppsActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return null;
            activity.loadInstalledApps();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            AppsActivity activity = activityRef.get();
            // Runs on the UI thread after loadInstalledApps has filtered, marked and sorted apps,
            // so the adapter is created over the finished list.
            if (activity == null || activity.isFinishing()) return;
            activity.setupAppList();
            activity.progressBar.setVisibility(View.GONE);

            // Show card select deselect
            activity.selectDeselectCard.setVisibility(View.VISIBLE);

            // Set switch stated
            if (activity.excludedPackages.size() > 0) {
                // There is something, deselect all
                activity.selectDeselectSwitch.setChecked(false);
            } else {
                // Checked means nothing is excluded; any excluded package leaves it unchecked, the
                // same rule onAppToggled applies.
                activity.selectDeselectSwitch.setChecked(true);
            }
        }
    }

    private void loadInstalledApps() {
        // GET_PERMISSIONS makes requestedPermissions available; packages requesting no
        // permissions, or not INTERNET, are skipped.
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);

        for(PackageInfo info : packages) {
            final String[] requestedPermissions = info.requestedPermissions;
            if (requestedPermissions == null)  continue;
            boolean foundInternetPermission = false;
            for (String p : requestedPermissions) {
                if (TextUtils.equals(p, Manifest.permission.INTERNET)) {
                    foundInternetPermission  = true;
                    break;
                }
            }
            if (!foundInternetPermission) {
                continue;
            }
            AppInfo app;
            // The two branches differ only in the final constructor argument, true for packages
            // with FLAG_SYSTEM.
            if (isSystemApp(info.applicationInfo)) {
                app = new AppInfo(info.applicationInfo.loadLabel(getPackageManager()).toString(),
                        info.packageName,
                        false,
                        info.applicationInfo.loadIcon(getPackageManager()),
                        true);
            } else {
                app = new AppInfo(info.applicationInfo.loadLabel(getPackageManager()).toString(),
                        info.packageName,
                        false,
                        info.applicationInfo.loadIcon(getPackageManager()),
                        false);
            }
            apps.add(app);
        }
        // Update AppInfo Selection from preferences
        String excludedPackagesString = preferences.getString("excludedApps", "");
        if (excludedPackagesString.length() > 0) {
            Type listType = new TypeToken<List<String>>(){}.getType();
            List<String> excludedApps = gson.fromJson(excludedPackagesString, listType);
            excludedPackages.clear();
            excludedPackages.addAll(excludedApps);

            // Search app by package excluded
            for (int i = 0; i < excludedPackages.size(); i++) {
                for (AppInfo appInfo : apps) {
                    if (appInfo.getPackageName().equals(excludedPackages.get(i))) {
                        // Prepare to mark
                        appInfo.setSelected(true);
                    }
                }
            }
        }

        sortApps();
    }

    private boolean isSystemApp(ApplicationInfo applicationInfo) {
        // FLAG_SYSTEM is a single bit of flags, so a nonzero mask means the package belongs to the
        // system image.
        return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private void sortApps() {
        // Order: selected apps first (the reversed Boolean.compare puts true before false), then
        // non-system before system apps, then label in case-sensitive String order, e.g. "Zoom"
        // before "maps".
        Collections.sort(apps, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo appInfo, AppInfo compareAppInfo) {
                boolean selected = appInfo.isSelected();
                boolean compareSelected = compareAppInfo.isSelected();
                // First sort by Checked status
                if (Boolean.compare(compareSelected, selected) != 0) {
                    return Boolean.compare(compareSelected, selected);
                }
                // Then sort System App
                boolean systemApp = appInfo.isSystemApp();
                boolean compareSystemApp = compareAppInfo.isSystemApp();
                if (Boolean.compare(systemApp, compareSystemApp) != 0) {
                    return Boolean.compare(systemApp, compareSystemApp);
                }
                // Then sort by AppInfo Label
                return appInfo.getLabel().compareTo(compareAppInfo.getLabel());
            }
        });
    }

    private void saveExcludedApps() {
        // apply() writes to disk asynchronously while the in-memory preferences see the new value
        // at once.
        String excludedPackagesString = gson.toJson(excludedPackages);
        preferencesEditor.putString("excludedApps", excludedPackagesString);
        preferencesEditor.apply();
    }

    /**
     * Called only from onPostExecute, once per onCreate, so a single divider decoration is added.
     */
    private void setupAppList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        appRecyclerView.setLayoutManager(layoutManager);
        appRecyclerView.addItemDecoration(new DividerItemDecoration(appRecyclerView.getContext(),
                DividerItemDecoration.VERTICAL));

        // The adapter shares the apps list, so sorting it in place and calling
        // notifyDataSetChanged is enough to redraw it; this activity is also the toggle listener.
        appAdapter = new AppListAdapter(this, apps, this);
        appRecyclerView.setAdapter(appAdapter);
    }

    @Override
    public void onAppToggled(Integer position) {
        // Toggle App Selection
        if (apps.get(position).isSelected()) {
            apps.get(position).setSelected(false);
        } else {
            apps.get(position).setSelected(true);
        }
        excludedPackages.clear();
        for (AppInfo appInfo : apps) {
            if (appInfo.isSelected()) {
                excludedPackages.add(appInfo.getPackageName());
            }
        }
        saveExcludedApps();
        sortApps();
        appAdapter.notifyDataSetChanged();

        // Update switch state
        if (excludedPackages.size() > 0) {
            selectDeselectSwitch.setChecked(false);
        } else {
            selectDeselectSwitch.setChecked(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow is treated like the back button.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
