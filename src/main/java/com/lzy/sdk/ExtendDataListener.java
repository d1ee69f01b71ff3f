/*
 * Applies a successful extend reply to shared SDKManager settings. When the code is "1", it
 * replaces the call, query and recharge base URLs with the second entry of each reply list. It
 * also hands any agent addresses to SDKManager.initBestUri, together with the context given at
 * construction. Failures are ignored, so the earlier settings stay in force.
 */
package com.lzy.sdk;

import android.content.Context;

final class ExtendDataListener implements OnDataArrivedListener<ExtendDataMode> {

	private final Context context;

	ExtendDataListener(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final void onDataArrived(ExtendDataMode response) {
		// Each list needs at least two entries because index 1 is read; a list with one entry
		// leaves the current URL unchanged.
		if (response != null && response.code.equals("1")) {
			if (response.data != null && response.data.domin_parsing != null
					&& response.data.domin_parsing.call != null
					&& response.data.domin_parsing.call.size() >= 2) {
				SDKManager.CALL_BASE_URL = response.data.domin_parsing.call.get(1);
			}

			if (response.data != null && response.data.domin_parsing != null
					&& response.data.domin_parsing.query != null
					&& response.data.domin_parsing.query.size() >= 2) {
				 SDKManager.QUERY_BASE_URL = response.data.domin_parsing.query
						.get(1);
			}

			if (response.data != null && response.data.domin_parsing != null
					&& response.data.domin_parsing.recharge != null
					&& response.data.domin_parsing.recharge.size() >= 2) {
				 SDKManager.RECHARGE_BASE_URL = response.data.domin_parsing.recharge
						.get(1);
			}

			if (response.data != null && response.data.agent_address != null
					&& response.data.agent_address.size() > 0) {
				SDKManager.initBestUri(this.context,response.data.agent_address);
			}

		}
	}

	@Override
	public final void onFailure(Throwable e, String arg1) {
	}
}
