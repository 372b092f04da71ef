/*
 * Binds the activity_main layout to typed view fields: both inflate paths load the layout
 * unattached and pass the view to bind, which casts the root to FrameLayout and finds the web view
 * and tips text view by id. Instances come only from bind, so each field is non-null; a missing
 * child view makes bind throw.
 */
package com.android.goupibutong.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.goupibutong.R;

public final class ActivityMainBinding implements ViewBinding {
    public final FrameLayout content;
    public final WebView gameWebView;
    private final FrameLayout rootView;
    public final TextView tips;

    /**
     * bind passes the same FrameLayout as rootView and content, so both fields name the layout
     * root.
     */
    private ActivityMainBinding(FrameLayout rootView, FrameLayout content, WebView gameWebView, TextView tips) {
        this.rootView = rootView;
        this.content = content;
        this.gameWebView = gameWebView;
        this.tips = tips;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding afterwards makes inflate return the layout's own root
        // rather than the parent.
        View view = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ActivityMainBinding bind(View rootView) {
        FrameLayout frameLayout = (FrameLayout) rootView;
        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, R.id.gameWebView);
        if (webView != null) {
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tips);
            if (textView != null) {
                return new ActivityMainBinding(frameLayout, frameLayout, webView, textView);
            }
            // The web view is checked first, so only the first missing id is named.
            String missingId = rootView.getResources().getResourceName(R.id.tips);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        String missingId = rootView.getResources().getResourceName(R.id.gameWebView);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
