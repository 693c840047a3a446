/*
 * Builds the detail screen under Robolectric from a real catalogue video. The tests check its
 * header, its own player, recommendation paging with a loading footer, opening another detail, and
 * finishing when the extra is missing. open fetches one video by catalogue index with a page size
 * of 1, idles the main looper so the posted callback runs, and passes the video as a Serializable
 * extra.
 */
package com.video.jocker.detail

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.video.jocker.video.LandLayoutVideo
import com.zenletor.videos.cn.HistoryManager
import com.zenletor.videos.cn.HistoryVideo
import com.zenletor.videos.cn.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {
    /**
     * Runs everything posted to the paused main looper, such as catalogue callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(index: Int): DetailActivity {
        lateinit var video: HistoryVideo
        HistoryManager.loadVideos(1, index, true) { video = it.single() }
        idle()
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
            .putExtra("EXTRA_KEY_VIDEO_INFO", video)
        // setup runs create through resume, and the idle then delivers posted work such as the
        // list's first page.
        return Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun showsTheVideoInItsOwnPlayerAndLoadsTheNextPageOnceOnScroll() {
        val activity = open(1)
        val root = activity.findViewById<ViewGroup>(R.id.detailRoot)
        // There must be exactly one player, and it must be a direct child of detailRoot.
        val player = (0 until root.childCount).map(root::getChildAt).filterIsInstance<LandLayoutVideo>().single()
        assertEquals("老街里的手艺人", player.titleTextView.text.toString())
        assertEquals("老街里的手艺人", activity.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("城市漫游", activity.findViewById<TextView>(R.id.accountTextView).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(8, list.adapter!!.itemCount)
        // Scrolls 10 pixels at a time until a ninth item appears, the loading footer of view type
        // 1, while more content remains below.
        while (list.adapter!!.itemCount == 8) list.scrollBy(0, 10)
        assertTrue(list.canScrollVertically(1))
        assertEquals("a loading footer", 9, list.adapter!!.itemCount)
        assertEquals(1, list.adapter!!.getItemViewType(8))
        // The footer stays until the posted next page arrives; after the idle the list holds 12
        // items.
        list.scrollBy(0, 10)
        idle()
        assertEquals(12, list.adapter!!.itemCount)
        player.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aTapOnARecommendationOpensItsOwnDetail() {
        val activity = open(1)
        // Index 1 opened v2, yet the first recommendation is v1.
        activity.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        assertEquals("v1", (intent.getSerializableExtra("EXTRA_KEY_VIDEO_INFO") as HistoryVideo).videoId)
    }

    @Test
    fun withoutItsExtraItFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(DetailActivity::class.java).create().get().isFinishing)
    }
}
