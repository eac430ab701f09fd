package com.belvazo.msdk.api.sdk;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.Result;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.sy37sdk.utils.Util;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class VivoTest {

	static VendorServer server;
	Activity activity;

	@Before
	public void setUp() throws Exception {
		if (server == null) {
			server = new VendorServer();
		}
		server.useAsProxy();
		VivoUnionSDK.channelInfo = null;
		VivoUnionSDK.account = new String[] {"player", "open-1", "vivo-token"};
		activity = Robolectric.buildActivity(Activity.class, new Intent().putExtra("fromPackage", "com.vivo.game")).setup().get();
	}

	Vivo init() throws InterruptedException {
		Result r = new Result();
		Vivo vivo = (Vivo) BelvaZoCore.getInstance().init(activity, r);
		assertNotNull(r.await().bundle);
		return vivo;
	}

	Vivo login() throws InterruptedException {
		Vivo vivo = init();
		Result r = new Result();
		vivo.login(activity, r);
		assertEquals("1", r.await().bundle.getString("userid"));
		return vivo;
	}

	@Test
	public void appStartInitialisesVivoWithPlainAppid() {
		assertEquals("105012345", VivoUnionSDK.appId);
	}

	@Test
	public void initWithoutChannelInfoAnswersOnMainLooper() {
		Result r = new Result();
		BelvaZoCore.getInstance().init(activity, r);
		assertNull(r.bundle);
		shadowOf(getMainLooper()).idle();
		assertNotNull(r.bundle);
	}

	@Test
	public void initWithChannelInfoStoresSignedRefer() throws Exception {
		VivoUnionSDK.channelInfo = "channel";
		init();
		assertEquals("vivo_ad_111234", MultiSDKUtils.getRefer(activity));
		System.setProperty("http.proxyPort", "1");
		Result r = new Result();
		BelvaZoCore.getInstance().init(activity, r);
		assertNotNull(r.await().msg);
		assertEquals("网络请求失败，请重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginKeepsServerSession() throws Exception {
		login();
		assertEquals(Util.Md5("1vivo-token"), MultiSDKUtils.getToken(activity));
		assertTrue(Vivo.isFromGameCenter);
	}

	@Test
	public void loginFailures() throws Exception {
		Vivo vivo = init();
		Result r = new Result();
		VivoUnionSDK.account = null;
		vivo.login(activity, r);
		assertEquals(203, r.code);
		VivoUnionSDK.account = new String[] {"player", "open-1", ""};
		vivo.login(activity, r = new Result());
		assertEquals("token error", r.await().msg);
		System.setProperty("http.proxyPort", "1");
		vivo.changeAccount(activity, r = new Result());
		assertEquals(205, r.await().code);
	}

	@Test
	public void changeAccountLogsInAgainAndLogoutEventReturnsToGameLogin() throws Exception {
		Vivo vivo = login();
		Result r = new Result();
		VivoUnionSDK.account = new String[] {"other", "open-2", "vivo-token"};
		vivo.changeAccount(activity, r);
		assertEquals("2", r.await().bundle.getString("userid"));
		Result back = new Result();
		vivo.setBackToGameLoginListener(back);
		VivoUnionSDK.accountCallback.onVivoAccountLogout(0);
		assertNotNull(back.bundle);
	}

	Result pay(Vivo vivo, String vivoResult) throws InterruptedException {
		VivoUnionSDK.payResult = vivoResult;
		Result r = new Result();
		vivo.pay(activity, "d1", "钻石", "元宝", "s1", "一区", "", "r1", "勇者", 9, 6.0f, 10, r);
		return r.await();
	}

	@Test
	public void payThroughOrderThenVivo() throws Exception {
		assertEquals("not logged in", pay(init(), "0").msg);
		Vivo vivo = login();
		assertEquals("vivo充值取消", pay(vivo, "-1").msg);
		assertEquals("600", VivoUnionSDK.payInfo.price);
		assertEquals("vivo非足额充值（充值成功，未完成支付）", pay(vivo, "-5").msg);
		assertNotNull(pay(vivo, "0").bundle);
	}

	@Test
	public void exitCancelled() throws Exception {
		Result r = new Result();
		init().showExitDailog(activity, r);
		assertEquals("取消退出", r.msg);
	}

	@Test
	public void roleReportAndActivityUrl() throws Exception {
		Vivo vivo = login();
		HashMap<String, String> role = new HashMap<String, String>();
		role.put("roleId", "r1");
		role.put("roleLevel", "9");
		role.put("roleName", "勇者");
		role.put("serverId", "s1");
		role.put("serverName", "一区");
		vivo.submitRoleInfo(role);
		assertEquals("一区", VivoUnionSDK.roleInfo.serverName);
		String url = "http://www.vendor.example/huodong/activity/a";
		assertEquals(url + "?pid=1&uid=1&gid=1001234&token=" + MultiSDKUtils.getToken(activity)
				+ "&dsid=s1&drid=r1&drname=%E5%8B%87%E8%80%85&vivo_privilege=1", vivo.transformURLForChannel(url));
		assertEquals("http://other.example/", vivo.transformURLForChannel("http://other.example/"));
	}

	WebView show(Vivo vivo, String url) {
		if (url != null) {
			vivo.showSQWebDialog(url);
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
		return ShadowDialog.getLatestDialog().findViewById(Util.getIdByName("sy37_m_web_container_wv", "id", activity.getPackageName(), activity));
	}

	@Test
	public void activityDialogLoadsPageAndClosesFromJsOrBackKey() throws Exception {
		Vivo vivo = init();
		vivo.showSQWebDialog("");
		assertNull(ShadowDialog.getLatestDialog());
		WebView web = show(vivo, "http://other.example/");
		assertEquals("http://other.example/", shadowOf(web).getLastLoadedUrl());
		((VivoActivityWebDialog.JsObj) shadowOf(web).getJavascriptInterface("fee")).enJumpVivoGameCenter();
		shadowOf(getMainLooper()).idle();
		assertTrue(Vivo.isGameOpenGameCenter);
		assertEquals("gameCenter", VivoUnionSDK.jump);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		web = show(vivo, "http://other.example/");
		((VivoActivityWebDialog.JsObj) shadowOf(web).getJavascriptInterface("fee")).enClose();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		show(vivo, "http://other.example/");
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void activityDialogWithoutNetworkShowsErrorPage() throws Exception {
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals(VivoActivityWebDialog.ERROR_URL, shadowOf(show(init(), "http://other.example/")).getLastLoadedUrl());
	}

	@Test
	public void newIntentFromGameCenterShowsDialogAgain() throws Exception {
		Vivo vivo = init();
		show(vivo, "http://www.vendor.example/sdk/sdk-activity/vivo");
		Dialog first = ShadowDialog.getLatestDialog();
		vivo.onNewIntent(new Intent().putExtra("fromPackage", "com.vivo.game"));
		assertTrue(shadowOf(show(vivo, null)).getLastLoadedUrl().endsWith("vivo_privilege=1"));
		assertNotSame(first, ShadowDialog.getLatestDialog());
		vivo.onNewIntent(new Intent());
		assertFalse(Vivo.isFromGameCenter);
	}

	@Test
	public void bbsJumpsToForum() throws Exception {
		init().performFeatureBBS();
		assertEquals(VivoConstants.JumpType.FORUM, VivoUnionSDK.jump);
	}
}
