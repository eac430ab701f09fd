package com.belvazo.msdk.api;

import android.content.Context;

import com.belvazo.afinal.FinalHttp;
import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.afinal.http.AjaxParams;
import com.belvazo.msdk.BaseBelvaZoCore;

import java.util.HashMap;
import java.util.Map;

public class MRequestManager {

	private static final String BASE_URL = "http://api.vendor.example/api/";

	private final Context context;

	public MRequestManager(Context context) {
		this.context = context;
	}

	public void verifyTokenRequst(String pdata, String token, MRequestCallBack callBack, boolean showProgress) {
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("pdata", pdata);
		fields.put("token", token);
		request("verifyToken", fields, callBack);
	}

	/**
	 * GET到SDK服务端, 带上pid, gid, refer与fields
	 */
	public void request(String path, Map<String, String> fields, final MRequestCallBack callBack) {
		AjaxParams params = new AjaxParams();
		params.put("pid", MultiSDKUtils.getPID(context));
		params.put("gid", MultiSDKUtils.getGID(context));
		params.put("refer", MultiSDKUtils.getRefer(context));
		for (Map.Entry<String, String> e : fields.entrySet()) {
			params.put(e.getKey(), e.getValue());
		}
		BaseBelvaZoCore.sendLog("request: > " + BASE_URL + path + "\n    " + params);
		new FinalHttp().get(BASE_URL + path, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				callBack.onRequestSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				callBack.onRequestError(strMsg);
			}
		});
	}
}
