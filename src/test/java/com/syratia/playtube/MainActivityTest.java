/*
 * Starts the real MainActivity, checks the Home list that the start keyword "best vevo" fills and
 * the search that the keyboard's search action runs. It also checks paging on scroll, the row
 * menu's favorites, share and playlist actions, and the toolbar's new-playlist dialog. Each check
 * reads the rendered row texts through the App helpers.
 */
package com.syratia.playtube;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.activity.MainActivity;
import com.syratia.playtube.model.PlaylistItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.syratia.playtube.App.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Fires the search action on the box as the keyboard would, settles, and returns the results
     * list, which the new Home list has filled.
     */
    private static ListView search(MainActivity main, String keyword) {
        EditText box = (EditText) main.findViewById(R.id.edSearch);
        box.setText(keyword);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppStart.settle();
        return list(main, R.id.results_list);
    }

    @Test
    public void startShowsToolbarSearchBoxAndHomeRows() throws Exception {
        MainActivity main = start();
        assertTrue(main.findViewById(R.id.toolbar).isShown());
        // The search box sits two levels inside the toolbar.
        assertSame(main.findViewById(R.id.toolbar), main.findViewById(R.id.edSearch).getParent().getParent());
        ListView home = list(main, R.id.results_list);
        assertEquals(asList("Best of Vevo: This Week's Top Hits", "Vevo Best New Artist Teaser",
                "The Best Vevo Live Performances", "Best Vevo Ballads, One Hour Mix",
                "Vevo Presents: Best Acoustic Sessions, Recorded Live in London"), column(home, R.id.video_title));
        assertEquals("Vevo Live", text(row(home, 2), R.id.video_channel_name));
        // over an hour, under a minute, under an hour, exactly one hour
        assertEquals(asList("1:02:05", "0:45", "4:05", "1:00:00", "21:52"), column(home, R.id.duration));
    }

    @Test
    public void searchKeyShowsTheKeywordsRows() throws Exception {
        MainActivity main = start();
        ListView home = search(main, "jazz");
        assertEquals(asList("Morning Jazz Cafe", "Relaxing Jazz Music, Vol. 1", "Relaxing Jazz Music, Vol. 2"),
                column(home, R.id.video_title));
        assertEquals("Smooth Jazz Radio", text(row(home, 0), R.id.video_channel_name));
        assertEquals("3:00:00", text(row(home, 0), R.id.duration));
        // A query that matches nothing gives an empty list, not an error.
        assertEquals(0, search(main, "no such video anywhere").getCount());
    }

    @Test
    public void scrollingLoadsTheNextPageUntilAShortOne() throws Exception {
        // The first page holds 25 rows and the second adds 7. After that, a further request adds
        // nothing, and the set check shows that no title came twice.
        ListView home = search(start(), "music");
        assertEquals(25, home.getCount());
        scrollToEnd(home);
        assertEquals(32, home.getCount());
        scrollToEnd(home);
        assertEquals(32, home.getCount());
        assertEquals(32, new java.util.HashSet<>(column(home, R.id.video_title)).size());
    }

    @Test
    public void homeRowMenuAddsToFavoritesSharesAndCancels() throws Exception {
        MainActivity main = start();
        ListView home = list(main, R.id.results_list);
        Dialog menu = menu(home, 4);
        // The title is cut to its first 45 characters, with "..." added.
        assertEquals("Vevo Presents: Best Acoustic Sessions, Record...", text(menu, R.id.txtNameVideo));
        tap(menu, R.id.ln_cancel);
        assertFalse(menu.isShowing());

        tap(menu(home, 0), R.id.ln_add_to_favorites);
        assertEquals(asList(id(home, 0)), new DBHelper(main).getAllVideosFavorites(null, null, true));

        tap(menu(home, 1), R.id.ln_share_this_video);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Sharing goes through a chooser whose inner intent carries the title as subject. Its text
        // is a link ending in the video id.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Vevo Best New Artist Teaser", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link.length() > id(home, 1).length() && link.endsWith(id(home, 1)));
    }

    @Test
    public void homeRowMenuAddsToAnExistingOrANewPlaylist() throws Exception {
        MainActivity main = start();
        ListView home = list(main, R.id.results_list);
        DBHelper db = new DBHelper(main);
        ListView playlists = (ListView) tap(menu(home, 0), R.id.ln_add_to_playlist).findViewById(R.id.listPlaylist);
        // The picker lists Quick Playlist first.
        assertEquals("Quick Playlist", ((PlaylistItem) playlists.getItemAtPosition(0)).getNamelist());
        playlists.performItemClick(null, 0, 0);
        assertEquals(asList(id(home, 0)), db.getAllVideoInPlaylist("Quick Playlist"));

        // New Playlist in the picker asks for a name, then creates the playlist and adds the video
        // to it.
        name(tap(tap(menu(home, 1), R.id.ln_add_to_playlist), R.id.tvNewPlaylist), "Road trip");
        assertEquals(asList(id(home, 1)), db.getAllVideoInPlaylist("Road trip"));

        name(tap(tap(menu(home, 2), R.id.ln_add_to_playlist), R.id.tvNewPlaylist), "");
        assertEquals("name of playlist can't empty!", ShadowToast.getTextOfLatestToast());
        // The empty name is refused, so only Quick Playlist and Road trip exist.
        assertEquals(2, db.getAllPlaylist().size());
    }

    @Test
    public void newPlaylistActionCreatesAPlaylistThePlaylistsListShows() throws Exception {
        MainActivity main = start();
        Dialog dialog = tap(main, R.id.btnNewPlaylist);
        tap(dialog, R.id.tvCancel);
        assertFalse(dialog.isShowing());
        name(tap(main, R.id.btnNewPlaylist), "");
        assertEquals("name of playlist can't empty!", ShadowToast.getTextOfLatestToast());
        // Workout is stored, and the Playlists list, shown fresh, puts it before Quick Playlist.
        name(tap(main, R.id.btnNewPlaylist), "Workout");
        tap(main, R.id.btnPlaylists);
        assertEquals(asList("Workout", "Quick Playlist"), column(list(main, R.id.results_list), R.id.tvNameList));
    }
}
