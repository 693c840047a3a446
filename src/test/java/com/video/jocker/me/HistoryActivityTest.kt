/*
 * Opens the history screen under Robolectric. With nothing saved it shows only the empty view.
 * With saved history it lists the videos newest first and ends with one footer; a tapped row opens
 * its detail, and back finishes the screen.
 */
package com.video.jocker.me

import android.view.View
import android.widget.TextView
import com.video.jocker.detail.DetailActivity
import com.zenletor.videos.cn.HistoryManager
import com.zenletor.videos.cn.HistoryVideo
import com.zenletor.videos.cn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    private fun launch() = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()

    @Test
    fun withNothingWatchedItShowsTheEmptyView() {
        val activity = launch()
        // binding is read straight from the activity, so the test needs it reachable.
        assertEquals(View.VISIBLE, activity.binding.emptyView.visibility)
        assertEquals(View.GONE, activity.binding.recyclerView.visibility)
    }

    @Test
    fun listsTheWatchedVideosNewestFirstWithOneFooterAndATapOpensTheDetail() {
        // Saving v1, then v2, then v1 again leaves 'v1/a1,v2/a2': v1 moves to the front with no
        // duplicate.
        HistoryManager.saveHistory("v1", "a1")
        HistoryManager.saveHistory("v2", "a2")
        HistoryManager.saveHistory("v1", "a1")
        val activity = launch()
        val list = activity.binding.recyclerView
        // Two videos plus one footer.
        assertEquals(3, list.adapter!!.itemCount)
        val rows = (0 until 3).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
        assertEquals("清晨的山谷云海", rows[0].findViewById<TextView>(R.id.videoTitleTextView).text.toString())
        assertEquals("老街里的手艺人", rows[1].findViewById<TextView>(R.id.videoTitleTextView).text.toString())
        // The footer row's root view is itself a TextView.
        assertEquals("没有更多了", (rows[2] as TextView).text.toString())
        // The first row is v1, the last watched.
        rows[0].performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        assertEquals("v1", (intent.getSerializableExtra("EXTRA_KEY_VIDEO_INFO") as HistoryVideo).videoId)
        activity.binding.backButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
