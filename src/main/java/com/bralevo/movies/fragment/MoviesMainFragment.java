/*
 * Main movies screen: a banner across the top, a led text line, and two grids of buttons, all
 * filled from one GetMainBean. The bean arrives through transmitDatas, which must run before
 * initData for anything to appear. initView finds and sizes the views. initData then builds both
 * adapters over the fragment's own lists and fills those lists from the bean. Tapping a banner
 * page or a grid item opens XWebViewActivity with that item's title, url and button id, plus the
 * whole bean.
 */
package com.bralevo.movies.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.bralevo.activity.view.MyGridView;
import com.bralevo.data.GlobalData;
import com.bralevo.lib.adapter.CommonAdapter;
import com.bralevo.lib.adapter.ViewHolder;
import com.bralevo.lib.view.MyText;
import com.bralevo.movies.XWebViewActivity;
import com.bralevo.movies.bean.GetMainBean;
import com.bralevo.movies.bean.MovieBtnBean;
import com.bralevo.movies.bean.OtherBtnBean;
import com.bralevo.movies.bean.TopBannerBean;
import com.dalvorix.hqg.R;
import com.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MoviesMainFragment extends BaseFragment {

    private Banner banner;
    private MyText led;
    private MyGridView movieView;
    private MyGridView ortherView;
    /**
     * These three lists are kept in the same order, so a banner click position picks the matching
     * bean from bannerDataList.
     */
    private List<TopBannerBean> bannerDataList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private List<String> imageList = new ArrayList<>();
    private GetMainBean getMainBean;

    private CommonAdapter<MovieBtnBean> movieAdapter;
    private CommonAdapter<OtherBtnBean> ortherAdapter;
    /**
     * The adapters hold these list objects, so initData clears and refills them in place and then
     * calls notifyDataSetChanged instead of replacing them.
     */
    private List<MovieBtnBean> movieList = new ArrayList<>();
    private List<OtherBtnBean> ortherList = new ArrayList<>();

    @Override
    public void onCustomClick(View v) {
    }

    @Override
    public void transmitDatas(Object data) {
        // A value that is not a GetMainBean throws ClassCastException. That is caught and printed,
        // and getMainBean keeps its previous value.
        if (null != data){
            try {
                getMainBean = (GetMainBean) data;
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initView() {
        banner = (Banner) findView(R.id.movies_main_banner);
        // The banner keeps its other layout settings but takes the full screen width and a quarter
        // of the screen height. Integer division drops the remainder, so a height of 1921 gives
        // 480.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(banner.getLayoutParams());
        linearParams.width = GlobalData.getInstance().screenData.getScreenWidth();
        linearParams.height = GlobalData.getInstance().screenData.getScreenHeight()/4;
        banner.setLayoutParams(linearParams);

        led = (MyText) findView(R.id.movies_main_led);

        movieView = (MyGridView) findView(R.id.movies_main_movie);
        movieView.setFocusable(false);

        ortherView = (MyGridView) findView(R.id.movies_main_orther);
        ortherView.setFocusable(false);

    }

    @Override
    public void initData() {
        // The adapters are created before the null check, so both grids always have an adapter,
        // which simply stays empty when no bean arrived.
        initMovieAdapter();
        initOrtherAdapter();

        if (null == getMainBean){
            return;
        } else {
            // When top_banner is null or empty, setBannerData is never called and the banner is
            // left unconfigured and not started.
            if (getMainBean.getTop_banner() != null && getMainBean.getTop_banner().size() > 0) {

                // The lists are cleared first so that calling initData again does not add the same
                // banners twice.
                titleList.clear();
                imageList.clear();
                bannerDataList.clear();
                bannerDataList.addAll(getMainBean.getTop_banner());

                //初始化轮播图 数据
                for (int i = 0; i<bannerDataList.size(); i++){

                    imageList.add(bannerDataList.get(i).getPic());
                    titleList.add(bannerDataList.get(i).getLabel());
                }
                //初始化轮播图
                setBannerData(titleList,imageList);
            }

            if(!TextUtils.isEmpty(getMainBean.getLed())){
                led.setText(getMainBean.getLed());
                led.init(getActivity().getWindowManager());
                led.startScroll();
            }

            // Cleared even when the bean has no movie_btn entries, so an earlier list never
            // lingers in the grid.
            movieList.clear();
            if (getMainBean.getMovie_btn() != null && getMainBean.getMovie_btn().size() > 0){
                movieList.addAll(getMainBean.getMovie_btn());
            }
            movieAdapter.notifyDataSetChanged();

            ortherList.clear();
            if (getMainBean.getOther_btn() != null && getMainBean.getOther_btn().size() > 0){
                ortherList.addAll(getMainBean.getOther_btn());
            }
            ortherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化轮播图
     */
    private void setBannerData(List<String> titleList,List<String> imageList) {
        // Loader, style, titles, images, indicator and click listener are all set before
        // banner.start(), which comes last.
        banner.setImageLoader(new GlideImageLoader());
        banner.setBannerStyle(3);//指示器样式
        banner.setBannerTitles(titleList);
        banner.setImages(imageList);
        banner.setIndicatorGravity(6);//显示的位置
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {//位置点击
                Intent intent = new Intent(MoviesMainFragment.this.getActivity(), XWebViewActivity.class);
                intent.putExtra("title",bannerDataList.get(position).getLabel());
                intent.putExtra("url",bannerDataList.get(position).getUrl());
                // Banner clicks send an empty btn_id, unlike grid clicks, which pass the item's
                // own id.
                intent.putExtra("btn_id","");
                intent.putExtra("data",getMainBean);
                startActivity(intent);
            }
        });

        banner.start();
    }

    /*
        电影
     */
    private void initMovieAdapter() {
        // Only the three-argument convert fills a cell, after first calling the superclass
        // version; the two-argument override does nothing.
        movieAdapter = new CommonAdapter<MovieBtnBean>(getActivity(), movieList, R.layout.item_movie, true) {
            @Override
            public void convert(ViewHolder holder, MovieBtnBean data) {
            }

            @Override
            public void convert(ViewHolder holder, MovieBtnBean data, int position) {
                super.convert(holder,data,position);
                holder.setImageResource(getActivity(),R.id.movie_image,data.getPic());
                holder.setText(R.id.movie_text,data.getLabel());
            }
        };
        movieView.setAdapter(movieAdapter);
        movieView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                Intent intent = new Intent(MoviesMainFragment.this.getActivity(), XWebViewActivity.class);
                intent.putExtra("title",movieList.get(index).getLabel());
                intent.putExtra("url",movieList.get(index).getUrl());
                intent.putExtra("btn_id",movieList.get(index).getId());
                intent.putExtra("data",getMainBean);
                startActivity(intent);
            }
        });
    }

    /*
       其他
    */
    private void initOrtherAdapter() {
        // The other grid reuses the item_movie layout, so both grids fill the same movie_image and
        // movie_text views.
        ortherAdapter = new CommonAdapter<OtherBtnBean>(getActivity(), ortherList, R.layout.item_movie, true) {
            @Override
            public void convert(ViewHolder holder, OtherBtnBean data) {
            }

            @Override
            public void convert(ViewHolder holder, OtherBtnBean data, int position) {
                super.convert(holder,data,position);
                holder.setImageResource(getActivity(),R.id.movie_image,data.getPic());
                holder.setText(R.id.movie_text,data.getLabel());
            }
        };
        ortherView.setAdapter(ortherAdapter);
        ortherView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

                // Same launch as the movie grid, but the title, url and id come from ortherList.
                Intent intent = new Intent(MoviesMainFragment.this.getActivity(), XWebViewActivity.class);
                intent.putExtra("title",ortherList.get(index).getLabel());
                intent.putExtra("url",ortherList.get(index).getUrl());
                intent.putExtra("btn_id",ortherList.get(index).getId());
                intent.putExtra("data",getMainBean);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getResouceLayoutId() {
        return R.layout.fragment_movies_main;
    }

    @Override
    public void onActivityFragmentResult(String data) {
    }

}
