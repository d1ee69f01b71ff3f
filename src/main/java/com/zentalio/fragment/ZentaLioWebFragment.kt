/*
 * Shows a web page in an X5 WebView inside a fragment and turns the page's JavaScript dialogs,
 * fullscreen video and load progress into native behaviour. onLazyInitView builds the page URL
 * from string resources, configures the WebView, installs a touch listener, a chrome client and a
 * ZentaLioWebViewClient, and then loads the page. MyWebChromeClient reaches the fragment's view
 * and host activity, so its callbacks expect the fragment to be attached with its view created. A
 * Handler turns payment result messages into toasts, and onDestroyView disables zoom controls and
 * hides the WebView.
 */
package com.zentalio.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.bralevo.solbevel.FgtTemp
import com.dalvorix.hqg.R
import com.bralavik.utils.PayResult
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

/**
 * Every WebView and ProgressBar access below looks the view up again through requireView(), so
 * each one needs the fragment's view to exist at the time of the call.
 */
class ZentaLioWebFragment : FgtTemp() {
    private var getUrl = ""
    /**
     * Runs the whole WebView setup in order: settings, scrollbars, chrome client, touch handling,
     * web client, and loadUrl last, so the page loads only after every setting and client is in
     * place.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The URL is plain string concatenation of the host resource, a fixed path and the app_id
        // resource, with no encoding applied to the pieces.
        getUrl = getString(R.string.tk_host) + "mdschool/index.html?app_id=" + getString(R.string.diy4)
        val webSettings: WebSettings = requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).settings // 获取Webview的里面的Setting对象
        webSettings.setPluginState(WebSettings.PluginState.ON)
        webSettings.setLightTouchEnabled(true)
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadWithOverviewMode = true
        webSettings.setJavaScriptEnabled(true)

        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.domStorageEnabled = true // 打开dom存储功能，即大存储空间

        webSettings.setDatabaseEnabled(true) //开启数据库形式存储

        webSettings.setAppCacheEnabled(true)
        // The database store and the app cache share this one directory under the app's private
        // files dir.
        val dir: String = activity().getFilesDir().getAbsolutePath() + "/webcache"
        webSettings.setDatabasePath(dir)
        webSettings.setAppCachePath(dir)
        webSettings.setAllowFileAccess(false) // 设置是否允许WebView使用File协议
        webSettings.setSavePassword(false) // 设置WebView是否保存密码
        webSettings.setSupportZoom(true)  //支持缩放
        webSettings.setBuiltInZoomControls(true)


        // Narrow-column layout together with the wide viewport and overview mode lets pages fit
        // the screen width while still allowing built-in zoom.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.setUseWideViewPort(true)

        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).setHorizontalScrollbarOverlay(true)
        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).setHorizontalScrollBarEnabled(true)
        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).setVerticalScrollBarEnabled(true)
        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).requestFocus()


        // Set before loadUrl, so alerts, fullscreen video and progress events from the first load
        // already go through MyWebChromeClient.
        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).setWebChromeClient(MyWebChromeClient())
        val dm = DisplayMetrics()
        // The screen width read here is captured once by the touch listener below and is not
        // refreshed if the display changes later. The !! throws if the fragment has no activity at
        // this point.
        val wm = activity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        wm!!.defaultDisplay.getMetrics(dm) // 获取手机分辨率
        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // 按在屏幕左右边缘 150px 内时让父控件可以拦截滑动
                    if (event.x.toInt() in 1..149 || event.x.toInt() > dm.widthPixels - 150 && event.x.toInt() < dm.widthPixels) {
                        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).requestDisallowInterceptTouchEvent(false)
                    } else {
                        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view)
                            .requestDisallowInterceptTouchEvent(true)
                    }
                }
                // Returning false never consumes the event, so the WebView still scrolls and
                // handles clicks normally.
                return false
            }
        })

        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).webViewClient =
            ZentaLioWebViewClient(this)
        requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).loadUrl(getUrl)


    }

    /**
     * The inflated layout must contain the web_view and progress ids, because every method here
     * looks them up with requireView().
     */
    override fun layoutRes(): Int {
        return R.layout.fragment_business_school_web
    }

    /**
     * Each JS dialog handler returns true and must resolve its JsResult through confirm() or
     * cancel(), or the page's script stays blocked waiting for an answer.
     */
    inner class MyWebChromeClient : WebChromeClient() {
        internal var customViewCallback: IX5WebChromeClient.CustomViewCallback? = null
        override fun onShowCustomView(
            view: View?,
            callback: IX5WebChromeClient.CustomViewCallback?
        ) {
            // The callback is kept so that onHideCustomView can tell the WebView the custom view
            // has been dismissed.
            customViewCallback = callback
            requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).visibility = View.GONE
            activity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            setFullScreen()
        }

