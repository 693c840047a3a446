/*
 * Covers the entry screen. The policy dialog shows until agreement is saved in the splash
 * preferences. Agreeing hides it, asks for storage permission when it isn't granted, and opens
 * MainActivity one second later before finishing, while exit saves nothing. The links open the
 * privacy and terms pages, and a screen rebuilt during the wait still opens main only once.
 */
package com.video.jocker.splash

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import com.video.jocker.main.MainActivity
import com.video.jocker.me.PrivacyPolicyActivity
import com.zenletor.videos.cn.ConfigUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EnterActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun launch() = Robolectric.buildActivity(EnterActivity::class.java).setup().get()

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun EnterActivity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun agreeSavesTheAgreementHidesTheDialogAndOpensMainOneSecondLater() {
        // With the permission already granted, agree goes straight to the delayed start.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = launch()
        assertEquals(View.VISIBLE, activity.binding.policyDialog.visibility)
        activity.binding.agreeButton.performClick()
        assertTrue(app.getSharedPreferences("splash", 0).getBoolean("PREF_KEY_HAS_AGREED_POLICY", false))
        assertEquals(View.GONE, activity.binding.policyDialog.visibility)
        // At 999 ms nothing has started; one more millisecond starts main, so the delay is exactly
        // 1000 ms.
        idle(999)
        assertNull(activity.started())
        idle(1)
        assertEquals(MainActivity::class.java.name, activity.started().component!!.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitSavesNothingAndALaunchAfterAgreeSkipsTheDialog() {
        val first = launch()
        // Exit finishes but saves nothing, so the next launch shows the dialog again. After
        // agreeing there, a third launch starts with it hidden.
        first.binding.exitButton.performClick()
        assertTrue(first.isFinishing)
        val second = launch()
        assertEquals(View.VISIBLE, second.binding.policyDialog.visibility)
        second.binding.agreeButton.performClick()
        assertEquals(View.GONE, launch().binding.policyDialog.visibility)
    }

    @Test
    fun aRefusedPermissionShowsTheToastAndStillGoesOn() {
        val activity = launch()
        activity.binding.agreeButton.performClick()
        // Without a grant, agree requests the permission, and the screen expects this request code
        // back in onRequestPermissionsResult.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(1110, request.requestCode)
        // A denial shows the toast, but main still opens after the looper idles 1000 ms.
        activity.onRequestPermissionsResult(1110, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("没有获取到sd卡权限，无法播放本地视频哦", ShadowToast.getTextOfLatestToast())
        idle(1000)
        assertEquals(MainActivity::class.java.name, activity.started().component!!.className)
    }

    @Test
    fun theLinksOpenThePolicyPagesThatTheSettingsName() {
        val activity = launch()
        activity.binding.privacyLink.performClick()
        val privacy = activity.started()
        assertEquals(PrivacyPolicyActivity::class.java.name, privacy.component!!.className)
        assertEquals("file:///android_asset/privacy.html", privacy.getStringExtra("web_url"))
        activity.binding.termsLink.performClick()
        assertEquals("file:///android_asset/terms.html", activity.started().getStringExtra("web_url"))
        // Opening a link leaves the entry screen running.
        assertFalse(activity.isFinishing)
        // An unknown key or an unknown section both give null.
        assertNull(ConfigUtils.getString("Application", "Missing"))
        assertNull(ConfigUtils.getString("Missing", "PrivacyPolicy"))
    }

    @Test
    fun aScreenRebuiltDuringTheDelayOpensMainOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val controller = Robolectric.buildActivity(EnterActivity::class.java).setup()
        controller.get().binding.agreeButton.performClick()
        // The screen is recreated half-way through the wait; after 1000 more ms main has started
        // exactly once.
        idle(500)
        val activity = controller.recreate().get()
        idle(1000)
        assertEquals(MainActivity::class.java.name, activity.started().component!!.className)
        assertNull(activity.started())
    }
}
