/*
 * Relative endpoint paths for item, comment, reply and comment-list requests.
 */
package com.sydatix

object Path {
    val item = "api/itemext"

    val COMMENT_LIST = "api/itemextcommentlist"
    val REPLAY_LIST = "api/itemextreplylist"

    val COMMENT = "api/itemextcomment"

}
