/*
 * Base fragment: each subclass gives its layout id through layoutRes, which is inflated without
 * being attached to the container. initToolbar needs the view, so call it only after onCreateView
 * has run.
 */
package com.bralevo.solbevel

import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalvorix.hqg.R
import me.yokeyword.fragmentation.SupportFragment

/**
 * 页面的基类：加载 layoutRes() 的布局
 */
abstract class FgtTemp : SupportFragment() {

    internal abstract fun layoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(layoutRes(), container, false)

    /** 标题栏：标题与返回 */
    fun initToolbar(title: String) {
        view!!.findViewById<TextView>(R.id.centerText).text = title
        // Back is passed to the host activity's onBackPressed, so the host decides what closing
        // means.
        view!!.findViewById<View>(R.id.backLayout).setOnClickListener { activity().onBackPressed() }
    }

    /**
     * The !! throws if the fragment is not attached to an activity.
     */
    fun activity(): FragmentActivity = activity!!

    /**
     * Returns an empty Bundle when no arguments were set, so callers need no null check.
     */
    fun arguments(): Bundle = arguments ?: Bundle()
}
