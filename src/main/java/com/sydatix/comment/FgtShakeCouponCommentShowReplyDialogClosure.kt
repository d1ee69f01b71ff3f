/*
 * Send-button handler for a comment reply dialog. Blank text only shows a toast. Otherwise it
 * closes the dialog, asks the fragment's replyVM to post the reply and observes replyResult,
 * adding any non-null reply through the adapter at the position held in the result's first value.
 */
package com.sydatix.comment

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.Toast
import io.solbevel.for_rui_meng.observeX

/**
 * 回复评论（childPosition 为 -1 时）或回复：内容不为空时提交，返回的回复加入该评论下
 */
internal class FgtShakeCouponCommentShowReplyDialogClosure(
    private val fragment: FgtShakeCouponComment,
    private val editText: EditText,
    private val dialog: AlertDialog,
    private val groupPosition: Int,
    private val childPosition: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val content = editText.text.toString().trim()
        if (content.isEmpty()) {
            Toast.makeText(fragment.context, "回复内容不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        dialog.dismiss()
        val comment = fragment.commentsList[groupPosition]
        // childPosition -1 targets the comment itself; 0 targets its first reply.
        val replyId = if (childPosition == -1) comment.id else comment.replyList[childPosition].id
        fragment.replyVM.doReply(groupPosition, fragment.itemId, replyId, content)
        fragment.replyVM.replyResult.observeX(fragment) { pair ->
            pair.second?.also { fragment.adapter.addTheReplyData(it, pair.first) }
        }
    }
}
