/*
 * Exercises DBHelper directly on a Robolectric app context. Favorites and history are read newest
 * first or oldest first, starting after a cursor id that is itself left out, with an optional page
 * size. Adding an id again moves it to the front. A playlist holds a video only once, and its
 * count follows adds and removals. A rename carries the videos along but not onto a taken name.
 * Every list of playlists also shows "Quick Playlist" with 0 videos.
 */
package com.syratia.playtube;

import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.model.PlaylistItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own helper.
     */
    private DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());

    /**
     * Each playlist becomes "name count", for example "Mix 2", in the order getAllPlaylist returns
     * them.
     */
    private List<String> playlists() {
        List<String> names = new ArrayList<>();
        for (PlaylistItem item : db.getAllPlaylist()) names.add(item.getNamelist() + " " + item.getAmountVideo());
        return names;
    }

    @Test
    public void favoritesAndHistoryComeNewestFirstPageByPageAndARepeatMovesToTheFront() {
        for (String id : asList("a", "b", "c", "d", "e")) {
            db.addVideoToFavorites(id, id);
            db.addVideoToHistory(id, id);
        }
        // With a to e added in order, the newest two are e and d.
        assertEquals(asList("e", "d"), db.getAllVideosFavorites(null, 2, true));
        // The cursor d is left out, so the page goes on with the two entries older than it: c and
        // b.
        assertEquals(asList("c", "b"), db.getAllVideosFavorites("d", 2, true));
        // With false the order runs oldest first, so the two entries newer than b come back as c,
        // d.
        assertEquals(asList("c", "d"), db.getAllVideosFavorites("b", 2, false));
        assertEquals(asList("b", "a"), db.getAllVideosHistory("c", 2, true));
        // A null limit gives every entry after the cursor: d and e.
        assertEquals(asList("d", "e"), db.getAllVideosHistory("c", null, false));
        // An unknown cursor gives an empty page, not the whole list.
        assertEquals(0, db.getAllVideosFavorites("f", 2, true).size());
        assertEquals(0, db.getAllVideosHistory("f", 2, true).size());

        // The re-added ids move to the front without a second entry: favorites become b, e, d, c,
        // a.
        db.addVideoToFavorites("b", "b");
        db.addVideoToHistory("c", "c");
        assertEquals(asList("b", "e", "d", "c", "a"), db.getAllVideosFavorites(null, null, true));
        assertEquals(asList("c", "e", "d", "b", "a"), db.getAllVideosHistory(null, null, true));
        assertEquals("a", db.getVideo(1));
        assertNull(db.getVideo(3));
    }

    @Test
    public void aPlaylistHoldsAVideoOnceAndItsCountFollowsAddsAndRemovals() {
        db.createNewPlaylist("Mix");
        db.addVideoToPlaylist("a", "Mix");
        // The second add of a is ignored, so Mix counts 2.
        db.addVideoToPlaylist("a", "Mix");
        db.addVideoToPlaylist("b", "Mix");
        assertEquals(asList("a", "b"), db.getAllVideoInPlaylist("Mix"));
        assertEquals(asList("Mix 2", "Quick Playlist 0"), playlists());
        // Removing a leaves b and drops the count to 1.
        db.deleteVideoPlaylists("Mix", "a", "a");
        assertEquals(asList("b"), db.getAllVideoInPlaylist("Mix"));
        assertEquals(asList("Mix 1", "Quick Playlist 0"), playlists());

        // Deleting the playlist also removes its videos, so reading by the old name gives nothing.
        db.deletePlaylist("Mix");
        assertEquals(asList("Quick Playlist 0"), playlists());
        assertEquals(0, db.getAllVideoInPlaylist("Mix").size());
    }

    @Test
    public void renameTakesTheVideosAlongButNotOntoATakenName() {
        db.createNewPlaylist("Mix");
        db.createNewPlaylist("Chill");
        db.addVideoToPlaylist("a", "Mix");
        db.addVideoToPlaylist("b", "Chill");
        // Chill is taken, so both playlists keep their names and videos.
        db.renameList("Mix", "Chill");
        assertEquals(asList("a"), db.getAllVideoInPlaylist("Mix"));
        assertEquals(asList("b"), db.getAllVideoInPlaylist("Chill"));
        assertEquals(asList("Mix 1", "Chill 1", "Quick Playlist 0"), playlists());

        // Road takes Mix's place in the list and keeps its video.
        db.renameList("Mix", "Road");
        assertEquals(asList("a"), db.getAllVideoInPlaylist("Road"));
        assertEquals(0, db.getAllVideoInPlaylist("Mix").size());
        assertEquals(asList("Road 1", "Chill 1", "Quick Playlist 0"), playlists());
    }

    @Test
    public void createNewPlaylistStoresNoEmptyOrTakenName() {
        // The empty name and the second Mix are both refused, so only one Mix with 0 videos is
        // stored.
        db.createNewPlaylist("");
        db.createNewPlaylist("Mix");
        db.createNewPlaylist("Mix");
        assertEquals(asList("Mix 0", "Quick Playlist 0"), playlists());
    }
}
