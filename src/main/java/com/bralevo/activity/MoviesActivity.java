/*
 * Shows a tabbed movie screen: on creation it finds a TabLayout and ViewPager, shows a progress
 * dialog and posts the cached account name to a remote endpoint. When a successful response
 * arrives, its top-group buttons become tabs, the first backed by a main fragment given the whole
 * response and each later one by an item fragment given that button's url. The dialog is created
 * before the request, dismissed when a HttpResultNew result arrives, and dismissed again on
 * destroy if still showing.
 */
package com.bralevo.activity;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.movies.adapter.TabLayoutAdapter;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.movies.bean.GetMainBean;
import com.bralevo.movies.bean.TopGroupBtnBean;
import com.bralevo.movies.fragment.MoviesItemFragment;
import com.bralevo.movies.fragment.MoviesMainFragment;
import com.dalvorix.hqg.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoviesActivity extends FragmentActivity implements View.OnClickListener {
    private TabLayout tableLayout;
    private ViewPager viewPager;
    private List<TopGroupBtnBean> titleList = new ArrayList<>();
    private GetMainBean getMainBean;
    private MoviesMainFragment moviesMainFragment;
    private MoviesItemFragment moviesItemFragment;
    private TabLayoutAdapter tablayoutAdapter;
    private CustomProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_movie_layout);
        // The dialog must exist before initDatas, because requestGetMain shows it.
        dialog=CustomProgressDialog.createDialog(this);
        initViews();
        setListener();
        // Must run after initViews, since the response handler adds tabs and an adapter to the
        // views found there.
        initDatas();
    }

    private void initViews() {
        tableLayout = findView(R.id.movies_tablayout);
        viewPager = findView(R.id.movies_viewpager);
        ImageView imageView = findView(R.id.title_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes only this activity.
                MoviesActivity.this.finish();
            }
        });
    }

    private void setListener() {

    }

    private void initDatas() {
        requestGetMain(UserDataCache.getSingle().getAccount());
    }

    /**
     * Builds one title and one fragment per button in the same order, so TabLayoutAdapter can pair
     * them by index; for three buttons, index 0 gets a MoviesMainFragment and indexes 1 and 2 each
     * get a MoviesItemFragment.
     */
    private void addTabLayoutData(List<TopGroupBtnBean> topGroupBtnList) {
        titleList.clear();
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < topGroupBtnList.size(); i++) {
            // Only the label is copied into the title list; the url is handed to the fragment
            // instead.
            TopGroupBtnBean topGroupBtnBean = new TopGroupBtnBean();
            topGroupBtnBean.setLabel(topGroupBtnList.get(i).getLabel());
            titleList.add(topGroupBtnBean);
            tableLayout.addTab(tableLayout.newTab().setText(topGroupBtnList.get(i).getLabel()));
            if (i == 0) {
                moviesMainFragment = new MoviesMainFragment();
                // The first fragment receives the whole response, so getMainBean must be assigned
                // before this method runs.
                moviesMainFragment.transmitDatas(getMainBean);
                fragments.add(moviesMainFragment);
            } else {
                moviesItemFragment = new MoviesItemFragment();
                Map<String, String> titleMap = new HashMap<>();
                // Each item fragment gets its button's url under the key "url".
                titleMap.put("url", topGroupBtnList.get(i).getUrl());
                moviesItemFragment.transmitData(titleMap);
                fragments.add(moviesItemFragment);
            }
        }
        tablayoutAdapter = new TabLayoutAdapter(getSupportFragmentManager(), titleList, fragments);
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(tablayoutAdapter);
        // setupWithViewPager repopulates the tabs from the adapter's page titles and keeps tab
        // selection and paging in step.
        tableLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        tablayoutAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the user name as the n_username field, with the id and key read from string resources;
     * results arrive on the INetListenner callback.
     */
    private void requestGetMain(String userName) {
        if(dialog!=null){
            dialog.show();
        }
        HashMap<String, Object> headMap = new HashMap<>();
        headMap.put("n_username", userName);
        HttpUtils.posts(getString(R.string.movies_id),getString(R.string.movies_key),"http://movies.example:8082/api/getmain", headMap, this, GetMainBean.class, new INetListenner() {
            @Override
            public void onResult(IBaseModel iBaseModel) {
                if (iBaseModel instanceof HttpResultNew) {
                    HttpResultNew httpResultNew = (HttpResultNew) iBaseModel;
                    int what = httpResultNew.what;
                    // The dialog closes for any HttpResultNew result, before its what or error
                    // code is checked.
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    // Tabs are built only when what is 1, errcode is 200, data is present and it
                    // has at least one button; any other result leaves the screen with no tabs.
                    if (what == 1) {
                        if (httpResultNew.getErrcode() == 200) {
                            if (httpResultNew.getData() != null) {
                                getMainBean = (GetMainBean) httpResultNew.getData();
                                if (getMainBean.getTop_group_btn() != null &&
                                        getMainBean.getTop_group_btn().size() > 0) {
                                    addTabLayoutData(getMainBean.getTop_group_btn());//add data to tablayout
                                }
                            }
                        } else {
                            httpResultNew.getMsg();
                        }
                    }
                }
            }
        }, 1, true);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The caller's target type decides V through an unchecked cast, so a view of another type
     * throws ClassCastException at the assignment, not here.
     */
    protected <V extends View> V findView(int i) {
        return (V) findViewById(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a still-showing dialog so it does not outlive the activity's window, then drops
        // the reference.
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        if(dialog!=null){
            dialog=null;
        }
    }
}
