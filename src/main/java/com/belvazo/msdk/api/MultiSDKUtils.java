package com.belvazo.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.belvazo.msdk.utils.ZipString;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MultiSDKUtils {

	private static Properties config;

	public static String getConfig(Context context, String key) {
		if (config == null) {
			Properties prop = new Properties();
			try (InputStream in = context.getAssets().open("multiconfig")) {
				prop.load(in);
			} catch (IOException e) {
				return null;
			}
			config = prop;
		}
		return ZipString.zipString2Json(config.getProperty(key));
	}

	public static String getGID(Context context) {
		return getConfig(context, "gid");
	}

	public static String getPID(Context context) {
		return getConfig(context, "pid");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("belvazo_msdk", Context.MODE_PRIVATE);
	}

	public static String getRefer(Context context) {
		return prefs(context).getString("refer", getConfig(context, "refer"));
	}

	public static void setRefer(Context context, String refer) {
		prefs(context).edit().putString("refer", refer).apply();
	}

	public static String getUserid(Context context) {
		return prefs(context).getString("userid", "");
	}

	public static String getToken(Context context) {
		return prefs(context).getString("token", "");
	}

	public static void setUser(Context context, String userid, String token) {
		prefs(context).edit().putString("userid", userid).putString("token", token).apply();
	}

	public static void showTips(Context context, String tips) {
		Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
	}
}
