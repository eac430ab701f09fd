/* Stand-in for the vivo union SDK, which no registry serves. */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Logs each call, keeps what it is handed and answers from fields that a test sets. */
public class VivoUnionSDK {

	public static String appId;
	public static VivoAccountCallback accountCallback;
	public static VivoPayInfo payInfo;
	public static VivoRoleInfo roleInfo;
	public static Object jump;

	/** Answers; account is {name, openid, authtoken}. */
	public static String channelInfo;
	public static String[] account;
	public static String payResult = "-1";
	public static boolean exitConfirm;

	private static void log(String msg) {
		Log.i("VivoUnionSDK", msg);
	}

	public static void initSdk(Context context, String appId, boolean debug) {
		log("initSdk " + appId);
		VivoUnionSDK.appId = appId;
	}

	public static String getChannelInfo(Context context) {
		log("getChannelInfo");
		return channelInfo;
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		log("registerAccountCallback");
		accountCallback = callback;
	}

	public static void login(Activity activity) {
		log("login");
		if (account == null) {
			accountCallback.onVivoAccountLoginCancel();
		} else {
			accountCallback.onVivoAccountLogin(account[0], account[1], account[2]);
		}
	}

	public static void pay(Activity activity, VivoPayInfo info, VivoPayCallback callback) {
		log("pay " + info.transNo);
		payInfo = info;
		callback.onVivoPayResult(info.transNo, "0".equals(payResult), payResult);
	}

	public static void exit(Activity activity, VivoExitCallback callback) {
		log("exit");
		if (exitConfirm) {
			callback.onExitConfirm();
		} else {
			callback.onExitCancel();
		}
	}

	public static void reportRoleInfo(VivoRoleInfo info) {
		log("reportRoleInfo " + info.roleId);
		roleInfo = info;
	}

	public static void jumpTo(VivoConstants.JumpType type) {
		log("jumpTo " + type);
		jump = type;
	}

	public static void jumpGameCenter(Activity activity) {
		log("jumpGameCenter");
		jump = "gameCenter";
	}
}
