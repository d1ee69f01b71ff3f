/*
 * Click listener whose handler does nothing, so a click on its view has no effect.
 */
package com.lzy.sdk;

import android.view.View;

final class BlankClickListenerOne implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
