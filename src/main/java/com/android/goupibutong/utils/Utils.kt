package com.android.goupibutong.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Message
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
     * [resultMsg] is null for the game's own WebView.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun webViewSetting(activity: Activity, webView: WebView, resultMsg: Message?, subject: PublishSubject<Boolean>) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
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
    }
}
