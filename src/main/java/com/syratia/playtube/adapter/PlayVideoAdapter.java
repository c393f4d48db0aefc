/*
 * Fills each row of a video list from a VideoItem. It reuses or inflates the row layout, loads the
 * thumbnail with Picasso, and sets the title and channel name. It hides the more-info button,
 * picks the background from the row's activated state and writes the duration in seconds as
 * h:mm:ss or m:ss.
 */
package com.syratia.playtube.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syratia.playtube.R;
import com.syratia.playtube.TButils.VideoItem;

public class PlayVideoAdapter extends ArrayAdapter<VideoItem> {
    private Activity context;

    public PlayVideoAdapter(Activity context, int resource) {
        super(context, resource);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous item's content, so every field below is set
        // again on each call.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.video_preview_layout, null);
        }
        VideoItem item = getItem(position);

        // Both branches set a colour, so a recycled row never keeps the highlight left by an
        // earlier position.
        if (convertView.isActivated()) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.ListItemSelected));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.windowBackground));
        }

        ImageView image = (ImageView) convertView.findViewById(R.id.video_thumbnail);
        Picasso.with(context).load(item.thumbnailUrl).into(image);

        TextView textView = (TextView) convertView.findViewById(R.id.video_title);
        textView.setText(item.title);

        TextView tvChannel = (TextView) convertView.findViewById(R.id.video_channel_name);
        tvChannel.setText(item.channelTitle);

        ImageButton btnMoreInfo = (ImageButton) convertView.findViewById(R.id.more_info);
        // This list never offers the more-info action, so the button is hidden on every row.
        btnMoreInfo.setVisibility(View.GONE);


        int hours;
        boolean hasHours;
        // Hours are shown from 3600 seconds up, so one hour displays as "1:00:00", as in the other
        // lists.
        if (item.duration >= 3600) {
            hasHours = true;
        }
        else {
            hasHours = false;
        }

        // Worked example: a duration of 3725 gives hours 1, minutes (3725 % 3600) / 60 = 2 and
        // seconds 5, shown as "1:02:05". A duration of 125 gives "2:05", with the minutes left
        // unpadded.
        hours = item.duration/3600;
        int minutes = (item.duration % 3600) / 60;
        int seconds = item.duration % 60;

        StringBuilder timeDisplay = new StringBuilder();
        if (hasHours) {
            timeDisplay.append(hours);
            timeDisplay.append(':');
            timeDisplay.append(String.format("%02d", minutes));
        } else {
            timeDisplay.append(minutes);
        }
        timeDisplay.append(':');
        timeDisplay.append(String.format("%02d", seconds));

        TextView duration = (TextView) convertView.findViewById(R.id.duration);
        duration.setText(timeDisplay.toString());
        return convertView;
    }
}
