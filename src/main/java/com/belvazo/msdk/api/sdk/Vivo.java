/*
 * Connects the shared Platform flow to the Vivo union SDK for init, login, payment, exit, role
 * reporting, forum jumps and in-game activity pages. On init, a non-empty channel string is sent
 * to a refer lookup service before init success is reported. Login results come through an account
 * callback that the constructor registers. That callback verifies the token with the server
 * through MRequestManager and then sets the static isFromGameCenter flag. Payment uses openId from
 * login and order fields from the server, and activity URLs get role fields that submitRoleInfo
 * stores. Every callback reports to whichever SQResultListener sits in the inherited listener
 * field at that moment.
 */
package com.belvazo.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belvazo.afinal.FinalHttp;
import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.afinal.http.AjaxParams;
import com.belvazo.msdk.BaseBelvaZoCore;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQResultListener;
import com.sy37sdk.utils.Util;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Vivo extends Platform{

	/**
	 * Refer lookup endpoint used by uploadChannelInfo, and the prefix that is joined to part of
	 * the game id to form the adid parameter.
	 */
	private static final String REQUEST_URL = "http://api.vendor.example/api/getReferByChannel";
	private static final String AD_ID = "vivo_ad_11";

	/**
	 * Filled by the login callback before server verification, and passed into VivoPayInfo. It
	 * stays empty until a login succeeds.
	 */
	private String openId = "";
	/**
	 * Used only as a log prefix, so log lines can tell a plain login from a switch made through
	 * changeAccount.
	 */
	private String loginType = "";

	private Handler mHandler;
	/**
	 * Stored by submitRoleInfo and appended to activity URLs. They stay null until role info is
	 * submitted.
	 */
	private String dsid;
	private String drid;
	private String drname;
	public SQResultListener vivoSwitchListener;
	private Intent vivoIntent = null;
	public SQResultListener backToGameListener;
	/**
	 * The last URL shown is kept so that onNewIntent can open it again in a new dialog.
	 */
	private VivoActivityWebDialog activityDialog = null;
	private String currentUrl = "";
	public static boolean isGameOpenGameCenter = false;
	/**
	 * Static, so it is shared by all instances. It is reset after each verified login and on each
	 * new intent.
	 */
	public static boolean isFromGameCenter = false;

	/**
	 * The context is cast to Activity when the callback is registered, so it must be an Activity.
	 */
	public Vivo(Context context, InitBean init,SQResultListener sListener) {
		super(context, init, sListener);
		registerLoginCallBack();
	}

	@Override
	protected void initPlatform() {
		// The handler is created lazily, and the no-channel path below posts the init callback to
		// the main thread through it.
		if(mHandler == null){
			mHandler = new Handler(Looper.getMainLooper());
		}
		BelvaZoCore.sendLog("initPlaform --> 初始化完成");
		BelvaZoCore.sendLog("初始化信息：id:"+init.getAppid());
		String channelInfo = VivoUnionSDK.getChannelInfo(context);
		BelvaZoCore.sendLog("vivo, channelInfo : " + channelInfo);
		// With channel info, init success is deferred until the refer upload answers. Without it,
		// success is posted at once.
		if(channelInfo != null && !"".equals(channelInfo)){
			uploadChannelInfo(channelInfo);
		}else{
			if(initListener != null){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						initListener.onSuccess(new Bundle());
					}
				});
				BelvaZoCore.sendLog("初始化完成");
			}
		}
	}

	/**
	 * The callbacks read the listener field when they fire, not when they are registered, so they
	 * report to whatever loginPlatform or changeAccount stored most recently.
	 */
	private void registerLoginCallBack() {
		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BelvaZoCore.sendLog("注册登录回调");
				VivoUnionSDK.registerAccountCallback((Activity)context, new VivoAccountCallback() {
					/**
					 * 登陆成功回调
					 */
					@Override
					public void onVivoAccountLogin(String name, String openid, String authtoken) {
						try {
							BelvaZoCore.sendLog(loginType+" - vivo登录成功");
							// The openid is saved before verification, so it is kept for payment
							// even if the server check later fails.
							openId = openid;
							vivoLoginToSQ(authtoken, openid, name, listener);
						} catch (Exception e) {
							e.printStackTrace();
							BelvaZoCore.sendLog(loginType+" - vivo登录错误");
						}
					}

					/**
					 * 登出成功回调
					 */
					@Override
					public void onVivoAccountLogout(int code) {
						BelvaZoCore.sendLog(loginType+" - 注销登录");
						// A logout from the SDK is reported as success to backToGameListener, not
						// to the login listener.
						backToGameListener.onSuccess(new Bundle());
					}

					/**
					 * 登录取消回调
					 */
					@Override
					public void onVivoAccountLoginCancel() {
						BelvaZoCore.sendLog(loginType+" - 登录失败:onAccountLoginCancled");
						if(listener != null){
							listener.onFailture(203,"vivo 登录取消");
						}
					}
				});
			}
		});

	}

	@Override
	protected void loginPlatform(SQResultListener loginListener) {
		BelvaZoCore.sendLog("loginPlaform --> context --> " + context);
		loginType = "登录login";
		listener = loginListener;
		// Clears the in-flight flag, which vivoLoginToSQ sets again while verification runs.
		uploadingData = false;
		BelvaZoCore.sendLog("vivo is login");
		VivoUnionSDK.login((Activity)context);
	}

	/**
	 * vivo登录成功后向服务端校验
	 * @param access_token
	 * @param uid
	 * @param username
	 * @param loginListener
	 */
	public void vivoLoginToSQ(String access_token,String uid,String username,final SQResultListener loginListener){

		// The server receives the account name and id as a JSON pdata string with a fixed version,
		// and the auth token separately.
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("puname", username);
		map.put("puid", uid);
		map.put("pversion","2.2.1");
		String pdata = mapToJson(map);

		// Both request callbacks clear this flag again, so it is true only while verification is
		// pending.
		uploadingData = true;
		MRequestManager mRequestManager = new MRequestManager(context);
		mRequestManager.verifyTokenRequst(pdata, access_token, new MRequestCallBack() {

			@Override
			public void onRequestSuccess(String response) {
				uploadingData = false;
				loginSuccessCallBack(response, loginListener);
				// The launching intent is read only after a successful verification. If the intent
				// is null, the previous flag value stays.
				Intent intent = ((Activity)context).getIntent();
				if(intent != null){
					String from = intent.getStringExtra("fromPackage");
					if(!TextUtils.isEmpty(from)&&from.equals("com.vivo.game")){
						isFromGameCenter = true;
					}else{
						isFromGameCenter = false;
					}
					BaseBelvaZoCore.sendLog("vivo--isFromGameCenter="+isFromGameCenter);
				}
			}

			@Override
			public void onRequestError(String errorMessage) {
				uploadingData = false;
				loginListener.onFailture(205, "登录失败");
			}
		},false);
	}

	@Override
	public void pay(Context context, String doid, String dpt, String dcn, String dsid, String dsname, String dext,
			String drid, String drname, int drlevel, float dmoney, int dradio, SQResultListener payListener) {

		// The inherited pdata is set before delegating, so the base pay flow runs with this
		// version field.
		HashMap<String,String> payMap = new HashMap<String, String>();
		payMap.put("pver", "3.0.1");
		pdata = mapToJson(payMap);

		super.pay(context, doid, dpt, dcn, dsid, dsname, dext, drid, drname, drlevel, dmoney, dradio, payListener);

	}

	@Override
	protected void payPlatform(Context context, String doid, String dpt,
			String dcn, String dsid, String dsname, String dext, String drid,
			String drname, int drlevel, float dmoney, int dradio, String moid,
			String data, final SQResultListener payListener) {

		try {
			// data must hold transno, accessKey, productname, productdescription and price. A
			// missing key makes getString throw, and the catch below reports failure 203.
			JSONObject jsonObj_data = new JSONObject(data);
			String transno = jsonObj_data.getString("transno");
			String signature = jsonObj_data.getString("accessKey");
			String productname = jsonObj_data.getString("productname");
			String productdescription = jsonObj_data.getString("productdescription");
			String price = jsonObj_data.getString("price");
			String appId = init.getAppid();

			VivoPayInfo payInfo = new VivoPayInfo(productname, productdescription, price, signature, appId, transno, openId);
			VivoUnionSDK.pay((Activity)context, payInfo, new VivoPayCallback() {
				@Override
				public void onVivoPayResult(String transNo, boolean status, String resultCode) {
					// Only result code "0" counts as success. Each code from "-1" to "-6" gets its
					// own 203 failure message, for example "-1" gives the cancel message. Any
					// other code falls to the last branch.
					if("0".equals(resultCode)){
						BelvaZoCore.sendLog("vivo充值成功");
						payListener.onSuccess(new Bundle());
					}else if("-1".equals(resultCode)){
						BelvaZoCore.sendLog("vivo充值取消");
						payListener.onFailture(203, "vivo充值取消");
					}else if("-2".equals(resultCode)){
						BelvaZoCore.sendLog("vivo充值错误");
						payListener.onFailture(203, "vivo充值错误");
					}else if("-3".equals(resultCode)){
						BelvaZoCore.sendLog("vivo充值参数错误");
						payListener.onFailture(203, "vivo充值参数错误");
					}else if("-4".equals(resultCode)){
						BelvaZoCore.sendLog("vivo充值结果查询超时");
						payListener.onFailture(203, "vivo充值结果查询超时");
					}else if("-5".equals(resultCode)){
						BelvaZoCore.sendLog("vivo非足额充值（充值成功，未完成支付）");
						payListener.onFailture(203, "vivo非足额充值（充值成功，未完成支付）");
					}else if("-6".equals(resultCode)){
						BelvaZoCore.sendLog("vivo充值失败，初始化失败");
						payListener.onFailture(203, "vivo充值失败，初始化失败");
					}else{
						BelvaZoCore.sendLog("vivo充值结束");
						payListener.onFailture(203, "vivo充值结束");
					}
				}
			});
		} catch (Exception e) {
			// Clears the in-flight flag so that a failed payment setup does not leave it set.
			uploadingData = false;
			payListener.onFailture(203, "充值失败, 0x00000000");
			e.printStackTrace();
		}
	}

	@Override
	public void logout(final Context context,final SQResultListener logoutListener) {
		super.logout(context,logoutListener);
		// This replaces the shared listener, so an exit result goes to logoutListener even if a
		// login is still pending.
		listener = logoutListener;

		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The SDK exit dialog must be shown on the UI thread.
				VivoUnionSDK.exit((Activity) context, new VivoExitCallback() {
					@Override
					public void onExitConfirm() {
						// On confirm, the activity is finished and success is reported, and then
						// System.exit(0) ends the process, so nothing after that call runs.
						BelvaZoCore.sendLog("调用vivo退出接口Succ");
						if (context != null) {
							((Activity) context).finish();
						}
						listener.onSuccess(new Bundle());
						System.exit(0);
					}
					
					@Override
					public void onExitCancel() {
						BelvaZoCore.sendLog("调用vivo退出接口Cancel");
						listener.onFailture(203, "取消退出");
					}
				});
			}
		});
		
	}
	
	@Override
	public void showExitDailog(Context context,SQResultListener resultListener) {
		
		// The exit dialog and logout are the same flow here, and resultListener receives the
		// confirm or cancel result.
		logout(context,resultListener);
		
	}

	/**
	 * sdk切换登录监听
	 * @param listener
	 */
	@Override
	public void setSwitchAccountListener(SQResultListener listener){
		vivoSwitchListener = listener;
	}

	/**
	 * 回到游戏登录监听
	 * @param listener
	 */
	@Override
	public void setBackToGameLoginListener(SQResultListener listener){
		backToGameListener = listener;
	}
	
	@Override
	public void changeAccount(Context context, SQResultListener changeListener) {
		// Switching accounts reruns the normal SDK login. Only the log prefix and the stored
		// listener differ.
		super.changeAccount(context, changeListener);
		BelvaZoCore.sendLog("切换账号changeAccount------------");
		loginType = "切换账号changeAccount";
		listener = changeListener;
		loginPlatform(listener);
	}

	
	@Override
	public void submitRoleInfo(HashMap<String,String> infos){
		// The keys read are serverId, roleId, roleName, roleLevel and serverName. A missing key
		// passes null to VivoRoleInfo.
		userMap = infos;
		this.dsid = infos.get("serverId");
		this.drid = infos.get("roleId");
		this.drname = infos.get("roleName");
		BelvaZoCore.sendLog("userInfo:"+userMap.toString());
		VivoRoleInfo roleInfo = new VivoRoleInfo(userMap.get("roleId"), userMap.get("roleLevel"), userMap.get("roleName"), userMap.get("serverId"), userMap.get("serverName"));
		VivoUnionSDK.reportRoleInfo(roleInfo);
	}

	@Override
	public void showSQWebDialog(String url) {
		// A null or empty URL returns early, which also covers onNewIntent before any page has
		// been shown.
		if(url == null || TextUtils.isEmpty(url)){
			return;
		}
		currentUrl = url;
		// Each call builds a new full-screen translucent dialog.
		activityDialog = new VivoActivityWebDialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		activityDialog.setCancelable(true);
		activityDialog.setUrl(transformURLForChannel(url));
		activityDialog.show();
		
	}

	@Override
	public String transformURLForChannel(String url){
		BaseBelvaZoCore.sendLog("vivo --> before --> transform --> URL --> " + url);
		String resultUrl = "";
		// Only URLs that contain one of the two activity prefixes get the query string. Only dsid,
		// drid and drname are URL-encoded. For example, a page opened from the game center ends in
		// "&vivo_privilege=1", and otherwise in "0".
		if( url.contains("http://www.vendor.example/sdk/sdk-activity/vivo") || url.contains("http://www.vendor.example/huodong/activity")) {
			StringBuilder builder = new StringBuilder();
			builder.append("pid=").append(BelvaZoCore.getInstance().getAppConfig().getPartner()).append("&")
					.append("uid=").append(MultiSDKUtils.getUserid(context)).append("&")
					.append("gid=").append(BelvaZoCore.getInstance().getAppConfig().getGameid()).append("&")
					.append("token=").append(MultiSDKUtils.getToken(context)).append("&")
					.append("dsid=").append(Uri.encode(dsid)).append("&")
					.append("drid=").append(Uri.encode(drid)).append("&")
					.append("drname=").append(Uri.encode(drname)).append("&")
					.append("vivo_privilege=").append(isFromGameCenter ? "1" : "0");

			BaseBelvaZoCore.sendLog("vivo --> after --> transform --> URL --> " + url + "?" + builder.toString());
			resultUrl = url + "?" + builder.toString();
		}
		else {
			// Other URLs are left to the base class transformation.
			resultUrl = super.transformURLForChannel(url);
		}
		return resultUrl;
	}

	@Override
	public void onNewIntent(Intent intent) {
		// The game-center flag is worked out again from each new intent, and in that case the last
		// activity page is reopened with the updated privilege value.
		super.onNewIntent(intent);
		
		if(intent != null){
			String from = intent.getStringExtra("fromPackage");
			BaseBelvaZoCore.sendLog("from="+from);
			if(!TextUtils.isEmpty(from)&&from.equals("com.vivo.game")){
				isFromGameCenter = true;
			}else{
				isFromGameCenter = false;
			}
			BaseBelvaZoCore.sendLog("vivo--isFromGameCenter="+isFromGameCenter);
		}
		if(isFromGameCenter){
			activityDialog = null;
			showSQWebDialog(currentUrl);
		}
	}
	
	private void uploadChannelInfo(final String channelInfo) {
		try {
			String adid;
			String signStr;
			String sign;

			final AjaxParams params = new AjaxParams();
			String time = System.currentTimeMillis() / 1000 + "";
			// adid is AD_ID followed by the game id from its fourth character on. A game id
			// shorter than three characters makes substring throw, and init then fails with code
			// 200.
			adid = AD_ID + MultiSDKUtils.getGID(context).substring(3);
			// The sign input joins each key=value pair in the order adid, gid, pid, time with no
			// separators, then the suffix, and is hashed with Util.Md5. time is in epoch seconds.
			signStr = "adid=" + adid + "gid=" + MultiSDKUtils.getGID(context) + "pid=" + MultiSDKUtils.getPID(context)
					+ "time=" + time + "YOUR_SIGN_KEY";
			sign = Util.Md5(signStr);

			BelvaZoCore.sendLog("VIVO after signed: " + sign);

			params.put("adid", adid);
			params.put("gid", MultiSDKUtils.getGID(context));
			params.put("pid", MultiSDKUtils.getPID(context));
			params.put("time", time);
			params.put("sign", sign);

			BelvaZoCore.sendLog("request: > " + REQUEST_URL + "\n    " + params.toString());

			final FinalHttp http = new FinalHttp();
			http.get(REQUEST_URL, params, new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					// The response body is treated as a JSON string.
					String d = (String) t;
					BelvaZoCore.sendLog("response: > " + REQUEST_URL + "\n   " + Util.encodingtoStr(d));
					try {
						JSONObject jsonObject = new JSONObject(d);
						String currentRefer = MultiSDKUtils.getRefer(context);
						// optString keeps the current refer when the data object has no REFER key.
						// If data itself is missing, the JSONException is caught and the refer
						// stays unchanged. Init success is reported in both cases.
						MultiSDKUtils.setRefer(context,
								jsonObject.getJSONObject("data").optString("REFER", currentRefer));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					BelvaZoCore.sendLog("当前refer=" + MultiSDKUtils.getRefer(context));

					if(initListener != null){
						initListener.onSuccess(new Bundle());
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					// On a network failure a tip is shown, and the HTTP error number and message
					// go to the init listener.
					MultiSDKUtils.showTips(context, "网络请求失败，请重试");
					if(initListener != null){
						initListener.onFailture(errorNo, strMsg);
					}
				}
			});
		} catch (Exception ex) {
			BelvaZoCore.sendLog("上报渠道信息出错");
			ex.printStackTrace();

			if(initListener != null){
				// An exception while building or sending the request is reported as init failure
				// 200.
				initListener.onFailture(200, "初始化异常");
			}

		}
	}

	@Override
	public void performFeatureBBS() {
		super.performFeatureBBS();
		BelvaZoCore.sendLog("调用Vivo跳转论坛接口");
		// Runs the base forum behaviour first, then opens the SDK forum page.
		VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
	}

}
