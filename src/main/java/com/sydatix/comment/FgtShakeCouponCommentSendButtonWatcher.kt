/*
 * On every text change, colours the button grey when the text is null or blank and orange
 * otherwise; the other two callbacks do nothing.
 */
package com.sydatix.comment

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button

/**
 * 输入了内容时发送按钮变亮
 */
internal class FgtShakeCouponCommentSendButtonWatcher(private val button: Button) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // isNullOrBlank treats "   " as empty, so spaces alone leave the button grey.
        button.setBackgroundColor(Color.parseColor(if (s.isNullOrBlank()) "#D8D8D8" else "#FFB568"))
    }

    override fun afterTextChanged(s: Editable?) {}
}
