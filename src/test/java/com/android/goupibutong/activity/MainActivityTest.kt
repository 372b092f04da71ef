/*
 * Drives MainActivity through Robolectric and fakes page events by calling the game WebView's
 * shadowed WebViewClient and WebChromeClient directly. The activity and Utils share state:
 * Utils.webViewStack is a singleton, so it outlives each test and must be cleared before a new
 * activity starts. Windows opened by the page get their own WebView, which is pushed above the
 * game's and is closed through the back dialog.
 */
package com.android.goupibutong.activity

import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.TextView
import com.android.goupibutong.R
import com.android.goupibutong.databinding.ActivityMainBinding
import com.android.goupibutong.utils.Utils
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    /**
     * These are getters rather than stored values, so after the activity is recreated they look up
     * the new activity's views.
     */
    private val game get() = activity.findViewById<WebView>(R.id.gameWebView)!!
    private val tips get() = activity.findViewById<TextView>(R.id.tips)!!
    private val client get() = shadowOf(game).webViewClient

    @Before
    fun start() {
        // Without this, WebViews pushed by earlier tests would stay on the stack, and peek() would
        // no longer return this activity's game view.
        Utils.webViewStack.clear()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
    }

    @Test
    fun startLoadsTheGameFullScreenWithTipsShown() {
        assertEquals("https://m.webgame.example/bullshit.html", shadowOf(game).lastLoadedUrl)
        assertTrue(game.settings.javaScriptEnabled)
        val flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        assertEquals(flags, activity.window.decorView.systemUiVisibility and flags)
        assertEquals(game, Utils.webViewStack.peek())
        assertEquals(View.VISIBLE, tips.visibility)
    }

    @Test
    fun pageFinishedHidesTips() {
        client.onPageFinished(game, "https://m.webgame.example/bullshit.html")
        assertEquals(View.GONE, tips.visibility)
    }

    @Suppress("DEPRECATION")
    @Test
    fun loadErrorShowsItsTextAndStays() {
        // A second onError on a finished PublishSubject would go to this handler, so an empty list
        // shows that Utils' hasThrowable guard held.
        val unhandled = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { unhandled += it }
        client.onReceivedError(game, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "https://m.webgame.example/bullshit.html")
        // This comes after the error, so the subject has already ended and ignores this onNext;
        // the tips stay visible.
        client.onPageFinished(game, "https://m.webgame.example/bullshit.html")
        client.onReceivedError(game, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", "https://m.webgame.example/bullshit.html")
        // This restores the default handler so later tests aren't affected by this one.
        RxJavaPlugins.reset()
        assertEquals(View.VISIBLE, tips.visibility)
        assertEquals("net::ERR_NAME_NOT_RESOLVED", tips.text.toString())
        assertEquals(emptyList<Throwable>(), unhandled)
    }

    @Test
    fun afterDestroyPageEventsNoLongerReachTips() {
        controller.destroy()
        client.onPageFinished(game, "https://m.webgame.example/bullshit.html")
        assertEquals(View.VISIBLE, tips.visibility)
    }

    @Test
    fun bindNamesTheMissingWebView() {
        // The root holds only the tips view, so findChildViewById returns null for gameWebView.
        val root = FrameLayout(activity).apply { addView(TextView(activity).apply { id = R.id.tips }) }
        val error = assertThrows(NullPointerException::class.java) { ActivityMainBinding.bind(root) }
        assertEquals("Missing required view with ID: com.android.goupibutong:id/gameWebView", error.message)
    }

    @Test
    fun backWithHistoryGoesBack() {
        // Two entries give the WebView a page to go back to.
        shadowOf(game).pushEntryToHistory("https://m.webgame.example/bullshit.html")
        shadowOf(game).pushEntryToHistory("https://m.webgame.example/next.html")
        activity.onBackPressed()
        assertEquals(1, shadowOf(game).goBackInvocations)
    }

    @Test
    fun backAfterRecreateStillGoesBack() {
        // This repeats the history test on the recreated activity, through the fresh view lookups.
        activity = controller.recreate().get()
        backWithHistoryGoesBack()
    }

    @Test
    fun backWithNoHistoryAsksAndCancelCloses() {
        activity.onBackPressed()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("退出?", shadowOf(dialog).title)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // This runs the main looper's pending work so the click's effects are in place before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)
    }

    private fun openWindow(): WebView {
        // Utils' onCreateWindow puts the new WebView into this transport and sends the message to
        // the main-looper handler.
        val transport = game.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper()), 0, transport)
        assertTrue(shadowOf(game).webChromeClient.onCreateWindow(game, false, true, message))
        return transport.webView!!
    }

    @Test
    fun pageOpensAWindowOverTheGame() {
        val window = openWindow()
        // Utils adds windows to mainLayout, which the activity sets to its content frame.
        assertEquals(activity.findViewById(R.id.content), window.parent)
        assertEquals(window, Utils.webViewStack.peek())
    }

    @Test
    fun backWithAWindowOpenClosesItOnConfirm() {
        val window = openWindow()
        activity.onBackPressed()
        // The negative button closes the top window. The game stays open, and afterwards the
        // window is destroyed, removed from its parent and popped from the stack.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(window).wasDestroyCalled())
        assertNull(window.parent)
        assertEquals(game, Utils.webViewStack.peek())
    }
}
