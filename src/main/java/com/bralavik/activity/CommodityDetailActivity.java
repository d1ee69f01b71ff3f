/*
 * Shows the detail screen for one product whose id arrives in the "item_id" intent extra. From
 * here the user can open the product or its coupon link in a shop helper or web view, redeem or
 * share it, toggle it as a favorite, and open recommended items. onCreate binds the views,
 * attaches listeners, then starts three posts: detail, recent-buyer messages and ad popup. Each
 * post's callback fills its own part of the screen. Fields such as detailBean and getItemType are
 * set only by the detail callback, and the click handlers read them later. isShare is set just
 * before each exchange request and read in that request's callback to choose between redeeming and
 * sharing.
 */
package com.bralavik.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.MyGridView;
import com.bralevo.data.GlobalData;
import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.custom.CustomDialog;
import com.bralevo.lib.view.MyViewPagerBanners;
import com.bralevo.solbevel.common.RequestWrappers;
import com.bralevo.solbevel.common.RequestWrappersKt;
import com.dalvorix.hqg.R;
import com.beltara.activity.UpgradeActivity;
import com.beltara.bean.DoFavoriteBean;
import com.bralavik.bean.DetailBean;
import com.bralavik.bean.DuihuanBean;
import com.bralavik.bean.DynamicMsgBean;
import com.bralavik.bean.GetShareBean;
import com.bralavik.bean.ItemBean;
import com.bralavik.bean.PopBean;
import com.bralavik.utils.JingDongUtil;
import com.utils.CommodityImageHelper;
import com.utils.TaoShopHelper;
import com.webview.activity.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as its own click listener, and onClick matches the clicked view by identity against the
 * bound fields, so every field registered in setListener must be assigned in initView first.
 */
