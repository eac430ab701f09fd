package com.belvazo.msdk.share.wx;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;

import com.garreto.sy.vivo.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SQWXEntryActivityTest {

	/** Plays WeChat's part: opens WXEntryActivity with a share reply, or with a plain intent when errCode is null. */
	static boolean finished(Integer errCode) {
		Intent intent = new Intent();
		if (errCode != null) {
			SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
			resp.errCode = errCode;
			Bundle extras = new Bundle();
			resp.toBundle(extras);
			String content = "weixin://sendresp";
			intent.putExtras(extras).putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
					.putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 2)
					.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, 1, "com.tencent.mm"))
					.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		}
		return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing();
	}

	@Test
	public void shareResultShownThenFinished() {
		assertTrue(finished(null));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertTrue(finished(0));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		finished(-2);
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		finished(-3);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}
}
