package com.sy37sdk.core;

public class BelvaZo {

	private static BelvaZo instance;
	private boolean sqFloatStatus = true;

	public static synchronized BelvaZo getInstance() {
		if (instance == null) {
			instance = new BelvaZo();
		}
		return instance;
	}

	public void setSQFolatStatus(boolean status) {
		sqFloatStatus = status;
	}
}
