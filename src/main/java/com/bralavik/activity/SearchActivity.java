package com.bralavik.activity;

/**
 * 搜索商品（同 NewSearchActivity）
 */
public class SearchActivity extends NewSearchActivity {
}
