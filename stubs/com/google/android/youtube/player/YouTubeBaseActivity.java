/*
 * Stand-in for the YouTube Android Player API, which no registry serves: the base activity of a
 * screen that holds a YouTubePlayerView, here a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Adds no player lifecycle handling, unlike the real base activity.
 */
public class YouTubeBaseActivity extends Activity {
}
