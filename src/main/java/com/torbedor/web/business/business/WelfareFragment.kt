/*
 * Shows a WebView and loads the red-envelope page when openRed is called. If no view exists yet,
 * or onDestroyView has cleared it, openRed only sets pendingRed, and onViewCreated repeats the
 * call once a new view is there.
 */
package com.torbedor.web.business.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.torbedor.base.web.WebContact

/**
 * The welfare tab, a web page. openRed opens the red-envelope page (at once, or when the view
 * exists).
 */
class WelfareFragment : Fragment() {

    private var webView: WebView? = null
    private var pendingRed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).also { webView = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (pendingRed) openRed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        webView = null
    }

    fun openRed() {
        val web = webView
        // The flag is set on a miss and cleared on a hit, so a replayed request loads only once.
        pendingRed = web == null
        web?.loadUrl(WebContact.getRedDraw())
    }
}
