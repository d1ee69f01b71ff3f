/*
 * Builds a screen with three buttons, each with its own click listener, and ties SDKManager to the
 * activity's lifecycle: it is initialised with the application context on creation and asked to
 * save its request mode on destruction.
 */
package com.lzy.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.dalvorix.hqg.R;

public class MainActivity extends Activity {

	/**
	 * Assigned in onCreate once the layout is set, so they are null before then.
	 */
	private Button buttonOne, buttonTwo, buttonThree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Must come before the button lookups below, which search this layout; without it they
		// return null and setting listeners throws.
		setContentView(R.layout.activity_lzy_sdk_main);

		// Passes the application context, which outlives this activity.
		SDKManager.init(getApplicationContext());

		findViewById(com.joker.api.R.dimen.abc_action_bar_content_inset_material);
		findViewById(com.joker.api.R.dimen.abc_action_bar_content_inset_with_nav);
		findViewById(com.joker.api.R.dimen.abc_action_bar_default_padding_end_material);
		findViewById(com.joker.api.R.dimen.abc_action_bar_default_padding_start_material);
		findViewById(com.joker.api.R.dimen.abc_action_bar_elevation_material);
		findViewById(com.joker.api.R.dimen.abc_action_bar_overflow_padding_end_material);

		buttonOne = (Button) findViewById(R.id.lzy_button_one);
		buttonTwo = (Button) findViewById(R.id.lzy_button_two);
		buttonThree = (Button) findViewById(R.id.lzy_button_three);
		findViewById(com.joker.api.R.dimen.abc_action_bar_progress_bar_size);

		buttonOne.setOnClickListener(new BlankClickListenerOne());
		buttonTwo.setOnClickListener(new BlankClickListenerTwo());
		buttonThree.setOnClickListener(new BlankClickListenerThree());
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destruction, which can include configuration changes such as rotation, not
		// only when the user leaves.
		SDKManager.saveRequestMode(getApplicationContext());
	}
}
