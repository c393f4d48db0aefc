/*
 * Holds the VideoItems for a list, and each item builds its own row view. The adapter also carries
 * a playlist name and can collect the ids of all its items.
 */
package com.free.itubeplay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.free.itubeplay.TButils.VideoItem;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<VideoItem> implements Serializable {
    private String nameList;
    private Activity context;

    public String getNameList() {
        return nameList;
    }

    public void setNameList(String nameList) {
        this.nameList = nameList;
    }

    public VideoAdapter(Activity context) {
        super(context, 0);
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItem item = getItem(position);
        // The item builds or refills its own row and receives the recycled view to reuse.
        return item.toView(context, convertView);
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, the list may hand any recycled row to any item.
        return 1;
    }

    /**
     * Ids come out in list order, and an empty adapter yields an empty list.
     */
    public ArrayList<String> getAllIdVideos(){
        ArrayList<String> idVideos =new ArrayList<>();
        for (int i = 0; i< getCount(); i++){
            idVideos.add(getItem(i).id);
        }
        return idVideos;
    }


}
