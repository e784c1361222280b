// Stand-in for Umeng social share: text, title, link and image of one platform's share.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
	private String shareContent;
	private String title;
	private String targetUrl;
	private UMediaObject media;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage image) {
		setShareMedia(image);
	}

	public boolean setShareMedia(UMediaObject media) {
		this.media = media;
		return media != null;
	}

	@Override
	public boolean isEmpty() {
		return (shareContent == null || shareContent.trim().length() == 0)
				&& (media == null || media.isEmpty());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + title + ", " + shareContent + ", " + targetUrl + "]";
	}
}
