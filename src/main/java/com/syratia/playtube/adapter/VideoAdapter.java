/*
 * Holds the VideoItems of one named list. It hands the drawing of each row to VideoItem.toView and
 * can return the items' ids in adapter order.
 */
package com.syratia.playtube.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syratia.playtube.TButils.VideoItem;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<VideoItem> implements Serializable {
    private String nameList;

    public String getNameList() {
        return nameList;
    }

    public void setNameList(String nameList) {
        this.nameList = nameList;
    }

    private Activity context;

    public VideoAdapter(Activity context){
        // The layout resource id passed is 0 because getView never inflates by id and always
        // delegates to the item.
        super(context,0);
        this.context = context;
        notifyDataSetChanged();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItem item = getItem(position);
        // The recycled convertView is passed through so toView can reuse it instead of inflating a
        // new row.
        return item.toView(context, convertView);
    }

	/*
	 * (non-Javadoc)
	 * @see android.widget.BaseAdapter#getViewTypeCount()
	 */
	@Override
	public int getViewTypeCount() {
		// With one view type, Android may pass any recycled row to any position.
		return 1;
	}

    /**
     * Returns the ids in adapter order, one per item, duplicates included; with no items the list
     * is empty.
     */
    public ArrayList<String> getAllIdVideos() {
        ArrayList<String> idVideos = new ArrayList<String>();
        for (int i = 0; i < getCount(); i++) {
            idVideos.add(getItem(i).id);
        }
        return idVideos;
    }
}
