/*
 * Each test starts the app, writes favorites, history or playlists straight into DBHelper, then
 * works the lists through MainActivity's buttons and row menus. After each step it checks both the
 * shown rows and the stored data. Video ids come from the same "music" search that the served
 * catalogue answers, so the tests can name videos by their position in it.
 */
package com.syratia.playtube;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.syratia.playtube.Fragments.PlaylistFragment;
import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.TButils.VideoItem;
import com.syratia.playtube.activity.MainActivity;
import com.syratia.playtube.activity.PlaylistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.syratia.playtube.App.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Favorites, History and Playlists from MainActivity's controls, and the playlist screen. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private MainActivity main;
    private DBHelper db;
    /** The 32 videos that "music" finds, in catalogue order. */
    private List<String> music = new ArrayList<>();

    @Before
    public void start() throws Exception {
        main = App.start();
        db = new DBHelper(main);
        // One request of up to 50 results gets all 32. The empty tag and null adapter are enough
        // here, since only the ids are used.
        for (VideoItem video : MainActivity.connector.getSearch("music", 50).getNextResults("", null)) {
            music.add(video.id);
        }
    }

    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) ids.add(id(list, i));
        return ids;
    }

    /** Stores the playlist "Mix" with two videos, and shows the Playlists list. */
    private ListView playlistsWithMix() {
        db.createNewPlaylist("Mix");
        // Mix holds music 3 and then music 4, so its count is 2.
        db.addVideoToPlaylist(music.get(3), "Mix");
        db.addVideoToPlaylist(music.get(4), "Mix");
        tap(main, R.id.btnPlaylists);
        return list(main, R.id.results_list);
    }

    @Test
    public void favoritesNewestFirstPageByPageWithTheirMenu() throws Exception {
        // Added oldest first, so music 31 is the newest favorite and comes first.
        for (String id : music) db.addVideoToFavorites(id, "");
        holdFetch();
        // performClick, not tap, so the load is not settled before the loading dialog is checked.
        main.findViewById(R.id.btnFavorites).performClick();
        assertTrue(loadingWhileFetching());
        ListView favorites = list(main, R.id.results_list);
        // The first page shows 25 of the 32 favorites.
        assertEquals(25, favorites.getCount());
        assertEquals(music.get(31), id(favorites, 0));
        // Row 24 is music 7, since 31 − 24 = 7. After the delete the last row is music 8, and the
        // next page goes on from there with music 6 down to 0. So no row is lost or repeated.
        // rest.remove(7) removes by index, which here is music 7.
        tap(menu(favorites, 24), R.id.ln_delete);
        scrollToEnd(favorites);
        List<String> rest = new ArrayList<>(music);
        rest.remove(7);
        java.util.Collections.reverse(rest);
        assertEquals(rest, ids(favorites));

        tap(menu(favorites, 0), R.id.ln_delete);
        assertEquals(music.get(30), id(favorites, 0));
        assertEquals(music.get(30), db.getAllVideosFavorites(null, 1, true).get(0));
        ((ListView) tap(menu(favorites, 0), R.id.ln_add_to_playlist).findViewById(R.id.listPlaylist)).performItemClick(null, 0, 0);
        assertEquals(asList(music.get(30)), db.getAllVideoInPlaylist("Quick Playlist"));
        tap(menu(favorites, 0), R.id.ln_share_this_video);
        assertTrue(shadowOf(main).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT).endsWith(music.get(30)));
        // Delete all empties both the shown list and the stored favorites.
        tap(menu(favorites, 0), R.id.ln_delete_all);
        assertEquals(0, favorites.getCount());
        assertEquals(0, db.getAllVideosFavorites(null, null, true).size());
    }

    @Test
    public void historyNewestFirstWithItsMenu() {
        db.addVideoToHistory(music.get(0), "");
        db.addVideoToHistory(music.get(1), "");
        db.addVideoToHistory(music.get(2), "");
        // Playing music 0 again moves it to the front, so the order is 0, 2, 1.
        db.addVideoToHistory(music.get(0), "");
        tap(main, R.id.btnHistory);
        ListView history = list(main, R.id.results_list);
        assertEquals(asList(music.get(0), music.get(2), music.get(1)), ids(history));

        // Row 1 is music 2.
        tap(menu(history, 1), R.id.ln_add_to_favorites);
        assertEquals(asList(music.get(2)), db.getAllVideosFavorites(null, null, true));
        tap(menu(history, 0), R.id.ln_delete);
        assertEquals(asList(music.get(2), music.get(1)), ids(history));
        assertEquals(asList(music.get(2), music.get(1)), db.getAllVideosHistory(null, null, true));
        tap(menu(history, 0), R.id.ln_delete_all);
        assertEquals(0, history.getCount());
        assertEquals(0, db.getAllVideosHistory(null, null, true).size());
    }

    @Test
    public void playlistsWithCountsAddOpenRenameAndDelete() {
        ListView playlists = playlistsWithMix();
        assertEquals(asList("Mix", "Quick Playlist"), column(playlists, R.id.tvNameList));
        // The amount column shows each playlist's video count.
        assertEquals(asList("2", "0"), column(playlists, R.id.tvAmount));

        // A playlist added from the list's own button shows at the end of the shown list.
        name(tap(main, R.id.imgBtnAdd), "Chill");
        assertEquals(asList("Mix", "Quick Playlist", "Chill"), column(playlists, R.id.tvNameList));

        playlists.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(PlaylistActivity.class.getName(), open.getComponent().getClassName());
        // Opening a playlist passes its name to PlaylistActivity under NAME_LIST.
        assertEquals("Mix", open.getStringExtra(PlaylistFragment.NAME_LIST));

        // The rename carries both videos along, and the count stays 2.
        name(tap(longPress(playlists, 0), R.id.ln_rename_playlist), "Road mix");
        assertEquals("Road mix", text(playlists.getChildAt(0), R.id.tvNameList));
        assertEquals(asList(music.get(3), music.get(4)), db.getAllVideoInPlaylist("Road mix"));
        assertEquals(2, db.getAllPlaylist().get(0).getAmountVideo());
        // An empty name leaves the playlist as it was.
        name(tap(longPress(playlists, 0), R.id.ln_rename_playlist), "");
        assertEquals("Road mix", db.getAllPlaylist().get(0).getNamelist());
        // A taken name is refused with a toast, and the row keeps its name.
        name(tap(longPress(playlists, 0), R.id.ln_rename_playlist), "Chill");
        assertEquals("playlist Chill existed!", ShadowToast.getTextOfLatestToast());
        assertEquals("Road mix", text(playlists.getChildAt(0), R.id.tvNameList));
        // Renaming to the playlist's own name is reported as a success.
        name(tap(longPress(playlists, 0), R.id.ln_rename_playlist), "Road mix");
        assertEquals("rename successful!", ShadowToast.getTextOfLatestToast());

        // Deleting removes the row and the playlist's videos.
        tap(longPress(playlists, 0), R.id.ln_delete);
        assertEquals(asList("Quick Playlist", "Chill"), column(playlists, R.id.tvNameList));
        assertEquals(0, db.getAllVideoInPlaylist("Road mix").size());
    }

    @Test
    public void playlistScreenShowsItsVideosWithItsMenuBannerAndBack() throws Exception {
        playlistsWithMix().performItemClick(null, 0, 0);
        // holdFetch comes before the build, because setup() runs the screen's onCreate, which
        // starts the load.
        holdFetch();
        PlaylistActivity screen = Robolectric.buildActivity(PlaylistActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertTrue(loadingWhileFetching());
        ListView videos = list(screen, R.id.listVideo);
        assertEquals(asList(music.get(3), music.get(4)), ids(videos));
        assertTrue(screen.findViewById(R.id.adView).isShown());

        tap(menu(videos, 1), R.id.ln_add_to_favorites);
        assertEquals(asList(music.get(4)), db.getAllVideosFavorites(null, null, true));
        // Deleting in the playlist screen removes the video from the playlist and drops its count
        // to 1.
        tap(menu(videos, 0), R.id.ln_delete);
        assertEquals(asList(music.get(4)), ids(videos));
        assertEquals(asList(music.get(4)), db.getAllVideoInPlaylist("Mix"));
        assertEquals(1, db.getAllPlaylist().get(0).getAmountVideo());

        ViewGroup toolbar = (ViewGroup) screen.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, so the navigation button is reached without
        // knowing its id. The back action finishes the screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        assertTrue(screen.isFinishing());
    }
}
