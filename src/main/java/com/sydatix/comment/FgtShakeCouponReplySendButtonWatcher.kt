package com.sydatix.comment

import android.text.TextWatcher
import android.widget.Button

/**
 * 输入了内容时发送按钮变亮（同发表评论）
 */
internal class FgtShakeCouponReplySendButtonWatcher(button: Button) :
    TextWatcher by FgtShakeCouponCommentSendButtonWatcher(button)
