/*
 * Shows each PlaylistItem as a row with its name and video count, and inflates the row layout only
 * when the list has no view to reuse.
 */
package com.free.itubeplay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.free.itubeplay.R;
import com.free.itubeplay.model.PlaylistItem;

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
            LayoutInflater inflater = this.context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.playlist_fragment_item_layout, null);
        }
        TextView tvNameList = (TextView) convertView.findViewById(R.id.tvNameList);
        TextView tvAmount = (TextView) convertView.findViewById(R.id.tvAmount);

        tvNameList.setText(getItem(position).getNamelist());
        // Appending an empty string turns the int count into text. Passing the bare int to setText
        // would instead be read as a string resource id.
        tvAmount.setText(getItem(position).getAmountVideo() + "");
        return convertView;
    }


}
