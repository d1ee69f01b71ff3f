/*
 * Shows the user's recommendation code with a copy-to-clipboard action, then loads a list of
 * posters from the server and shows them in a ViewPager. `posterList` and `checkedPos` are the
 * shared state. The data success handler fills `posterList` and then calls `initVp`. Page
 * selection keeps `checkedPos` in step, and `getBig` uses it to pick the `poster_id` to request.
 * The copy and share buttons set `shareType` before starting a request. `exchangeDialog` turns a
 * poster URL into a choice between `share` (chat or timeline) and `FgtFaceShare`.
 */
package com.bralevo.solbevel.me

import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.CardView
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.bralevo.lib.custom.CustomDialog
import com.bralevo.solbevel.FgtTemp
import com.bralevo.solbevel.common.http
import com.bralevo.solbevel.common.loadImg
import com.bralevo.solbevel.me.bean.BigPosterBean
import com.bralevo.solbevel.me.bean.PosterBean
import com.dalvorix.hqg.R
import com.dalvorix.taobaoke.JmApp
import com.dalvorix.taobaoke.R as TaobaokeR
import com.bralavik.utils.Toolss
import com.utils.ToastHelper

import java.io.File

import org.xutils.common.util.DensityUtil

//分享文案
class FgtShare : FgtTemp() {
    /**
     * Read lazily on first access (in `onLazyInitView`) from the argument `newInstance` stores
     * under the same key.
     */
    private val recommendCode by lazy {
        arguments().getString("recommend_code")
    }
    /**
     * The success handler adds `bean.data` in the same order as the pager pages, so a page index
     * is also an index into this list.
     */
    val posterList = mutableListOf<PosterBean.DataBean>()
    /**
     * Starts at 0 to match the pager's initial `currentItem`. It is changed by swiping and by
     * tapping the check icon.
     */
    var checkedPos = 0
    private var fileList = mutableListOf<File>()
    /**
     * Kept so the dialog's click handlers can dismiss the dialog they belong to.
     */
    private var shareDialog: CustomDialog? = null
    override fun layoutRes() = R.layout.fgt_share
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        getView().findViewById<LinearLayout>(TaobaokeR.id.back_layout).setOnClickListener { activity?.finish() }
        getView().findViewById<TextView>(TaobaokeR.id.recommend_code).text = recommendCode
        getView().findViewById<LinearLayout>(TaobaokeR.id.copy_code).setOnClickListener {
            // The displayed text is copied, not `recommendCode`. Blank text shows a toast and
            // returns before the clipboard is touched.
            val code = getView().findViewById<TextView>(TaobaokeR.id.recommend_code).text.toString()//获取推荐码
            if (code.isNullOrBlank()) {
                ToastHelper.shortToast(context, "未能获取到推荐码")
                return@setOnClickListener
            }
            val cmb = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager//获取系统剪贴板
            cmb.text = code//复制
            ToastHelper.shortToast(context, "成功复制推荐码")
        }
        getData()
    }

    /**
     * Requires `posterList` to have an entry at `checkedPos`. `logic` gets `poster_img` only when
     * `errcode` is 200; any other code calls nothing.
     */
    internal fun getBig(logic: (String) -> Unit) {
        http {
            url = "api/getshareposter"
            params.put("poster_id", posterList[checkedPos].poster_id.toString())
            onSuccess {
                val bean = Gson().fromJson(it, BigPosterBean::class.java)
                if (bean.errcode == 200) {
                    logic.invoke(bean.data.poster_img)
                }
            }
        }
    }

    /**
     * Glide decodes `path` as a bitmap with animation off and hands it, along with `isWx`, to
     * `FgtShareShareClosure`.
     */
    internal fun share(path: String, isWx: Boolean) {
        Log.i("data===", "===path===$path")
        val options = RequestOptions().dontAnimate()
        Glide.with(activity()).asBitmap().load(path).apply(options).into(FgtShareShareClosure(isWx))
    }

    /**
     * A successful response is handled by `FgtShareGetDataOnSuccess`, which fills `posterList` and
     * calls `initVp`.
     */
    fun getData() {
        http(FgtShareGetDataClosure(this))
    }

    internal fun initVp(list: List<VpBean>) {
        val adapter = Adapter(this, list)
        // The transformer, an offscreen limit of two pages on each side and a 40dp margin are set
        // before the adapter is attached.
        getView().findViewById<ViewPager>(TaobaokeR.id.vp).setPageTransformer(false, ScaleTransformer(activity()))
        getView().findViewById<ViewPager>(TaobaokeR.id.vp).offscreenPageLimit = 2
        getView().findViewById<ViewPager>(TaobaokeR.id.vp).pageMargin = DensityUtil.dip2px(40f)
        getView().findViewById<ViewPager>(TaobaokeR.id.vp).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // Keeps `checkedPos` pointing at the visible poster, so `getBig` requests the one on
            // screen.
            override fun onPageSelected(position: Int) {
                checkedPos = position
            }


        })
        getView().findViewById<ImageView>(TaobaokeR.id.iv_check).setOnClickListener {
            checkedPos = getView().findViewById<ViewPager>(TaobaokeR.id.vp).currentItem
            getView().findViewById<ImageView>(TaobaokeR.id.iv_check).setImageResource(R.drawable.share_checked)
        }
        getView().findViewById<LinearLayout>(TaobaokeR.id.ll_wechat).setOnClickListener(FgtShareToFriendClick(this))
        getView().findViewById<LinearLayout>(TaobaokeR.id.ll_timeline).setOnClickListener(FgtShareToMomentsClick(this))
        getView().findViewById<LinearLayout>(TaobaokeR.id.ll_face).setOnClickListener(FgtShareFaceToFaceClick(this))

        getView().findViewById<ViewPager>(TaobaokeR.id.vp).adapter = adapter
        getView().findViewById<ViewPager>(TaobaokeR.id.vp).currentItem = 0

        // `shareType` is assigned before the request is made, so `FgtShareGetShareInfoClosure`,
        // which is built with this fragment, sees "copy" or "share".
        getView().findViewById<TextView>(TaobaokeR.id.copy_layout).setOnClickListener {
            shareType = "copy"
            getShareInfo()
        }
        getView().findViewById<TextView>(TaobaokeR.id.share_layout).setOnClickListener {
            shareType = "share"
            getShareInfo()
        }
    }

    /**
     * Runs on a new thread. Flag 0 targets `ShareImgUI`; any other flag targets
     * `ShareToTimeLineUI` and adds `msg` as `Kdescription`. Any exception, such as a missing
     * target app, is only printed, so the user gets no feedback.
     */
    private fun shareImages(ctx: Context, flag: Int, imageUrl: String, msg: String) {
        object : Thread() {
            override fun run() {
                try {
                    // Cleared first so only this call's image is sent.
                    fileList.clear()
//                    将图片保存为File对象
                    val file = Toolss.saveImageToSdCard(ctx, imageUrl)
                    fileList.add(file)
                    val intent = Intent()
                    val comp: ComponentName
                    if (flag == 0) {
                        comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")

                    } else {
//绑定微信客户端，分享到朋友圈时显示文字
                        comp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
//                    传递文字
                        intent.putExtra("Kdescription", msg)
                    }
                    intent.component = comp
                    intent.action = Intent.ACTION_SEND_MULTIPLE
                    intent.type = "image/*"
                    val imageUris = java.util.ArrayList<Uri?>()
                    for (file in fileList) {
                        if (Build.VERSION.SDK_INT >= 24) {
                            val contentValues = ContentValues(1)
                            contentValues.put(MediaStore.Images.Media.DATA, file.toString())
                            val uri = activity().contentResolver
                                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                            imageUris.add(uri)
                        } else {
                            imageUris.add(Uri.fromFile(file))
                        }
                    }
                    intent.putParcelableArrayListExtra(
                            Intent.EXTRA_STREAM, imageUris)
                    startActivity(intent)
                } catch (e: Exception) {
//            分享出错，可能未安装微信
                    e.printStackTrace()
                }

            }
        }.start()
    }

    //分享类型
    internal var shareType = ""
    private fun getShareInfo() {
        http(FgtShareGetShareInfoClosure(this))
    }

    /**
     * Each option first dismisses the dialog. Chat calls `share(url, true)`, timeline calls
     * `share(url, false)`, and face-to-face opens `FgtFaceShare` with the URL.
     */
    internal fun exchangeDialog(url: String) {
        var dialog = CustomDialog(activity, R.layout.dialog_share)
        shareDialog = dialog
        dialog.setGravity(Gravity.CENTER)
        dialog.show()
        dialog.setOnItemClickListener(R.id.ll_wechat, View.OnClickListener {
            shareDialog!!.dismiss()
            share(url, true)
        })
        dialog.setOnItemClickListener(R.id.ll_timeline, View.OnClickListener {
            shareDialog!!.dismiss()
            share(url, false)
        })
        dialog.setOnItemClickListener(R.id.ll_face, View.OnClickListener {
            shareDialog!!.dismiss()
            start(FgtFaceShare.newInstance(url))
        })
    }

    /**
     * `instantiateItem` returns the inflated view itself as the page key, so `isViewFromObject`
     * can compare it directly with the view.
     */
    inner class Adapter(val fgt: FgtShare, val list: List<VpBean>) : PagerAdapter() {
        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun getCount() = list.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(JmApp.mContext).inflate(R.layout.item_vp_share, container, false)
            val imageView = view.findViewById<View>(R.id.iv) as ImageView
            imageView.loadImg(list[position].path)
            container.addView(view)
            return view
        }

        /**
         * Removes the same view that `instantiateItem` added.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    /**
     * Typed `Any` so it can hold whatever `loadImg` accepts. The success handler fills it with
     * each poster's `img`.
     */
    data class VpBean(var path: Any)

    /**
     * Changes only `cardElevation`, so each page's root view must be a `CardView` or the cast
     * fails. The elevation is 20dp converted to pixels and scaled by distance from the centre. For
     * example, at density 3 it is 60px: position 0 gets 60, position -0.25 gets 60 × 0.75 = 45,
     * and position ±1 gets 0.
     */
    inner class ScaleTransformer(private val context: Context) : ViewPager.PageTransformer {
        private val elevation: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.resources.displayMetrics)

        override fun transformPage(page: View, position: Float) {
            // Pages more than one position away keep whatever elevation they were last given.
            if (position < -1 || position > 1) return
            if (position < 0) {
                (page as CardView).cardElevation = elevation * (1 + position)
            } else {
                (page as CardView).cardElevation = elevation * (1 - position)
            }
        }
    }

    companion object {
        /**
         * Stores the code under "recommend_code", the key `recommendCode` reads.
         */
        fun newInstance(recommend_code: String): FgtShare {
            val share = FgtShare()
            val bundle = Bundle()
            bundle.putString("recommend_code", recommend_code)
            share.arguments = bundle
            return share
        }

    }
}
