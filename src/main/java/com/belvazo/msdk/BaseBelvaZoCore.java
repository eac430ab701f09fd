package com.belvazo.msdk;

import android.util.Log;

public class BaseBelvaZoCore {

	public static void sendLog(String msg) {
		Log.i("BelvaZo", msg);
	}
}
