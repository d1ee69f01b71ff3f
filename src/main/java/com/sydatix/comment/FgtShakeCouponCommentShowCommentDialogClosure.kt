/*
 * Handles the send click in the comment dialog by checking the trimmed text, closing the dialog,
 * sending the reply through the view model and observing its result.
 */
package com.sydatix.comment

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.Toast
import io.solbevel.for_rui_meng.observeX

/**
 * 发表评论：内容不为空时提交，返回的评论加入列表
 */
internal class FgtShakeCouponCommentShowCommentDialogClosure(
    internal val fragment: FgtShakeCouponComment,
    private val editText: EditText,
    private val dialog: AlertDialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        val content = editText.text.toString().trim()
        // Because of trim, text made only of whitespace is refused and the dialog stays open.
        if (content.isEmpty()) {
            Toast.makeText(fragment.context, "评论内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        dialog.dismiss()
        fragment.vm.doReply(-1, "", content)
        // The result is observed with the fragment as lifecycle owner, and the handler gets this
        // closure to reach the fragment.
        fragment.vm.replyResult.observeX(fragment, FgtShakeCouponCommentOnSent(this))
    }
}
