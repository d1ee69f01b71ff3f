/*
 * Mutable holder for one server's ip, port and usetime; usetime can be set but is not read in this
 * class.
 */
package com.lzy.sdk;

/** 一个代理服务器地址及其连接耗时 */
public class SocketInfo {

	private String ip;
	private int port;
	private long usetime;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUsetime(long usetime) {
		this.usetime = usetime;
	}
}
