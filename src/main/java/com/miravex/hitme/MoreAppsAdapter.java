/*
 * Feeds the app entries into grid cells, reusing each cell's child views through a ViewHolder kept
 * in the view's tag. The icon is found by looking up the entry's image name as a drawable in this
 * package.
 */
package com.miravex.hitme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<MoreAppsData>moreAppsDataArrayList;
    public MoreAppsAdapter(Context context,ArrayList<MoreAppsData>moreAppsDataArrayList){
        this.context=context;
        this.moreAppsDataArrayList=moreAppsDataArrayList;
        this.inflater=LayoutInflater.from(this.context);
    }
    @Override
    public int getCount() {
        return moreAppsDataArrayList.size();
    }

    @Override
    public MoreAppsData getItem(int position) {
        return moreAppsDataArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MoreAppsData moreAppData=moreAppsDataArrayList.get(position);
        ViewHolder holder=null;
        // A new cell is inflated only when no recycled view is passed in; otherwise the holder
        // stored in its tag is reused.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.more_apps_item_view,parent,false);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder)convertView.getTag();
        }

        // getIdentifier returns 0 when no drawable has that name.
        int resId = context.getResources().getIdentifier(moreAppData.getAppImage(), "drawable",context.getPackageName());
        holder.appImage.setImageResource(resId);
        // A TextView scrolls a marquee only while selected, so this lets long names scroll when
        // the layout sets marquee ellipsizing.
        holder.appName.setSelected(true);
        holder.appName.setText(moreAppData.getAppName());
        return convertView;
    }

    private class ViewHolder{
          ImageView appImage;
          TextView appName;
        public ViewHolder(View view){
             appName=(TextView) view.findViewById(R.id.app_name);
             appImage=(ImageView)view.findViewById(R.id.app_image);
        }
    }
}
