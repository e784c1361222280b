// Stand-in for Umeng social share: a share to Twitter.
package com.umeng.socialize.media;

public class TwitterShareContent extends BaseShareContent {
}
