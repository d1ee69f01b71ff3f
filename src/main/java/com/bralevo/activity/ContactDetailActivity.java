/*
 * Activity implementing a click handler whose onClick ignores every click.
 */
package com.bralevo.activity;

import android.view.View;

public class ContactDetailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
