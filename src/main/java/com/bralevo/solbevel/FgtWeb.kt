/*
 * Shows a titled web page in a fragment. newInstance packs the title, HTML content and url into
 * the arguments bundle, and the lazy properties read them back on first access. onLazyInitView
 * then sets the toolbar title and loads either the url or the raw HTML into the web view.
 */
package com.bralevo.solbevel

import android.os.Bundle
import android.webkit.WebView
import com.dalvorix.hqg.R
import kotlinx.android.synthetic.main.fgt_web.*

class FgtWeb : FgtTemp() {

    val title: String by lazy {
        arguments().getString("title") ?: "标题丢失"
    }

    val content: String by lazy {
        arguments().getString("content") ?: "内容丢失"
    }

    val url: String by lazy {
        // The empty default makes a missing url pass the blank check, so the content HTML is
        // rendered instead.
        arguments().getString("url") ?: ""
    }

    companion object {
        fun newInstance(title: String, content: String, url: String = ""): FgtWeb {
            val fragment = FgtWeb()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putString("url", url)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initToolbar(title)
        // Without a URL, render the supplied HTML content directly
        if (url.isBlank()) {
            (web as WebView).loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
        } else {
            (web as WebView).loadUrl(url)
        }

    }

    override fun layoutRes(): Int {
        return R.layout.fgt_web

    }

}
