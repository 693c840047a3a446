/*
 * Checks the web page screen. It loads the URL from the web_url extra with JavaScript on and no
 * cache, and loads followed links in the same WebView. The error view appears only for main-frame
 * errors, and reload loads the first URL again. The screen finishes on back, or at once without
 * the extra.
 */
package com.video.jocker.me

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebViewClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyPolicyActivityTest {
    private val page = "file:///android_asset/privacy.html"

    /**
     * A hand-built request whose only varying part is isForMainFrame, the flag the screen's error
     * handling looks at.
     */
    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(page)
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * A fixed host-lookup failure; what matters is the screen's response, not the error code.
     */
    private val error = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription() = "offline"
    }

    @Test
    fun loadsTheUrlShowsTheErrorViewOnAnErrorAndReloadsTheSameUrl() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PrivacyPolicyActivity::class.java).putExtra("web_url", page)
        val activity = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, intent).setup().get()
        val webView = activity.binding.webView
        val shadow = shadowOf(webView)
        assertEquals(page, shadow.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.settings.cacheMode)
        // True means the client handled the link, and the test sees it loaded into the same view.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "file:///android_asset/terms.html"))
        assertEquals("file:///android_asset/terms.html", shadow.lastLoadedUrl)
        shadow.webViewClient.onReceivedError(webView, request(false), error)
        // The error view starts INVISIBLE, not GONE, and a subresource error leaves it that way.
        assertEquals("a failed image keeps the page", View.INVISIBLE, activity.binding.errorView.visibility)
        shadow.webViewClient.onReceivedError(webView, request(true), error)
        assertEquals(View.VISIBLE, activity.binding.errorView.visibility)
        // Reload hides the error view and loads the page from the extra, not the terms page loaded
        // last.
        activity.binding.reloadButton.performClick()
        assertEquals(View.INVISIBLE, activity.binding.errorView.visibility)
        assertEquals(page, shadow.lastLoadedUrl)
        activity.binding.backButton.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutTheExtraItFinishesAtOnce() {
        assertTrue(Robolectric.buildActivity(PrivacyPolicyActivity::class.java).create().get().isFinishing)
    }
}
