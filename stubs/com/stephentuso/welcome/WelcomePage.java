// Stand-in for the welcome-screen library's page: a background colour and a view of its own.
package com.stephentuso.welcome;

import android.content.Context;
import android.view.View;

public abstract class WelcomePage<T extends WelcomePage<T>> {

    int backgroundColorRes;

    /** Sets the page's background colour resource. */
    @SuppressWarnings("unchecked")
    public T background(int colorRes) {
        backgroundColorRes = colorRes;
        return (T) this;
    }

    abstract View createView(Context context, WelcomeConfiguration configuration);
}
