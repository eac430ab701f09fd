package com.belvazo.msdk;

import android.content.Context;

import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.sdk.Platform;
import com.belvazo.msdk.api.sdk.Vivo;

public class BelvaZoCore extends BaseBelvaZoCore {

	private static BelvaZoCore instance;
	private AppConfig appConfig;

	public static synchronized BelvaZoCore getInstance() {
		if (instance == null) {
			instance = new BelvaZoCore();
		}
		return instance;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	public Platform init(Context activity, SQResultListener initListener) {
		appConfig = new AppConfig(MultiSDKUtils.getPID(activity), MultiSDKUtils.getGID(activity));
		return new Vivo(activity, new InitBean(MultiSDKUtils.getConfig(activity, "appid")), initListener);
	}
}
