package com.belvazo.msdk;

import android.app.Activity;

import com.belvazo.msdk.api.sdk.Platform;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vendor.VendorServer;

/** The start (mvn -B test -Dtest=Example): plays the game's part, init then login. */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		new VendorServer().useAsProxy();
		VivoUnionSDK.account = new String[] {"player", "open-1", "vivo-token"};
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Result r = new Result();
		Platform platform = BelvaZoCore.getInstance().init(activity, r);
		System.out.println("init: " + r.await());
		platform.login(activity, r = new Result());
		System.out.println("login: " + r.await());
	}
}
