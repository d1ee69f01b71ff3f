/*
 * A background service that asks the shared T9Service instance to query all contacts when it is
 * created; it offers no binding, so onBind returns null.
 */
package com.bralevo.newcontact;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bralevo.service.T9Service;

public class ContactService extends Service {
	@Override
	public void onCreate() {
		super.onCreate();
		T9Service.getInstance().queryContactAll();
	}
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
