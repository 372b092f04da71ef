package com.android.goupibutong.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.Stack

object Utils {
    /** Holds the app's WebViews; MainActivity sets it. */
    lateinit var mainLayout: FrameLayout

    /** The open WebViews, the game's at the bottom. */
    val webViewStack = Stack<WebView>()

    /**
     * Sets [webView] up for the game page and reports its load to [subject]: true when a page has
     * finished, an error with the error's description when the main page fails to load.
     * [resultMsg] is null for the game's own WebView; for a window's, it takes the new WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun webViewSetting(activity: Activity, webView: WebView, resultMsg: Message?, subject: PublishSubject<Boolean>) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setSupportMultipleWindows(true)
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                subject.onNext(true)
            }

            // WebViewClient calls this for the main frame's errors alone.
            @Suppress("OVERRIDE_DEPRECATION")
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                // The subject ends at its first error; a second would go to the uncaught-exception handler.
                if (!subject.hasThrowable()) {
                    subject.onError(Throwable(description))
                }
            }
        }
        // A window that the page opens gets its own WebView over the game.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
                val window = WebView(activity)
                mainLayout.addView(window)
                webViewStack.push(window)
                webViewSetting(activity, window, resultMsg, subject)
                return true
            }
        }
        if (resultMsg != null) {
            (resultMsg.obj as WebView.WebViewTransport).webView = webView
            resultMsg.sendToTarget()
        }
    }
}
