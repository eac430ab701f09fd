package com.belvazo.msdk.share.wx;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.belvazo.msdk.BaseBelvaZoCore;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class SQWXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			result = "分享成功";
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			result = "分享取消";
		} else {
			result = "分享失败";
		}
		BaseBelvaZoCore.sendLog("微信分享结果: " + resp.errCode + " " + result);
		Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
		finish();
	}
}
