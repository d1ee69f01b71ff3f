/*
 * Android Application subclass that configures every third-party library once at process start and
 * holds process-wide static state. The static block registers default pull-to-refresh header and
 * footer creators before any layout exists. onCreate then initializes, in order: xUtils, crash
 * reporting, HTTP base parameters, push, location upload, host overrides, the WeChat API, the JD
 * SDK, ShakeHttp credentials and finally the X5 web engine. Static fields share the context,
 * token, coordinates, image options and a search flag across the app.
 */
package com.dalvorix.taobaoke;

import android.content.Context;

import baselibrary.karision.com.baselibrary.dao.TaoKeBase;

import com.bralevo.ModuleManager;
import com.bralevo.ShopHttpBaseParams;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.http.HttpRequest;
import com.renbeno.util.GaoDeMapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.dalvorix.hqg.wxapi.Constants;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.sydatix.ShakeHttp;
import com.bralavik.utils.JingDongUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

import org.xutils.x;

public class JmApp extends BaseApplication {

    public static boolean findFromTop = true;
    /**
     * Null until onCreate runs; it holds the Application itself, so it lives as long as the
     * process.
     */
    public static Context mContext;
    public static String tkToken  = "";
    public static String lng = "";
    public static String lat = "";

    /**
     * One shop_ico placeholder covers loading, empty URI and failure, with memory and disk caching
     * enabled.
     */
    public static DisplayImageOptions shopOption = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.shop_ico)
            .showImageForEmptyUri(R.drawable.shop_ico)
            .showImageOnFail(R.drawable.shop_ico)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true).build();

    public static boolean isFindFromTop() {
        return findFromTop;
    }

    public static void setFindFromTop(boolean findFromTop) {
        JmApp.findFromTop = findFromTop;
    }

    static {
        // Runs when the class loads, before onCreate, so every SmartRefreshLayout built later gets
        // these defaults unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //全局设置主题颜色
            layout.setPrimaryColorsId(R.color.gray_67, android.R.color.white);
            //指定为水滴Header
            return new WaterDropHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(20);
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(JmApp.this);
        x.Ext.setDebug(false); // 输出debug日志，开启会影响效率
        // Must be assigned before the location upload below, which passes mContext; moving it
        // later would pass null.
        mContext=this;
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        /**
         * 网络请求器的基础参数
         */
        HttpRequest.getSingle().setHttpBaseParams(new ShopHttpBaseParams());
        /**
         * 推送的初始化
         */
        ModuleManager.getInstance().getPush().appCreateInit(this);
        //上传经纬度
        GaoDeMapUtil.getInstance().uploadLocation(mContext);

        String host = getString(R.string.tk_host);
        // An empty tk_host resource leaves TaoKeBase.BASEURL at its existing value, while
        // ShakeHttp below receives the host unchecked.
        if(!host.isEmpty()) {
            TaoKeBase.BASEURL = host;
        }

        // The app id is stored first because createWXAPI and registerApp both read it.
        Constants.APP_ID_SHOU = getString(R.string.wx_appid);
        Constants.wx_api = WXAPIFactory.createWXAPI(this, Constants.APP_ID_SHOU, true);
        Constants.wx_api.registerApp(Constants.APP_ID_SHOU);

        //京东
        JingDongUtil.getInstance().initJDSdk(this);

        ShakeHttp.Companion.setHost(getString(R.string.tk_host));
        ShakeHttp.Companion.setAppId(getString(R.string.diy4));
        ShakeHttp.Companion.setAppKey(getString(R.string.diy5));

        initX5();
    }
    private void initX5(){
        // Settings must be applied through initTbsSettings before initX5Environment starts the
        // engine.
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);

        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean v) {
            }

            @Override
            public void onCoreInitFinished() {

            }
        });
        // preInit runs only when the TBS core is not yet initialized.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }

    }


}
