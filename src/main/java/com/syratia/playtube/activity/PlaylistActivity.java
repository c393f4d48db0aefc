package com.syratia.playtube.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.syratia.playtube.Fragments.PlaylistFragment;
import com.syratia.playtube.R;
import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.TButils.VideoItem;
import com.syratia.playtube.adUtils.adUtil;
import com.syratia.playtube.adapter.VideoAdapter;

import java.util.List;

/**
 * Shows the videos stored under one playlist name, with a banner ad and a full-screen ad when it
 * opens.
 */
public class PlaylistActivity extends AppCompatActivity
{

    public static String TAG = PlaylistActivity.class.getSimpleName();
    private ListView resultsList;
    private VideoAdapter adapter;
    private String nameList;
    private DBHelper dbHelper;
    private ProgressDialog pDialog;
    private Toolbar mToolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The playlist name is required in the extras; it chooses which stored ids are loaded and
        // also titles the toolbar.
        nameList = getIntent().getExtras().getString(PlaylistFragment.NAME_LIST);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true); // show back button
        getSupportActionBar().setIcon(R.drawable.icontubeee);
        getSupportActionBar().setTitle(nameList);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        //show Full adView
        adUtil.showFullScreenAd(this);


        dbHelper = new DBHelper(this);
        resultsList = (ListView) findViewById(R.id.listVideo);
        //we create new adapter and place it in the resultsList
        adapter = new VideoAdapter(this);
        // The adapter is given the playlist name, so the row menu's delete removes the video from
        // this list.
        adapter.setNameList(nameList);

        //execute the task to get all videos
        new getAllVideosTask().execute();

        resultsList.setAdapter(adapter);
    }

    //task to get all the videos in a particular list
    private class getAllVideosTask extends AsyncTask<Void, Void, List<VideoItem>>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The dialog appears only for the first load, when the adapter has nothing to show.
            if(adapter.isEmpty())
            {
                //we shall set up a progress dialog at this point
                pDialog = new ProgressDialog(PlaylistActivity.this);
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
            }
        }

        @Override
        protected List<VideoItem> doInBackground(Void... params)
        {
            //get the IDs from the database and run the connector
            List<String> videos = dbHelper.getAllVideoInPlaylist(nameList);

            // The ids come from the local database; the connector resolves them into items that
            // are added to the adapter on the main thread.
            return MainActivity.connector.getVideos(videos, TAG, adapter);
        }

        @Override
        protected void onPostExecute(List<VideoItem> items)
        {
            super.onPostExecute(items);
            // The dialog stays up until the videos are fetched; pDialog is only set when the
            // adapter was empty.
            if(pDialog.isShowing()) pDialog.dismiss();
            adapter.addAll(items);
        }
    }
}
