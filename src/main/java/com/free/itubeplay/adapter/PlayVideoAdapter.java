/*
 * Renders each VideoItem as a row with its thumbnail, title, channel name and a clock-style
 * duration, and hides the row's more-info button. Rows are inflated once and then reused. Each
 * row's background follows its activated state, so the list's checked item stands out.
 */
package com.free.itubeplay.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.itubeplay.R;
import com.free.itubeplay.TButils.VideoItem;
import com.squareup.picasso.Picasso;

public class PlayVideoAdapter extends ArrayAdapter<VideoItem> {
    private Activity context;

    public PlayVideoAdapter(Activity context, int resource) {
        super(context, resource);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is kept as it is, and every field below is set again, so nothing from its
        // earlier item stays on screen.
        if (convertView == null) {
            LayoutInflater inflater = this.context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.video_preview_layout, null);
        }

        VideoItem item = getItem(position);

        if (convertView.isActivated()) {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.ListItemSelected));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(
                    R.color.windowBackground));
        }

        ImageView thumbnail = (ImageView) convertView
                .findViewById(R.id.video_thumbnail);
        // Picasso fetches the image off the main thread and puts it into this view when it
        // arrives.
        Picasso.with(context).load(item.thumbnailUrl).into(thumbnail);

        TextView title = (TextView) convertView
                .findViewById(R.id.video_title);
        title.setText(item.title);

        TextView channel = (TextView) convertView
                .findViewById(R.id.video_channel_name);
        channel.setText(item.channelTitle);

        ImageButton moreInfo = ((ImageButton) convertView.findViewById(R.id.more_info));
        // The button is hidden in every row this adapter builds.
        moreInfo.setVisibility(View.GONE);

        // Duration is treated as seconds. For 3725 this gives hours 1, minutes 2 and seconds 5,
        // which prints as 1:02:05. For 125 it gives 2:05. Minutes are zero-padded only when an
        // hour part comes before them.
        boolean includeHours = item.duration >= 3600;
        int hours = item.duration / 3600;
        int minutes = (item.duration % 3600) / 60;
        int seconds = item.duration % 60;

        StringBuilder time = new StringBuilder();
        if (includeHours) {
            time.append(hours).append(':').append(String.format("%02d", minutes));
        } else {
            time.append(minutes);
        }
        time.append(':').append(String.format("%02d", seconds));

        ((TextView) convertView.findViewById(R.id.duration)).setText(time.toString());

        return convertView;
    }
}
