/*
 * Drives the app as a user would: each tap is followed by AppStart.settle(), so tests read views
 * only after that step's work has been let through. tap, menu and longPress return ShadowDialog's
 * latest dialog, which lets taps be chained through menus. holdFetch and loadingWhileFetching must
 * be called as a pair: holdFetch comes before the action that starts a list load, and
 * loadingWhileFetching comes after. They share the static latches and the worker thread.
 */
package com.syratia.playtube;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syratia.playtube.TButils.VideoItem;
import com.syratia.playtube.TButils.YouTubeConnector;
import com.syratia.playtube.activity.MainActivity;
import com.syratia.playtube.adapter.VideoAdapter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app started from MainActivity, and a user's taps on it. */
class App {
    /**
     * fetching opens when the held request reaches getVideos; release lets that request go on.
     * Both are replaced on each holdFetch.
     */
    private static CountDownLatch fetching, release;
    private static ExecutorService worker;

    static MainActivity start() throws IOException {
        // serve comes before the build, because setup() runs onCreate, which already shows the
        // Home list.
        AppStart.serve();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle();
        return main;
    }

    static void tap(View view) {
        view.performClick();
        AppStart.settle();
    }

    static Dialog tap(Activity activity, int id) {
        tap(activity.findViewById(id));
        // If the tap opened no dialog, this still returns the last dialog opened earlier.
        return ShadowDialog.getLatestDialog();
    }

    static Dialog tap(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
        return ShadowDialog.getLatestDialog();
    }

    /** Types a name into a playlist name dialog and presses its OK. */
    static void name(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edNameList)).setText(name);
        tap(dialog, R.id.tvOk);
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    static View row(ListView list, int position) {
        // Builds a new row from the adapter with no view to reuse, so rows that are off screen can
        // be read too. The shown children are left as they are.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String id(ListView list, int position) {
        // Only lists whose items are VideoItems can be read this way; playlist rows would fail the
        // cast.
        return ((VideoItem) list.getItemAtPosition(position)).id;
    }

    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        return texts;
    }

    /** Opens the row menu of a video row. */
    static Dialog menu(ListView list, int position) {
        // The click goes to a row built by row(), not to the child the ListView shows.
        row(list, position).findViewById(R.id.more_info).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Long-presses a row of the list. */
    static Dialog longPress(ListView list, int position) {
        // The listener is called directly, with the position also used as the row id. getChildAt
        // counts only the children on screen, so the position must be visible.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
        return ShadowDialog.getLatestDialog();
    }

    /** Scrolls the list to its end and lets what that starts finish. */
    static void scrollToEnd(ListView list) {
        // Selecting the last row brings the end into view, so the list's scroll listener can ask
        // for the next page.
        list.setSelection(list.getCount() - 1);
        AppStart.settle();
    }

    /** Runs the next background task at once and holds its video details request until loadingWhileFetching(). */
    static void holdFetch() {
        // New latches on each call, so an earlier held fetch cannot release this one.
        fetching = new CountDownLatch(1);
        release = new CountDownLatch(1);
        final YouTubeConnector connector = MainActivity.connector;
        MainActivity.connector = new YouTubeConnector(null, null) {
            @Override
            public List<VideoItem> getVideos(List<String> videoIds, String tag, VideoAdapter adapter) {
                fetching.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                MainActivity.connector = connector;
                return connector.getVideos(videoIds, tag, adapter);
            }
        };
        worker = Executors.newSingleThreadExecutor();
        // Background tasks run on this single thread instead of waiting for the paused main
        // looper. The main thread therefore stays free to check the dialog while the request is
        // held.
        ShadowPausedAsyncTask.overrideExecutor(worker);
    }

    /** Whether the loading dialog is still up while the held request waits; then lets it finish. */
    static boolean loadingWhileFetching() throws Exception {
        // The first idle starts the task. The second idle runs whatever the main thread was given
        // before the request blocked. The wait is limited to 10 seconds.
        shadowOf(getMainLooper()).idle();
        fetching.await(10, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        boolean showing = ShadowDialog.getLatestDialog().isShowing();
        // The dialog state is read before release, while getVideos is still blocked.
        release.countDown();
        worker.shutdown();
        worker.awaitTermination(10, TimeUnit.SECONDS);
        AppStart.serve();
        AppStart.settle();
        return showing;
    }
}
