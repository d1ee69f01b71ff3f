/*
 * Loads paged replies for individual comments and posts new replies. Every LiveData value is
 * paired with the caller's group position, so one observer can route each result to the right
 * group. Page counters are kept per comment id, so each comment's replies page on their own.
 * getList reads a counter before its request and advances it only when a page comes back
 * non-empty.
 */
package com.sydatix.comment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.bralevo.solbevel.common.gson
import com.bralevo.solbevel.common.tkHttp
import com.sydatix.Path
import com.sydatix.comment.bean.ReplyBean
import com.sydatix.comment.bean.ShakeCouponReplyListBean
import io.solbevel.RvState

class FgtShakeCouponCommentReplyVM : ViewModel() {

    // next page to request, per comment id
    private var pageByCid:MutableMap<String,Int> = mutableMapOf()
    /**
     * Also the threshold for a short page: fewer than this many replies means no more pages.
     */
    private val pageSize = 5

    val state = MutableLiveData<Pair<Int, RvState>>()
    val listData = MutableLiveData<Pair<Int, List<ShakeCouponReplyListBean.Data.Reply>>>()

    var replyResult = MutableLiveData<Pair<Int, ShakeCouponReplyListBean.Data.Reply?>>()


    fun getList(groupPosition: Int, cId: String) {
        // A cid never fetched before starts at page 1.
        var page = pageByCid[cId] ?: 1
        tkHttp {
            url = Path.REPLAY_LIST

            params["cid"] = cId
            params["page"] = page.toString()
            params["pagesize"] = pageSize.toString()
            onSuccess {
                val root = it.gson<ShakeCouponReplyListBean>()
                val comment = root.data.comment
                // An empty page posts NoMore and leaves the counter alone, so a later call asks
                // for the same page again.
                if (comment.isEmpty()) state.postValue(Pair(groupPosition, RvState.NoMore))
                else {
                    listData.postValue(Pair(groupPosition, root.data.comment))
                    // Stores the page after the one just fetched: fetching page 2 makes the next
                    // call for this cid ask for page 3.
                    pageByCid[cId] = ++page
                    // A short page, such as 3 of 5, is delivered and then marked NoMore. A full
                    // page of 5 posts no state, so the caller may ask again.
                    if (comment.size < pageSize) state.postValue(Pair(groupPosition, RvState.NoMore))
                }
            }
        }
    }


    fun doReply(groupPosition: Int, itemId: String, replyId: String, content: String) {

        tkHttp {
            url = Path.COMMENT

            params["item_id"] = itemId
            params["reply_id"] = replyId
            params["content"] = content

            onSuccess {

                val replyBean = it.gson<ReplyBean>()

                replyResult.postValue(Pair(groupPosition, replyBean.data))

            }

            onFail {
                // A null reply tells observers the post failed for this group position.
                replyResult.postValue(Pair(groupPosition, null))
            }
        }

    }

}
