/*
 * Shows the how-to-play page: it inflates the layout, clears the keep-screen-on flag on the host
 * window, and loads a banner into the layout's AdView with a default AdRequest. The ad listener
 * only logs each ad event and changes nothing on screen.
 */
package com.miravex.hitme;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/*
* HOw To Play FRAGMENT
* */

public class HowToPlayFragment extends Fragment {

    Activity mActivity;

    /**
     * Only the Activity overload of onAttach is overridden; mActivity must be set here before
     * onCreateView reads its window.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.how_to_play_fragment, container, false);
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        AdView mAdView = (AdView)view.findViewById(R.id.adView);
        // A default request with no extra targeting; loadAd starts the fetch and returns at once,
        // the result arriving through the listener.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("htpfragment","add closed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The int is the error code from the ads library, appended to the log line.
                super.onAdFailedToLoad(i);
                Log.d("htpfragment","add failed to load"+i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d("htpfragment","add left application");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("htpfragment","add opened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("htpfragment","add loaded");
            }
        });

        return view;
    }
}
