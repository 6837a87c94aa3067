// Stand-in for the welcome-screen library's configuration: the pages in order, their typefaces
// (loaded from assets), whether swiping past the last page dismisses, and the exit animation.
package com.stephentuso.welcome;

import android.content.Context;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class WelcomeConfiguration {

    final List<WelcomePage<?>> pages = new ArrayList<>();
    Typeface titleTypeface;
    Typeface descriptionTypeface;
    boolean swipeToDismiss;
    int exitAnimation;

    /**
     * Only a few of the library builder's settings exist here; others, such as canSkip, are
     * absent.
     */
    public static class Builder {

        private final Context context;
        private final WelcomeConfiguration configuration = new WelcomeConfiguration();

        public Builder(Context context) {
            this.context = context;
        }

        /** Adds a page after those already added. */
        public Builder page(WelcomePage<?> page) {
            configuration.pages.add(page);
            return this;
        }

        /** The typeface of the titles, an asset path. */
        public Builder defaultTitleTypefacePath(String typefacePath) {
            configuration.titleTypeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
            return this;
        }

        /** The typeface of the descriptions, an asset path. */
        public Builder defaultDescriptionTypefacePath(String typefacePath) {
            configuration.descriptionTypeface = Typeface.createFromAsset(context.getAssets(), typefacePath);
            return this;
        }

        /** Whether swiping on past the last page dismisses the screen. */
        public Builder swipeToDismiss(boolean swipeToDismiss) {
            configuration.swipeToDismiss = swipeToDismiss;
            return this;
        }

        /** The animation the screen leaves with. */
        public Builder exitAnimation(int exitAnimation) {
            configuration.exitAnimation = exitAnimation;
            return this;
        }

        public WelcomeConfiguration build() {
            return configuration;
        }
    }
}
