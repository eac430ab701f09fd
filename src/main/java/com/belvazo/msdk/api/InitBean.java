package com.belvazo.msdk.api;

public class InitBean {

	private final String appid;

	public InitBean(String appid) {
		this.appid = appid;
	}

	public String getAppid() {
		return appid;
	}
}
