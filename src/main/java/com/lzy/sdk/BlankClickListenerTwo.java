/*
 * Click listener with an empty handler, so clicks on the view it is attached to do nothing.
 */
package com.lzy.sdk;

import android.view.View;

final class BlankClickListenerTwo implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
