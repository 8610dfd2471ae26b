package com.miravex.hitme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class MoreAppsActivity extends FragmentActivity implements AdapterView.OnItemClickListener{
    /**
     * Backs the grid adapter, the pager adapter and the swipe-hint rules; only onCreate adds to
     * it.
     */
    ArrayList<MoreAppsData> moreAppsDataArrayList;
    MoreAppsAdapter adapter;
    GridView moreAppsGridview;
    LinearLayout lin_swipe_left, lin_swipe_right;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    int width;
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        setContentView(R.layout.more_apps_screen);
        lin_swipe_left=(LinearLayout)findViewById(R.id.lin_swipe_left);
        lin_swipe_right=(LinearLayout)findViewById(R.id.lin_swipe_right);
        // Starts out matching page 0, where only the left hint shows.
        lin_swipe_right.setVisibility(View.GONE);
        moreAppsDataArrayList=new ArrayList<MoreAppsData>();
        moreAppsGridview=(GridView) findViewById(R.id.more_app_gridview);
        moreAppsGridview.setOnItemClickListener(this);

        // Each entry holds a display name, a drawable name that MoreAppsAdapter resolves, and a
        // package name that is appended to the market link.
        MoreAppsData moreAppData=new MoreAppsData();
        moreAppData.setAppName("Smart Contact Manager");
        moreAppData.setAppImage("icon");
        moreAppData.setUrl("miravex.com.smartcontactmanager");
        moreAppsDataArrayList.add(moreAppData);

        moreAppData=new MoreAppsData();
        moreAppData.setAppName("Pedometer");
        moreAppData.setAppImage("pedometer_logo");
        moreAppData.setUrl("com.client.pedometer");
        moreAppsDataArrayList.add(moreAppData);

        moreAppData=new MoreAppsData();
        moreAppData.setAppName("Bollywood Song Quiz - Guess the songs");
        moreAppData.setAppImage("song_quiz_logo");
        moreAppData.setUrl("com.client.miravex.bollywoodsongquiz");
        moreAppsDataArrayList.add(moreAppData);

        moreAppData=new MoreAppsData();
        moreAppData.setAppName("Drink Water - Reminder & Tracker");
        moreAppData.setAppImage("water_reminder_logo");
        moreAppData.setUrl("com.client.watertracker");
        moreAppsDataArrayList.add(moreAppData);

        // The grid and the pager share this list, so an entry added above appears in both.
        adapter=new MoreAppsAdapter(getApplicationContext(),moreAppsDataArrayList);
        moreAppsGridview.setAdapter(adapter);

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.addOnPageChangeListener(null);
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With the four entries, page 0 shows only the left hint, pages 1 and 2 show both
                // hints, and page 3, the last, shows only the right hint.
                if(position==0){
                    lin_swipe_left.setVisibility(View.VISIBLE);
                    lin_swipe_right.setVisibility(View.GONE);
                }
                else if(position>0&&position<moreAppsDataArrayList.size()-1){
                    lin_swipe_right.setVisibility(View.VISIBLE);
                    lin_swipe_left.setVisibility(View.VISIBLE);
                }
                else{
                    lin_swipe_left.setVisibility(View.GONE);
                    lin_swipe_right.setVisibility(View.VISIBLE);
                }
                Log.d("amd",""+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Keeps every page alive: with four entries the limit is 4, more than any page's distance
        // to another.
        mPager.setOffscreenPageLimit(moreAppsDataArrayList.size());
        // With clipping off, the 50-pixel padding lets the edges of the neighbouring pages show
        // beside the current one, 25 pixels apart.
        mPager.setClipToPadding(false);
        mPager.setPadding(50, 50, 50, 50);
        mPager.setPageMargin(25);
        mPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // position is the page's offset from centre in page widths. At -0.5 the scale is
                // 0.5, at 0 it is 1, at 0.5 it is 0.5 and at 1 it is 0, so a page shrinks as it
                // leaves centre on either side.
                float scale = (position < 0) ? position + 1f : Math.abs(1f - position);
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setPivotX(view.getWidth() * 0.5f);
                view.setPivotY(view.getHeight() * 0.5f);
                // More than one page from centre, the view is fully transparent; within that range
                // alpha is 2 minus scale, which gives 1 at centre.
                view.setAlpha((position < -1f || position > 1f) ? 0f : 1f - (scale - 1f));

            }
        });
    }

      @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Matches on the exact display name. A name that is in no branch opens its own store page.
        String name = moreAppsDataArrayList.get(position).getAppName();

        if (name.equals("Birthday & Contact Manager")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // These two names use fixed store ids instead of the entry's own url field.
            i.setData(Uri.parse("market://details?id=com.miravex.birthdaycontact"));
            startActivity(i);
        } else if (name.equals("Store Grunt")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=com.client.storegrunt"));
            startActivity(i);
        }
        else if (name.equals("Birthday Matters") ||  name.equals("Bollywood Songs Quiz") || name.equals("HBollywood Celebrities")  ||
                name.equals("Bollywood Movies Quiz") || name.equals("HBollywood") || name.equals("Project Book") || name.equals("Pocket Points")  ||
                name.equals("North Park") || name.equals("Models America") || name.equals("Fyndit") ) {
            // These names only show a toast and open nothing.
            Toast.makeText(getApplicationContext(),"Coming soon",Toast.LENGTH_SHORT).show();
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=" + moreAppsDataArrayList.get(position).getUrl()));
            startActivity(i);
        }
        }

    /**
     * Builds a new MoreAppFragment from the list entry at each position. FragmentStatePagerAdapter
     * may drop a fragment and later rebuild it, so getItem can run more than once for one
     * position.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return MoreAppFragment.getInstance(moreAppsDataArrayList.get(position));
        }

        @Override
        public int getCount() {
            return moreAppsDataArrayList.size();
        }
    }



}
