/*
 * Shows a vertically paging list of coupon items, each one a full-height video page, and loads
 * more items when the user settles on the last page. onLazyInitView sets up the return button,
 * then the RecyclerView, then the refresh control, and finally calls autoRefresh; the refresh
 * listener sets page to 1 and calls getData. When a scroll comes to rest, the listener updates
 * currentPos, releases every player and starts the video of the snapped page. The adapter binds
 * each item's video, text and click listeners, and each listener receives the holder or item, the
 * adapter and the position. The fragment's request methods pass work to tkHttp, and three of them
 * first show the shared progress dialog.
 */
package com.sydatix

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils

import cn.jzvd.JZMediaManager
import cn.jzvd.JZVideoPlayer
import cn.jzvd.JZVideoPlayerStandard

import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.loadImg
import com.bralevo.solbevel.common.tkHttp
import com.dalvorix.hqg.R
import com.sydatix.bean.ShakeCouponBean
import com.utils.CommodityImageHelper

import io.solbevel.common.widget.CircleImageView

import kotlinx.android.synthetic.main.fgt_sydatix.*

class FgtShakeCoupon : FgtTemp() {

    // Read lazily, so the intent extra is fetched once, on first access in onLazyInitView. A
    // missing extra gives "gone", and only the exact value "show" makes the return button visible.
    private val isShow: String by lazy {
        activity()
                .intent
                ?.getStringExtra("isShow") ?: "gone"
    }

    private lateinit var snapHelper: PagerSnapHelper

    // The adapter's data; setNewData replaces it and addData appends to it. The scroll listener
    // also reads it to detect the last page.
    internal val list: MutableList<ShakeCouponBean.Data.Item> by lazy(FgtShakeCouponEmptyList)
    internal val videoAdapter by lazy {
        RvAdapter()
    }
    private lateinit var layoutManager: LinearLayoutManager
    // Position of the settled page, taken when scrolling goes idle.
    internal var currentPos: Int = 0

