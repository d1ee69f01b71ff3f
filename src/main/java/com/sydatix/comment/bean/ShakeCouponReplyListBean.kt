/*
 * Models a reply-list response as three nested data classes in which every property has a default,
 * so each level can be built with no arguments.
 */
package com.sydatix.comment.bean

data class ShakeCouponReplyListBean(
    var data: Data = Data(),
    var errcode: Int = 0,
    var errmsg: String = "",
    var msg: String = ""
) {
    data class Data(
        var comment: List<Reply> = listOf()
    ) {
        /**
         * Unlike the other String fields, nickname and reply_nickname default to their own
         * property names rather than to empty strings.
         */
        data class Reply(
            var content: String = "",
            var header_img: String = "",
            var created: String = "",
            var id: String = "",
            var item_id: String = "",
            var reply_id: String = "",
            var nickname: String = "nickname",
            var reply_nickname: String = "reply_nickname",
            var uid: String = ""
        )
    }
}
