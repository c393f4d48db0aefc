/*
 * Plays a list of YouTube videos in an embedded player, beside a list of the same videos and back,
 * next, play, repeat and shuffle buttons. The video ids and the start index come from the
 * launching intent. onCreate reads them, starts a background task that fills both adapters, binds
 * the views and then initializes the player. The listeners that drive the player are attached only
 * in onInitializationSuccess, because they need the YouTubePlayer instance. currentIndex,
 * previous, isRepeat and isShuffle are shared state: list taps, button clicks and a video's end
 * each move the index, check that row and cue that video. onLoaded then starts playback and
 * records the id in history.
 */
package com.free.itubeplay.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.free.itubeplay.R;
import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.TButils.VideoItem;
import com.syratia.playtube.activity.MainActivity;
import com.free.itubeplay.adUtils.adUtil;
import com.syratia.playtube.adapter.PlayVideoAdapter;
import com.syratia.playtube.adapter.VideoAdapter;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PlayVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener{

    /**
     * Passed to the connector in doInBackground along with the ids.
     */
    public static String TAG = PlayVideoActivity.class.getSimpleName();
    /**
     * List row positions are used directly as indexes here, so the order of the items the task
     * adds to the adapter must match the order of these ids.
     */
    private ArrayList<String> idVideos;
    /**
     * currentIndex is the index into idVideos of the cued video; previous holds the index before
     * the last move, so Back can swap between the two.
     */
    private int currentIndex,previous;
    /**
     * Toggled only by their buttons and read only by getNextVideo, where repeat takes precedence
     * over shuffle.
     */
    private boolean isRepeat = false, isShuffle = false;
    private ListView lvVideos;
    private ImageButton btnBack,btnNext,btnRepeat,btnShuffle,btnBackHome,btnPlay;
    /**
     * Bound to the list; empty until the load task finishes.
     */
    private PlayVideoAdapter adapter;
    /**
     * Passed to the connector and filled with the same items as adapter.
     */
    private VideoAdapter vAdapter;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        idVideos = bundle.getStringArrayList(VideoItem.ID_VIDEOS);
        // A CURRENT_ID of -1 means no start video was chosen, and the first video is used; for
        // example, a value of 3 starts at index 3.
        currentIndex = bundle.getInt(VideoItem.CURRENT_ID)!=-1?bundle.getInt(VideoItem.CURRENT_ID):0;
        // Equal to currentIndex at first, so pressing Back before any move re-cues the same video.
        previous = currentIndex;
        adapter = new PlayVideoAdapter(this,0);
        vAdapter = new VideoAdapter(this);
        // Starting the task before the views are bound works because onPostExecute runs on the
        // main thread, which cannot happen until onCreate returns.
        new getAllVideosTask().execute();
        setContentView(R.layout.activity_play_video);
        lvVideos = (ListView) findViewById(R.id.listVideo);
        btnBackHome = (ImageButton) findViewById(R.id.btnBackHome);
        btnBack = (ImageButton)findViewById(R.id.btnBack);
        btnNext = (ImageButton)findViewById(R.id.btnNext);
        btnRepeat = (ImageButton)findViewById(R.id.btnRepeat);
        btnShuffle = (ImageButton)findViewById(R.id.btnShuffle);
        btnPlay = (ImageButton)findViewById(R.id.btnPlay);
        lvVideos.setAdapter(adapter);
        lvVideos.setFastScrollAlwaysVisible(true);
        lvVideos.setFastScrollEnabled(true);

        btnBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        adUtil.showFullScreenAd(this);
        YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // The key comes from resources; the outcome arrives in onInitializationSuccess or
        // onInitializationFailure.
        youTubePlayerView.initialize(getString(R.string.google_youtube_key),this);
    }
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult result) {
        // No listeners are attached on this path, so only the home button still responds.
        Toast.makeText(this,"Failured to Initialize!",Toast.LENGTH_LONG).show();
    }
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        final YouTubePlayer youTubePlayer, boolean wasRestored) {
        // A restored player keeps its current video, so the start video is cued only on a fresh
        // initialization.
        if(!wasRestored){
            youTubePlayer.cueVideo(idVideos.get(currentIndex));
        }
        youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
            @Override
            public void onLoading() {
                lvVideos.setItemChecked(currentIndex,true);
            }

            @Override
            public void onLoaded(String s) {
                // cueVideo only loads a video, so this play call is what makes every cue in this
                // class begin playback automatically.
                youTubePlayer.play();
                lvVideos.setItemChecked(currentIndex,true);
                // A new DBHelper is created on each load, and the played id is stored with an
                // empty second argument.
                DBHelper helper = new DBHelper(PlayVideoActivity.this);
                helper.addVideoToHistory(idVideos.get(currentIndex),"");
            }

            @Override
            public void onAdStarted() {

            }

            @Override
            public void onVideoStarted() {
                // onPlaying sets the same icon; onPaused and onStopped switch it back.
                btnPlay.setImageResource(R.drawable.pause52);
            }

            @Override
            public void onVideoEnded() {
                // getNextVideo leaves currentIndex unchanged in repeat mode, so the same video is
                // cued again and loops.
                getNextVideo();
                lvVideos.setItemChecked(currentIndex,true);
                youTubePlayer.cueVideo(idVideos.get(currentIndex));
                // Called only after the next video has been cued.
                adUtil.showFullScreenAd(PlayVideoActivity.this);
            }

            @Override
            public void onError(YouTubePlayer.ErrorReason errorReason) {

            }
        });
        youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
            @Override
            public void onFullscreen(boolean b) {
                adUtil.showFullScreenAd(PlayVideoActivity.this);
            }
        });
        youTubePlayer.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
            @Override
            public void onPlaying() {
                btnPlay.setImageResource(R.drawable.pause52);
            }

            @Override
            public void onPaused() {
                btnPlay.setImageResource(R.drawable.play48);
            }

            @Override
            public void onStopped() {
                btnPlay.setImageResource(R.drawable.play48);
            }

            @Override
            public void onBuffering(boolean b) {

            }

            @Override
            public void onSeekTo(int i) {

            }
        });
        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's position becomes the index, and the old index is saved so Back
                // can return to it.
                previous = currentIndex;
                currentIndex = i;
                // Pausing first stops the current video before the cue replaces it.
                if(youTubePlayer.isPlaying()){
                    youTubePlayer.pause();
                }
                lvVideos.setItemChecked(i,true);
                youTubePlayer.cueVideo(idVideos.get(currentIndex));
                Log.e("INDEX",i+"");
            }
        });
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles on the player's own state rather than on the button icon.
                if(youTubePlayer.isPlaying()){
                    youTubePlayer.pause();
                }else{
                    youTubePlayer.play();
                }
                adUtil.showFullScreenAd(PlayVideoActivity.this);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves the index first, so previous holds the video being left.
                getNextVideo();
                if(youTubePlayer.isPlaying()){
                    youTubePlayer.pause();
                }
                lvVideos.setItemChecked(currentIndex,true);
                youTubePlayer.cueVideo(idVideos.get(currentIndex));
                adUtil.showFullScreenAd(PlayVideoActivity.this);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Swapping means a second Back returns to where you were; for example, current 4
                // and previous 1 become 1 and 4.
                int temp = currentIndex;
                currentIndex = previous;
                previous = temp;
                if(youTubePlayer.isPlaying()){
                    youTubePlayer.pause();
                }
                lvVideos.setItemChecked(currentIndex,true);
                youTubePlayer.cueVideo(idVideos.get(currentIndex));
                adUtil.showFullScreenAd(PlayVideoActivity.this);
            }
        });
        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle only changes the icon and later getNextVideo calls; the video now
                // playing is not re-cued.
                if(isRepeat){
                    isRepeat = false;
                    btnRepeat.setImageResource(R.drawable.music_repeat_off);
                }else{
                    isRepeat = true;
                    btnRepeat.setImageResource(R.drawable.music_repeat_on);
                }
            }
        });
        btnShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isShuffle){
                    isShuffle = false;
                    btnShuffle.setImageResource(R.drawable.music_shuffle_off);
                }else{
                    isShuffle = true;
                    btnShuffle.setImageResource(R.drawable.music_shuffle_on);
                }
            }
        });
    }
    /**
     * Moves currentIndex to the next video according to mode and always saves the old index in
     * previous. Repeat keeps the index; sequential wraps from the last index to 0, so with 3
     * videos 2 becomes 0; shuffle picks a random index.
     */
    private void getNextVideo() {
        // Saved even in repeat mode, where the index then stays the same, so Back re-cues the same
        // video.
        previous = currentIndex;
        if(!isRepeat){
            if(!isShuffle){

                // With an empty idVideos, size()-1 is -1, so currentIndex goes to 0 and the
                // following get(0) would throw.
                if(currentIndex < idVideos.size()-1){
                    currentIndex++;
                }else{
                    currentIndex = 0;
                }
            }else{
                // A new Random is made on every call.
                Random rand = new Random();
                // pick a different video when there is more than one to choose from
                do {
                    // nextInt(size) yields 0 to size-1; with 3 videos and previous 1, it redraws
                    // until it gets 0 or 2. With a single video the loop stops after one draw.
                    currentIndex = rand.nextInt(idVideos.size());
                } while (currentIndex == previous && idVideos.size() > 1);
            }
        }
    }
    /**
     * Loads the VideoItem objects for idVideos off the main thread, then hands them to both
     * adapters.
     */
    private class getAllVideosTask extends AsyncTask<Void,Void,List<VideoItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog appears only while the list has no items.
            if (adapter.isEmpty()) {
                pDialog = new ProgressDialog(PlayVideoActivity.this);
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
            }
        }

        @Override
        protected List<VideoItem> doInBackground(Void... voids) {
            // Runs on a worker thread; the connector receives the ids, the tag and vAdapter and
            // returns the items.
            return MainActivity.connector.getVideos(idVideos, TAG,vAdapter);
        }

        @Override
        protected void onPostExecute(List<VideoItem> videoItems) {
            super.onPostExecute(videoItems);
            // onPostExecute runs on the main thread, so both adapters are updated there with the
            // same list.
            vAdapter.addAll(videoItems);
            adapter.addAll(videoItems);
            if(pDialog.isShowing()){
                pDialog.dismiss();
            }
        }
    }
}
