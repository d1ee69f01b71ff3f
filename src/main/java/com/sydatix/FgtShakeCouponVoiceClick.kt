/*
 * Toggles video sound on click, using the stored openVoice preference as the source of truth. The
 * preference defaults to true when unset, so the first click mutes. Each branch swaps the holder's
 * icon, writes the opposite value back and sets the shared player's volume to match.
 */
package com.sydatix

import android.view.View
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils
import cn.jzvd.JZMediaManager
import com.bralevo.solbevel.common.loadImg
import com.dalvorix.hqg.R

internal class FgtShakeCouponVoiceClick(
        private val holder: FgtShakeCoupon.RvAdapter.VideoViewHolder,
        private val adapter: FgtShakeCoupon.RvAdapter,
        private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (PreferenceUtils.getPrefBoolean(adapter.fragment.context, "openVoice", true)) {
            holder.voiceImage.loadImg(R.mipmap.close_voice)
            PreferenceUtils.setPrefBoolean(adapter.fragment.context, "openVoice", false)
            try {
                // With no media interface only the icon and preference change; player errors are
                // printed rather than thrown.
                if (JZMediaManager.instance().jzMediaInterface != null) {
                    JZMediaManager.instance().jzMediaInterface.setVolume(0f, 0f)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            holder.voiceImage.loadImg(R.mipmap.open_voice)
            PreferenceUtils.setPrefBoolean(adapter.fragment.context, "openVoice", true)
            try {
                if (JZMediaManager.instance().jzMediaInterface != null) {
                    JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}
