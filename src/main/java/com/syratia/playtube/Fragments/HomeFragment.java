/*
 * Shows search results for a keyword passed in the fragment's arguments, loaded in pages of
 * NUM_RESULTS as the user scrolls. newInstance stores the keyword, and onCreateView builds a
 * search from MainActivity.connector and attaches an endless-scroll listener. Each loadMore runs a
 * background task that fetches the next page and appends it to the adapter on the main thread. A
 * short page ends the paging.
 */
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
import com.syratia.playtube.TButils.EndlessScrollListener;
import com.syratia.playtube.TButils.VideoItem;
import com.syratia.playtube.TButils.YouTubeConnector;
import com.syratia.playtube.activity.MainActivity;
import com.syratia.playtube.adapter.VideoAdapter;

import java.util.List;

public class HomeFragment extends Fragment {
    public static String TAG = HomeFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the search keyword.
     */
    public static String KEY_WORD = "KEYWORD";
    private ListView resultsList;
    private VideoAdapter adapter;
    private YouTubeConnector.Search search;
    private int NUM_RESULTS = 25;
    private ProgressDialog pDialog;

    /**
     * onCreateView overwrites this unconditionally with the argument value.
     */
    private String keywords = "best vevo";

    public static HomeFragment newInstance(String myKeyword) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_WORD, myKeyword);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The fragment must be created through newInstance. Without arguments, getArguments()
        // returns null and this line throws.
        keywords = (String) getArguments().getSerializable(KEY_WORD);
        // Created once per view. Each getNextResults call on this same object is expected to give
        // the following page.
        search = MainActivity.connector.getSearch(keywords, NUM_RESULTS);


        resultsList = (ListView) rootView.findViewById(R.id.results_list);
        adapter = new VideoAdapter(getActivity());
        resultsList.setAdapter(adapter);

        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                resultsList.setItemChecked(position, true);
            }
        });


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

    private class getNextResultsTask extends AsyncTask<Void, Void, List<VideoItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog appears only for the first page, while the list is still empty.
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
            // Runs off the main thread, so a slow fetch does not block scrolling.
            return search.getNextResults(TAG, adapter);
        }

        @Override
        protected void onPostExecute(List<VideoItem> videoItems) {
            super.onPostExecute(videoItems);
            // A page shorter than NUM_RESULTS, for example 12 of 25, is taken as the last one.
            // Removing the listener then stops any further page requests.
            if (videoItems.size() < NUM_RESULTS) {
                resultsList.setOnScrollListener(null);
            }
            // pDialog is set only when the first page is requested, so later pages check that same
            // earlier dialog here.
            if (pDialog.isShowing())
                pDialog.dismiss();
            adapter.addAll(videoItems);
        }
    }
}
