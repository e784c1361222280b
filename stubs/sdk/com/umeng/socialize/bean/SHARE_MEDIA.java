// Stand-in for Umeng social share: the platforms a content can be shared to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Far fewer platforms than Umeng's enum.
	 */
	WEIXIN, WEIXIN_CIRCLE, SINA, FACEBOOK, TWITTER
}
