/*
 * Drives the player screen as a user would: each test opens Home, taps a row, builds the activity
 * that tap started, and settles background work and posted player callbacks before checking. It
 * reads the cued video from the player view, icons from the resource each drawable was made from,
 * and history from the app's database, and it names videos by their Home position.
 */
package com.syratia.playtube;

import android.widget.ImageButton;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.TButils.VideoItem;
import com.syratia.playtube.activity.MainActivity;
import com.syratia.playtube.activity.PlayVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static com.syratia.playtube.App.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The player, opened from a Home row, with its controls and its full-screen ads. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoActivityTest {
    private MainActivity main;
    private ListView home;
    private List<String> ids = new ArrayList<>();
    private PlayVideoActivity player;

    @Before
    public void start() throws Exception {
        main = App.start();
        home = list(main, R.id.results_list);
        for (int i = 0; i < home.getCount(); i++) ids.add(id(home, i));
    }

    private void play(int position) {
        tap(row(home, position));
        // The player gets the intent that Home fired. settle lets the posted initialization run,
        // and that is when a video gets cued.
        player = Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        AppStart.settle();
    }

    private String cued() {
        return ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getCuedVideo();
    }

    private void press(int id) {
        tap(player, id);
    }

    private int icon(int id) {
        return shadowOf(((ImageButton) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tappingARowPlaysItWithTheWholeListAndKeepsItInHistory() {
        play(2);
        assertEquals(ids, player.getIntent().getStringArrayListExtra(VideoItem.ID_VIDEOS));
        assertEquals(ids.get(2), cued());
        ListView list = list(player, R.id.listVideo);
        assertEquals(asList("1:02:05", "0:45", "4:05", "1:00:00", "21:52"), column(list, R.id.duration));
        assertEquals(2, list.getCheckedItemPosition());
        // Only the video that was opened is in history.
        assertEquals(asList(ids.get(2)), new DBHelper(player).getAllVideosHistory(null, null, true));
    }

    @Test
    public void controlsMoveThroughTheListAndTheirIconsFollow() {
        play(1);
        assertEquals(R.drawable.pause52, icon(R.id.btnPlay));
        press(R.id.btnPlay);
        assertEquals(R.drawable.play48, icon(R.id.btnPlay));
        press(R.id.btnPlay);
        assertEquals(R.drawable.pause52, icon(R.id.btnPlay));

        press(R.id.btnNext);
        assertEquals(ids.get(2), cued());
        assertEquals(2, list(player, R.id.listVideo).getCheckedItemPosition());
        press(R.id.btnBack);
        assertEquals(ids.get(1), cued());
        list(player, R.id.listVideo).performItemClick(null, 4, 4);
        AppStart.settle();
        assertEquals(ids.get(4), cued());
        ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).endVideo();
        // The end is reported on the main looper. After row 4, the last of five, play wraps to row
        // 0.
        AppStart.settle();
        assertEquals(ids.get(0), cued());
        // The played order was 1, 2, 1, 4, 0, and history lists the latest first with each video
        // once.
        assertEquals(asList(ids.get(0), ids.get(4), ids.get(1), ids.get(2)),
                new DBHelper(player).getAllVideosHistory(null, null, true));

        press(R.id.btnRepeat);
        assertEquals(R.drawable.music_repeat_on, icon(R.id.btnRepeat));
        press(R.id.btnRepeat);
        assertEquals(R.drawable.music_repeat_off, icon(R.id.btnRepeat));
        press(R.id.btnShuffle);
        assertEquals(R.drawable.music_shuffle_on, icon(R.id.btnShuffle));
        press(R.id.btnShuffle);
        assertEquals(R.drawable.music_shuffle_off, icon(R.id.btnShuffle));
    }

    @Test
    public void nextWrapsBackSwapsRepeatKeepsAndShufflePicksAnother() {
        play(4);
        press(R.id.btnNext);
        assertEquals(ids.get(0), cued());
        press(R.id.btnBack);
        assertEquals(ids.get(4), cued());
        // Back returns to the video played before, so two presses swap 4 and 0 instead of stepping
        // to row 3.
        press(R.id.btnBack);
        assertEquals(ids.get(0), cued());

        press(R.id.btnRepeat);
        press(R.id.btnNext);
        assertEquals(ids.get(0), cued());
        press(R.id.btnShuffle);
        press(R.id.btnNext);
        // With repeat and shuffle both on, repeat wins.
        assertEquals(ids.get(0), cued());
        // This press turns repeat off and leaves shuffle on, so each Next must pick a different
        // video.
        press(R.id.btnRepeat);
        for (int i = 0; i < 20; i++) {
            String before = cued();
            press(R.id.btnNext);
            assertNotEquals(before, cued());
        }
    }

    @Test
    public void aFullScreenAdShowsOnEverySixthRequestAndTheCountWrapsAt1000() {
        // COUNT_AD is static, so it is reset here so that counting starts from a known value.
        MainActivity.COUNT_AD = 0;
        play(0);
        for (int i = 0; i < 11; i++) press(R.id.btnNext);
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("AD_ERROR")) {
            if (log.msg.startsWith("ad showed!")) shown.add(log.msg);
        }
        // Opening row 0 plus eleven Next presses make twelve requests, so ads show at counts 6 and
        // 12. show() does nothing here, so the log is the evidence.
        assertEquals(asList("ad showed! + 6", "ad showed! + 12"), shown);

        MainActivity.COUNT_AD = 999;
        press(R.id.btnNext);
        // 999 plus one request reaches 1000, which wraps to 0.
        assertEquals(0, MainActivity.COUNT_AD);
    }
}
