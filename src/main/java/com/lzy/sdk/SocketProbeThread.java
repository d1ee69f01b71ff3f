/*
 * Probes one server address with a plain TCP connect and records the connect time in milliseconds
 * on the SocketInfo. On success it offers that SocketInfo to the LinkSeletcrProxy. Whether the
 * connect succeeds or fails, the finally block increments the proxy's count so chooceUrl can stop
 * waiting.
 */
package com.lzy.sdk;

import android.util.Log;

import java.net.Socket;
import java.util.Date;

final class SocketProbeThread extends Thread {

	private LinkSeletcrProxy proxy;

	private SocketInfo socketInfo;

	public SocketProbeThread(LinkSeletcrProxy proxy, SocketInfo info) {
		this.proxy = proxy;
		this.socketInfo = info;
	}

	@Override
	public final void run() {
		// 测试与服务器建立连接的耗时
		if (this.socketInfo == null) {
			return;
		}
		StringBuilder msg = new StringBuilder("");
		msg.append(this.socketInfo.getIp()).append(":")
				.append(this.socketInfo.getPort());
		try {
			final Date begTime = new Date();
			Socket socket = new Socket(this.socketInfo.getIp(),
					this.socketInfo.getPort());
			// A successful connect also sets the global flag SDKManager.g_IsOpenVPN to true.
			SDKManager.g_IsOpenVPN = true;
			final Date endTime = new Date();
			long usetime = endTime.getTime() - begTime.getTime();
			msg.append("/").append(usetime);

			this.socketInfo.setUsetime(usetime);
			socket.close();
			this.proxy.offerSocketInfo(this.socketInfo);
			Log.e("test", "msg = "+msg.toString());

		} catch (Exception e) {
			msg.append("|").append(e);
		} finally {
			this.proxy.count++;

		}
	}
}
