// Stand-in for Umeng social share: anything that can be shared.
package com.umeng.socialize.media;

public interface UMediaObject {
	boolean isEmpty();
}
