package com.syratia.playtube.Fragments;

import com.syratia.playtube.TButils.DBHelper;

import java.util.List;

/**
 * Lists the played videos page by page, newest first, as FavoriteFragment lists favorites.
 */
public class HistoryFragment extends FavoriteFragment {
    public static String TAG = HistoryFragment.class.getSimpleName();

    @Override
    protected List<String> getVideoIds(DBHelper dbHelper, String lastVideo, int limit) {
        // Passing true reads history newest first; lastVideo keys the next page on that video's
        // row id, not on an offset.
        return dbHelper.getAllVideosHistory(lastVideo, limit, true);
    }

    @Override
    protected String getListTag() {
        return TAG;
    }
}
