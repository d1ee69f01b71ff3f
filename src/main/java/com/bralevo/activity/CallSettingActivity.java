/*
 * Lets the user choose one of four dialling modes and stores the choice under "call_type" in
 * SharePreferce, which other code can read later.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.bralevo.util.SharePreferce;
import com.dalvorix.hqg.R;

public class CallSettingActivity extends BaseActivity{
	
	private RadioGroup mRadioGroup;

	public static final int RADIO_SMART_DIAL = 0;
	public static final int RADIO_DEFAULT_DIRECT = 1;
	public static final int RADIO_DEFAULT_CALLBACK = 2;
	public static final int RADIO_YOURSELF_CHOICE = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_setting_layout);
		setMidTitle(getResources().getString(R.string.dialing_smart));
		addBackListener();
		init();
		
	}
	
	
	private void init() {
		// The stored value is used as a child position in the RadioGroup, so the order of the
		// layout's radio buttons must match the constants 0 to 3. With nothing stored it defaults
		// to 2, the callback option.
		int index = SharePreferce.getInstance(getApplicationContext()).getInt("call_type", RADIO_DEFAULT_CALLBACK);
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_calltype);
		int id = mRadioGroup.getChildAt(index).getId();
		mRadioGroup.check(id);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each change is saved at once, so no save step is needed when the screen closes.
				switch (checkedId) {
				case R.id.radio_smart_dial:
					SharePreferce.getInstance(getApplicationContext()).setCache("call_type", RADIO_SMART_DIAL);
					break;
				case R.id.radio_default_direct:
					SharePreferce.getInstance(getApplicationContext()).setCache("call_type", RADIO_DEFAULT_DIRECT);
					break;
				case R.id.radio_default_callback:
					SharePreferce.getInstance(getApplicationContext()).setCache("call_type", RADIO_DEFAULT_CALLBACK);
					break;
				case R.id.radio_yourself_choice:
					SharePreferce.getInstance(getApplicationContext()).setCache("call_type", RADIO_YOURSELF_CHOICE);
					break;
				default:
					break;
				}
			}
		});
	}
	

}
