/*
 * Shows each PlaylistItem as a row with its list name and its video count, reusing recycled row
 * views when Android supplies one.
 */
package com.syratia.playtube.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syratia.playtube.R;
import com.syratia.playtube.model.PlaylistItem;

public class PlaylistFragmentAdapter extends ArrayAdapter<PlaylistItem> {
    private Activity context;

    public PlaylistFragmentAdapter(Activity context, int resource) {
        super(context, resource);
        this.context = context;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.playlist_fragment_item_layout, null);
        }

        TextView tvNameList = (TextView) convertView.findViewById(R.id.tvNameList);
        TextView tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);

        tvNameList.setText(getItem(position).getNamelist());
        // Appending "" turns the int into a String, so setText takes it as text rather than as a
        // resource id.
        tvAmount.setText(getItem(position).getAmountVideo() + "");

        return convertView;
    }
}