public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Product id read from the intent in initData and sent as item_id by the detail, message,
     * exchange, share, feedback and favorite paths. getStringExtra gives null when the extra is
     * absent, and that null is then sent as is.
     */
    public String getItemId = "";
    private ImageView shareImg, backImg,shop_icon;
    private MyViewPagerBanners banners;
    /**
     * Banner image URLs, cleared and refilled from each detail response before being handed to the
     * banner view.
     */
    private List<String> bannerList = new ArrayList<>();

    private ViewFlipper flipper;//上下滚动头条
    /**
     * Recent-buyer entries from the dynamic-message response. They are appended with addAll rather
     * than replaced, so every entry received stays in the list.
     */
    private List<DynamicMsgBean> testList = new ArrayList<>();
    /**
     * Number of flipper pages to build, taken from testList's size just before the pages are
     * inflated.
     */
    private int count;

    private TextView title, sub_title, price, old_price, number, coupon, coupon_time,fan_price,share_price,upgrade_price;
    private LinearLayout coupon_layout, goods_share, goods_exchange,collection_layout;
    private RelativeLayout upgrade_layout;
    private RelativeLayout look_layout;
    private LinearLayout feed_back;//问题反馈
    private TextView exchange_coupon;//立即领取

    /**
     * Recommendation grid backed by likeList through likeAdapter. Tapping a cell opens another
     * instance of this activity.
     */
    private MyGridView likeView;
    private List<ItemBean> likeList = new ArrayList<>();
    private CommonAdapter<ItemBean> likeAdapter;

    private CustomDialog exchangeDialog;
    /**
     * Points at the most recent ad popup, because adDialog creates a new dialog and overwrites
     * this field on each call.
     */
    private CustomDialog adDialog;

    /**
     * Latest successful detail response, null until the first one arrives. The look_layout click
     * and the detail callback read it.
     */
    private DetailBean detailBean;

    /**
     * Chooses what the exchange callback does with its data: true requests share data, false
     * copies clipboard text and opens the coupon link.
     */
    private boolean isShare=false;
    private int isBuy=2;//是否可以购买

    private ImageView ivFavorite;//收藏
    private TextView tvFavorite;
    /**
     * True only when the detail's collection flag is 1 or the last favorite response's type was
     * "success". refreshFavorite draws the icon and label from it.
     */
    private boolean isFavorite=false;//是否已收藏

    /**
     * Item type code string from the detail response, empty until it arrives. It picks the shop
     * icon and the helper that opens detail and coupon URLs. Any unlisted value, including the
     * empty default, falls back to the web view.
     */
    private String getItemType="";//shop_icon的判断

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_commodity_detail);
        // Views must be bound before listeners are attached and before initData, whose request
        // callbacks write straight into these fields.
        initView();
        setListener();
        initData();
    }

    private void initView() {

        backImg = (ImageView) findView(R.id.title_back);
        shareImg = (ImageView) findView(R.id.share_btn);

        banners = (MyViewPagerBanners) findView(R.id.commodity_detail_banner);
        // Makes the banner a square as wide as the screen. For example, a 1080-pixel-wide screen
        // gives a 1080 by 1080 banner.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(banners.getLayoutParams());
        layoutParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        layoutParams.height = GlobalData.getInstance().screenData.getScreenWidth();
        banners.setLayoutParams(layoutParams);

        flipper = (ViewFlipper) findView(R.id.flipper);
        // An alpha of 100 out of 255 leaves the flipper's background drawable roughly 39% opaque,
        // so the banner behind it shows through.
        flipper.getBackground().setAlpha(100);

        title = (TextView) findView(R.id.commodity_detail_title);
        sub_title = (TextView) findView(R.id.commodity_detail_sub_title);
        price = (TextView) findView(R.id.commodity_detail_price);
        old_price = (TextView) findView(R.id.commodity_detail_old_price);
        // setFlags replaces all of the paint's flags with strike-through plus anti-alias, so the
        // original price is drawn crossed out and smooth.
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        number = (TextView) findView(R.id.commodity_detail_number);
        coupon = (TextView) findView(R.id.commodity_detail_coupon);
        coupon_layout = (LinearLayout) findView(R.id.commodity_detail_coupon_layout);
        look_layout = (RelativeLayout) findView(R.id.commodity_detail_look_layout);

        likeView = (MyGridView) findView(R.id.commodity_detail_like);
        // The grid is made non-focusable so it does not take focus away from the rest of the
        // screen.
        likeView.setFocusable(false);

        feed_back = (LinearLayout) findView(R.id.commodity_detail_feed_back);
        goods_share = (LinearLayout) findView(R.id.commodity_detail_goods_share);
        goods_exchange = (LinearLayout) findView(R.id.commodity_detail_goods_exchange);

        exchange_coupon = (TextView) findView(R.id.commodity_detail_exchange_coupon);
        coupon_time = (TextView) findView(R.id.commodity_detail_coupon_time);

        collection_layout =(LinearLayout) findView(R.id.commodity_detail_collection_layout);
        ivFavorite =(ImageView)findView(R.id.iv_favorite);
        tvFavorite =(TextView)findView(R.id.tv_favorite);

        shop_icon=(ImageView)findView(R.id.commodity_detail_shop_icon);
        fan_price=(TextView)findView(R.id.commodity_detail_fan_price);
        upgrade_layout =(RelativeLayout) findView(R.id.commodity_detail_upgrade_layout);
        share_price =(TextView)findView(R.id.commodity_detail_share_price);
        upgrade_price =(TextView)findView(R.id.commodity_detail_upgrade_price);

    }


    /**
     * Each view registered here is handled in onClick by comparing the clicked view against these
     * same fields.
     */
    private void setListener() {
        backImg.setOnClickListener(this);
        shareImg.setOnClickListener(this);
        look_layout.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        goods_share.setOnClickListener(this);
        goods_exchange.setOnClickListener(this);
        exchange_coupon.setOnClickListener(this);
        collection_layout.setOnClickListener(this);
        upgrade_layout.setOnClickListener(this);
    }

    private void initData() {
        getItemId=getIntent().getStringExtra("item_id");
        // The adapter is created before the detail request is sent, because the detail callback
        // refills likeList and notifies this adapter.
        initLikeAdapter();
        // Each request has its own callback that updates a separate part of the screen. Only the
        // ad popup request sends no parameters.
        requestDetail(getItemId);
        requestDynamicMsg(getItemId);
        requestPop();
    }

    @Override
    public void onClick(View view) {
        // The checks are separate ifs rather than else-ifs. Because a click comes from a single
        // view, only the branch for that view runs.
        if(view == collection_layout){
            doFavorite();
        }
        if (view == backImg) {
            finish();
        }
        if(view == upgrade_layout){
            try {
                // Opens the upgrade screen. Any exception while starting it is only printed.
                Intent intent =new Intent(context, UpgradeActivity.class);
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        if (view == look_layout) {
            //点击查看详情
            try {
                // If no detail response has arrived yet, detailBean is null. The exception is then
                // caught and printed, so the click has no effect.
                String getUrl = detailBean.getDetail_url();
                if (!TextUtils.isEmpty(getUrl)) {
                    // Codes "0" and "1" share one helper, "2", "3" and "4" each have their own
                    // branch, and any other code opens the URL in a web view. The same mapping is
                    // used again in the exchange callback.
                    if("0".equals(getItemType)||"1".equals(getItemType)){
                        TaoShopHelper.INSTANCE.openTaoBaoApp(context,"商品详情",getUrl);
                    }
                    else if("2".equals(getItemType)){
                        //京东
                        JingDongUtil.getInstance().initData(context,"商品详情",getUrl);
                    }
                    else if("3".equals(getItemType)){
                        //拼多多
                        TaoShopHelper.INSTANCE.openPinDuoDuoApp(context,"商品详情",getUrl);
                    }
                    else if("4".equals(getItemType)){
                        //跳转 webview蘑菇街
                        TaoShopHelper.INSTANCE.openWebView(context,"商品详情",getUrl);
                    }
                    else{
                        TaoShopHelper.INSTANCE.openWebView(context,"商品详情",getUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (view == feed_back) {
            Intent feedIntent = new Intent(context, FeedBackActivity.class);
            // The feedback screen gets the same item_id extra this screen was opened with.
            feedIntent.putExtra("item_id",getItemId);
            startActivity(feedIntent);
        }

        if (view == goods_share) {
            try {
                //点击分享
                isShare=true;
                iniDuiHuan(getItemId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (view == goods_exchange||view==exchange_coupon) {
            //立即领取和兑换
            try {
                // Both goods_exchange and exchange_coupon land here. False sends the callback down
                // the path that copies clipboard text and opens coupon_url2.
                isShare=false;
                iniDuiHuan(getItemId);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 猜你会喜欢
     */
    private void initLikeAdapter() {
        // The adapter wraps likeList itself, so the detail callback can clear and refill that same
        // list and call notifyDataSetChanged instead of building a new adapter.
        likeAdapter = new CommonAdapter<ItemBean>(context, likeList, R.layout.item_commodity_grid_s, true) {
            @SuppressLint("SetTextI18n")
            @Override
            public void convert(ViewHolder holder, ItemBean item, int position) {
                super.convert(holder, item, position);
                // Handing Glide the Activity ties the image request to this screen's lifecycle.
                Glide.with((Activity) context)
                        .load(item.getMaster_image())
                        .into((ImageView) holder.getView(com.bralevo.lib.R.id.image_view));

                ((TextView)  holder.getView(R.id.title_text)).setText(
                        CommodityImageHelper.INSTANCE.setCommodityLeftImage(context, item.getItem_type(), item.getTitle()));

                // Current price shown with a ¥ prefix. For example, an end price of 19.9 shows
                // ¥19.9.
                holder.setText(R.id.now_price, "¥"+item.getEnd_price());

                TextView tvOldPrice=(TextView) holder.getView(R.id.old_price);
                tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                // The crossed-out price is the helper's type name for the item type, then 价¥, then
                // the old price. For example, old price 59.9 gives that name followed by 价¥59.9.
                tvOldPrice.setText(TaoShopHelper.INSTANCE.getCommodityTypeName(item.getItem_type())+ "价¥"+item.getOld_price());

                // Sales count, coupon value and rebate are each prefixed with a fixed label or ¥
                // and shown as the server sent them.
                holder.setText(R.id.sales_text, "已售"+item.getSales());
                holder.setText(R.id.coupon_price, "¥"+item.getCoupon_price());

                holder.setText(R.id.fan_price, "返¥"+item.getMy_defbalacne());
                TextView tvShengJiPrice=(TextView) holder.getView(R.id.shengjifan_price);
                // is_up_mem equal to 0 hides the upgrade-rebate line, and any other value shows it
                // with my_membalacne. For example, 3.5 shows 升级返还¥3.5. Visibility is set in both
                // branches so a reused cell never keeps the previous item's state.
                if(item.getIs_up_mem()==0){
                    tvShengJiPrice.setVisibility(View.GONE);
                }
                else{
                    tvShengJiPrice.setVisibility(View.VISIBLE);
                    tvShengJiPrice.setText("升级返还"+"¥"+item.getMy_membalacne());
                }

            }

            @Override
            public void convert(ViewHolder holder, ItemBean item) {
            }

        };
        likeView.setAdapter(likeAdapter);
        likeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens a new instance of this same activity for the tapped recommendation's
                // item_id, stacked on top of the current one.
                Intent intent = new Intent(context, CommodityDetailActivity.class);
                intent.putExtra("item_id",likeList.get(position).getItem_id());
                startActivity(intent);

            }
        });

    }


    private void setBannerData(List<String> imagesUrl) {
        // Banner taps are handed a listener with an empty body, so tapping an image does nothing.
        banners.setImageResources(imagesUrl, new MyViewPagerBanners.PagerBannersListener() {
            @Override
            public void onImageClick(int position, View bannersImageView) {

            }
        });
    }

    /**
     * 商品详情
     */
    private void requestDetail(String item_id) {
        // Posts item_id to api/detailv2 under the tk_host string resource. Only what value 1 with
        // errcode 200 and non-null data updates the screen; what 0 is ignored.
        Map map = new HashMap<>();
        map.put("item_id", item_id);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/detailv2", map, this, DetailBean.class, new INetListenner() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    switch (hrn.what) {
                        case 1:
                            if (hrn.getErrcode() == 200) {
                                if (hrn.getData() != null) {

                                    //详情
                                    detailBean = (DetailBean) hrn.getData();

                                    //轮播
                                    try {
                                        // Clearing first keeps a repeated load, such as the one
                                        // from onRestart, from appending duplicate URLs. When the
                                        // response has no images, the banner is not updated and
                                        // keeps what it showed.
                                        bannerList.clear();
                                        if (detailBean.getImages() != null && detailBean.getImages().size() > 0) {
                                            List<String> list = new ArrayList<String>();
                                            list.clear();
                                            // Collects only each image entry's img URL, keeping
                                            // the response order.
                                            for (int i = 0; i < detailBean.getImages().size(); i++) {
                                                list.add(detailBean.getImages().get(i).getImg());
                                            }
                                            bannerList.addAll(list);
                                            setBannerData(bannerList);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Stored for the click handlers. Any code outside the five
                                    // listed, including null, gets the same shop icon as code "0".
                                    getItemType=detailBean.getItem_type();
                                    //0:淘宝,1:天猫 2:京东 3：拼多多 4:蘑菇街
                                    if("0".equals(getItemType)){
                                        shop_icon.setImageResource(R.drawable.shop_tao);
                                    }
                                    else if("1".equals(getItemType)){
                                        shop_icon.setImageResource(R.drawable.shop_cat);
                                    }
                                    else if("2".equals(getItemType)){
                                        shop_icon.setImageResource(R.drawable.shop_jd);
                                    }
                                    else if("3".equals(getItemType)){
                                       shop_icon.setImageResource(R.drawable.shop_pdd);
                                    }
                                    else if("4".equals(getItemType)){
                                        shop_icon.setImageResource(R.mipmap.goods_mogujie);
                                    }
                                    else{
                                        shop_icon.setImageResource(R.drawable.shop_tao);
                                    }

                                    //标题
                                    try {
                                        // All text setters share one try block, so an exception in
                                        // any of them leaves the later fields unset.
                                        title.setText(detailBean.getTitle());
                                        sub_title.setText(detailBean.getRecommend_msg());
                                        price.setText("¥"+detailBean.getEnd_price());
                                        old_price.setText("¥"+detailBean.getOld_price());
                                        number.setText("销量："+detailBean.getSales());
                                        coupon.setText(detailBean.getCoupon_price() + "元优惠券");
                                        // Coupon start and end values are shown exactly as
                                        // received, joined by a hyphen.
                                        coupon_time.setText("有效期：" + detailBean.getCoupon_begin() + "-" + detailBean.getCoupon_end());
                                        fan_price.setText("返¥"+detailBean.getMem_balacne());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // is_keep equal to 0 shows the upgrade row, and any other
                                    // value hides it.
                                    if(detailBean.getIs_keep()==0){
                                        upgrade_layout.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        upgrade_layout.setVisibility(View.GONE);
                                    }
                                    // Both labels are filled whether or not the upgrade row is
                                    // visible. For example, mem_balacne 2.5 shows 分享返2.5元 on the
                                    // share button.
                                    upgrade_price.setText("现在升级超级会员，最高可得佣金¥"+detailBean.getUp_membalacne());
                                    share_price.setText("分享返"+detailBean.getMem_balacne()+"元");

                                    //是否已关注收藏
                                    isFavorite =(detailBean.collection==1);
                                    // Only a collection value of exactly 1 counts as favorited.
                                    // The icon and label are redrawn from the server value on
                                    // every detail load.
                                    refreshFavorite();

                                    //猜你会喜欢
                                    try {
                                        // likeList is the adapter's own list, so it is refilled in
                                        // place and notifyDataSetChanged makes the grid re-read
                                        // it.
                                        likeList.clear();
                                        if (detailBean.getRecommend_list() != null && detailBean.getRecommend_list().size() > 0) {
                                            likeList.addAll(detailBean.getRecommend_list());

                                            likeAdapter.notifyDataSetChanged();

                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try{
                                        isBuy=detailBean.getIs_buy();
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Any errcode other than 200 shows the server's message as a short
                                // toast.
                                Toast.makeText(context, hrn.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case 0:
                            break;
                    }
                }
            }
        }, 1, true);
    }

    /**
     * 动态滚动数据
     */
    private void requestDynamicMsg(String item_id) {
        // Posts item_id to api/dynamicmsg. On success the data is cast to a list of DynamicMsgBean
        // and appended to testList.
        Map map = new HashMap<>();
        map.put("item_id", item_id);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/dynamicmsg", map, this, DynamicMsgBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    switch (hrn.what) {
                        case 1:
                            if (hrn.getErrcode() == 200) {

                                if (hrn.getData() != null) {
                                    testList.addAll((List<DynamicMsgBean>) hrn.getData());
                                    List<String> strings = new ArrayList<String>();
                                    //往ViewFlipper里面添加VIew
                                    if (testList != null && testList.size()>0) {
                                        flipper.setVisibility(View.VISIBLE);
                                        strings.clear();
                                        for (int i = 0; i < testList.size(); i++) {
                                            // Each line reads 用户：, the name, two spaces, the time
                                            // of day from times(), then 购买了此商品. For example, in a
                                            // UTC time zone, created "3600" gives 01:00:00.
                                            String name = testList.get(i).getUsername().toString();
                                            strings.add(i, "用户：" + name + "  " + times(testList.get(i).getCreated().toString())+"购买了此商品");
                                        }
                                        // count equals the full size of testList, so one page is
                                        // inflated per entry in the list.
                                        count = testList.size();

                                        for (int i = 0; i < count; i++) {
                                            // Each entry gets its own inflated item_flipper view
                                            // with its text in tv_content. The views are added to
                                            // the flipper without removing any already there.
                                            View inflate = View.inflate(context, R.layout.item_flipper, null);
                                            TextView textView = (TextView) inflate.findViewById(R.id.tv_content);
                                            textView.setText(strings.get(i).toString());
                                            flipper.addView(inflate);
                                        }
                                    }
                                    else{
                                        flipper.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                Toast.makeText(context, hrn.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 0:
                            break;
                    }
                }
            }
        }, 1, true);
    }


    /**
     * 兑换商品
     */
    private void iniDuiHuan(String item_id) {
        // Posts item_id to api/exchangev2. On errcode 200 the server message is toasted before the
        // data is looked at, and the data is then handled according to isShare.
        Map map = new HashMap<>();
        map.put("item_id", item_id);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/exchangev2", map, this, DuihuanBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    switch (hrn.what) {
                        case 1:
                            if (hrn.getErrcode() == 200) {
                                String msg=hrn.getMsg();
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

                                if (hrn.getData() != null) {
                                    DuihuanBean data = (DuihuanBean) hrn.getData();
                                    if(isShare==false){
                                        //兑换
                                        if(data!=null){
                                            // Clipboard text, when present, is copied before the
                                            // coupon link is opened.
                                            if (data.getClipboard() != null) {
                                                copy(data.getClipboard());
                                            }

                                            try {
                                                String getUrl = data.getCoupon_url2();
                                                if (!TextUtils.isEmpty(getUrl)) {
                                                    // Follows the same type-code mapping as the detail
                                                    // click, but opens coupon_url2 with the title 兑换商品.
                                                    // An empty coupon_url2 opens nothing.
                                                    if("0".equals(getItemType)||"1".equals(getItemType)){
                                                        TaoShopHelper.INSTANCE.openTaoBaoApp(context,"兑换商品",getUrl);
                                                    }
                                                    else if("2".equals(getItemType)){
                                                        //京东
                                                        JingDongUtil.getInstance().initData(context,"兑换商品",getUrl);
                                                    }
                                                    else if("3".equals(getItemType)){
                                                        //拼多多
                                                        TaoShopHelper.INSTANCE.openPinDuoDuoApp(context,"兑换商品",getUrl);
                                                    }
                                                    else if("4".equals(getItemType)){
                                                        //跳转 webview蘑菇街
                                                        TaoShopHelper.INSTANCE.openWebView(context,"兑换商品",getUrl);
                                                    }
                                                    else{
                                                        TaoShopHelper.INSTANCE.openWebView(context,"兑换商品",getUrl);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    else{
                                        //分享点击走这里
                                        if(data!=null){
                                            // The share path skips the clipboard and passes
                                            // coupon_url2 to requestGetShare, which sends it as
                                            // the tburl parameter.
                                            requestGetShare(getItemId,data.getCoupon_url2());
                                        }
                                    }
                                }

                            } else {
                                Toast.makeText(context, hrn.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case 0:
                            break;
                    }
                }
            }
        }, 1, true);
    }

    /**
     * 获取分享信息
     */
    private void requestGetShare(String item_id, String tbUrl) {
        // Sends item_id and the coupon URL as tburl to api/getsharev4. On success the GetShareBean
        // goes to CreateShareActivity under the info extra, which requires it to be Serializable
        // or Parcelable for putExtra to accept it.
        Map map = new HashMap<>();
        map.put("item_id", item_id);
        map.put("tburl",tbUrl);
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/getsharev4", map, this, GetShareBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    switch (hrn.what) {
                        case 1:
                            if (hrn.getErrcode() == 200) {
                                if (hrn.getData() != null) {
                                    GetShareBean getShareBean = (GetShareBean) hrn.getData();
                                     Intent intent =new Intent(context,CreateShareActivity.class);
                                     intent.putExtra("info",getShareBean);
                                     startActivity(intent);
                                }
                            } else {
                                String msg=hrn.getMsg();
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }

                            break;
                        case 0:
                            break;
                    }
                }

            }
        }, 1, true);
    }

    /**
     * 兑换弹框
     *
     */
    private void exchangeDialog(String content) {
        // Shows a centered dialog with the given text. Cancel only dismisses it, while confirm
        // dismisses it and sends the exchange request again for the current item.
        exchangeDialog = new CustomDialog(context, R.layout.dialog_exchange);
        exchangeDialog.setGravity(Gravity.CENTER);
        exchangeDialog.show();

        exchangeDialog.setText(R.id.exchange_content, content);

        exchangeDialog.setOnItemClickListener(R.id.exchange_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeDialog.dismiss();
            }
        });
        exchangeDialog.setOnItemClickListener(R.id.exchange_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeDialog.dismiss();
                iniDuiHuan(getItemId);
            }
        });

    }


    /**
     * Parses a seconds-since-epoch string with Integer.parseInt, so non-numeric text or values
     * outside int range throw NumberFormatException to the caller. Multiplying by 1000L gives
     * milliseconds as a long. Only the time of day is formatted, in the device's default time
     * zone; for example, "90" gives 00:01:30 in UTC.
     */
    public String times(String longTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        Long.valueOf(longTime);
        int i = Integer.parseInt(longTime);
        String d = sdf.format(new Date(i * 1000L));//时间戳转换成时间
        return d;
    }

    /**
     * 复制文字
     */
    @SuppressWarnings("deprecation")
    private void copy(String content) {
        // Sets the text through the deprecated ClipboardManager setter, replacing whatever the
        // clipboard held before.
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(content);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the detail each time the activity comes back from being stopped, which redraws
        // the banner, texts, favorite state and recommendations. The message and popup requests
        // are not repeated.
        requestDetail(getItemId);
    }

    /**
     * 广告弹框
     */
    private void requestPop() {
        // Posts to api/pop with no parameters. On success it shows the ad dialog and copies any
        // clipboard text it carries. Unlike the other requests, a non-200 errcode here shows no
        // toast.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4), BaseApplication.appContext.getString(R.string.diy5), BaseApplication.appContext.getString(R.string.tk_host) + "api/pop", null, this, PopBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew hrn = (HttpResultNew) iBaseModel;
                    switch (hrn.what) {
                        case 1:
                            if (hrn.getErrcode() == 200) {
                                if (hrn.getData() != null) {
                                    PopBean popBean = (PopBean) hrn.getData();
                                    adDialog(popBean);
                                    //copy
                                    if (!TextUtils.isEmpty(popBean.getClipboard())) {
                                        copy(popBean.getClipboard());
                                    }
                                }
                            }
                            break;
                        case 0:
                            break;
                    }
                }

            }
        }, 1, true);
    }

    /**
     * 广告弹框
     *
     */
    private void adDialog(PopBean popBean) {
        // A new dialog is built on every call and stored in the field, which the button handlers
        // use to dismiss it.
        adDialog = new CustomDialog(context, R.layout.dialog_ad);
        adDialog.setGravity(Gravity.CENTER);
        adDialog.show();

        ImageView adImage = (ImageView) adDialog.getView(R.id.ad_image);
        LinearLayout adText = (LinearLayout) adDialog.getView(R.id.ad_text);
        LinearLayout adImageLayout = (LinearLayout) adDialog.getView(R.id.ad_image_layout);
        LinearLayout adRoot = (LinearLayout) adDialog.getView(R.id.ad_root);

        // The content text is set in both modes. pop_mode "0" shows the text layout, and any other
        // value shows the image layout.
        adDialog.setText(R.id.ad_content, popBean.getContent());
        //0文字 1图片
        if ("0".equals(popBean.getPop_mode())) {
            //广告显示文字
            adImageLayout.setVisibility(View.GONE);
            adText.setVisibility(View.VISIBLE);

            adDialog.setOnItemClickListener(R.id.ad_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();

                }
            });
            adDialog.setOnItemClickListener(R.id.ad_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                    // Requires a non-empty url even for mode "2", which does not use it. Mode "0"
                    // opens the URL in WebViewActivity, "1" hands it to the system with
                    // ACTION_VIEW, and any other mode does nothing.
                    if (!TextUtils.isEmpty(popBean.getUrl())) {
                        if ("0".equals(popBean.getUrl_mode())) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", popBean.getUrl());
                            startActivity(intent);
                        } else if ("1".equals(popBean.getUrl_mode())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(popBean.getUrl()));
                            startActivity(intent);
                        } else if ("2".equals(popBean.getUrl_mode())) {
                            // Only click_param values starting with itemlist_tag open the list.
                            // The part after the first '#' becomes both title and tag; for
                            // example, itemlist_tag#shoes gives shoes for both.
                            if (popBean.getClick_param().startsWith("itemlist_tag")) {
                                Intent intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("title", popBean.getClick_param().split("#")[1]);
                                intent.putExtra("tag", popBean.getClick_param().split("#")[1]);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });

        } else {
            adImageLayout.setVisibility(View.VISIBLE);
            // Alpha 0 makes the image layout's background fully transparent, so only the loaded
            // picture shows.
            adImageLayout.getBackground().setAlpha(0);
            adText.setVisibility(View.GONE);

            //广告显示图片
            Glide.with(context).load(popBean.getPic()).into(adImage);

            // In image mode the picture is the tap target, with the same url_mode handling as the
            // confirm button in text mode.
            adDialog.setOnItemClickListener(R.id.ad_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();
                    if (!TextUtils.isEmpty(popBean.getUrl())) {
                        if ("0".equals(popBean.getUrl_mode())) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", popBean.getUrl());
                            startActivity(intent);
                        } else if ("1".equals(popBean.getUrl_mode())) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(popBean.getUrl()));
                            startActivity(intent);
                        } else if ("2".equals(popBean.getUrl_mode())) {
                            if (popBean.getClick_param().startsWith("itemlist_tag")) {
                                Intent intent = new Intent(context, CommodityListActivity.class);
                                intent.putExtra("title", popBean.getClick_param().split("#")[1]);
                                intent.putExtra("tag", popBean.getClick_param().split("#")[1]);
                                startActivity(intent);
                            }
                        }
                    }
                }
            });


            // The close button only dismisses the popup and opens nothing.
            adDialog.setOnItemClickListener(R.id.ad_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adDialog.dismiss();

                }
            });
        }
    }

    private void doFavorite(){
        // Sends item_id to api/collection through tkHttp. Only a success callback is set, and it
        // parses the raw response string with Gson before redrawing.
        RequestWrappersKt.tkHttp(new Function1<RequestWrappers, Unit>() {

            @Override
            public Unit invoke(RequestWrappers requestWrappers) {
                requestWrappers.setUrl("api/collection");
                Map<String, String> map = new HashMap<>();
                map.put("item_id", getItemId);
                requestWrappers.setParams(map);
                requestWrappers.onSuccess(new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String s) {
                        DoFavoriteBean collectionBean = new Gson().fromJson(s,DoFavoriteBean.class);
                        // Any type value other than exactly "success" marks the item as not
                        // favorited.
                        isFavorite=collectionBean.getData().getType().equals("success");
                        refreshFavorite();
                        return null;
                    }
                });
                return null;
            }
        });
    }

    /**
     * Shows red text with the checked icon when isFavorite is true, and the gray_80 color with the
     * plain icon otherwise. Called after each detail load and each favorite response.
     */
    private void refreshFavorite(){
        if(isFavorite){
            tvFavorite.setTextColor(Color.parseColor("#FF0002"));
            ivFavorite.setImageResource(R.drawable.w_favorite_checked);
        }
        else{
            tvFavorite.setTextColor(getResources().getColor(R.color.gray_80));
            ivFavorite.setImageResource(R.drawable.w_favorite);
        }
    }
}
