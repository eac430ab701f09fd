package com.belvazo.msdk;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.belvazo.msdk.api.SQResultListener;

/** Keeps a listener's answer; await runs the main looper until it comes. */
public class Result implements SQResultListener {

	public Bundle bundle;
	public int code;
	public String msg;

	public void onSuccess(Bundle b) {
		bundle = b;
	}

	public void onFailture(int c, String m) {
		code = c;
		msg = m;
	}

	public Result await() throws InterruptedException {
		for (int i = 0; i < 500 && bundle == null && msg == null; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		return this;
	}

	@Override
	public String toString() {
		return bundle != null ? "success " + bundle : "failed " + code + " " + msg;
	}
}
