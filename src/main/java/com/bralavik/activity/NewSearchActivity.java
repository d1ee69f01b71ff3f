/*
 * Search screen where the user types a keyword, or taps a saved history tag or a hot-search tag,
 * to open CommodityListActivity with that keyword as both the title and keywords extras. Search
 * history is held in historyListData and persisted as Gson JSON under the preference key
 * historySearchData. Hot terms are read from hot_search by splitting on commas. onCreate must call
 * initView before setListener and initData, because both use the views it looks up. The
 * TextWatcher switches the action label between the search text and the cancel text, and onClick
 * reads that label to decide whether to search or finish.
 */
package com.bralavik.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralevo.activity.BaseActivity;
import com.dalvorix.hqg.R;
import com.bralavik.bean.SearchBean;
import com.bralavik.view.FluidLayout;

import java.util.ArrayList;
import java.util.List;

public class NewSearchActivity extends BaseActivity implements View.OnClickListener {
    public static String KEY = "key";
    private ImageView new_search_del ;
    private EditText search_input;
    private TextView search_type;
    private ImageView clear,clear_s;
    private FluidLayout search_find;
    private FluidLayout search_history;
    /**
     * In-memory copy of the persisted history. It is replaced from preferences on each reload and
     * appended to on each new search.
     */
    private List<SearchBean> historyListData=new ArrayList<>();
    private List<String> hotListData=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        initView();
        setListener();
        initData();
        // This runs after initView has registered the watcher, so setting a non-empty key fires
        // afterTextChanged, which switches the label to the search text and shows the delete icon.
        String key = getIntent().getStringExtra(KEY);
        if(key!=null &&!TextUtils.isEmpty(key))
            search_input.setText(key);
    }

    private void initView() {
        new_search_del = findView(R.id.new_search_del);
        search_input = findView(R.id.new_search_input);
        search_type=findView(R.id.new_search_type);
        //给EditText注册监听,隐藏和显示清空按钮
        search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The label text also serves as state: onClick compares it with the cancel text to
                // choose between finishing and searching.
                if(editable.length()>0) {
                    search_type.setText("搜索");
                    new_search_del.setVisibility(View.VISIBLE);
                }else {
                    search_type.setText("取消");
                    new_search_del.setVisibility(View.INVISIBLE);
                }

            }
        });
        clear = findView(R.id.new_search_clear);
        clear_s = findView(R.id.new_search_clear_s);
        search_history=findView(R.id.new_search_history);
        search_find=findView(R.id.new_search_find);
    }

    private void setListener() {
        new_search_del.setOnClickListener(this);
        search_type.setOnClickListener(this);
        clear.setOnClickListener(this);
        clear_s.setOnClickListener(this);
    }

    private void initData() {

        addHistoryData();
        addHotData();
    }

    @Override
    public void onClick(View view) {
        // Clearing the text fires afterTextChanged with length 0, which sets the label back to the
        // cancel text and hides this icon.
        if(view==new_search_del) {
            //点击x  清空EditText
            search_input.setText("");
        }
        if(view==search_type) {
            //搜索：如果此时type显示的text为“取消”则直接finish    否则的话   插入历史搜索  并进入搜索结果页
            if("取消".equals(search_type.getText().toString())) {
                finish();
            }else {
                SearchBean sb=new SearchBean();
                sb.setKeyword(search_input.getText().toString());
                // findHis returns true only when no saved entry has the same keyword, so a
                // repeated search is stored once. An empty keyword is never stored, but the list
                // is still saved and the result page still opens.
                boolean isTrue = findHis(sb);//判断是否有此历史搜索
                if (isTrue&&!TextUtils.isEmpty(sb.getKeyword()))
                    historyListData.add(sb);
                // The new entry reaches memory and preferences here, but the history tags are not
                // redrawn until onRestart reloads them.
                PreferenceUtils.setPrefString(context, "historySearchData", new Gson().toJson(historyListData));
                Intent intent = new Intent(context, CommodityListActivity.class);
                intent.putExtra("title", search_input.getText().toString());
                intent.putExtra("keywords", search_input.getText().toString());
                startActivity(intent);
            }
        }
        if(view==clear){
            //清空历史记录
            historyListData.clear();
            //保存在SharedPreferences中
            PreferenceUtils.setPrefString(context, "historySearchData", new Gson().toJson(historyListData));
            // The saved value is now "[]", which is not empty, so addHistoryData parses an empty
            // list and removes every history tag.
            addHistoryData();
        }
        if(view==clear_s){
            hotListData.clear();
            PreferenceUtils.setPrefString(context, "hot_search", new Gson().toJson(hotListData));
            // After clearing, hot_search holds "[]". addHotData splits it into one piece
            // containing "[]", stops there and draws no tags.
            addHotData();
        }
    }

    /**
     * 获取历史数据保存在historyListData集合里
     */
    private void addHistoryData() {
        String s=PreferenceUtils.getPrefString(context, "historySearchData", "");
        // If nothing has ever been saved, the empty default skips parsing, and historyListData and
        // the tags stay as they were.
        if(!TextUtils.isEmpty(s)){
            List<SearchBean> list = new Gson().fromJson(s, new TypeToken<List<SearchBean>>() {}.getType());
            // Clearing before addAll makes a reload in onRestart replace the entries rather than
            // duplicate them.
            historyListData.clear();
            historyListData.addAll(list);
            getHistoryTag(historyListData);

        }
    }
    /**
     * 显示历史搜索标签
     * @param list
     */
    private void getHistoryTag(List<SearchBean> list) {
        // Existing children are removed first so repeated calls redraw the tags instead of
        // stacking them.
        search_history.removeAllViews();
        search_history.setGravity(Gravity.TOP);
        for (int i = 0; i < list.size(); i++) {
            TextView textview = new TextView(this);
            // 添加文本
            textview.setText(list.get(i).getKeyword().toString());
            textview.setTextSize(12);
            textview.setTextColor(Color.parseColor("#000000"));
            textview.setBackgroundResource(R.drawable.fillet_bg_gray);
            // 设定padding 左 上 右 下
            textview.setPadding(10, 3, 10, 3);
            textview.setGravity(Gravity.CENTER);
            textview.setMinWidth(60);
            textview.setMinHeight(45);
            // The loop index is copied into a final local so each listener opens the keyword of
            // its own tag.
            final int position = i;
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CommodityListActivity.class);
                    intent.putExtra("title", list.get(position).getKeyword().toString());
                    intent.putExtra("keywords", list.get(position).getKeyword().toString());
                    startActivity(intent);
                }
            });

            // Each tag wraps its text and gets 10 px right and bottom margins, which space the
            // tags inside FluidLayout.
            FluidLayout.LayoutParams params = new FluidLayout.LayoutParams(FluidLayout.LayoutParams.WRAP_CONTENT, FluidLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 10);
            search_history.addView(textview, params);
        }
    }

    //获取热搜数据
    private void addHotData() {
        String s=PreferenceUtils.getPrefString(context, "hot_search", "");
        if(!TextUtils.isEmpty(s)){
            String[] ss=s.split(",");
            Log.i("data===","====="+ss.toString());
            hotListData.clear();
            for (int i=0;i<ss.length;i++) {
                // Reading stops at the first piece containing "[]"; only the pieces before it are
                // kept as hot terms.
                if(!ss[i].contains("[]")){
                    hotListData.add(ss[i]);
                }else {
                    break;
                }
            }
            getHotTag(hotListData);
        }
    }
    //显示热搜标签
    private void getHotTag(final List<String> list) {

        // Cleared first for the same reason as the history tags, since clear_s calls this again
        // after emptying the list.
        search_find.removeAllViews();
        search_find.setGravity(Gravity.TOP);
        for (int i = 0; i < list.size(); i++) {
            TextView textview = new TextView(this);
            // 添加文本
            textview.setText(list.get(i).toString());
            textview.setTextSize(12);
            textview.setTextColor(Color.parseColor("#000000"));
            textview.setBackgroundResource(R.drawable.fillet_bg_gray);
            // 设定padding 左 上 右 下
            textview.setPadding(10, 3, 10, 3);
            textview.setGravity(Gravity.CENTER);
            textview.setMinWidth(60);
            textview.setMinHeight(45);
            final int position = i;
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SearchBean sb=new SearchBean();
                    sb.setKeyword(list.get(position).toString());
                    // Uses the same duplicate check as the search button: a tapped hot term is
                    // added to history only when no entry already has that keyword.
                    boolean isTrue = findHis(sb);//判断是否有此历史搜索
                    if (isTrue&&!TextUtils.isEmpty(sb.getKeyword()))
                        historyListData.add(sb);
                    PreferenceUtils.setPrefString(context, "historySearchData", new Gson().toJson(historyListData));
                    Intent intent = new Intent(context, CommodityListActivity.class);
                    intent.putExtra("title", list.get(position).toString());
                    intent.putExtra("keywords", list.get(position).toString());
                    startActivity(intent);
                }
            });

            FluidLayout.LayoutParams params = new FluidLayout.LayoutParams(FluidLayout.LayoutParams.WRAP_CONTENT, FluidLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 10);
            search_find.addView(textview, params);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads from preferences and redraws the history tags, so entries added by searches made
        // before leaving this screen appear on return.
        addHistoryData();
    }
    /**
     * 判断是否有此历史搜索,true则没有
     */
    private boolean findHis(SearchBean sb){
        // Starts as true so an empty history reports no match. The loop breaks on the first equal
        // keyword, and TextUtils.equals treats two null keywords as equal.
        boolean isTrue=true;
        if(historyListData.size()>0)
            for (SearchBean s:historyListData) {
                if(TextUtils.equals(s.getKeyword(),sb.getKeyword())) {
                    isTrue = false;
                    break;
                }else {
                    isTrue = true;
                }
            }
        return  isTrue;
    }
}
