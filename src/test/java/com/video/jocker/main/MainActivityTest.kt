package com.video.jocker.main

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.video.jocker.detail.DetailActivity
import com.video.jocker.video.LandLayoutVideo
import com.zenletor.videos.cn.HistoryManager
import com.zenletor.videos.cn.HistoryVideo
import com.zenletor.videos.cn.R
import com.zenletor.videos.cn.VideoViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * A tall, narrow screen lays out all eight rows at once. An off-screen row has no view holder, and
 * the cast in row would fail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h2400dp")
class MainActivityTest {
    /**
     * idleFor moves the paused main looper's clock forward by millis and runs whatever falls due;
     * 0 runs only what is due now.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun launch(): RecyclerView {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the posted catalogue callback set the adapter.
        idle(100)
        return activity.findViewById(R.id.recyclerView)
    }

    private fun RecyclerView.row(position: Int) = findViewHolderForAdapterPosition(position) as VideoViewHolder

    private fun VideoViewHolder.text(id: Int) = itemView.findViewById<TextView>(id).text.toString()

    /**
     * createdFromResId names the drawable resource the like icon was set from.
     */
    private fun VideoViewHolder.likeIcon() =
        shadowOf((itemView.findViewById<ImageView>(R.id.likeClickImageView)).drawable).createdFromResId

    @Test
    fun rowsShowTheFirstPageWithCountsFormatted() {
        val list = launch()
        assertEquals(8, list.adapter!!.itemCount)
        val views = (0 until 8).map { list.row(it).text(R.id.videoViewsCountTextView) }
        // The expected strings pin both the number formatting and the first eight entries of
        // videos.json, so editing either changes them.
        assertEquals(listOf("999", "1万", "12.34万", "100万", "100万+", "5.67万", "8800", "100万+"), views)
        val likes = (0 until 8).map { list.row(it).text(R.id.likeCountTextView) }
        assertEquals(listOf("10000", "1万+", "9999", "520", "0", "1200", "36", "1万+"), likes)
        assertEquals("山野日记", list.row(0).text(R.id.authorNameTextView))
        assertEquals("03:25", list.row(0).text(R.id.videoLengthTextView))
    }

    @Test
    fun likeTapTogglesAndStaysAfterTheListIsBuiltAgain() {
        // Liking on one launch and reading on a fresh one shows the saved like: likeCount 10000
        // plus the user's own like is 10001, shown as '1万+'.
        launch().row(0).itemView.findViewById<View>(R.id.likeClickImageView).performClick()
        val row = launch().row(0)
        assertEquals("1万+", row.text(R.id.likeCountTextView))
        assertEquals(R.drawable.ic_like_selected, row.likeIcon())
        // Unliking brings the shown count back to 10000, and the next launch keeps it there.
        row.itemView.findViewById<View>(R.id.likeClickImageView).performClick()
        assertEquals("10000", row.text(R.id.likeCountTextView))
        assertEquals(R.drawable.ic_like_normal, row.likeIcon())
        assertEquals("10000", launch().row(0).text(R.id.likeCountTextView))
    }

    @Test
    fun startTapPlaysHidesLengthAndViewsAndRecordsTheVideoOnce() {
        // Registers a 60-second source with no preparation delay for row 1's URL, so the fake
        // media player can play it.
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("https://media.example.com/videos/2.mp4"), ShadowMediaPlayer.MediaInfo(60_000, 0)
        )
        val row = launch().row(1)
        row.player.startButton.performClick()
        idle(100)
        for (id in listOf(R.id.videoLengthTextView, R.id.videoViewsCountTextView, R.id.splitLine, R.id.videoViewsCountIconImageView)) {
            assertEquals(View.GONE, row.itemView.findViewById<View>(id).visibility)
        }
        // A second tap on the start button still leaves v2 in the history only once.
        row.player.startButton.performClick()
        assertEquals(listOf("v2"), HistoryManager.getHistory().map(HistoryVideo::videoId))
    }

    @Test
    fun infoTapOpensDetailWithTheRowsPlayerAndBackBringsItBack() {
        val list = launch()
        val row = list.row(0)
        val player = row.player
        val info = row.itemView.findViewById<View>(R.id.videoInfoClickView)
        val time = SystemClock.uptimeMillis()
        // Sends a real down/up pair at x 40, 10 px inside videoInfoClickView, so the row's own
        // touch handling must turn it into the click.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            row.itemView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 40f, info.top + 10f, 0))
        }
        idle()
        val intent = shadowOf(list.context as MainActivity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        // The detail screen holds the row's very player object, moved under detailRoot.
        assertSame(detail.findViewById(R.id.detailRoot), player.parent)
        detail.onBackPressed()
        // 400 ms lets the exit slide finish before the player returns.
        idle(400)
        assertTrue(detail.isFinishing)
        assertSame(player, row.player)
        // The same player is back in the row, again as a child of its itemView.
        assertSame(row.itemView, (player as LandLayoutVideo).parent)
    }

    @Test
    fun backTwiceDuringTheExitSlideHandsThePlayerBackOnce() {
        val list = launch()
        lateinit var video: HistoryVideo
        HistoryManager.loadVideos(1, 0, true) { video = it.single() }
        idle()
        val returned = ArrayList<LandLayoutVideo>()
        val main = list.context as MainActivity
        // start takes the row's player and a callback that collects each hand-back; two back
        // presses must call it once, with that player.
        DetailActivity.start(main, video, list.row(0).player) { returned += it }
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        detail.onBackPressed()
        detail.onBackPressed()
        idle(400)
        assertEquals(listOf(list.row(0).player), returned)
    }
}
