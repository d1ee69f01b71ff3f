package com.sydatix.comment

import android.text.TextWatcher
import android.widget.Button

/**
 * 输入了内容时发送按钮变亮（同发表评论）
 */
internal class FgtShakeCouponCommentShowReplyDialogClosure2(button: Button) :
    TextWatcher by FgtShakeCouponCommentShowCommentDialogClosure2(button)
