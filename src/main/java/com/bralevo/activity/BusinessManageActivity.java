package com.bralevo.activity;

import com.bralevo.activity.manager.ManagerStoreLoginActivity;

/**
 * 商家管理（同 ManagerStoreLoginActivity：商家账号登录）
 */
public class BusinessManageActivity extends ManagerStoreLoginActivity {
}
