package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;

public class MoreAppsTest extends AppHost {

    /**
     * Compares the visibility of the two swipe-hint views with the expected View constants.
     */
    private static void assertHints(Activity apps, int left, int right) {
        assertEquals(left, apps.findViewById(R.id.lin_swipe_left).getVisibility());
        assertEquals(right, apps.findViewById(R.id.lin_swipe_right).getVisibility());
    }

    @Test
    public void moreAppsShowsFourAppsWithSwipeHintsAndACardOrGridTapOpensItsStorePage() {
        BaseActivity activity = launch();
        click(shown(activity).getView(), R.id.lets_go);
        idle(1000);
        click(shown(activity).getView(), R.id.moreApp);
        // More Apps is a separate activity, brought up from the intent the home screen started.
        Activity apps = start(shadowOf(activity).getNextStartedActivity());

        GridView grid = apps.findViewById(R.id.more_app_gridview);
        assertEquals(4, grid.getAdapter().getCount());
        ViewPager pager = apps.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // On page 0 only the left hint shows, on the last page (3) only the right one, and on
        // pages 1 and 2 both. Jumping back and forth checks that the hints update in both
        // directions.
        assertHints(apps, View.VISIBLE, View.GONE);
        pager.setCurrentItem(1);
        assertHints(apps, View.VISIBLE, View.VISIBLE);
        pager.setCurrentItem(3);
        assertHints(apps, View.GONE, View.VISIBLE);
        pager.setCurrentItem(2);
        assertHints(apps, View.VISIBLE, View.VISIBLE);
        pager.setCurrentItem(0);
        assertHints(apps, View.VISIBLE, View.GONE);

        pager.setCurrentItem(2);
        // The pause lets the pager settle on page 2 before that page's card view is clicked.
        idle(500);
        ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.client.miravex.bollywoodsongquiz", store.getDataString());

        // Grid position 1 opens a different app than pager page 2, so each view's own mapping is
        // checked.
        grid.performItemClick(null, 1, 1);
        store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.client.pedometer", store.getDataString());
    }
}
