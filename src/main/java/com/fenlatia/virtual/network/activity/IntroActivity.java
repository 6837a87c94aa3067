/*
 * Configures a four-page welcome slideshow for the WelcomeActivity base class: configuration()
 * builds each BasicPage from an image, a title, a description and a background color, adds them in
 * turn and returns the built WelcomeConfiguration.
 */
package com.fenlatia.virtual.network.activity;

import com.stephentuso.welcome.BasicPage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;
import com.stephentuso.welcome.WelcomePage;
import com.vpn.anti.blokir.R;

public class IntroActivity extends WelcomeActivity {

    @Override
    protected WelcomeConfiguration configuration() {
        WelcomeConfiguration.Builder appOpenActivityBuilder = new WelcomeConfiguration.Builder(this);

        // Typefaces
        appOpenActivityBuilder.defaultDescriptionTypefacePath("Montserrat-Bold.ttf");
        appOpenActivityBuilder.defaultTitleTypefacePath("Montserrat-Bold.ttf");

        WelcomePage<BasicPage> page1 = new BasicPage(R.drawable.ic_welcome_1, "Private VPN Proxy",
                "Welcome, this VPN app uses secure protocol with private proxy to protect your privacy.");
        page1.background(R.color.orange_background);
        appOpenActivityBuilder.page(page1);

        WelcomePage<BasicPage> page2 = new BasicPage(R.drawable.ic_welcome_2, "Fast VPN",
                "All of our servers are using high technology with the latest updated software. Enjoy maximum speed without worrying about bandwidth limitation.");
        page2.background(R.color.teal_background);
        appOpenActivityBuilder.page(page2);

        WelcomePage<BasicPage> page3 = new BasicPage(R.drawable.ic_welcome_3, "Unblock Any Content",
                "Enjoy any content without restriction. You can unblock your favorite websites, use restricted apps or even stream popular movies easily.");
        page3.background(R.color.red_background);
        appOpenActivityBuilder.page(page3);

        WelcomePage<BasicPage> page4 = new BasicPage(R.drawable.ic_welcome_4, "Online Freedom",
                "So, what are you waiting? Enjoy any online activities freely and easily right now!");
        page4.background(R.color.blue_background);
        appOpenActivityBuilder.page(page4);

        // swipeToDismiss(true) lets a swipe past the last page close the intro, and exitAnimation
        // sets the fade played when it closes.
        appOpenActivityBuilder.swipeToDismiss(true);
        appOpenActivityBuilder.exitAnimation(android.R.anim.fade_out);

        // The built configuration is what WelcomeActivity uses to lay out the pages.
        return appOpenActivityBuilder.build();
    }
}
