/*
 * Turns one MoreAppsData into a pager card. getInstance copies the app's name, drawable name and
 * package id into the fragment's argument bundle, and onCreateView reads them back to fill the
 * image and label and to build the store link opened on a tap. Because the values live in the
 * arguments rather than in fields, a fragment the system recreates still finds them.
 */
package com.miravex.hitme;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One card of the more-apps pager. A tap opens the app's store page.
 */
public class MoreAppFragment extends Fragment {

    public static MoreAppFragment getInstance(MoreAppsData data) {
        Bundle args = new Bundle();
        args.putString("name", data.getAppName());
        args.putString("image", data.getAppImage());
        args.putString("url", data.getUrl());
        MoreAppFragment fragment = new MoreAppFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.more_apps_item_view, container, false);
        final Bundle args = getArguments();
        // The image is looked up by resource name among the drawables of the app's own package,
        // and an unknown name yields id 0.
        int resId = getResources().getIdentifier(args.getString("image"), "drawable", getActivity().getPackageName());
        ((ImageView) view.findViewById(R.id.app_image)).setImageResource(resId);
        ((TextView) view.findViewById(R.id.app_name)).setText(args.getString("name"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "url" entry holds a package id, which is appended as the id of the store
                // scheme's details page.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + args.getString("url"))));
            }
        });
        return view;
    }
}
