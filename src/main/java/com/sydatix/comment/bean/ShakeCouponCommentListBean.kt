/*
 * Nests a comment list and a count under an error code and two messages, with every field
 * defaulted. Each comment carries its own replies, using the reply type from the reply list bean.
 */
package com.sydatix.comment.bean

data class ShakeCouponCommentListBean (
    var data: Data = Data(),
    var errcode:Int = 0,
    var errmsg:String = "",
    var msg:String = ""
) {
    data class Data (
        var comment:List<Comment> = listOf(),
        var commentnum:Int = 0
    ){
        /**
         * Unlike the read-only comment list above, replyList is mutable and starts as an empty
         * list.
         */
        data class Comment (
            var content:String = "",
            //用来判断是不是没有数据
            var isNoMoreData:Boolean = false,
            var header_img:String = "",
            var created:String = "",
            var id:String = "",
            var item_id:String = "",
            var nickname:String = "nickname",
            var reply_id:String = "",
            var reply_nickname:String = "reply_nickname",
            var uid:String = "",
            var replyList: MutableList<ShakeCouponReplyListBean.Data.Reply> = arrayListOf()
        )
    }
}