        override fun onHideCustomView() {
            // The safe call makes this a no-op for the callback if onShowCustomView never ran.
            customViewCallback?.onCustomViewHidden()
            activity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            quitFullScreen()
            requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).visibility = View.VISIBLE
        }

        private fun setFullScreen() {
            activity().window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        private fun quitFullScreen() {
            val window = activity().window
            val attrs = window.attributes
            // Clears FLAG_FULLSCREEN by masking it out of the current window attributes and leaves
            // every other flag bit as it is.
            attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv() // 清除全屏
            window.attributes = attrs
            activity().window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) // 清除不被限制的布局
        }

        /**
         * 监听JS窗口的提示
         */
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            val b = AlertDialog.Builder(context)
            b.setMessage(message) // 弹窗简介信息
            b.setPositiveButton(android.R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        di: DialogInterface,
                        i: Int
                    ) {
                        result!!.confirm() // 处理结果为确定状态同时唤醒WebCore线程
                    }
                })
            // Because the dialog cannot be cancelled, the OK button is the only way out, so
            // confirm() is always the call that resolves the alert.
            b.setCancelable(false)
            b.create() // 使用前请确保UI线程
            b.show() // 弹窗
            return true
        }

        /**
         * 监听JS的确认框，确定时 confirm()，取消时 cancel()
         */
        override fun onJsConfirm(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            val b = AlertDialog.Builder(context)
            b.setMessage(message)
            b.setPositiveButton(android.R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        di: DialogInterface,
                        i: Int
                    ) {
                        result!!.confirm()
                    }
                })
            // Cancel maps to JsResult.cancel(), which makes the page's confirm() return false, and
            // OK makes it return true.
            b.setNegativeButton(android.R.string.cancel,
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        di: DialogInterface,
                        i: Int
                    ) {
                        result!!.cancel()
                    }
                })
            // Not cancelable, so back or an outside tap cannot close the dialog without resolving
            // the result through one of the two buttons.
            b.setCancelable(false)
            b.create()
            b.show()
            return true
        }

        /**
         * 监听JS窗口的输入提示
         * defaultValue：InputDialog的初始化值
         * result：确定时 confirm(输入内容)，取消时 cancel()
         */
        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            val dialog_layout =
                LayoutInflater.from(context).inflate(R.layout.webview_prom_dialog, null)
            // 获取注入窗口内对象
            val dialog_text = dialog_layout.findViewById<View>(R.id.TextView_PROM) as TextView
            val dialog_input = dialog_layout.findViewById<View>(R.id.EditText_PROM) as EditText

            //设置初始内容
            dialog_text.text = message
            dialog_input.setText(defaultValue)
            // Unlike the alert and confirm dialogs, this one stays cancelable, so the cancel
            // listener below resolves the prompt when it is dismissed with back or an outside tap.
            val b = AlertDialog.Builder(context)
            b.setView(dialog_layout)
            b.setPositiveButton(android.R.string.ok,
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        di: DialogInterface,
                        i: Int
                    ) {
                        // Looks up the same EditText as dialog_input, so confirm() receives
                        // whatever text the user typed, starting from defaultValue.
                        val input = dialog_layout.findViewById<View>(R.id.EditText_PROM) as EditText
                        result!!.confirm(input.text.toString()) // 处理结果为确定状态同时唤醒WebCore线程
                    }
                })
            b.setNegativeButton(android.R.string.cancel,
                object : DialogInterface.OnClickListener {
                    override fun onClick(
                        di: DialogInterface,
                        i: Int
                    ) {
                        result!!.cancel()
                    }
                })
            b.setOnCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(di: DialogInterface) {
                    result!!.cancel()
                }
            })
            b.show()
            return true
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            activity().window.setFeatureInt(Window.FEATURE_PROGRESS, newProgress)
            // At 100 the bar is hidden. For any lower value the bar is shown only when it is
            // currently INVISIBLE, and its progress is then set to the new value.
            if (newProgress == 100) {
                requireView().findViewById<ProgressBar>(com.dalvorix.taobaoke.R.id.progress).visibility = View.GONE
                requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).canGoBack()
            } else {
                if (View.INVISIBLE == requireView().findViewById<ProgressBar>(com.dalvorix.taobaoke.R.id.progress).visibility) {
                    requireView().findViewById<ProgressBar>(com.dalvorix.taobaoke.R.id.progress).visibility = View.VISIBLE
                }
                requireView().findViewById<ProgressBar>(com.dalvorix.taobaoke.R.id.progress).progress = newProgress
            }
            super.onProgressChanged(view, newProgress)
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }

    }

    /**
     * 支付宝
     */
    @SuppressLint("HandlerLeak")
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                100 -> try {
                    // The cast to Map is checked, but its String types are not, so a wrong key or
                    // value type shows up later inside PayResult. Any exception thrown in this
                    // block is caught and only printed.
                    val payMap: Map<String, String> = msg.obj as Map<String, String>
                    val payResult = PayResult(payMap)
                    val resultInfo = payResult.result // 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    Log.i("data===", "===resultInfo===$resultInfo")
                    Log.i("data===", "===resultStatus===$resultStatus")
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show()
                    } else { // 判断resultStatus 为非"9000"则代表可能支付失败
                        Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
    var orderInfo: String = "";
    /**
     * Runs after the superclass teardown. Any exception from looking up the view is caught and
     * printed, so destroying the view never fails here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {

            if (requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view) != null) {
                requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).getSettings()
                    .setBuiltInZoomControls(false)
                requireView().findViewById<WebView>(com.dalvorix.taobaoke.R.id.web_view).setVisibility(View.GONE)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

}
