/*
 * Builds the main screen: it creates the YouTubeConnector that is kept in a static field, wires
 * the search box and the five toolbar buttons, and swaps list fragments into the container. The
 * Home list always searches the current keyword. A search replaces that keyword with the box text.
 * The other list buttons show a fresh fragment each time, so each list reloads from its first
 * page. The new-playlist button opens a dialog that stores the typed name through DBHelper.
 */
package com.syratia.playtube.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.syratia.playtube.Fragments.FavoriteFragment;
import com.syratia.playtube.Fragments.HistoryFragment;
import com.syratia.playtube.Fragments.HomeFragment;
import com.syratia.playtube.Fragments.PlaylistFragment;
import com.syratia.playtube.R;
import com.syratia.playtube.TButils.DBHelper;
import com.syratia.playtube.TButils.YouTubeConnector;

/**
 * The start: a toolbar with the search box, and one of the four lists (Home, Favorites, History,
 * Playlists) below it.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Static so code outside the activity, such as the tests' App helper, can read or replace it;
     * each onCreate sets a new one.
     */
    public static YouTubeConnector connector;
    /**
     * Counts the full-screen ad requests; adUtil shows every sixth.
     */
    public static int COUNT_AD = 0;
    private Toolbar mToolbar;
    private EditText edSearch;
    /**
     * The keyword the Home list searches; it starts as "best vevo" and is kept so the Home button
     * repeats the last search. It is not written to the saved state, so a recreated activity
     * starts again from "best vevo".
     */
    private String keyword = "best vevo";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The system property points the app at another Data API address, such as a local server.
        connector = new YouTubeConnector(getString(R.string.google_youtube_key),
                System.getProperty("youtube.api.url", getString(R.string.youtube_api_url)));

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        edSearch = (EditText) findViewById(R.id.edSearch);
        edSearch.setOnEditorActionListener(new SearchEditorActionListener(this));

        findViewById(R.id.btnHome).setOnClickListener(this);
        findViewById(R.id.btnFavorites).setOnClickListener(this);
        findViewById(R.id.btnHistory).setOnClickListener(this);
        findViewById(R.id.btnPlaylists).setOnClickListener(this);
        findViewById(R.id.btnNewPlaylist).setOnClickListener(this);

        // After a recreation the fragment manager restores the list that was shown, so only a
        // first start puts in the Home list.
        if (savedInstanceState == null) showList(HomeFragment.newInstance(keyword));
    }

    /**
     * Stores the box text as the keyword, so the Home button later repeats this search, then shows
     * a fresh Home list for it. Appending "" turns the Editable into a String.
     */
    static void performSearch(MainActivity activity)
    {
        activity.keyword = activity.edSearch.getText() + "";
        activity.showList(HomeFragment.newInstance(activity.keyword));
    }

    @Override
    public void onClick(View v)
    {
        // Ids other than these five buttons fall through and do nothing.
        switch (v.getId())
        {
            case R.id.btnHome:
                showList(HomeFragment.newInstance(keyword));
                break;
            case R.id.btnFavorites:
                showList(new FavoriteFragment());
                break;
            case R.id.btnHistory:
                showList(new HistoryFragment());
                break;
            case R.id.btnPlaylists:
                showList(new PlaylistFragment());
                break;
            case R.id.btnNewPlaylist:
                createNewPlaylist();
                break;
        }
    }

    /**
     * replace drops whichever list was shown. commit is asynchronous, so the new list appears only
     * after the main looper runs the transaction.
     */
    private void showList(Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * The dialog has no title bar. Cancel only dismisses it. OK reads the name at tap time, passes
     * it to DBHelper and dismisses.
     */
    private void createNewPlaylist()
    {
        final Dialog newPlaylistDialog = new Dialog(this);
        newPlaylistDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newPlaylistDialog.setContentView(R.layout.popup_create_new_playlist_layout);
        final EditText edName = (EditText) newPlaylistDialog.findViewById(R.id.edNameList);
        newPlaylistDialog.findViewById(R.id.tvCancel).setOnClickListener(new DismissDialogClickListener(this, newPlaylistDialog));
        newPlaylistDialog.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // createNewPlaylist itself refuses an empty or a taken name with a message.
                new DBHelper(MainActivity.this).createNewPlaylist(edName.getText() + "");
                // The dialog closes even when the name is refused, so another try needs a new
                // dialog.
                newPlaylistDialog.dismiss();
            }
        });
        newPlaylistDialog.show();
    }
}
