/*
 * Shows a product's name and description above a comment list in an expandable list, fed by two
 * view models. Top-level comments flow from vm.commentData into the adapter, which wraps
 * commentsList and so shares it with this fragment. Each comment's replies are fetched page by
 * page through replyVM. The swipe layout drives refresh and load-more, and dialogs post new
 * comments or replies through separate click-handler classes.
 */
package com.sydatix.comment

import android.app.AlertDialog
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText

import com.bralevo.solbevel.FgtTemp
import com.dalvorix.hqg.R
import com.sydatix.comment.bean.ShakeCouponCommentListBean

import io.solbevel.RvState
import io.solbevel.for_rui_meng.observeX

import kotlinx.android.synthetic.main.layout_sydatix_comment.*

class FgtShakeCouponComment : FgtTemp() {

    private val TAG = "FgtShakeCouponComment"

    // Runs when the close icon is tapped; newInstance assigns it, and it defaults to doing
    // nothing.
    var lis: (() -> Unit) = {}

    companion object {
        /**
         * The three strings go into the arguments Bundle and are read lazily later, while onClose
         * is assigned directly to lis.
         */
        fun newInstance(itemId: String, name: String, des: String, onClose: () -> Unit): FgtShakeCouponComment {
            return FgtShakeCouponComment().apply {
                lis = onClose
                arguments = Bundle().apply {
                    putString("itemId", itemId)
                    putString("name", name)
                    putString("des", des)
                }
            }
        }
    }

    override fun layoutRes() = R.layout.layout_sydatix_comment

    // Falls back to an empty string when arguments or the key are absent.
    internal val itemId by lazy {
        arguments?.getString("itemId").orEmpty()
    }
    private val name by lazy {
        arguments?.getString("name").orEmpty()
    }
    private val des by lazy {
        arguments?.getString("des").orEmpty()
    }
    // Built through a factory that takes itemId, so the first access to vm also reads the
    // arguments.
    internal val vm by lazy {
        ViewModelProviders.of(this, ShakeCouponCommentVMFactory(itemId)).get(ShakeCouponCommentVM::class.java)
    }
    internal val replyVM by lazy {
        ViewModelProviders.of(this).get(FgtShakeCouponCommentReplyVM::class.java)
    }
    // The same list instance is given to the adapter, and group positions from clicks and the
    // expand loop index into it.
    internal val commentsList: MutableList<ShakeCouponCommentListBean.Data.Comment> = mutableListOf()

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        tv_comment_product_name.text = name
        tv_comment_product_des.text = des
        iv_comment_close.setOnClickListener {
            lis()
        }
        ll_comment_edit.setOnClickListener {
            showCommentDialog()
        }

        initExpandableListView()

        //当页面刷新评论条数
        adapter.apply {
            setListChangedListener {
                // The count label follows the list size; with 3 comments it reads "3条评论".
                tv_comment_num.text = "${commentsList.size}条评论"
            }
        }

