/*
 * An activity that hosts one fragment in a FrameLayout built in code. startFgt stores a fragment
 * instance in the static waiting map under a counter key and starts the activity with that key,
 * and onCreate takes the fragment out and loads it as the root. root builds an intent that holds a
 * class name instead, which onCreate instantiates through its no-argument constructor. The
 * container id is saved and reused, so the fragments Fragmentation restores after recreation find
 * their view again.
 */
package com.bralevo.solbevel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import me.yokeyword.fragmentation.ISupportFragment
import me.yokeyword.fragmentation.SupportActivity

/**
 * 显示一个页面的界面；页面关闭时结束
 */
class AtyContainer : SupportActivity() {

    private var containerId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // Reusing the saved id lets the restored fragments attach to the new container.
        container.id = savedInstanceState?.getInt(VIEW_ID) ?: View.generateViewId()
        containerId = container.id
        setContentView(container)
        // On recreation Fragmentation restores the fragments itself, and loading the root again
        // would put a second copy on top.
        if (savedInstanceState != null) return
        val root = intent.getStringExtra(ROOT)
        // remove makes each key usable once. A missing key, such as -1, or an empty map in a new
        // process gives null, and the activity then finishes.
        val fgt = if (root != null) Class.forName(root).newInstance() as ISupportFragment else waiting.remove(intent.getIntExtra(KEY, -1))
        if (fgt == null) {
            finish()
            return
        }
        loadRootFragment(container.id, fgt)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(VIEW_ID, containerId)
    }

    companion object {
        private const val VIEW_ID = "containerId"
        private const val KEY = "fgt"
        private const val ROOT = "root"
        /**
         * Kept only in memory and shared by every instance, and each entry lives only until its
         * activity's first onCreate.
         */
        private val waiting = HashMap<Int, ISupportFragment>()
        private var next = 0

        /** 在新的界面中显示页面 */
        fun startFgt(ctx: Context, fgt: ISupportFragment?) {
            if (fgt == null) return
            val key = next++
            waiting[key] = fgt
            val intent = Intent(ctx, AtyContainer::class.java).putExtra(KEY, key)
            // A context that is not an Activity needs NEW_TASK to start an activity.
            if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
        }

        /** 显示某个页面（如主页的一个标签）的界面 */
        fun root(ctx: Context, fgt: Class<out ISupportFragment>): Intent =
                Intent(ctx, AtyContainer::class.java).putExtra(ROOT, fgt.name)
    }
}
