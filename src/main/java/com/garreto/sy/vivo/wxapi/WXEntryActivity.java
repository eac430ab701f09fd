package com.garreto.sy.vivo.wxapi;

import com.belvazo.msdk.share.wx.SQWXEntryActivity;

/**
 * 微信分享
 */
public class WXEntryActivity extends SQWXEntryActivity
{

}
