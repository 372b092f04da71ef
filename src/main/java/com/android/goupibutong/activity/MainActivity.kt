/*
 * Hosts a full-screen WebView game screen. onCreate inflates the layout, hides the system bars,
 * puts the main WebView at the bottom of the shared Utils.webViewStack and passes it to
 * Utils.webViewSetting along with a PublishSubject. Any value emitted on that subject hides the
 * tips text, and an error shows the error's message there instead. A back press either closes the
 * WebView on top of the stack, goes back in the main WebView's history, or asks before ending the
 * process.
 */
package com.android.goupibutong.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.android.goupibutong.databinding.ActivityMainBinding
import com.android.goupibutong.utils.Utils
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlin.system.exitProcess

class MainActivity : FragmentActivity() {
    /**
     * Created lazily, on first use in onCreate, before anything subscribes to it.
     */
    private val publishSubject: PublishSubject<Boolean> by lazy {
        PublishSubject.create()
    }
    private val compositeDisposable = CompositeDisposable()
    private lateinit var bind: ActivityMainBinding

    private fun addToCompositeDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    @SuppressLint("JavascriptInterface")
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = ActivityMainBinding.inflate(layoutInflater)
        setContentView(bind.root)
        // 隐藏导航栏，沉浸式全屏
        hideSystemUi()

        Utils.mainLayout = bind.content
        val mainWebView: WebView = bind.gameWebView
        // The main WebView is pushed first, so a stack size of 1 means only it remains;
        // onBackPressed depends on this.
        Utils.webViewStack.push(mainWebView)
        Utils.webViewSetting(this, mainWebView, null, publishSubject)

        // Once an error arrives the subject terminates, so the tips stay visible with that
        // message.
        publishSubject.subscribe({
            bind.tips.visibility = View.GONE
        }, {
            bind.tips.visibility = View.VISIBLE
            bind.tips.text = it.message
            it.printStackTrace()
        }).apply { addToCompositeDisposable(this) }

        bind.gameWebView.loadUrl("https://m.webgame.example/bullshit.html")
    }

    override fun onBackPressed() {
        // Confirming destroys the top WebView and removes it from bind.content before popping, so
        // peek still refers to it during teardown; a stack of [main, extra] becomes [main].
        if (Utils.webViewStack.size > 1) {
            AlertDialog.Builder(this).apply {
                setTitle("退出?")
                setNegativeButton("确定") { _, _ ->
                    Utils.webViewStack.peek().destroy()
                    bind.content.removeView(Utils.webViewStack.peek())
                    Utils.webViewStack.pop()
                }
                setPositiveButton("取消") { di, _ ->
                    di.dismiss()
                }
            }.create().show()
        } else {
            if (bind.gameWebView != null) {
                // With only the main WebView left, page history is used up before the exit prompt
                // appears.
                if (bind.gameWebView.canGoBack()) {
                    bind.gameWebView.goBack()
                } else {
                    AlertDialog.Builder(this).apply {
                        setTitle("退出?")
                        setNegativeButton("确定") { _, _ ->
                            exitProcess(0)
                        }
                        setPositiveButton("取消") { di, _ ->
                            di.dismiss()
                        }
                    }.create().show()
                }
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun hideSystemUi() {
        // Sticky immersive mode lets a swipe show the bars briefly, and the layout flags let
        // content extend behind them.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onDestroy() {
        compositeDisposable.dispose()
        compositeDisposable.clear()
        // The stack outlives this activity; a recreated one starts it again.
        Utils.webViewStack.clear()
        super.onDestroy()
    }
}
