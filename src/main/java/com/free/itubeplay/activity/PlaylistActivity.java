/*
 * Shows the videos of one named playlist. The name comes from the intent, titles the toolbar and
 * is set on the adapter. A background task then reads the playlist's video ids from DBHelper and
 * loads their items through MainActivity.connector. onCreate loads a banner ad, sets up the
 * toolbar, whose navigation button acts as Back, and calls adUtil.showFullScreenAd. It then starts
 * the task and binds the adapter to the list, and the task's result is added to that adapter on
 * the main thread.
 */
package com.free.itubeplay.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.syratia.playtube.Fragments.PlaylistFragment;
import com.free.itubeplay.R;
import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.TButils.VideoItem;
import com.syratia.playtube.activity.MainActivity;
import com.free.itubeplay.adUtils.adUtil;
import com.syratia.playtube.adapter.VideoAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class PlaylistActivity extends AppCompatActivity {
    public static String TAG = PlaylistActivity.class.getSimpleName();
    private ListView resultsList;
    private Toolbar mToolbar;
    private String nameList;
    private DBHelper dbHelper;
    private VideoAdapter adapter;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        // Gọi quảng cáo AdView
        AdView mAdView = (AdView) findViewById(R.id.adView);

        // A default request with no extra options, loaded into the banner view.
        AdRequest adRequest = new AdRequest.Builder().build();

        mAdView.loadAd(adRequest);
        Bundle bundle = getIntent().getExtras();
        // Read once here; used later both as the database query key and as the toolbar title.
        nameList =bundle.getString(PlaylistFragment.NAME_LIST);

        //Tao Toolbar
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setIcon(R.drawable.icontubeee);
        getSupportActionBar().setTitle(nameList);
        // The toolbar's up arrow behaves the same as the system Back button.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        adUtil.showFullScreenAd(this);
        dbHelper = new DBHelper(this);
        resultsList = (ListView) findViewById(R.id.listVideo);
        adapter  = new VideoAdapter(this);

        // The adapter is given the playlist name before it receives any items.
        adapter.setNameList(nameList);

        //Chay moi luong moi
        new getAllVideosTask().execute();
        // Binding after execute() is still in time because the task's onPostExecute cannot run
        // until onCreate returns.
        resultsList.setAdapter(adapter);

    }
    private class getAllVideosTask extends AsyncTask<Void,Void,List<VideoItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown only when nothing is loaded yet; pDialog stays null
            // otherwise, and onPostExecute reads it without a check.
            if(adapter.isEmpty()){
                pDialog = new ProgressDialog(PlaylistActivity.this);
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();

            }
        }

        @Override
        protected List<VideoItem> doInBackground(Void... voids) {
            // The database read happens here on the worker thread, keyed by the playlist name.
            List<String> videoIds =dbHelper.getAllVideoInPlaylist(nameList);
            // The same adapter is passed to the connector and is also filled with the returned
            // items.
            return MainActivity.connector.getVideos(videoIds,TAG,adapter);
        }

        @Override
        protected void onPostExecute(List<VideoItem> videoItems) {
            super.onPostExecute(videoItems);
            // Items are appended on the main thread, after the list is already bound to this
            // adapter.
            adapter.addAll(videoItems);
            // The dialog covers both the database read and the network load.
            if(pDialog.isShowing()){
                pDialog.dismiss();
            }
        }
    }
}
