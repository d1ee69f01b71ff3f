/*
 * Turns the reply returned after posting a new comment into a comment entry and adds it to the
 * fragment's adapter through the closure. If the reply is null, nothing is added, and the Int in
 * the pair is not used.
 */
package com.sydatix.comment

import com.sydatix.comment.bean.ShakeCouponCommentListBean
import com.sydatix.comment.bean.ShakeCouponReplyListBean

internal class FgtShakeCouponCommentOnSent(
    private val closure: FgtShakeCouponCommentShowCommentDialogClosure
) : (Pair<Int, ShakeCouponReplyListBean.Data.Reply?>) -> Unit {

    override fun invoke(pair: Pair<Int, ShakeCouponReplyListBean.Data.Reply?>) {

        //把返回的回复作为新评论加入列表
        pair.second?.also {
            closure.fragment.adapter.addTheCommentData(
                ShakeCouponCommentListBean.Data.Comment(
                    it.content,
                    id = it.id,
                    header_img = it.header_img,
                    created = it.created,
                    nickname = it.nickname
                )
            )
        }
    }

}
