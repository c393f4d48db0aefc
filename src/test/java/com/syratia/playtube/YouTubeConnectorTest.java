/*
 * Checks the Data API client against the local replacement server, whose answers come from a fixed
 * catalogue, and against an address where nothing listens. The tests cover the order and fields of
 * a videos call, search paging by token, and the empty results and log entries that come from an
 * empty id list or a failed request.
 */
package com.syratia.playtube;

import com.syratia.playtube.TButils.VideoItem;
import com.syratia.playtube.TButils.YouTubeConnector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class YouTubeConnectorTest {
    /** Where nothing listens. */
    private static final String NOWHERE = "http://127.0.0.1:1";

    private static List<String> ids(List<VideoItem> videos) {
        List<String> ids = new ArrayList<>();
        for (VideoItem video : videos) ids.add(video.id);
        return ids;
    }

    @Test
    public void videosComeInTheOrderAskedWithUnknownIdsLeftOut() throws Exception {
        YouTubeConnector connector = new YouTubeConnector("key", AppStart.serve().address());
        List<String> vevo = ids(connector.getSearch("best vevo", 5).getNextResults("", null));
        // The middle id is not in the catalogue, so the server leaves it out, and the other two
        // come back in the order asked.
        List<VideoItem> videos = connector.getVideos(asList(vevo.get(3), "unknownId12", vevo.get(0)), "Tag", null);
        assertEquals(asList(vevo.get(3), vevo.get(0)), ids(videos));
        VideoItem first = videos.get(1);
        assertEquals("Best of Vevo: This Week's Top Hits", first.title);
        assertEquals("Vevo", first.channelTitle);
        // The server sends 3725 seconds as PT1H2M5S (3725/3600 = 1 h, 125/60 = 2 min, 5 s), and
        // the client must read that back to 3725.
        assertEquals(Integer.valueOf(3725), first.duration);
        assertEquals("Tag", first.fragmentName);
    }

    @Test
    public void searchPagesFollowTheTokenAndStopAfterTheLast() throws Exception {
        YouTubeConnector.Search search = new YouTubeConnector("key", AppStart.serve().address()).getSearch("music", 25);
        List<String> first = ids(search.getNextResults("", null));
        List<String> second = ids(search.getNextResults("", null));
        assertEquals(25, first.size());
        // The server's token is the index of the next result. The first page ends with token 25,
        // and the second runs from 25 to 32 and carries no token, so the third call gives nothing.
        assertEquals(7, second.size());
        HashSet<String> all = new HashSet<>(first);
        all.addAll(second);
        assertEquals(32, all.size());
        assertEquals(0, search.getNextResults("", null).size());
    }

    @Test
    public void noIdsMakeNoRequestAndAFailedRequestGivesAnEmptyList() {
        YouTubeConnector connector = new YouTubeConnector("key", NOWHERE);
        assertEquals(0, connector.getVideos(Collections.<String>emptyList(), "", null).size());
        assertEquals(0, ShadowLog.getLogsForTag("YouTubeConnector").size());
        assertEquals(0, connector.getVideos(asList("a"), "", null).size());
        assertEquals(0, connector.getSearch("music", 25).getNextResults("", null).size());
        assertEquals(2, ShadowLog.getLogsForTag("YouTubeConnector").size());
    }
}
