// Stand-in for the welcome-screen library's basic page: a picture, a title and a description.
package com.stephentuso.welcome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BasicPage extends WelcomePage<BasicPage> {

    private final int drawableRes;
    private final String title;
    private final String description;

    public BasicPage(int drawableRes, String title, String description) {
        this.drawableRes = drawableRes;
        this.title = title;
        this.description = description;
    }

    @Override
    View createView(Context context, WelcomeConfiguration configuration) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = Math.round(32 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ImageView image = new ImageView(context);
        image.setImageResource(drawableRes);
        layout.addView(image);
        layout.addView(text(context, title, 24, configuration.titleTypeface));
        layout.addView(text(context, description, 16, configuration.descriptionTypeface));
        return layout;
    }

    private static TextView text(Context context, String text, int sizeSp, Typeface typeface) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sizeSp);
        view.setTypeface(typeface);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, sizeSp, 0, 0);
        return view;
    }
}
