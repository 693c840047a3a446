/*
 * Stand-in for the GSYVideoPlayer library, which no registry here serves: only the members that
 * the app calls, written from those calls.
 */
package com.shuyu.gsyvideoplayer.listener;

/** Told every state that a player enters (the CURRENT_STATE_ values of the player). */
public interface GSYStateUiListener {
    void onStateChanged(int state);
}
