package com.belvazo.msdk;

public class AppConfig {

	private final String partner;
	private final String gameid;

	public AppConfig(String partner, String gameid) {
		this.partner = partner;
		this.gameid = gameid;
	}

	public String getPartner() {
		return partner;
	}

	public String getGameid() {
		return gameid;
	}
}