        vm.commentData.observeX(this) {

            // isRefresh chooses between replacing all groups and appending the new page.
            if (vm.isRefresh) {
                adapter.setNewData(it.comment)
            } else {
                adapter.addData(it.comment)
            }
            //展开所有组评论 id:elv_comment
            for (index in 0 until commentsList.size) {
                elv_comment.expandGroup(index)
            }

        }
        vm.state.observeX(this) {

            // Only Finish stops both the refresh and load-more indicators; any other state leaves
            // them running.
            if (it == RvState.Finish) {
                srl_sydatix_comment.apply {
                    finishRefresh()
                    finishLoadMore()
                }
            }
        }
        srl_sydatix_comment.apply {
            setOnRefreshListener {
                vm.refresh()
            }
            setOnLoadMoreListener {
                vm.loadMore()
            }
            // Called after both listeners are set, so the first refresh reaches vm.refresh.
            autoRefresh()
        }

    }

    private fun initExpandableListView() {
        //设置组的指示器禁止显示
        elv_comment.setGroupIndicator(null)
        //设置adapter
        elv_comment.setAdapter(adapter)
        /***
         * 设置各接口
         * ExpandableListView的点击回调（子条目点击和父条目回调）
         * 点回复文字展开评论,带补充新评论
         * */
        elv_comment.setOnGroupClickListener { parent, v, groupPosition, id ->
            Log.e(TAG, "onGroupClick: 当前的评论id>>>${commentsList[groupPosition].id}")
            //点击根评论，进行评论这条评论
            showReplyDialog(groupPosition)
            // Returning true consumes the tap, so the list does not collapse or expand the group
            // and it stays open.
            true
        }
        //对子条目的点击处理
        elv_comment.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            //点击回复内容，进行回复这条回复
            showReplyDialog(groupPosition, childPosition)
            //false 对子条目的点击不消耗，没有安排跳转功能
            false
        }
        //展开回调，不做处理
        elv_comment.setOnGroupExpandListener {
        }
        adapter.setReplyExpandMoreListener(object : CommentExpandAdapter.ReplyExpandMoreListener {
            override fun doExpand(groupPosition: Int, cId: String) {

                // Reply pages are requested by group position and the comment id, so results can
                // be routed back to that group.
                replyVM.getList(groupPosition, cId)

            }
        })

        replyVM.listData.observeX(this) {
            // The first value is the group position and the second is the batch of replies to add.
            adapter.addReplyList(it.first, it.second)
        }

        replyVM.state.observeX(this) {
            // Only NoMore marks the group in the adapter as having no further replies.
            if (it.second == RvState.NoMore) {
                adapter.setThisGroupNoMoreReply(it.first)
            }
        }
    }

    // The default childPosition of -1 means a reply to the top-level comment; any other value
    // targets that reply inside the group.
    private fun showReplyDialog(groupPosition: Int, childPosition: Int = -1) {
        //childPosition为-1时 就是对主评论的评论
        var replyName = if (childPosition == -1) {
            commentsList[groupPosition].nickname
        } else {
            commentsList[groupPosition].replyList[childPosition].nickname
        }

        val dialog = AlertDialog.Builder(activity).create()
        val inflate = LayoutInflater.from(activity).inflate(R.layout.comment_dialog_layout, null)
        val dialogCommentTV = inflate.findViewById(R.id.dialog_comment_et) as EditText
        val dialogCommentBT = inflate.findViewById(R.id.dialog_comment_bt) as Button

        // The hint names the comment or reply being answered.
        dialogCommentTV.hint = "回复 $replyName 的评论:"

        dialog.setView(inflate)

        //对回复内容点击监听
        dialogCommentBT.setOnClickListener(
            FgtShakeCouponCommentShowReplyDialogClosure(this, dialogCommentTV, dialog, groupPosition, childPosition)
        )
        dialogCommentTV.addTextChangedListener(FgtShakeCouponReplySendButtonWatcher(dialogCommentBT))
        dialog.show()

    }

    private fun showCommentDialog() {
        val dialog = AlertDialog.Builder(activity).create()
        val inflate = LayoutInflater.from(activity).inflate(R.layout.comment_dialog_layout, null)
        val dialogCommentTV = inflate.findViewById(R.id.dialog_comment_et) as EditText
        val dialogCommentBT = inflate.findViewById(R.id.dialog_comment_bt) as Button
        dialog.setView(inflate)
        // Unlike showReplyDialog, no positions are passed here, so this dialog posts a new
        // top-level comment.
        dialogCommentBT.setOnClickListener(FgtShakeCouponCommentShowCommentDialogClosure(this, dialogCommentTV, dialog))
        dialogCommentTV.addTextChangedListener(FgtShakeCouponCommentSendButtonWatcher(dialogCommentBT))
        dialog.show()
    }

    // Created on first use, when initExpandableListView passes it to setAdapter, and it wraps
    // commentsList.
    internal val adapter by lazy {
        CommentExpandAdapter(activity, commentsList)
    }

}
