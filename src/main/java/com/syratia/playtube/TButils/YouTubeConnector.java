package com.syratia.playtube.TButils;

import android.text.TextUtils;
import android.util.Log;

import com.syratia.playtube.adapter.VideoAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads search results and video details from the YouTube Data API v3. A failed request gives an
 * empty list, since the lists' tasks can't handle a throw.
 */
public class YouTubeConnector {
    private static final String TAG = YouTubeConnector.class.getSimpleName();
    /**
     * The API gives the details of at most 50 videos a request.
     */
    private static final int MAX_IDS = 50;
    /**
     * Hours, minutes and seconds are each optional, so PT45S and PT2M both match; a value with a
     * day part such as P1DT2H does not.
     */
    private static final Pattern DURATION = Pattern.compile("PT(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?");
    private String key;
    private String apiUrl;

    /**
     * apiUrl is joined to the resource name with "/", so it is given without a trailing slash.
     */
    public YouTubeConnector(String key, String apiUrl) {
        this.key = key;
        this.apiUrl = apiUrl;
    }

    public Search getSearch(String keywords, int numResults) {
        return new Search(keywords, numResults);
    }

    /**
     * The details of the given videos, in the order of the ids; unknown ids are left out. Each item
     * is tied to the list (tag) and adapter that show it.
     */
    public List<VideoItem> getVideos(List<String> videoIds, String tag, VideoAdapter adapter) {
        Map<String, VideoItem> found = new HashMap<>();
        try {
            // Ids go out in batches of MAX_IDS: 120 ids make three requests, for indexes 0–49,
            // 50–99 and 100–119.
            for (int i = 0; i < videoIds.size(); i += MAX_IDS) {
                String ids = TextUtils.join(",", videoIds.subList(i, Math.min(i + MAX_IDS, videoIds.size())));
                JSONArray items = get("videos", "part=snippet,contentDetails&id=" + encode(ids)).getJSONArray("items");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject video = items.getJSONObject(j);
                    JSONObject snippet = video.getJSONObject("snippet");
                    VideoItem item = new VideoItem(video.getString("id"), snippet.getString("title"),
                            snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url"),
                            snippet.getString("channelTitle"),
                            seconds(video.getJSONObject("contentDetails").getString("duration")));
                    item.setFragmentName(tag);
                    item.setAdapter(adapter);
                    found.put(item.id, item);
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "videos request failed", e);
            // One failed batch also clears what earlier batches found, so the result is all or
            // nothing.
            found.clear();
        }
        List<VideoItem> videos = new ArrayList<>();
        // Results are put back in the caller's order. A repeated id appears each time it was asked
        // for, as the same VideoItem.
        for (String id : videoIds) {
            if (found.containsKey(id)) videos.add(found.get(id));
        }
        return videos;
    }

    /**
     * ISO 8601 durations such as PT1H2M5S, in whole seconds.
     */
    private static int seconds(String duration) {
        Matcher m = DURATION.matcher(duration);
        if (!m.matches()) return 0;
        int seconds = 0;
        for (int i = 1; i <= 3; i++) {
            // Each step multiplies the running total by 60, so PT1H2M5S gives (1 * 60 + 2) * 60 +
            // 5 = 3725 seconds.
            seconds = seconds * 60 + (m.group(i) == null ? 0 : Integer.parseInt(m.group(i)));
        }
        return seconds;
    }

    private JSONObject get(String resource, String query) throws IOException, JSONException {
        URL url = new URL(apiUrl + "/" + resource + "?key=" + encode(key) + "&" + query);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            InputStream in = connection.getInputStream();
            // The "\\A" delimiter makes the whole response body a single token, read as UTF-8.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }

    /**
     * One search: each call of getNextResults gives its next page.
     */
    public class Search {
        private String keywords;
        private int numResults;
        /**
         * The next page's token: empty for the first page, null after the last.
         */
        private String pageToken = "";

        Search(String keywords, int numResults) {
            this.keywords = keywords;
            this.numResults = numResults;
        }

        public List<VideoItem> getNextResults(String tag, VideoAdapter adapter) {
            // After the last page, no request is made.
            if (pageToken == null) return new ArrayList<>();
            List<String> ids = new ArrayList<>();
            try {
                JSONObject page = get("search", "part=id&type=video&maxResults=" + numResults
                        + "&q=" + encode(keywords) + "&pageToken=" + encode(pageToken));
                JSONArray items = page.getJSONArray("items");
                for (int i = 0; i < items.length(); i++) {
                    ids.add(items.getJSONObject(i).getJSONObject("id").getString("videoId"));
                }
                // A page without nextPageToken is the last. On failure pageToken is kept, so the
                // next call asks for the same page again.
                pageToken = page.has("nextPageToken") ? page.getString("nextPageToken") : null;
            } catch (IOException | JSONException e) {
                Log.e(TAG, "search request failed", e);
            }
            // When the search failed, ids is empty and getVideos sends no request.
            return getVideos(ids, tag, adapter);
        }
    }
}
