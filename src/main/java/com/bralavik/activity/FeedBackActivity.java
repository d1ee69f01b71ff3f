package com.bralavik.activity;

/**
 * 问题反馈（同 com.bralevo.activity.manager.FeedBackActivity）
 */
public class FeedBackActivity extends com.bralevo.activity.manager.FeedBackActivity {
}
