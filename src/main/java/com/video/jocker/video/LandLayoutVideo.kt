/*
 * Extends the library's standard player with two visibility presets, one hiding the back button
 * and title for a feed row and one showing them for the detail screen, plus a reset and a back
 * handler. @JvmOverloads adds a Context-only constructor next to the (Context, AttributeSet) one
 * that layout inflation uses.
 */
package com.video.jocker.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/** The app's player view, set up either for a feed row or for the detail screen. */
class LandLayoutVideo @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    StandardGSYVideoPlayer(context, attrs) {

    /** Back to the first state, for a row that shows another video. */
    fun clearState() {
        onVideoReset()
    }

    /** A feed row: no back button and no title. */
    fun initViews() {
        backButton.visibility = View.GONE
        titleTextView.visibility = View.GONE
    }

    /** The detail screen: back button and title. */
    fun initControls() {
        backButton.visibility = View.VISIBLE
        titleTextView.visibility = View.VISIBLE
    }

    /** Runs [action] on a tap of the back button, which first leaves full screen where it is. */
    fun setOnBackClick(action: () -> Unit) {
        // action runs only when backFromWindowFull reports that nothing was full screen.
        backButton.setOnClickListener { if (!backFromWindowFull()) action() }
    }
}