    private fun initRv() {
        // Makes every fling stop on exactly one item, which gives the one-page-at-a-time
        // behaviour.
        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(rv_sydatix)

        layoutManager = LinearLayoutManager(
                activity,
                LinearLayoutManager.VERTICAL,
                false
        )
        rv_sydatix.layoutManager = layoutManager
        rv_sydatix.adapter = videoAdapter
        rv_sydatix.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {}

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Items are forced to full height, so once the snap settles the first visible
                    // position is the page on screen.
                    currentPos = layoutManager.findFirstVisibleItemPosition()
                    // reached the last item: load the next batch after it
                    if (currentPos == list.lastIndex) {
                        // itemId is stored before getData is called, so the loading step can read
                        // the last item's id.
                        itemId = list.last().item_id
                        getData()
                    }
                    val snapView = snapHelper.findSnapView(layoutManager)
                    // Every player is stopped first, so the page that was playing goes quiet
                    // before the snapped page starts.
                    JZVideoPlayer.releaseAllVideos()
                    val viewHolder: RecyclerView.ViewHolder? = recyclerView?.getChildViewHolder(snapView)
                    // The type check skips starting playback when the snapped view has no
                    // VideoViewHolder.
                    if (viewHolder is RvAdapter.VideoViewHolder)
                        viewHolder.video.startVideo()
                }
            }
        })
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Playback stops whenever this fragment is hidden.
        JZVideoPlayer.releaseAllVideos()
    }

    override fun layoutRes(): Int {
        return R.layout.fgt_sydatix
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        if ("show" == isShow) {
            iv_return.visibility = View.VISIBLE
        } else {
            iv_return.visibility = View.GONE
        }
        iv_return.setOnClickListener {
            pop()
        }
        initRv()
        // A pull-to-refresh restarts from page 1. Built-in load-more is turned off because the
        // scroll listener handles paging.
        srl_sydatix.setOnRefreshListener {
            page = 1
            getData()
        }
        srl_sydatix.setEnableLoadMore(false)
        // The first load goes through the refresh control rather than through a direct getData
        // call.
        srl_sydatix.autoRefresh()
    }

    // An inner class, so it can read the fragment's list and activity directly.
    inner class RvAdapter : RecyclerView.Adapter<RvAdapter.VideoViewHolder>() {
        val fragment get() = this@FgtShakeCoupon

        /**
         * The layout is inflated without a parent, so the root view gets no layout params from the
         * XML. onBindViewHolder makes up for this.
         */
        override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): VideoViewHolder {
            return VideoViewHolder(
                    LayoutInflater.from(activity).inflate(
                            R.layout.item_rv_sydatix,
                            null)
            )
        }

        override fun getItemCount(): Int = list.size

        /**
         * When payloads is non-null the item is fully rebound. A null payloads list leaves the
         * holder unchanged.
         */
        override fun onBindViewHolder(holder: VideoViewHolder?,
                                      position: Int, payloads: MutableList<Any>?) {
            if (payloads != null) {
                onBindViewHolder(holder, position)
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(
                holder: VideoViewHolder?, position: Int) {

            holder?.apply {

                with(
                        itemView,
                        {
                            // Builds match-parent params when inflation left none, and forces full
                            // height in both cases. The snap paging and
                            // findFirstVisibleItemPosition depend on each item filling the list.
                            val params =
                                    layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT)
                            params.height = ViewGroup.LayoutParams.MATCH_PARENT
                            layoutParams = params
                        }
                )


                with(
                        list[position],
                        item@{

                            with(
                                    video,
                                    {
                                        // Points the player at this item's video_url.
                                        setUp(video_url, 0)
                                        // No scroll has happened yet for the first page, so it
                                        // starts as soon as it is bound. Later pages are started
                                        // by the scroll listener.
                                        if (adapterPosition == 0) {
                                            startVideo()
                                        }
                                        thumbImageView.loadImg(master_image)
                                    }

                            )

                            with(tvFavorite,
                                    {
                                        // An item counts as favorited only when collect equals 1.
                                        refreshFavorite(this, ivFavorite, collect == 1)
                                    }
                            )

                            with(
                                    tvTitle
                            ) {
                                text = CommodityImageHelper.setCommodityLeftImage(activity(), item_type, this@item.title)
                            }

                            tvRecommendMsg.text = recommend_msg

                            tvShopName.text = seller.name
                            tvPrice.text = old_price
                            // For example, a coupon_price of 5 is shown as "5元券".
                            tvCouponPrice.text = "${coupon_price}元券"
                            tvSaleNum.text = "${sales}人已抢"
                            sharePriceText.text = "自购返${mem_balacne}元   分享返${mem_balacne}元"

                            // The voice preference defaults to on. The volume is set on the shared
                            // media interface: 1 when on, 0 when off. Any exception is printed and
                            // ignored, so binding carries on.
                            if (PreferenceUtils.getPrefBoolean(context,"openVoice",true)) {
                                voiceImage.loadImg(R.mipmap.open_voice)
                                try {
                                    if (JZMediaManager.instance().jzMediaInterface != null) JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                voiceImage.loadImg(R.mipmap.close_voice)
                                try {
                                    if (JZMediaManager.instance().jzMediaInterface != null) JZMediaManager.instance().jzMediaInterface.setVolume(0f, 0f)
                                } catch (e: java.lang.Exception) {
                                    e.printStackTrace()
                                }
                            }

                            // The listeners are created again on each bind and capture that bind's
                            // position. notifyDataSetChanged rebinds every item, so all of them
                            // are refreshed.
                            voiceLayout.setOnClickListener(FgtShakeCouponVoiceClick(this@apply, this@RvAdapter, position))

                            tvTitle.setOnClickListener(FgtShakeCouponTitleClick(this,this@RvAdapter,position)  )

                            tvRecommendMsg.setOnClickListener(FgtShakeCouponRecommendMsgClick(this@apply)  )

                            header.loadImg(seller.ico)

                            llExchange.setOnClickListener(FgtShakeCouponExchangeClick( this ,this@RvAdapter ,position))

                            llFavorite.setOnClickListener(FgtShakeCouponFavoriteClick(this@RvAdapter , position))

                            llComment.setOnClickListener( FgtShakeCouponCommentClick(this ,this@RvAdapter , position) )

                            llShare.setOnClickListener(FgtShakeCouponShareClick(this ,this@RvAdapter ,position ))
                        }
                )



            }


        }

        /**
         * Dims the whole window by setting the decor view's alpha, which is 0.75 by default.
         * Passing 1f gives full opacity.
         */
        fun backgroundAlpha(alpha: Float = 0.75f) {
            activity?.apply {
                this.window?.apply {
                    decorView?.apply {
                        setAlpha(alpha)
                    }
                }
            }
        }

        /**
         * Replaces all items and rebinds everything. Used for a fresh page 1.
         */
        fun setNewData(listOf: List<ShakeCouponBean.Data.Item>) {
            list.clear()
            list.addAll(listOf)
            notifyDataSetChanged()
        }

        /**
         * Appends a batch after the current items. Rebinding everything also rebinds the page on
         * screen.
         */
        fun addData(listOf: List<ShakeCouponBean.Data.Item>) {
            list.addAll(listOf)
            notifyDataSetChanged()
        }


        /**
         * The favorited state uses a fixed red text colour and the selected icon. The other state
         * uses the white colour resource and the plain icon.
         */
        private fun refreshFavorite(
                tvFavorite: TextView,
                ivFavorite: ImageView,
                isFavorite: Boolean
        ) {
            if (isFavorite) {
                tvFavorite.setTextColor(Color.parseColor("#FB3C24"))
                ivFavorite.setImageResource(R.drawable.sydatix_favorite_se)
            } else {

                tvFavorite.setTextColor(resources.getColor(R.color.white))
                ivFavorite.setImageResource(R.drawable.sydatix_favorite)
            }
        }

        /**
         * Looks up every child view once, when the holder is built, so binding does no lookups.
         */
        inner class VideoViewHolder(private val rootView: View) :
                RecyclerView.ViewHolder(rootView) {

            val video: JZVideoPlayerStandard = getView(R.id.my_video)
            val header: CircleImageView = getView(R.id.iv_header)
            val llFavorite: LinearLayout = getView(R.id.ll_favorite)
            val ivFavorite: ImageView = getView(R.id.iv_favorite)
            val tvFavorite: TextView = getView(R.id.tv_favorite)
            val llComment: LinearLayout = getView(R.id.ll_comment)
            val llShare: LinearLayout = getView(R.id.ll_share)
            val tvTitle: TextView = getView(R.id.tv_title)
            val tvRecommendMsg: TextView = getView(R.id.tv_recommend_msg)
            val tvShopName: TextView = getView(R.id.tv_shop_name)
            val tvPrice: TextView = getView(R.id.tv_price)
            val tvCouponPrice: TextView = getView(R.id.tv_coupon_price)
            val llExchange: LinearLayout = getView(R.id.ll_exchange)
            val tvSaleNum: TextView = getView(R.id.tv_sale_num)
            val sharePriceText: TextView = getView(R.id.sharePriceText)
            val voiceLayout: LinearLayout = getView(R.id.voiceLayout)
            val voiceImage: ImageView = getView(R.id.voiceImage)

            /**
             * The return type is inferred from the property's declared type, so a mismatch between
             * the id and that type fails when the holder is constructed.
             */
            fun <T : View> getView(id: Int): T {
                return rootView.findViewById(id)
            }


        }

    }

    // Set to 1 on every pull-to-refresh.
    internal var page = 1

    // Holds the id of the last loaded item. It is updated just before the next batch is requested.
    internal var itemId: String = ""

    // One dialog is shared by all request methods. It is created on first use with the current
    // activity.
    internal val dlg: ProgressDialog by lazy {
        ProgressDialog(activity).apply {
            setMessage("请求中")
        }
    }

    internal fun requestDetail(itemId: String) {
        // The dialog appears before the request is handed to tkHttp.
        dlg.show()
        tkHttp(FgtShakeCouponRequestDetailCall(this, itemId, FgtShakeCouponRequestDetailClosure(this)))
    }

    internal fun exchange(itemId: String, isShare: Boolean, itemType: String) {
        dlg.show()
        tkHttp(FgtShakeCouponExchangeClosure(this, itemId, isShare, itemType))
    }

    internal fun requestGetShare(itemId: String, tbUrl: String) {
        dlg.show()
        tkHttp(FgtShakeCouponRequestGetShareClosure(this, itemId, tbUrl))
    }

    internal fun doFavorite() {
        // Unlike the detail, exchange and share requests, this one shows no dialog.
        tkHttp(FgtShakeCouponDoFavoriteClosure(this))
    }

    internal fun getData() {
        // Players are released before new data arrives, because the list contents and the bound
        // holders are about to change.
        JZVideoPlayer.releaseAllVideos()
        tkHttp(FgtShakeCouponGetDataClosure(this))
    }

    override fun onBackPressedSupport(): Boolean {
        // Back first collapses an expanded comment sheet and consumes the press. Only a collapsed
        // sheet lets back go to the default handling.
        return if (bsl_comment.isExpended()) {
            bsl_comment.collapse()
            true
        } else {
            super.onBackPressedSupport()
        }
    }

    // Lets outside code start the same refresh and reload that the fragment runs at startup.
    fun startAutoRefresh() {
        srl_sydatix.autoRefresh()
    }

}
