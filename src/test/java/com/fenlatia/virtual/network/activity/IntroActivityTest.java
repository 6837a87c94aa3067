/*
 * Checks that the intro pager shows four pages, each with a title, a non-empty description and its
 * own background colour, and that moving past the last page finishes the activity with a fade-out.
 */
package com.fenlatia.virtual.network.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.vpn.anti.blokir.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    @Test
    public void showsFourPagesInOrderAndSwipingPastTheLastDismisses() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The pager is taken as the first child of the content frame.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        String[] titles = {"Private VPN Proxy", "Fast VPN", "Unblock Any Content", "Online Freedom"};
        int[] colors = {R.color.orange_background, R.color.teal_background, R.color.red_background,
                R.color.blue_background};
        for (int i = 0; i < titles.length; i++) {
            // instantiateItem builds each page into a throwaway FrameLayout, so every page can be
            // checked without swiping; child 1 is the title and child 2 the description.
            ViewGroup page = (ViewGroup) pager.getAdapter().instantiateItem(new FrameLayout(activity), i);
            assertEquals(titles[i], ((TextView) page.getChildAt(1)).getText().toString());
            assertTrue(((TextView) page.getChildAt(2)).getText().length() > 0);
            assertEquals(ContextCompat.getColor(activity, colors[i]),
                    ((ColorDrawable) page.getBackground()).getColor());
        }

        pager.setCurrentItem(titles.length - 1);
        assertFalse(activity.isFinishing());
        // Index 4 is one past the last page. Reaching it finishes the activity with the fade_out
        // exit animation, while index 3 did not.
        pager.setCurrentItem(titles.length);
        assertTrue(activity.isFinishing());
        assertEquals(android.R.anim.fade_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
