/*
 * Drives a paged comment list for one item. refresh restarts at page 1 and loadMore continues from
 * the current page. Both post a Refresh or LoadMore state before calling getList, whose onFinish
 * callback posts Finish. doReply posts a reply against the same item and reports the reply, or
 * null on failure, with the caller's group position.
 */
package com.sydatix.comment

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import com.bralevo.solbevel.common.gson
import com.bralevo.solbevel.common.tkHttp
import com.sydatix.Path
import com.sydatix.comment.bean.ReplyBean
import com.sydatix.comment.bean.ShakeCouponCommentListBean
import com.sydatix.comment.bean.ShakeCouponReplyListBean
import io.solbevel.RvState

class ShakeCouponCommentVM(private val itemId: String) : ViewModel() {

    /**
     * Set on each successful response: true only when that response was for page 1, telling
     * observers of commentData whether it is a first page.
     */
    var isRefresh = true

    /**
     * Next page to request. It advances only after a non-empty page arrives.
     */
    private var page = 1

    private val pageSize = 20

    val state = MutableLiveData<RvState>()
    val commentData = MutableLiveData<ShakeCouponCommentListBean.Data>()

    var replyResult = MutableLiveData<Pair<Int, ShakeCouponReplyListBean.Data.Reply?>>()


    private fun getList() {

        tkHttp {
            url = Path.COMMENT_LIST
            params["item_id"] = itemId
            params["page"] = page.toString()
            params["pagesize"] = pageSize.toString()
            onSuccess {
                // Read before page is incremented below, so a page-1 response gives true and later
                // pages give false.
                isRefresh = page == 1

                val bean = it.gson<ShakeCouponCommentListBean>()
                // An empty page neither posts data nor advances page, so the next loadMore
                // requests the same page again.
                if (bean.data.comment.isNotEmpty()) {
                    commentData.postValue(bean.data)
                    page++
                }
            }
            onFinish {
                state.postValue(RvState.Finish)
            }
        }
    }


    fun refresh() {
        state.postValue(RvState.Refresh)
        // Reset before the request so refresh always fetches the first page.
        page = 1
        getList()
    }

    fun loadMore() {
        state.postValue(RvState.LoadMore)
        getList()
    }


    fun doReply(groupPosition: Int, replyId: String, content: String) {

        tkHttp {
            url = Path.COMMENT

            params["item_id"] = itemId
            params["reply_id"] = replyId
            params["content"] = content

            onSuccess {

                val replyBean = it.gson<ReplyBean>()

                // groupPosition is not sent to the server and is only echoed back to the observer.
                replyResult.postValue(Pair(groupPosition, replyBean.data))

            }

            onFail {
                replyResult.postValue(Pair(groupPosition, null))
            }
        }

    }


}
