package com.bralevo.activity;

import com.renbeno.activity.RenbeNoListActivity;

/**
 * 商家列表（附近优惠、找商家）：即附近商家的分类列表 RenbeNoListActivity
 */
public class BusinessListActivity extends RenbeNoListActivity {
    /** "0" 附近优惠，"1" 商家 */
    public static final String KEY_TYPE = "type";
}
