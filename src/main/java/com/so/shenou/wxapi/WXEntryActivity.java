/*
 * Empty activity that takes all its behaviour from the Umeng WeChat callback activity.
 */
package com.so.shenou.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
