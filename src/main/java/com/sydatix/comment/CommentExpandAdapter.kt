/*
 * Shows comments as groups of an expandable list and each comment's replies as that group's
 * children. Each row view is inflated once and keeps its holder in the view's tag. The row's text
 * is HTML with a grey timestamp, parsed with SizeTagHandler. A "展开更多回复" link appears on a comment
 * with no replies, or on its last reply, until the comment is flagged isNoMoreData, and a tap on
 * it goes to the registered ReplyExpandMoreListener. The add and set methods change the shared
 * list in place, drop duplicate ids, and then call notifyDataSetChanged, which also runs the
 * list-changed callback.
 */
package com.sydatix.comment

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalvorix.hqg.R
import com.sydatix.comment.bean.ShakeCouponCommentListBean
import com.sydatix.comment.bean.ShakeCouponReplyListBean

/**
 * The list passed in is not copied: every add, clear and dedup below works on that same instance,
 * so the caller's reference sees each change.
 */
class CommentExpandAdapter(private val context: Context?, private val commentBeanList: MutableList<ShakeCouponCommentListBean.Data.Comment>) : BaseExpandableListAdapter() {

    private var replyExpandMoreListener: ReplyExpandMoreListener? = null

    /**
     * Starts as a no-op lambda, so notifyDataSetChanged can invoke it whether or not a callback
     * was ever set.
     */
    private var listChangedListener: () -> Unit = {}

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        // Runs after the registered observers have been told, so the callback fires on every data
        // change made through this adapter.
        listChangedListener.invoke()
    }

    fun setListChangedListener(lis: () -> Unit) {
        listChangedListener = lis
    }

    override fun getGroupCount(): Int {
        return commentBeanList.size
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // Both branches give the reply count, so an empty reply list means no children.
        return if (commentBeanList[groupPosition].replyList.size > 0) {
            commentBeanList[groupPosition].replyList.size
        } else {
            0
        }
    }

    override fun getGroup(groupPosition: Int): Any {
        return commentBeanList[groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any {
        return commentBeanList[groupPosition].replyList[childPosition]
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        // Packs group and child position into one id, so the same child index in two groups still
        // gets distinct ids.
        return getCombinedChildId(groupPosition.toLong(), childPosition.toLong())
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun getGroupView(groupPosition: Int, isExpand: Boolean, oriConvertView: View?, parent: ViewGroup): View {
        var convertView = oriConvertView
        var groupHolder: GroupHolder?
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false)
            groupHolder = GroupHolder(convertView!!)
            convertView.tag = groupHolder
        } else {
            groupHolder = convertView.tag as GroupHolder
        }

        val commentDetailBean = commentBeanList[groupPosition]

        val requestOptions = RequestOptions()
                .error(R.drawable.ic_launcher)//加载失败占位图（请求url为空时直接使用）
                .centerCrop()

        // The group avatar always loads the launcher drawable, not an address from the comment
        // bean.
        Glide.with(context!!).load(R.drawable.ic_launcher).apply(requestOptions).into(groupHolder.logo)

        //加载用户名
        if (!TextUtils.isEmpty(commentDetailBean.nickname)) {
            // The name gets a trailing colon; a null or empty nickname falls back to "无名:".
            groupHolder.tv_name.text = commentDetailBean.nickname + ":"
        } else {
            groupHolder.tv_name.text = "无名:"
        }

        //加载评论内容   && 发表时间
        val content = (commentBeanList[groupPosition].content +
                "    <font color='#9B9B9B'><size value='12'>" + commentDetailBean.created.formatCreated() + "</size></font>")
        // The size tag is not standard HTML, so it is passed to SizeTagHandler. If created is
        // blank, formatCreated returns "" and only an empty grey span follows the content.
        groupHolder.tv_content.text = Html.fromHtml(content, null, SizeTagHandler())

        //设置展开文本
        groupHolder.tv_expand.text = if (commentDetailBean.isNoMoreData) {
            ""
        } else {
            "展开更多回复"
        }
        //已有回复时由最后一个子项显示“展开更多回复”
        groupHolder.tv_expand.visibility = if (!commentDetailBean.replyList.isEmpty() || commentDetailBean.isNoMoreData) {
            // If the comment has replies, the link is hidden here because the last child row shows
            // it. With no replies and more data to load, it stays visible on the group row.
            View.GONE
        } else {
            View.VISIBLE
        }

        // The listener is reassigned on every bind, because a recycled holder would otherwise keep
        // the previous group's position and id.
        groupHolder.tv_expand.setOnClickListener {
            if (replyExpandMoreListener != null) {
                replyExpandMoreListener!!.doExpand(groupPosition, commentDetailBean.id)
            }
        }
        return convertView
    }

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, oriConvertView: View?, parent: ViewGroup): View {
        var convertView = oriConvertView
        val childHolder: ChildHolder
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_expand_more_layout, parent, false)
            childHolder = ChildHolder(convertView!!)
            convertView.tag = childHolder
        } else {
            childHolder = convertView.tag as ChildHolder
        }
        // Reuses the holder the same way as getGroupView, then fills in every field for this
        // reply.
        renderChildView(groupPosition, childPosition, childHolder)
        return convertView
    }

    /**----------------------------------华丽的分割线-----------------------------------------------------
     * 加载子项Reply所对应的View
     * @param groupPosition 组项所在的位置
     * @param childPosition 子项所在的位置
     * @param childHolder 用于加载该View的ViewHolder
     */
    private fun renderChildView(groupPosition: Int, childPosition: Int, childHolder: ChildHolder) {
        //是否显示“展开更多评论” 并且设置点击事件
        //子项数量为0 或者 是最后一个子项才设置
        val isShowExpand = if (commentBeanList[groupPosition].replyList.isEmpty()) {
            // 1 marks the row that may carry the expand link. For example, with 3 replies only
            // childPosition 2 gets 1.
            1
        } else {
            if (commentBeanList[groupPosition].replyList.size - 1 == childPosition) 1 else 0
        }

        val commentDetailBean = commentBeanList[groupPosition]
        val replyDetailBean = commentDetailBean.replyList[childPosition]

        //加载reply的用户名
        if (!TextUtils.isEmpty(replyDetailBean.nickname)) {
            childHolder.tv_name.text = replyDetailBean.nickname + ":"
        } else {
            childHolder.tv_name.text = "无名:"
        }

        //设置展开文本
        childHolder.tv_expand.text = if (commentDetailBean.isNoMoreData) {
            ""
        } else {
            "展开更多回复"
        }
        // The link is visible only on the marked row and only while the comment is not flagged as
        // having no more replies.
        childHolder.tv_expand.visibility = if (isShowExpand == 1 && !commentDetailBean.isNoMoreData) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Unlike the group row, this passes the reply's id rather than the comment's id.
        childHolder.tv_expand.setOnClickListener { if (replyExpandMoreListener != null) replyExpandMoreListener!!.doExpand(groupPosition, replyDetailBean.id) }
        val requestOptions = RequestOptions()
                .error(R.drawable.ic_launcher)//加载失败占位图（请求url为空时直接使用）
                .centerCrop()

        // The reply avatar comes from header_img; if loading fails, the error drawable is shown.
        Glide.with(context!!).load(replyDetailBean.header_img).apply(requestOptions).into(childHolder.logo)

        //加载内容
        //加载回复内容   && 回复者&&发表时间
        val sb = ("回复  <font color='#9B9B9B'>  <size value='12'>" +
                replyDetailBean.reply_nickname +
                "</size>  </font>  :  " +
                replyDetailBean.content +
                "<font color = '#9B9B9B'>    <size value='12'>" +
                replyDetailBean.created.formatCreated() + "</size></font>")
        val content = sb
        // Builds "回复 <reply_nickname> : <content> <time>", with the name and the time in small
        // grey text.
        childHolder.tv_content.text = Html.fromHtml(content, null, SizeTagHandler())
    }

    /**
     * 添加评论数据（按id去重）
     * @param commentDetailBean 评论bean参数（非空）
     */
    fun addTheCommentData(commentDetailBean: ShakeCouponCommentListBean.Data.Comment?) {
        if (commentDetailBean == null) {
            // A null argument throws instead of being ignored, so callers must check before
            // calling.
            throw IllegalArgumentException("评论数据为空!")
        }
        commentBeanList.add(commentDetailBean)

        // distinctBy keeps the first item with a given id. Adding id b to [a, b] gives [a, b, b],
        // then [a, b], so an existing entry keeps its place and the new copy is dropped.
        val newList = commentBeanList.distinctBy { it.id }
        commentBeanList.clear()
        commentBeanList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * 添加回复的回复数据（回复对应的组项）
     * @param replyDetailBean 回复bean参数（非空）
     * @param groupPosition 对应的组项位置（用来获取评论bean）
     */
    fun addTheReplyData(replyDetailBean: ShakeCouponReplyListBean.Data.Reply?, groupPosition: Int) {
        if (replyDetailBean == null) {
            throw IllegalArgumentException("回复数据为空!")
        }
        Log.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:$replyDetailBean")
        // groupPosition must be a valid index into the comment list, or this throws
        // IndexOutOfBoundsException.
        commentBeanList[groupPosition].replyList.add(replyDetailBean)

        // The same keep-first dedup as for comments, here applied to this group's replies only.
        val newList = commentBeanList[groupPosition].replyList.distinctBy { it.id }
        commentBeanList[groupPosition].replyList.clear()
        commentBeanList[groupPosition].replyList.addAll(newList)
        notifyDataSetChanged()
    }

    /**
     * 一次性添加评论的回复列表（回复对应的组项）
     * @param groupPosition 评论对应的组位置
     * @param replyBeanList 参数列表（非null）
     */
    fun addReplyList(groupPosition: Int, replyBeanList: List<ShakeCouponReplyListBean.Data.Reply>) {
        // The whole page of replies is appended first, then duplicates by id are dropped, keeping
        // the older entries.
        commentBeanList[groupPosition].replyList.addAll(replyBeanList)

        val newList = commentBeanList[groupPosition].replyList.distinctBy { it.id }
        commentBeanList[groupPosition].replyList.clear()
        commentBeanList[groupPosition].replyList.addAll(newList)
        notifyDataSetChanged()
    }
    /**
     * 设置评论没有更多回复条目
     * @param groupPosition 评论所对应的组项
     */
    fun setThisGroupNoMoreReply(groupPosition: Int) {
        // This flag clears the link text and hides the link on both the group row and the last
        // child row.
        commentBeanList[groupPosition].isNoMoreData = true
        notifyDataSetChanged()
    }

    /**
     * 更新列表项
     */
    fun setNewData(newData: List<ShakeCouponCommentListBean.Data.Comment>) {
        // Replaces the contents but keeps the same list instance that was passed to the
        // constructor.
        commentBeanList.clear()
        commentBeanList.addAll(newData)
        notifyDataSetChanged()
    }

    fun addData(newData: List<ShakeCouponCommentListBean.Data.Comment>) {
        // Appends without dropping duplicate ids, unlike addTheCommentData.
        commentBeanList.addAll(newData)
        notifyDataSetChanged()
    }

    fun setReplyExpandMoreListener(replyExpandMoreListener: ReplyExpandMoreListener) {
        this.replyExpandMoreListener = replyExpandMoreListener
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    private inner class GroupHolder internal constructor(itemView: View) {
        val logo: ImageView = itemView.findViewById(R.id.comment_item_logo)
        val tv_content: TextView = itemView.findViewById(R.id.comment_item_content)
        val tv_name: TextView = itemView.findViewById(R.id.comment_item_userName)
        val tv_expand: TextView = itemView.findViewById(R.id.comment_item_expand)
    }

    private inner class ChildHolder internal constructor(itemView: View) {
        val logo: ImageView = itemView.findViewById(R.id.reply_item_logo)
        val tv_content: TextView = itemView.findViewById(R.id.reply_item_content)
        val tv_name: TextView = itemView.findViewById(R.id.reply_item_userName)
        val tv_expand: TextView = itemView.findViewById(R.id.reply_item_expand)
    }

    interface ReplyExpandMoreListener {
        /**
         * cId is the comment id when the group row is tapped and the reply id when a reply row is
         * tapped.
         */
        fun doExpand(groupPosition: Int, cId: String)
    }

    companion object {
        private var TAG = "CommentExpandAdapter"
    }
}

fun String.formatCreated(): String{
        // A blank string, empty or only whitespace, returns "" without calling RelativeDateFormat.
        if(isBlank()){
            return ""
        }
        return RelativeDateFormat.format(this)
}
