// Stand-in for the welcome-screen library's activity: shows the pages of its subclass's
// configuration in a ViewPager; with swipe-to-dismiss, paging on past the last page finishes it.
package com.stephentuso.welcome;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public abstract class WelcomeActivity extends AppCompatActivity {

    private WelcomeConfiguration configuration;

    protected abstract WelcomeConfiguration configuration();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configuration = configuration();
        final List<WelcomePage<?>> pages = configuration.pages;
        // Only a bare ViewPager is shown; the library's WelcomeActivity also has its own skip,
        // next and done buttons and a page indicator, which this stub lacks.
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // One blank page after the last, to swipe on to.
                return pages.size() + (configuration.swipeToDismiss ? 1 : 0);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = position < pages.size()
                        ? pages.get(position).createView(WelcomeActivity.this, configuration)
                        : new View(WelcomeActivity.this);
                WelcomePage<?> page = pages.get(Math.min(position, pages.size() - 1));
                view.setBackgroundColor(ContextCompat.getColor(WelcomeActivity.this, page.backgroundColorRes));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == pages.size()) {
                    finish();
                }
            }
        });
        setContentView(pager);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, configuration.exitAnimation);
    }
}
