// Stand-in for Umeng social share: the share record of one service, handed back with each result.
package com.umeng.socialize.bean;

public class SocializeEntity {
	private int shareCount;

	public int getShareCount() {
		return shareCount;
	}

	public void addShare() {
		shareCount++;
	}
}
