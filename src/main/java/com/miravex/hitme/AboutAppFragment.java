/*
 * Shows an about page that loads a web page inside a WebView, with a banner ad above it. The host
 * activity is stored in onAttach and used in onCreateView to clear the keep-screen-on flag and to
 * ask whether a network is available. When a network is available, a WebViewClient swaps the
 * progress view for the page once loading finishes, or puts the error text in its place. When no
 * network is available, nothing is loaded and a fixed message is shown instead.
 */
package com.miravex.hitme;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutAppFragment extends Fragment {
    /**
     * Set in onAttach and read in onCreateView, so it relies on the fragment lifecycle calling
     * onAttach first; until then it is null.
     */
    Activity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_about_app, container, false);
        // Let the screen turn off again while this page is shown.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // ads
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        final WebView webView = (WebView) view.findViewById(R.id.webView);
        final LinearLayout progressView = (LinearLayout)view.findViewById(R.id.progressView);
        final ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progressbar);
        final TextView msg = (TextView)view.findViewById(R.id.msg);

        // The page stays hidden until onPageFinished, so the progress view is what the user sees
        // meanwhile; in the offline branch the WebView never becomes visible.
        webView.setVisibility(View.GONE);
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException here.
        if(((BaseActivity)mActivity).isNetworkAvailable()) {
            webView.setWebViewClient(new WebViewClient() {
                public void onPageFinished(WebView view, String url) {
                    progressView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
                // Only the spinner is hidden here and the error description goes into msg;
                // progressView itself is hidden only by onPageFinished.
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    progressBar.setVisibility(View.GONE);
                    msg.setText(error.getDescription().toString());
                }
            });
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl("https://www.studio.example/about-us/");
        }else{
            progressBar.setVisibility(View.GONE);
            msg.setText("No internet connection");
        }

        return view;
    }
}
