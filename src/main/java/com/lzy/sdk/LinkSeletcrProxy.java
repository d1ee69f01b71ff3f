/*
 * Picks the first agent server that accepts a TCP connection. chooceUrl turns each agent address
 * into one SocketInfo per non-empty port and starts a SocketProbeThread for each. It then polls
 * every 50 ms until a probe reports success through offerSocketInfo or the count of finished
 * probes reaches the number of threads. The fields selectedInfo and count are shared between the
 * calling thread and the probe threads.
 */
package com.lzy.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LinkSeletcrProxy {
	/** 选中的那个 */
	private SocketInfo selectedInfo;
	/** 已执行完成测试的线程数 **/
	int count;
	/** 所有网站 */
	private List<ExtendDataMode.AgentAddress> agent_address;

	public LinkSeletcrProxy(List<ExtendDataMode.AgentAddress> agent_address) {
		this.agent_address = agent_address;
	}

	private static SocketInfo createSocketInfo(ExtendDataMode.AgentAddress ipAddress, int port) {
		if (ipAddress == null) {
			return null;
		}
		SocketInfo info = new SocketInfo();
		info.setIp(ipAddress.ip);
		info.setPort(port);
		return info;
	}

	/**
	 * Synchronized so that only the first successful probe is kept; any later success is dropped.
	 */
	final synchronized void offerSocketInfo(SocketInfo info) {
		// 取最先连通的那个服务器
		if (this.selectedInfo == null) {
			this.selectedInfo = info;
		}
	}

	public SocketInfo chooceUrl(@SuppressWarnings("unused") Context context) {
		Map<SocketInfo, String> urlTable = new HashMap<>();
		for (ExtendDataMode.AgentAddress info : agent_address) {

			// Port strings go through Integer.parseInt, so a non-numeric port throws
			// NumberFormatException out of chooceUrl.
			if (!TextUtils.isEmpty(info.port1)) {
				SocketInfo socketInfo = createSocketInfo(info,
						Integer.parseInt(info.port1));
				if (socketInfo != null) {
					urlTable.put(socketInfo, info.ip);
				}
			}

			if (!TextUtils.isEmpty(info.port2)) {
				SocketInfo socketInfo = createSocketInfo(info,
						Integer.parseInt(info.port2));
				if (socketInfo != null) {
					urlTable.put(socketInfo, info.ip);
				}
			}

			if (!TextUtils.isEmpty(info.port3)) {
				SocketInfo socketInfo = createSocketInfo(info,
						Integer.parseInt(info.port3));
				if (socketInfo != null) {
					urlTable.put(socketInfo, info.ip);
				}
			}

		}
		List<SocketProbeThread> threadlist = new ArrayList<>();
		for (SocketInfo info : urlTable.keySet()) {
			SocketProbeThread thread = new SocketProbeThread(this, info);
			threadlist.add(thread);
		}

		// 开始
		for (SocketProbeThread thread : threadlist) {
			thread.start();
		}
		// 等待第一个连通的服务器或全部测试结束
		while (this.selectedInfo == null && count < threadlist.size()) {
			try {
				Thread.sleep(50);
			} catch (Exception e) {
				// 忽略异常，继续等待
			}
		}
		try {
			return selectedInfo;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
