/*
 * The app's start: runs it in its host here, Robolectric. It starts the Data API replacement
 * server (stubs/dataapi) on a free port, points the app at it through the youtube.api.url setting,
 * launches the manifest's launcher activity, lets the first screen load and prints each row it
 * shows. With -Dkeyword=..., the keyword is typed into the search box and searched with the
 * keyboard's search action first. The tests share its host's part: serve() and settle().
 */
package com.syratia.playtube;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.IOException;

import dataapi.DataApiServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static DataApiServer server;
    private static PausedExecutorService executor;

    /** Starts the replacement server once, points the app at it, and holds the app's AsyncTasks for settle(). */
    public static DataApiServer serve() throws IOException {
        // The server is started once per JVM and shared by every test; the property is set only
        // then.
        if (server == null) {
            server = new DataApiServer(0);
            System.setProperty("youtube.api.url", server.address());
        }
        // A fresh executor on each call, so tasks queued in an earlier test never run in this one.
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        return server;
    }

    /** Runs the app's background tasks and main looper until neither has work left. */
    public static void settle() {
        // Idling the looper can start AsyncTasks, and running them posts results back, so both
        // repeat until a pass runs no task.
        do {
            shadowOf(getMainLooper()).idle();
        } while (executor.runAll() > 0);
    }

    @Test
    public void start() throws Exception {
        // Called before the activity is built, so the app reads youtube.api.url and queues its
        // tasks on the paused executor.
        serve();
        // The manifest must declare a launcher activity, or launch is null.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle();
        String keyword = System.getProperty("keyword", "");
        if (!keyword.isEmpty()) {
            EditText search = (EditText) activity.findViewById(R.id.edSearch);
            search.setText(keyword);
            search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle();
        }
        ListView list = (ListView) activity.findViewById(R.id.results_list);
        System.out.println(list.getCount() + " videos:");
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.video_title) + " | " + text(row, R.id.video_channel_name)
                    + " | " + text(row, R.id.duration));
        }
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
