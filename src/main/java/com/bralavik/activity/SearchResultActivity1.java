/*
 * Shows search results for a keyword as a set of tabbed fragment pages, one page per category
 * returned by a server request. onCreate binds the views, attaches the listeners and then reads
 * the launching intent. When that intent carries a "name" extra, the text fills the search box and
 * starts the category request, and the reply builds the pager and its tabs. Later searches, from
 * the button or the keyboard's Enter key, do not rebuild the pages; they send a broadcast through
 * BroadCastManager with action "fragment_home_left" and the query under "q".
 */
package com.bralavik.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import baselibrary.karision.com.baselibrary.dao.DataDao;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;

import com.bralevo.lib.BaseApplication;
import com.bralevo.lib.util.ToastUtil;
import com.dalvorix.hqg.R;
import com.bralavik.adapter.TitleFragmentPagerAdapter;
import com.bralavik.bean.FenLeiBean;
import com.bralavik.fragment.CommentFragment;
import com.bralavik.utils.BroadCastManager;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity1 extends FragmentActivity implements View.OnClickListener {
    private ImageView back;
    private TabLayout tab;
    private TextView search_tv;
    private ViewPager viewpager;
    private EditText goods_search_input;
    /**
     * Holds the last query sent from the search button; the Enter-key path uses its own local
     * variable and leaves this field unchanged.
     */
    private String s;
    /**
     * Overwritten on each pass of the loop in initFenLei, so after a reply it holds the last
     * category's cid; each page gets its own value when it is created.
     */
    private String cid;
    /**
     * Tag extra from the launching intent, passed unchanged to every page and kept here for later
     * use.
     */
    private String tag;
    /**
     * Categories from the latest successful reply; their order sets the order of the pages and
     * tabs.
     */
    private List<FenLeiBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result1);
        // initView must run first because setListener and initData both use the view fields;
        // initData runs last, so the search box exists before it is filled.
        initView();
        setListener();
        initData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        tab = (TabLayout) findViewById(R.id.tab);
        search_tv = (TextView) findViewById(R.id.search_tv);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        goods_search_input = (EditText) findViewById(R.id.goods_search_input);
    }

    private void setListener() {
        back.setOnClickListener(this);
        search_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input shows the prompt toast instead of broadcasting; text made only of
                // spaces is not empty to TextUtils.isEmpty, so it is sent as typed.
                if (!TextUtils.isEmpty(goods_search_input.getText().toString())) {
                    s = goods_search_input.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("q", s);
                    intent.setAction("fragment_home_left");
                    BroadCastManager.getInstance().sendBroadCast(SearchResultActivity1.this, intent);
                    // peekDecorView returns null when the window has no decor view yet, so the
                    // keyboard is hidden only when a window token can be taken from one.
                    View view1 = SearchResultActivity1.this.getWindow().peekDecorView();
                    if (null != view1) {
                        InputMethodManager inputmanger = (InputMethodManager) SearchResultActivity1.this.getSystemService(INPUT_METHOD_SERVICE);
                        inputmanger.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    }

                } else {
                    ToastUtil.show("请输入要搜索的商品名称！");
                }
            }
        });
        //键盘中的搜索按钮
        goods_search_input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter consumes the key by returning true, so the EditText does not act on it as
                // well; other keys return false and keep their default handling.
                if (i == KeyEvent.KEYCODE_ENTER) {
                    //隐藏键盘
                    InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden before the text is checked, so it closes even when
                    // the empty-input toast is shown.
                    if (inputManager.isActive()) {
                        inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    if (!TextUtils.isEmpty(goods_search_input.getText().toString())) {
                        String s = goods_search_input.getText().toString();
                        Intent intent = new Intent();
                        intent.putExtra("q", s);
                        intent.setAction("fragment_home_left");
                        BroadCastManager.getInstance().sendBroadCast(SearchResultActivity1.this, intent);
                    } else {
                        ToastUtil.show("请输入要搜索的商品名称！");
                    }
                    return true;

                }
                return false;
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        tag = intent.getStringExtra("tag");
        // Without a "name" extra the box stays empty and no request is made, so the pager never
        // gets an adapter.
        if (name != null) {
            goods_search_input.setText(name);
            initFenLei(name,tag);
        }
    }

    private void initFenLei(final String s,final String tag) {
        // Posts the category request with an endpoint built from two string resources and
        // DataDao.PRODUCTBANDORD; the reply is parsed as FenLeiBean items and delivered to
        // onResult.
        HttpUtils.post(BaseApplication.appContext.getString(R.string.diy4),
                BaseApplication.appContext.getString(R.string.diy5),
                DataDao.PRODUCTBANDORD, null, this, FenLeiBean.class, new INetListenner() {
                    @Override
                    public void onResult(IBaseModel result) {
                        if (result instanceof HttpResultNew) {
                            HttpResultNew httpResultNew = (HttpResultNew) result;
                            // Replies whose what is not 1 are ignored; errcode 200 builds the
                            // pages, any other errcode shows the server's message as a toast, and
                            // a 200 reply with null data does nothing.
                            if (httpResultNew.what == 1) {
                                if (httpResultNew.getErrcode() == 200) {
                                    if (httpResultNew.getData() != null) {
                                        data = (List<FenLeiBean>) httpResultNew.getData();
                                        List<Fragment> fragments = new ArrayList<>();
                                        String[] titles = new String[data.size()];
                                        // Fills parallel arrays, so title i and page i come from
                                        // category i; for example, three categories give three
                                        // tabs, each a CommentFragment built from that category's
                                        // cid, the search text s and tag.
                                        for (int i = 0; i < data.size(); i++) {
                                            System.out.println("//ssss//"+s+tag);
                                            titles[i] = data.get(i).getClass_name();
                                            cid = data.get(i).getCid();
                                            CommentFragment commentFragment = CommentFragment.newInstance(cid, s,tag);
                                            fragments.add(commentFragment);
                                        }
                                            // setupWithViewPager takes the tabs and their titles
                                            // from the adapter set just before it.
                                            TitleFragmentPagerAdapter pagerAdapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
                                            viewpager.setAdapter(pagerAdapter);
                                            tab.setupWithViewPager(viewpager);

                                    }
                                } else {
                                    String msg = httpResultNew.getMsg();
                                    Toast.makeText(SearchResultActivity1.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }, 1, true);

    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener, so finishing is the only action it
        // takes.
        if (view == back) {
            finish();
        }
    }
}
