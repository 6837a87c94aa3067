/*
 * Hosts the about screen. onCreate sets the layout, locks portrait, installs the toolbar with an
 * up arrow, places an AboutFragment into R.id.LayoutFragment and then loads a banner;
 * onOptionsItemSelected routes the up arrow to onBackPressed.
 */
package com.fenlatia.virtual.network.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vpnapp.client.app.fragment.AboutFragment;

import com.fenlatia.virtual.network.util.AdBannerLoader;
import com.vpn.anti.blokir.R;

public class AboutActivity extends AppCompatActivity {

    Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        /** TOOLBAR TITLE **/
        setTitle("About");

        /** DISPLAY FRAGMENT **/
        FragmentManager fragmentManager = getSupportFragmentManager();
        // On recreation the fragment manager restores the fragment under "myFragmentTag", so
        // looking it up first stops a second AboutFragment being added on top of the restored one.
        currentFragment = fragmentManager.findFragmentByTag("myFragmentTag");
        if (currentFragment == null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            currentFragment = new AboutFragment();

            fragmentTransaction.add(R.id.LayoutFragment, currentFragment,"myFragmentTag");
            fragmentTransaction.commit();
        }

        /** LOAD ADS BANNER **/
        LinearLayout adContainer = findViewById(R.id.AdBannerContainer);
        AdBannerLoader adBannerLoader = new AdBannerLoader(this);
        adBannerLoader.loadBanner(adContainer, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back button;
        // every item still falls through to the superclass result.
        if (id == android.R.id.home) {
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
