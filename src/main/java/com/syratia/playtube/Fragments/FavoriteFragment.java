package com.syratia.playtube.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syratia.playtube.R;
import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.TButils.EndlessScrollListener;
import com.syratia.playtube.TButils.VideoItem;
import com.syratia.playtube.activity.MainActivity;
import com.syratia.playtube.adapter.VideoAdapter;

import java.util.List;

/**
 * Lists favorite videos page by page, NUM_RESULTS at a time, as the user scrolls.
 */
public class FavoriteFragment extends Fragment {
    public static String TAG = FavoriteFragment.class.getSimpleName();

    private ListView resultsList;
    private VideoAdapter adapter;
    private int NUM_RESULTS = 25;
    private DBHelper dbHelper;
    /**
     * Cursor for paging: the id of the last video the list shows, or null while it is empty.
     */
    private String lastVideo = null;
    private ProgressDialog pDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        dbHelper = new DBHelper(getActivity());

        resultsList = (ListView) rootView.findViewById(R.id.results_list);
        adapter = new VideoAdapter(getActivity());
        resultsList.setAdapter(adapter);

        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resultsList.setItemChecked(position, true);
            }
        });


        // All loading goes through this listener, including the first page.
        resultsList.setOnScrollListener(new EndlessScrollListener() {
            @Override
            public void loadMore(int page, int totalItemCount) {
                new getNextResultsTask().execute();
            }
        });


        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The list's next page of ids, newest first; HistoryFragment reads its own table.
     */
    protected List<String> getVideoIds(DBHelper dbHelper, String lastVideo, int limit) {
        return dbHelper.getAllVideosFavorites(lastVideo, limit, true);
    }

    /**
     * Tells the rows which list they are in, which chooses their menu.
     */
    protected String getListTag() {
        return TAG;
    }

    private class getNextResultsTask extends AsyncTask<Void, Void, List<VideoItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The next page starts after the last row still shown, which is still stored even when
            // a later loaded row was deleted.
            lastVideo = adapter.isEmpty() ? null : adapter.getItem(adapter.getCount() - 1).id;
            // The progress dialog is created only for the first page, while the list is still
            // empty.
            if (adapter.isEmpty()) {
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Loading...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
            }
        }

        @Override
        protected List<VideoItem> doInBackground(Void... params) {

            // Asks for the next page that starts after lastVideo.
            List<String> videoIds = getVideoIds(dbHelper, lastVideo, NUM_RESULTS);

            // A page shorter than NUM_RESULTS is the last one, so endless scrolling is switched off,
            // on the main thread.
            if (videoIds.size() < NUM_RESULTS) {
                resultsList.post(new Runnable() {
                    @Override
                    public void run() {
                        resultsList.setOnScrollListener(null);
                    }
                });
            }

            // Turns the ids into full video items; the adapter and tag are passed along.
            return MainActivity.connector.getVideos(videoIds, getListTag(), adapter);
        }

        @Override
        protected void onPostExecute(List<VideoItem> videoItems) {
            super.onPostExecute(videoItems);
            // pDialog is null if this fragment has not yet loaded a first page, since it is
            // created only when the list starts empty.
            if (pDialog.isShowing())
                pDialog.dismiss();
            // Runs on the main thread, so new rows are added to the list here.
            adapter.addAll(videoItems);
        }
    }
}
