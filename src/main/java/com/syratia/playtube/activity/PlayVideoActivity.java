/*
 * Plays a list of YouTube videos, whose IDs come in the launching intent, in an embedded player
 * next to a list of the same videos. onCreate reads the IDs and start index, starts a background
 * fetch of video details into the list, and initializes the player. Once the player is ready,
 * onInitializationSuccess wires the player callbacks, list taps and control buttons. All of these
 * share currentIndex and previous, which pick the cued video, the checked list row and the history
 * entry. The repeat and shuffle flags are read only by getNextVideo, which the next button and the
 * end of a video both use.
 */
package com.syratia.playtube.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.syratia.playtube.R;
import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.TButils.VideoItem;
import com.syratia.playtube.adUtils.adUtil;
import com.syratia.playtube.adapter.PlayVideoAdapter;
import com.syratia.playtube.adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener
{

    public static String TAG = PlayVideoActivity.class.getSimpleName();
    /**
     * currentIndex and previous are positions in this list, and the same positions are used to
     * check rows in lvVideos.
     */
    private ArrayList<String> idVideos;
    /**
     * Only one step of history is kept: the index played just before currentIndex, which the back
     * button swaps with.
     */
    private int previous;
    /**
     * Position in idVideos of the video currently cued in the player.
     */
    private int currentIndex;

    /**
     * Backs the visible list; vAdapter gets the same fetched items and is also handed to the
     * connector during the fetch.
     */
    private PlayVideoAdapter adapter;
    private ListView lvVideos;
    private ImageButton btnBack, btnNext, btnRepeat, btnShuffle, btnPlay, btnBackHome;
    /**
     * Toggled by btnRepeat and btnShuffle and read only by getNextVideo.
     */
    private boolean isRepeat = false;
    private boolean isShuffle = false;
    /**
     * Created only when the list adapter is empty as the fetch starts, and dismissed when the
     * fetch returns.
     */
    private ProgressDialog pDialog;
    private VideoAdapter vAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle b = getIntent().getExtras();
        idVideos = b.getStringArrayList(VideoItem.ID_VIDEOS);
        // A CURRENT_ID of -1 means no video was chosen, so playback starts at the first ID; a
        // missing key also gives 0 from getInt.
        currentIndex = (b.getInt(VideoItem.CURRENT_ID) != -1 ? b.getInt(VideoItem.CURRENT_ID) : 0);
        // With previous equal to currentIndex, an early back press re-cues the same video.
        previous = currentIndex;

        adapter = new PlayVideoAdapter(this, 0);
        vAdapter = new VideoAdapter(this);
        // The fetch runs off the UI thread and fills the adapters later, so the list can be empty
        // until it finishes.
        new getAllVideosTask().execute();

        setContentView(R.layout.activity_play_video);

        lvVideos = (ListView) findViewById(R.id.listVideo);
        btnBackHome = (ImageButton) findViewById(R.id.btnBackHome);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnNext = (ImageButton) findViewById(R.id.btnNext);
        btnRepeat = (ImageButton) findViewById(R.id.btnRepeat);
        btnShuffle = (ImageButton) findViewById(R.id.btnShuffle);
        btnPlay = (ImageButton) findViewById(R.id.btnPlay);
        lvVideos.setAdapter(adapter);
        lvVideos.setFastScrollAlwaysVisible(true);
        lvVideos.setFastScrollEnabled(true);

        btnBackHome.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        adUtil.showFullScreenAd(this);

        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // The player reports back through onInitializationSuccess or onInitializationFailure;
        // every listener that needs the player is attached only on success.
        youTubePlayerView.initialize(getString(R.string.google_youtube_key), this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean wasRestored)
    {
        // A restored player keeps the video it had; only a fresh player is cued with the current
        // ID.
        if(!wasRestored)
        {
            youTubePlayer.cueVideo(idVideos.get(currentIndex));
        }

        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener()
        {
            @Override
            public void onLoading()
            {
                // Checks the row as soon as loading begins, so the list highlights the new video
                // before it plays.
                lvVideos.setItemChecked(currentIndex, true);
            }

            @Override
            public void onLoaded(String s)
            {
                // cueVideo loads a video without starting it, so each cue made in this activity
                // starts playing here once loading ends.
                youTubePlayer.play();
                lvVideos.setItemChecked(currentIndex, true);

                //add to History
                DBHelper h = new DBHelper(PlayVideoActivity.this);
                // Each video that finishes loading is recorded in the history table by its ID.
                h.addVideoToHistory(idVideos.get(currentIndex), "");
            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted()
            {
                btnPlay.setImageResource(R.drawable.pause52);
            }

            @Override
            public void onVideoEnded()
            {
                // Advances by the repeat and shuffle rules; with repeat on, the same index is cued
                // again, so the video loops.
                getNextVideo();
                lvVideos.setItemChecked(currentIndex, true);
                youTubePlayer.cueVideo(idVideos.get(currentIndex));
                //show Full adView
                adUtil.showFullScreenAd(PlayVideoActivity.this);
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }
        });

        youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener()
        {
            @Override
            public void onFullscreen(boolean b) {
                //showFullscreen Ad
                adUtil.showFullScreenAd(PlayVideoActivity.this);
            }
        });
        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener()
        {
            @Override
            public void onPlaying()
            {
                btnPlay.setImageResource(R.drawable.pause52);
            }

            @Override
            public void onPaused()
            {
                btnPlay.setImageResource(R.drawable.play48);
            }

            @Override
            public void onStopped()
            {
                btnPlay.setImageResource(R.drawable.play48);
            }

            @Override
            public void onBuffering(boolean b) {

            }

            @Override
            public void onSeekTo(int i) {

            }
        });

        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Saving the old index first lets the back button return to the video that was
                // playing before the tapped one.
                previous = currentIndex;
                currentIndex = position;
                // Pausing before cueing stops the old video while the new one loads.
                if(youTubePlayer.isPlaying()) youTubePlayer.pause();
                lvVideos.setItemChecked(position, true);
                youTubePlayer.cueVideo(idVideos.get(currentIndex));
                Log.e("INDEX", "" + position);
            }
        });


        btnPlay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // One button toggles play and pause; the icon follows through the playback
                // listener, not here.
                if(youTubePlayer.isPlaying())
                    youTubePlayer.pause();
                else youTubePlayer.play();
                //show Full adView
                adUtil.showFullScreenAd(PlayVideoActivity.this);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Uses the same rules as the end of a video, so with repeat on, next cues the
                // current video again instead of moving on.
                getNextVideo();
                if (youTubePlayer.isPlaying()) youTubePlayer.pause();
                lvVideos.setItemChecked(currentIndex, true);
                youTubePlayer.cueVideo(idVideos.get(currentIndex));
                //show Full adView
                adUtil.showFullScreenAd(PlayVideoActivity.this);
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Back swaps currentIndex and previous instead of stepping down. For example,
                // after 2 then 5, back goes to 2, and a second press returns to 5.
                int temp = currentIndex;
                currentIndex = previous;
                previous = temp;
                if (youTubePlayer.isPlaying()) youTubePlayer.pause();
                lvVideos.setItemChecked(currentIndex, true);
                youTubePlayer.cueVideo(idVideos.get(currentIndex));
                //show Full adView
                adUtil.showFullScreenAd(PlayVideoActivity.this);
            }
        });

        btnRepeat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Flips the flag and switches the icon to match; the new value takes effect at the
                // next call to getNextVideo.
                if (isRepeat)
                {
                    isRepeat = false;
                    btnRepeat.setImageResource(R.drawable.music_repeat_off);
                } else
                {
                    isRepeat = true;
                    btnRepeat.setImageResource(R.drawable.music_repeat_on);
                }
            }
        });

        btnShuffle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isShuffle)
                {
                    isShuffle = false;
                    btnShuffle.setImageResource(R.drawable.music_shuffle_off);
                } else
                {
                    isShuffle = true;
                    btnShuffle.setImageResource(R.drawable.music_shuffle_on);
                }
            }
        });
    }

    /**
     * Moves currentIndex to the next video and stores the old index in previous. Repeat keeps the
     * index, shuffle picks a random other index, and otherwise the index wraps, for example 4 to 0
     * in a five-video list.
     */
    private void getNextVideo()
    {
        // Set before any branch, so with repeat on previous becomes the current index and a later
        // back stays on the same video.
        previous = currentIndex;
        if (!isRepeat)
        {
            if (!isShuffle)
            {
                if (currentIndex < idVideos.size() - 1) currentIndex++;
                else currentIndex = 0;
            } else
            {
                // nextInt(size) gives 0 to size-1, for example 0 to 4 with five videos, and the
                // loop draws again while the result equals previous.
                Random rand = new Random();
                // with a single video there is no other one to pick
                do
                {
                    currentIndex = rand.nextInt(idVideos.size());
                } while (currentIndex == previous && idVideos.size() > 1);
            }
        }
    }


    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult)
    {
        // Only a toast is shown on failure; the buttons and list stay without player listeners.
        Toast.makeText(this, "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    /**
     * Fetches details for idVideos through the connector on a background thread, then fills both
     * adapters on the UI thread.
     */
    private class getAllVideosTask extends AsyncTask<Void, Void, List<VideoItem>>
    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The loading dialog appears only when the list has nothing to show yet.
            if(adapter.isEmpty())
            {
                pDialog = new ProgressDialog(PlayVideoActivity.this);
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
            }
        }

        @Override
        protected List<VideoItem> doInBackground(Void... params)
        {
            // Passes the ID list, this activity's tag and vAdapter to the connector held
            // statically by MainActivity.
            return MainActivity.connector.getVideos(idVideos, TAG, vAdapter);
        }

        @Override
        protected void onPostExecute(List<VideoItem> videoItems)
        {
            super.onPostExecute(videoItems);
            // Both adapters get the same items, so the visible list and vAdapter hold the same
            // contents after the fetch.
            vAdapter.addAll(videoItems);
            adapter.addAll(videoItems);
            // Closes the dialog opened in onPreExecute once the results have been added.
            if(pDialog.isShowing()) pDialog.dismiss();
        }
    }
}
