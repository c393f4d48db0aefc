/*
 * Stand-in for the YouTube Android Player API: why a player could not start. The stand-in player
 * always starts, so it gives none.
 */
package com.google.android.youtube.player;

/**
 * No constants, unlike the real enum, which has SERVICE_MISSING and others.
 */
public enum YouTubeInitializationResult {
}
