/*
 * Mirrors the extend reply: a code and message, with data holding call, query and recharge URL
 * lists and agent addresses, each an IP with up to three port strings.
 */
package com.lzy.sdk;

import java.util.List;

public class ExtendDataMode {

	public String code;
	public String msg;
	public Data data;

	public class AgentAddress {

		public String ip;
		public String port1;
		public String port2;
		public String port3;

	}

	public class Data {

		public Domin domin_parsing;
		public List<AgentAddress> agent_address;

	}

	public class Domin {

		public List<String> call;
		public List<String> query;
		public List<String> recharge;

	}
}
