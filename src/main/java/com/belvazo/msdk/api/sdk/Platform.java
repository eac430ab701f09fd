package com.belvazo.msdk.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQResultListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Platform {

	protected Context context;
	protected InitBean init;
	protected SQResultListener initListener;
	protected SQResultListener listener;
	protected boolean uploadingData = false;
	protected String pdata = "";
	protected HashMap<String, String> userMap;

	public Platform(Context context, InitBean init, SQResultListener initListener) {
		this.context = context;
		this.init = init;
		this.initListener = initListener;
		initPlatform();
	}

	protected abstract void initPlatform();

	protected abstract void loginPlatform(SQResultListener loginListener);

	protected abstract void payPlatform(Context context, String doid, String dpt, String dcn, String dsid,
			String dsname, String dext, String drid, String drname, int drlevel, float dmoney, int dradio,
			String moid, String data, SQResultListener payListener);

	public abstract void showExitDailog(Context context, SQResultListener resultListener);

	public abstract void setSwitchAccountListener(SQResultListener listener);

	public abstract void setBackToGameLoginListener(SQResultListener listener);

	public abstract void submitRoleInfo(HashMap<String, String> infos);

	public abstract void showSQWebDialog(String url);

	public void login(Context context, SQResultListener loginListener) {
		loginPlatform(loginListener);
	}

	public void pay(Context context, String doid, String dpt, String dcn, String dsid, String dsname, String dext,
			String drid, String drname, int drlevel, float dmoney, int dradio, SQResultListener payListener) {
		HashMap<String, String> order = new HashMap<String, String>();
		order.put("doid", doid);
		order.put("dpt", dpt);
		order.put("dcn", dcn);
		order.put("dsid", dsid);
		order.put("dsname", dsname);
		order.put("dext", dext);
		order.put("drid", drid);
		order.put("drname", drname);
		order.put("drlevel", String.valueOf(drlevel));
		order.put("dmoney", String.valueOf(dmoney));
		order.put("dradio", String.valueOf(dradio));
		order.put("uid", MultiSDKUtils.getUserid(context));
		order.put("token", MultiSDKUtils.getToken(context));
		order.put("pdata", pdata);
		uploadingData = true;
		new MRequestManager(context).request("order", order, new MRequestCallBack() {
			@Override
			public void onRequestSuccess(String response) {
				uploadingData = false;
				try {
					JSONObject data = replyData(response);
					payPlatform(context, doid, dpt, dcn, dsid, dsname, dext, drid, drname, drlevel, dmoney, dradio,
							data.getString("moid"), data.toString(), payListener);
				} catch (JSONException e) {
					payListener.onFailture(203, e.getMessage());
				}
			}

			@Override
			public void onRequestError(String errorMessage) {
				uploadingData = false;
				payListener.onFailture(205, errorMessage);
			}
		});
	}

	public void loginSuccessCallBack(String response, SQResultListener listener) {
		try {
			JSONObject data = replyData(response);
			MultiSDKUtils.setUser(context, data.getString("uid"), data.getString("token"));
			Bundle bundle = new Bundle();
			bundle.putString("userid", data.getString("uid"));
			bundle.putString("token", data.getString("token"));
			listener.onSuccess(bundle);
		} catch (JSONException e) {
			listener.onFailture(204, e.getMessage());
		}
	}

	/**
	 * 服务端返回{"state":1,"msg":"","data":{}}, state不是1即错误
	 */
	private static JSONObject replyData(String response) throws JSONException {
		JSONObject reply = new JSONObject(response);
		if (reply.optInt("state") != 1) {
			throw new JSONException(reply.optString("msg", "请求失败"));
		}
		return reply.getJSONObject("data");
	}

	public String mapToJson(HashMap<String, String> map) {
		return new JSONObject(map).toString();
	}

	public void logout(Context context, SQResultListener logoutListener) {
	}

	public void changeAccount(Context context, SQResultListener changeListener) {
	}

	public void onNewIntent(Intent intent) {
	}

	public void performFeatureBBS() {
	}

	public String transformURLForChannel(String url) {
		return url;
	}
}
